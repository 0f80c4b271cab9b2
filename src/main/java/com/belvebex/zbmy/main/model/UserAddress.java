package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class UserAddress implements Serializable {
    public String id;
    public String name;
    public String mobile;
    public String address;
    public boolean is_default;
}
