/*
 * Holds a user's profile: identity, contact and verification flags, login history, credentials and
 * a list of per-user coin records in the nested MymoneyEntity type. Almost every field is private
 * behind a getter and setter, but goldCount, openID and platform are public and can also be set
 * directly. One field, auth, has two accessor pairs, so the Op_auth and plain names read and write
 * the same value. The class declares no serialVersionUID, so Java serialization computes one from
 * the class structure and any field change alters it.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    private String imageCode;
    private String auth;// 授权码
    private String avatar;// 用户头像获取地址
    private String email;
    private boolean email_checked; // 邮箱是否绑定
    private String encrypt;
    /**
     * Kept as plain text like regdate; this class never parses or validates date strings.
     */
    private String lastdate; // 上次登录日期
    private String lastip;
    private String mobile;
    private boolean mobile_checked;// 电话是否绑定
    private String nickname;
    /**
     * openid here and openID further down are two separate fields whose names differ only in case;
     * each has its own getter and setter, and setting one leaves the other untouched.
     */
    private String openid;
    /**
     * password and _password are distinct fields with separate accessor pairs; nothing in this
     * class copies one into the other.
     */
    private String password;
    private String phpssouid;
    private String realname;
    private String referral; // 推广人
    private String register_from; // 注册来源渠道
    private String regdate;// 注册时间
    private String stats;
    /**
     * Stored as a String, so ids are compared as text, not numerically.
     */
    private String userid;
    private String username;
    private String _password;
    private String official;// 超级用户 1 为超级用户, 0 为不是
    /**
     * Public and also wrapped by getGoldCount and setGoldCount, so writes through either route
     * land in the same int, which starts at 0.
     */
    public int goldCount;
    public String openID;
    /**
     * Public with its own getter and setter further down; nothing here limits it to particular
     * values.
     */
    public String platform;

    /**
     * Coin records for this user; the getter returns this same list reference, so callers that add
     * or remove entries change this object's contents.
     */
    private List<MymoneyEntity> mymoney;

    public String getAuth() {
        return this.auth;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean isEmail_checked() {
        return this.email_checked;
    }

    public String getEncrypt() {
        return this.encrypt;
    }

    public String getLastdate() {
        return this.lastdate;
    }

    public String getLastip() {
        return this.lastip;
    }

    public String getMobile() {
        return this.mobile;
    }

    public boolean isMobile_checked() {
        return this.mobile_checked;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getOpenid() {
        return this.openid;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhpssouid() {
        return this.phpssouid;
    }

    public String getRealname() {
        return this.realname;
    }

    public String getReferral() {
        return this.referral;
    }

    public String getRegister_from() {
        return this.register_from;
    }

    public String getRegdate() {
        return this.regdate;
    }

    public String getStats() {
        return this.stats;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_checked(boolean emailChecked) {
        this.email_checked = emailChecked;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }

    /**
     * Alias of getAuth: both read the auth field, so a value stored through setOp_auth is what
     * getAuth returns and the reverse.
     */
    public String getOp_auth() {
        return this.auth;
    }

    /**
     * Writes the same auth field as setAuth; whichever setter runs last wins.
     */
    public void setOp_auth(String op_auth) {
        this.auth = op_auth;
    }

    public void setLastip(String lastip) {
        this.lastip = lastip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile_checked(boolean mobileChecked) {
        this.mobile_checked = mobileChecked;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhpssouid(String phpssouid) {
        this.phpssouid = phpssouid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public void setRegister_from(String register_from) {
        this.register_from = register_from;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The accessor names keep the leading underscore, giving get_password and set_password,
     * separate from getPassword.
     */
    public String get_password() {
        return this._password;
    }

    public void set_password(String _password) {
        this._password = _password;
    }

    public String getImageCode() {
        return this.imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }

    public String getOfficial() {
        return this.official;
    }

    public void setOfficial(String official) {
        this.official = official;
    }

    /**
     * Reads the public openID field, not openid, which getOpenid returns.
     */
    public String getOpenID() {
        return this.openID;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getGoldCount() {
        return this.goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    /**
     * Declared after most accessors but an ordinary instance field; as an int it reads 0 until
     * set.
     */
    private int username_change_times;

    public int getUsername_change_times() {
        return this.username_change_times;
    }

    public void setUsername_change_times(int username_change_times) {
        this.username_change_times = username_change_times;
    }

    /**
     * 我的E币
     */
    public List<MymoneyEntity> getMymoney() {
        // Returns the stored list as is; it is null if nothing has assigned it.
        return this.mymoney;
    }

    public void setMymoney(List<MymoneyEntity> mymoney) {
        this.mymoney = mymoney;
    }

    /**
     * Static nested, so an instance holds no reference to an enclosing UserInfo and can be built
     * or serialized on its own; like the outer class it declares no serialVersionUID.
     */
    public static class MymoneyEntity implements Serializable {
        private String fc_id;
        private String fu_uid;
        private String fum_count_time_month;
        private String fum_count_time_week;
        private String fum_create_time;
        // 当前E币兑换次数
        private String fum_exchange_times;
        /**
         * The only numeric field in the record; the other gold totals and counts are kept as
         * Strings, so arithmetic on them needs parsing first.
         */
        private int fum_gold;
        private String fum_gold_last_month;
        private String fum_gold_last_week;
        // 当前月份获取的E币
        private String fum_gold_this_month;
        // 当前星期获取的E币
        private String fum_gold_this_week;
        /**
         * Running total kept as text, separate from the int fum_gold; nothing in this class keeps
         * the two in step.
         */
        private String fum_gold_total;
        // E币表ID
        private String fum_id;

        public String getFc_id() {
            return fc_id;
        }

        public String getFu_uid() {
            return fu_uid;
        }

        public String getFum_count_time_month() {
            return fum_count_time_month;
        }

        public String getFum_count_time_week() {
            return fum_count_time_week;
        }

        public String getFum_create_time() {
            return fum_create_time;
        }

        public String getFum_exchange_times() {
            return fum_exchange_times;
        }

        /**
         * Returns the int directly, so an absent value reads as 0 rather than null, unlike the
         * String fields beside it.
         */
        public int getFum_gold() {
            return fum_gold;
        }

        public String getFum_gold_last_month() {
            return fum_gold_last_month;
        }

        public String getFum_gold_last_week() {
            return fum_gold_last_week;
        }

        public String getFum_gold_this_month() {
            return fum_gold_this_month;
        }

        public String getFum_gold_this_week() {
            return fum_gold_this_week;
        }

        public String getFum_gold_total() {
            return fum_gold_total;
        }

        public String getFum_id() {
            return fum_id;
        }

        public void setFc_id(String fc_id) {
            this.fc_id = fc_id;
        }

        public void setFu_uid(String fu_uid) {
            this.fu_uid = fu_uid;
        }

        public void setFum_count_time_month(String fum_count_time_month) {
            this.fum_count_time_month = fum_count_time_month;
        }

        public void setFum_count_time_week(String fum_count_time_week) {
            this.fum_count_time_week = fum_count_time_week;
        }

        public void setFum_create_time(String fum_create_time) {
            this.fum_create_time = fum_create_time;
        }

        public void setFum_exchange_times(String fum_exchange_times) {
            this.fum_exchange_times = fum_exchange_times;
        }

        public void setFum_gold(int fum_gold) {
            this.fum_gold = fum_gold;
        }

        public void setFum_gold_last_month(String fum_gold_last_month) {
            this.fum_gold_last_month = fum_gold_last_month;
        }

        public void setFum_gold_last_week(String fum_gold_last_week) {
            this.fum_gold_last_week = fum_gold_last_week;
        }

        public void setFum_gold_this_month(String fum_gold_this_month) {
            this.fum_gold_this_month = fum_gold_this_month;
        }

        public void setFum_gold_this_week(String fum_gold_this_week) {
            this.fum_gold_this_week = fum_gold_this_week;
        }

        public void setFum_gold_total(String fum_gold_total) {
            this.fum_gold_total = fum_gold_total;
        }

        public void setFum_id(String fum_id) {
            this.fum_id = fum_id;
        }
    }
}
