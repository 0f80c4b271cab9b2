/*
 * A serializable bean with a single string field for a login outcome, plus a no-arg constructor, a
 * getter and a setter.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 登录统计
 */
public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 登录结果：1 成功，0 失败
     */
    private String result;

    public LoginInfo() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
