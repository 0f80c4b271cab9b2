package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * A notice shown in the shake game.
 */
public class Notice implements Serializable {
    public String fra_title;
}
