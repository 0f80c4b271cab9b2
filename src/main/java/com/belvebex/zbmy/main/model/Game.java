package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * A game of a TV room (no fields are read by the app).
 */
public class Game implements Serializable {
}
