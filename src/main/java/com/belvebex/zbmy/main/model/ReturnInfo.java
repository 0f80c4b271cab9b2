/*
 * Bean that Gson fills from the JSON answer of an account call, as VerifyCodeTask does; the four
 * private fields are reached only through these getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * Plain answer of the account calls: {state, code, status, message}.
 */
public class ReturnInfo implements Serializable {
    /**
     * VerifyCodeTask counts the answer as a success exactly when this is true, whatever code
     * holds.
     */
    private boolean state;
    private int code;
    private String status;
    private String message;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
