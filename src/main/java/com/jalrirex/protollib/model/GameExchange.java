/*
 * A serializable bean of string fields describing one gift exchange, with a no-arg constructor and
 * a getter and setter for each field. Every value is stored as a string, including the count and
 * the success flag.
 */
package com.jalrirex.protollib.model;

import java.io.Serializable;

/**
 * 礼品兑换统计
 */
public class GameExchange implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored objects readable after compatible field changes;
     * without it the JVM would derive an ID from the class shape, and any such change would break
     * deserialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 兑换数量
     */
    private String changenum;

    /**
     * 是否兑换成功：1 成功，0 失败
     */
    private String isSuccess;

    /**
     * 礼品ID
     */
    private String itemid;

    /**
     * 兑换结果信息
     */
    private String message;

    /**
     * 收货手机号
     */
    private String mobile;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 收货地址ID
     */
    private String uoid;

    public GameExchange() {
    }

    /**
     * The count is a string, so it must be parsed before any arithmetic.
     */
    public String getChangenum() {
        return changenum;
    }

    public void setChangenum(String changenum) {
        this.changenum = changenum;
    }

    /**
     * The flag is a string, so compare it with "1" rather than treating it as a boolean.
     */
    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUoid() {
        return uoid;
    }

    public void setUoid(String uoid) {
        this.uoid = uoid;
    }
}
