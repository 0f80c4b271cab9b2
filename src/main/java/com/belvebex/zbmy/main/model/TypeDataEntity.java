/*
 * Serializable bag of string settings for one entry type: login, auth and check values, a group of
 * *_catid values, gameurl, target, url, ids, titles and a room id. Most getters route their field
 * through StringTool.getNoNullString, while audio_catid, audio_image, content_id, get_data_url,
 * special_field and xsite come back exactly as stored. getType_value turns one ";;"-joined string
 * into an array. Setters assign without checks, so the object holds whatever the parser or caller
 * supplied, nulls included.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.Serializable;

public class TypeDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type_id;
    private String login;
    private String auth;
    private String check;
    private String catid;
    private String banner_catid;
    private String live_catid;
    private String vod_banner_catid;
    private String vod_catlist_catid;
    private String vod_more_catid;
    private String gameurl;
    private String target;
    private String url;
    private String number;
    private String center_ad_catid;
    private String id;
    private String fa_id;
    private String fa_title;
    private String roomid;
    private String type_value;
    private String content_id;
    private String[] values;
    private String get_data_url;
    private String audio_catid;
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * its accessor.
     */
    public String special_field;
    private String audio_image;//图片
    private String xsite;

    /**
     * Returned without the StringTool wrapper, so this getter and the other unwrapped ones can
     * yield null when the field was never set.
     */
    public String getAudio_catid() {
        return audio_catid;
    }

    public String getAudio_image() {
        return audio_image;
    }

    public String getAuth() {
        // Wrapped in StringTool.getNoNullString like most getters here, but the field itself may
        // still hold null, and toString shows that raw value.
        return StringTool.getNoNullString(auth);
    }

    public String getBanner_catid() {
        return StringTool.getNoNullString(banner_catid);
    }

    public String getCatid() {
        return StringTool.getNoNullString(catid);
    }

    public String getCenter_ad_catid() {
        return StringTool.getNoNullString(center_ad_catid);
    }

    public String getCheck() {
        return StringTool.getNoNullString(check);
    }

    public String getContent_id() {
        return content_id;
    }

    public String getFa_id() {
        return StringTool.getNoNullString(fa_id);
    }

    public String getFa_title() {
        return StringTool.getNoNullString(fa_title);
    }

    public String getGameurl() {
        return StringTool.getNoNullString(gameurl);
    }

    public String getGet_data_url() {
        return get_data_url;
    }

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public String getLive_catid() {
        return StringTool.getNoNullString(live_catid);
    }

    public String getLogin() {
        return StringTool.getNoNullString(login);
    }

    public String getNumber() {
        return StringTool.getNoNullString(number);
    }

    public String getRoomid() {
        return StringTool.getNoNullString(roomid);
    }

    /**
     * Unlike the static helpers in the sibling models, this one is an instance method, so it needs
     * an object to call.
     */
    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSpecial_field() {
        return special_field;
    }

    public String getTarget() {
        return StringTool.getNoNullString(target);
    }

    public String getType_id() {
        return StringTool.getNoNullString(type_id);
    }

    /**
     * Splits the stored text on the two-character separator ";;". For example, "a;;b;;c" gives
     * ["a","b","c"], "a;;;;c" gives ["a","","c"], trailing empty pieces are dropped so "a;;" gives
     * ["a"], and "" gives [""]. The field must be set first, because split is called on it
     * directly and a null value throws NullPointerException.
     */
    public String[] getType_value() {
        return type_value.split(";;");
    }

    public String getUrl() {
        return StringTool.getNoNullString(url);
    }

    public String[] getValues() {
        return ObjTool.isNotNull(url) ? url.split(";;") : null;//以分号分割数据
    }

    public String getVod_banner_catid() {
        return StringTool.getNoNullString(vod_banner_catid);
    }

    public String getVod_catlist_catid() {
        return StringTool.getNoNullString(vod_catlist_catid);
    }

    public String getVod_more_catid() {
        return StringTool.getNoNullString(vod_more_catid);
    }

    public String getXsite() {
        return xsite;
    }

    public void setAudio_catid(String audio_catid) {
        this.audio_catid = audio_catid;
    }

    public void setAudio_image(String audio_image) {
        this.audio_image = audio_image;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setBanner_catid(String banner_catid) {
        this.banner_catid = banner_catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCenter_ad_catid(String center_ad_catid) {
        this.center_ad_catid = center_ad_catid;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }

    public void setFa_title(String fa_title) {
        this.fa_title = fa_title;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public void setGet_data_url(String get_data_url) {
        this.get_data_url = get_data_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLive_catid(String live_catid) {
        this.live_catid = live_catid;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSpecial_field(String special_field) {
        this.special_field = special_field;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Stores the joined text as it is. Splitting happens on each getType_value call, so every call
     * returns a fresh array.
     */
    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVod_banner_catid(String vod_banner_catid) {
        this.vod_banner_catid = vod_banner_catid;
    }

    public void setVod_catlist_catid(String vod_catlist_catid) {
        this.vod_catlist_catid = vod_catlist_catid;
    }

    public void setVod_more_catid(String vod_more_catid) {
        this.vod_more_catid = vod_more_catid;
    }

    public void setXsite(String xsite) {
        this.xsite = xsite;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so nulls show as 'null' even where the getter wraps them, and the
        // serialVersionUID constant comes first.
        return "TypeDataEntity{" +
                "serialVersionUID=" + serialVersionUID +
                ", type_id='" + type_id + '\'' +
                ", login='" + login + '\'' +
                ", auth='" + auth + '\'' +
                ", check='" + check + '\'' +
                ", catid='" + catid + '\'' +
                ", galleyId='" + banner_catid + '\'' +
                ", live_catid='" + live_catid + '\'' +
                ", vod_banner_catid='" + vod_banner_catid + '\'' +
                ", vod_catlist_catid='" + vod_catlist_catid + '\'' +
                ", vod_more_catid='" + vod_more_catid + '\'' +
                ", gameurl='" + gameurl + '\'' +
                ", target='" + target + '\'' +
                ", url='" + url + '\'' +
                ", number='" + number + '\'' +
                ", center_ad_catid='" + center_ad_catid + '\'' +
                ", id='" + id + '\'' +
                ", fa_id='" + fa_id + '\'' +
                ", fa_title='" + fa_title + '\'' +
                ", roomid='" + roomid + '\'' +
                '}';
    }
}
