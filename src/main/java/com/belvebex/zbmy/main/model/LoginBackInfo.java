/*
 * Carries three strings from a login attempt: status, message and an image code. They are set
 * through the constructor or the setters and returned unchanged, so checking or acting on the
 * status is left to the caller.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class LoginBackInfo implements Serializable {
    private String imageCode;
    private String message;
    private String status;

    public LoginBackInfo() {
    }

    /**
     * Takes status, message and imageCode in that order, which differs from their declaration
     * order; all three are Strings, so swapped arguments still compile.
     */
    public LoginBackInfo(String status, String message, String imageCode) {
        this.status = status;
        this.message = message;
        this.imageCode = imageCode;
    }

    public String getImageCode() {
        return this.imageCode;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatus() {
        return this.status;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the fields in constructor order, with unset ones shown as null.
        return "LoginBackInfo [status=" + this.status + ", message=" + this.message + ", imageCode=" + this.imageCode + "]";
    }
}
