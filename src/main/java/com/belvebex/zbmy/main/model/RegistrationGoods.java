package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * A reward of the daily sign-in (no fields are read by the app).
 */
public class RegistrationGoods implements Serializable {
}
