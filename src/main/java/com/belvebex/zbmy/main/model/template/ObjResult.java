package com.belvebex.zbmy.main.model.template;

/**
 * Base of the response envelopes: code 0 means success, message is the server's text.
 */
public class ObjResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
