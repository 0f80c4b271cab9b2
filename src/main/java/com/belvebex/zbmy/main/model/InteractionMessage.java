/*
 * Holds one message record as plain string fields (ids, sender and receiver uids, text, length,
 * status, time, type) plus a resend flag, and can be serialized with the fixed version id 1. All
 * fields are set and read only through the paired getters and setters, with no checks or
 * conversions, so any parsing of times, lengths or status codes is the caller's job.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class InteractionMessage implements Serializable {
    /**
     * Changing this breaks deserialization of instances written with the old value, and
     * getSerialversionuid below returns its own literal, so the two must be changed together.
     */
    private static final long serialVersionUID = 1L;
    private String fc_id;
    private String fm_from_uid;
    private String fm_id;
    private String fm_message;
    /**
     * Kept as text; nothing here checks it against the real length of fm_message.
     */
    private String fm_msglength;
    private String fm_status;
    private String fm_time;
    private String fm_to_uid;
    private String fm_type;
    /**
     * A primitive, so a new instance starts with false until setNeedResend is called.
     */
    private boolean needResend;

    /**
     * Returns the literal 1L rather than reading serialVersionUID, so it only matches while that
     * field stays 1.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getFc_id() {
        return this.fc_id;
    }

    public String getFm_from_uid() {
        return this.fm_from_uid;
    }

    public String getFm_id() {
        return this.fm_id;
    }

    public String getFm_message() {
        return this.fm_message;
    }

    public String getFm_msglength() {
        return this.fm_msglength;
    }

    public String getFm_status() {
        return this.fm_status;
    }

    public String getFm_time() {
        return this.fm_time;
    }

    public String getFm_to_uid() {
        return this.fm_to_uid;
    }

    public String getFm_type() {
        return this.fm_type;
    }

    public boolean isNeedResend() {
        return this.needResend;
    }

    public void setFc_id(String fc_id) {
        this.fc_id = fc_id;
    }

    public void setFm_from_uid(String fm_from_uid) {
        this.fm_from_uid = fm_from_uid;
    }

    public void setFm_id(String fm_id) {
        this.fm_id = fm_id;
    }

    public void setFm_message(String fm_message) {
        this.fm_message = fm_message;
    }

    public void setFm_msglength(String fm_msglength) {
        this.fm_msglength = fm_msglength;
    }

    public void setFm_status(String fm_status) {
        this.fm_status = fm_status;
    }

    public void setFm_time(String fm_time) {
        this.fm_time = fm_time;
    }

    public void setFm_to_uid(String fm_to_uid) {
        this.fm_to_uid = fm_to_uid;
    }

    public void setFm_type(String fm_type) {
        this.fm_type = fm_type;
    }

    public void setNeedResend(boolean needResend) {
        this.needResend = needResend;
    }

    @Override
    public String toString() {
        // Lists fm_id and fc_id first, not in field declaration order, and prints null fields as
        // the word null.
        return "InteractionMessage [fm_id=" + this.fm_id + ", fc_id=" + this.fc_id + ", fm_from_uid=" + this.fm_from_uid + ", fm_to_uid=" + this.fm_to_uid + ", fm_type=" + this.fm_type + ", fm_message=" + this.fm_message + ", fm_time=" + this.fm_time + ", fm_status=" + this.fm_status + ", fm_msglength=" + this.fm_msglength + ", needResend=" + this.needResend + "]";
    }
}
