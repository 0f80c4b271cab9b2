/*
 * Carries one content item as a serializable record: ids, title and text, media and page links,
 * raw timestamps, switch settings, counters, vote and like state, and nested lists of comments,
 * related items and series, plus a nested ad_ record of the same type. Most methods pass a field
 * through unchanged. getAdddate and getUpdateTime format raw timestamps, getSwitchValue splits
 * switch_value_android on ";;", and isVideo and isWeekPrize compute flags. Most fields are public,
 * so writes can bypass the setters, while the coordinates, the favourite flag and the like
 * counters are private. Some accessor pairs reach the same field under two names.
 */
package com.belvebex.zbmy.main.model;

import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContentStruct implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts streams written with the same value; changing it
     * makes earlier serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public String id;
    public String catid;
    public String title;
    /**
     * Starts as an empty string rather than null, as do switch_type, switch_value_android,
     * full_path, is_weekaward and copyfrom, while isTopic starts as "0".
     */
    public String thumb = "";
    public String keywords;// 关键字
    /**
     * Kept apart from keywords; toString prints keywords_str but not keywords.
     */
    public String keywords_str;// 关键字
    public String description;
    public String content;
    /**
     * Raw value read by getUpdatetime; getUpdateTime returns a formatted form of the same field.
     */
    public String updatetime;
    public String inputtime;

    /**
     * getSwitchType and getSwitch_type both read this field, and setSwitchType and setSwitch_type
     * both write it.
     */
    public String switch_type = "";
    /**
     * getSwitchValue splits this text on ";;" on every call; the empty-string default lets that
     * split run on an unset value.
     */
    public String switch_value_android = "";

    /**
     * Nothing here fills this from switch_value_android: it stays null until setSwitchValue or a
     * direct assignment sets it, and isVideo tests this field, not the result of getSwitchValue.
     */
    public String[] switchValue;// 分解switch_value_android

    //media动态类型，2笔记，3评论，4回复
    public String contenttype;
    public String videourl;//视频链接
    public String audiourl;//音频链接

    public String airVideoUrl;//隔空投屏
    public String nowtime;

    /**
     * Reached through getSeriestotal and setSeriestotal and printed by toString as seriestotal; as
     * a boxed Integer it can be set back to null despite the 0 default.
     */
    public Integer serialTotal = 0;//专题 子图集 条目总数据
    public String isTopic="0";

    public String zheng_per;
    public String fan_per;

    public String thumb_mob;
    public String date;

    /**
     * commentList and relationList have their own accessors and are separate from
     * comment_recent_lists and relation_lists below; nothing here keeps these lists in step with
     * each other or with relation_num and comment_recent_num.
     */
    public List<CommentStruct> commentList;//评论列表
    public List<ContentStruct> relationList;//相关的新闻列表

    public List<SerialStruct> serialList;//子图集列表

    /**
     * Private and boxed, so both read as null until setLongitude or setLatitude runs, and only
     * those accessors reach them.
     */
    private Double longitude;
    private Double latitude;

    public String url;
    public ArrayList<PicStruct> pictureurls=null;
    public String full_path="";
    public String is_weekaward = "";//是否允许获取周奖励1为是

    public String copyfrom="";
    /**
     * No method here touches this field: setUpdateTime and getUpdateTime work on updatetime, so it
     * is read or written only by direct access.
     */
    public String updateTime;
    public String zl_start_time;
    public String zl_end_time;

    public List<ContentStruct> relation_lists=null;//关联内容
    public List<CommentStruct> comment_recent_lists=null;//最新评论
    /**
     * Stored counts only; they are not recomputed from relation_lists or comment_recent_lists.
     */
    public Integer relation_num=0;//关联内容数量
    public Integer comment_recent_num = 0;//最新评论数量
    public Integer hits=0;//浏览数量
    /**
     * Primitive, so it reads 0 until set; getIfinfavorite boxes it into a Long that therefore is
     * never null.
     */
    private  long ifinfavorite;//是否被收藏 1收藏  0未收藏
    public VoteInfo vote_info;//投票信息
    /**投票id**/
    public String voteid;
    public String android_url;//扫码有奖地址
    public String contentid;//视频id

    /** 回看-直播 **/
    public String series_type;// 直播视频类型
    public List<SerialStruct> series_list;// 直播视频列表

    public String adddate;
    public String callback;//回调
    /**
     * Nested record of the same type; toString prints it through its own toString.
     */
    public ContentStruct ad_;//打开其他数据
    /**
     * Plain int, 0 until set, and not included in toString.
     */
    public int is_ad;

    /**
     * liked and like are independent fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private int liked;//是否喜欢  1 是    0 否
    private int like_count;//赞的数量
    private int like;//是否喜欢  1 是    0 否
    public String favBmID;//原始稿件id

    public ContentStruct() {
    }

    /**
     * Takes catid first and id second, the reverse of the field order, so swapped arguments still
     * compile.
     */
    public ContentStruct(String catid, String id) {
        this.id = id;
        this.catid = catid;
    }

    /**
     * Returns the constant 1 held in serialVersionUID.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAdddate() {
        // Returns "" when ObjTool.isNotNull rejects adddate. Otherwise it appends "000", which
        // multiplies a decimal string by 1000 ("1600000000" becomes "1600000000000"), and passes
        // the result to StringTool.timeToStrDay. No getter returns the raw adddate, so the raw
        // value is only reachable through the field.
        return ObjTool.isNotNull(adddate) ? StringTool.timeToStrDay(adddate + "000") : "";
    }

    public String getAirVideoUrl() {
        return airVideoUrl;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public String getCallback() {
        return callback;
    }

    public String getCatid() {
        return catid;
    }

    public List<CommentStruct> getCommentList() {
        return commentList;
    }

    public List<CommentStruct> getComment_recent_lists() {
        return comment_recent_lists;
    }

    public Integer getComment_recent_num() {
        return comment_recent_num;
    }

    public String getContent() {
        return content;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getFan_per() {
        return fan_per;
    }

    public String getFavBmID(){return favBmID;}

    public String getFull_path() {
        return full_path;
    }

    public Integer getHits() {
        return hits;
    }

    public String getId() {
        return id;
    }

    public Long getIfinfavorite() {
        return ifinfavorite;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getIsTopic() {
        return isTopic;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public String getIs_weekaward() {
        return is_weekaward;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKeywords_str() {
        return keywords_str;
    }

    public Double getLatitude() {
        return latitude;
    }

    public int getLike(){return like;}

    public int getLike_count() {
        return like_count;
    }

    public int  getLiked(){return liked;}

    public Double getLongitude() {
        return longitude;
    }

    public String getNowtime() {
        return nowtime;
    }

    public ArrayList<PicStruct> getPictureurls() {
        return pictureurls;
    }

    public List<ContentStruct> getRelationList() {
        return relationList;
    }

    public List<ContentStruct> getRelation_lists() {
        return relation_lists;
    }

    public Integer getRelation_num() {
        return relation_num;
    }

    public List<SerialStruct> getSerialList() {
        return serialList;
    }

    public List<SerialStruct> getSeries_list() {
        return series_list;
    }

    public String getSeries_type() {
        return series_type;
    }

    /**
     * Reads serialTotal even though the accessor name differs from the field name.
     */
    public Integer getSeriestotal() {
        return serialTotal;
    }

    public String getSwitchType() {
        return switch_type;
    }

    public String[] getSwitchValue() {
        // Splits switch_value_android on ";;" on every call and returns a fresh array that is not
        // stored in switchValue. String.split drops trailing empty pieces: "a;;b" gives [a, b],
        // "a;;" gives [a], and the default "" gives a one-element array holding "". A null
        // switch_value_android makes the call throw NullPointerException.
        return switch_value_android.split(";;");
    }

    public String getSwitch_type() {
        return switch_type;
    }

    public String getSwitch_value_android() {
        return switch_value_android;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumb_mob() {
        return thumb_mob;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        // Uses the same formatting as getAdddate, applied to updatetime: "" when ObjTool.isNotNull
        // rejects it, otherwise updatetime + "000" passed to StringTool.timeToStrDay. It ignores
        // the updateTime field.
        return ObjTool.isNotNull(updatetime) ? StringTool.timeToStrDay(updatetime + "000") : "";
    }
    /**
     * Returns updatetime unformatted, unlike getUpdateTime above.
     */
    public String getUpdatetime() {
        return updatetime;
    }

    public String getUrl() {
        return url;
    }

    public String getVideourl() {
        return videourl;
    }

    public VoteInfo getVote_info() {
        return vote_info;
    }

    public String getVoteid() {
        return voteid;
    }

    public String getZheng_per() {
        return zheng_per;
    }

    public String getZl_end_time() {
        return zl_end_time;
    }

    public String getZl_start_time() {
        return zl_start_time;
    }

    public ContentStruct get_Ad_() {
        return ad_;
    }

    /**
     * Starts from true and only ever lowers the flag; a contenttype of "2", "3" or "4" gives
     * false. For example, contenttype "1" with switch_type "link" and switchValue set gives false,
     * contenttype "1" with switch_type "vod" gives true, and contenttype null gives true whatever
     * the switch fields hold.
     */
    public boolean isVideo() {

        boolean isVideo = true;
        // Both checks sit inside this block, so when ObjTool.isNotNull rejects contenttype the
        // method returns true without looking at the switch fields.
        if (ObjTool.isNotNull(contenttype)) {
            if (contenttype.equals("2") || contenttype.equals("3") || contenttype.equals("4")) {
                isVideo = false;
            }

            // Applies only when both switch_type and the switchValue array pass ObjTool.isNotNull.
            // Any switch_type other than exactly "vod" or "live" (case-sensitive) then clears the
            // flag.
            if(ObjTool.isNotNull(switch_type)&&ObjTool.isNotNull(switchValue)){
                if(!switch_type.equals("vod")&&!switch_type.equals("live")){
                    isVideo = false;

                }
            }
        }
        return isVideo;
    }

    public boolean isWeekPrize() {
        // True only when is_weekaward passes ObjTool.isNotNull and equals "1", so the empty-string
        // default yields false.
        return ObjTool.isNotNull(is_weekaward) && "1".equalsIgnoreCase(is_weekaward);
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setAirVideoUrl(String airVideoUrl) {
        this.airVideoUrl = airVideoUrl;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCommentList(List<CommentStruct> commentList) {
        this.commentList = commentList;
    }

    public void setComment_recent_lists(List<CommentStruct> comment_recent_lists) {
        this.comment_recent_lists = comment_recent_lists;
    }

    public void setComment_recent_num(Integer comment_recent_num) {
        this.comment_recent_num = comment_recent_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFan_per(String fan_per) {
        this.fan_per = fan_per;
    }

    public void setFavBmID(String favBmID){this.favBmID = favBmID;}

    public void setFull_path(String full_path) {
        this.full_path = full_path;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfinfavorite(long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    /**
     * Unboxes into the primitive field, so passing a null Long throws NullPointerException.
     */
    public void setIfinfavorite(Long ifinfavorite) {
        this.ifinfavorite = ifinfavorite;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setIsTopic(String isTopic) {
        this.isTopic = isTopic;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public void setIs_weekaward(String is_weekaward) {
        this.is_weekaward = is_weekaward;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywords_str(String keywords_str) {
        this.keywords_str = keywords_str;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public void setPictureurls(ArrayList<PicStruct> pictureurls) {
        this.pictureurls = pictureurls;
    }

    public void setRelationList(List<ContentStruct> relationList) {
        this.relationList = relationList;
    }

    public void setRelation_lists(List<ContentStruct> relation_lists) {
        this.relation_lists = relation_lists;
    }

    public void setRelation_num(Integer relation_num) {
        this.relation_num = relation_num;
    }

    public void setSerialList(List<SerialStruct> serialList) {
        this.serialList = serialList;
    }

    public void setSeries_list(List<SerialStruct> series_list) {
        this.series_list = series_list;
    }

    public void setSeries_type(String series_type) {
        this.series_type = series_type;
    }

    /**
     * Writes serialTotal under the seriestotal name.
     */
    public void setSeriestotal(Integer serialTotal) {
        this.serialTotal = serialTotal;
    }

    public void setSwitchType(String switch_type) {
        this.switch_type = switch_type;
    }

    /**
     * Stores the caller's array itself without copying and leaves switch_value_android untouched,
     * so getSwitchValue is unaffected while isVideo sees the new value.
     */
    public void setSwitchValue(String[] switchValue) {
        this.switchValue = switchValue;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    /**
     * Changes what getSwitchValue returns but not the switchValue array that isVideo reads.
     */
    public void setSwitch_value_android(String switch_value_android) {
        this.switch_value_android = switch_value_android;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumb_mob(String thumb_mob) {
        this.thumb_mob = thumb_mob;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes updatetime exactly as setUpdatetime below does and leaves the updateTime field as it
     * was.
     */
    public void setUpdateTime(String updatetime) {
        this.updatetime = updatetime;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public void setVote_info(VoteInfo vote_info) {
        this.vote_info = vote_info;
    }

    public void setVoteid(String voteid) {
        this.voteid = voteid;
    }

    public void setZheng_per(String zheng_per) {
        this.zheng_per = zheng_per;
    }

    public void setZl_end_time(String zl_end_time) {
        this.zl_end_time = zl_end_time;
    }

    public void setZl_start_time(String zl_start_time) {
        this.zl_start_time = zl_start_time;
    }

    public void set_Ad_(ContentStruct ad_) {
        this.ad_ = ad_;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString for switchValue because an array's own toString shows only its type
        // and hash; lists and ad_ are printed through their own toString. Fields such as keywords,
        // thumb_mob, commentList, relationList, serialList, voteid, is_ad and favBmID are not
        // included.
        return "ContentStruct{" +
                "id='" + id + '\'' +
                ", catid='" + catid + '\'' +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", keywords_str='" + keywords_str + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", inputtime='" + inputtime + '\'' +
                ", switch_type='" + switch_type + '\'' +
                ", switch_value_android='" + switch_value_android + '\'' +
                ", switchValue=" + Arrays.toString(switchValue) +
                ", contenttype='" + contenttype + '\'' +
                ", videourl='" + videourl + '\'' +
                ", audiourl='" + audiourl + '\'' +
                ", airVideoUrl='" + airVideoUrl + '\'' +
                ", nowtime='" + nowtime + '\'' +
                ", seriestotal=" + serialTotal +
                ", isTopic='" + isTopic + '\'' +
                ", zheng_per='" + zheng_per + '\'' +
                ", fan_per='" + fan_per + '\'' +
                ", date='" + date + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", url='" + url + '\'' +
                ", pictureurls=" + pictureurls +
                ", full_path='" + full_path + '\'' +
                ", is_weekaward='" + is_weekaward + '\'' +
                ", copyfrom='" + copyfrom + '\'' +
                ", relation_lists=" + relation_lists +
                ", comment_recent_lists=" + comment_recent_lists +
                ", relation_num=" + relation_num +
                ", comment_recent_num=" + comment_recent_num +
                ", hits=" + hits +
                ", ifinfavorite=" + ifinfavorite +
                ", vote_info=" + vote_info +
                ", android_url='" + android_url + '\'' +
                ", contentid='" + contentid + '\'' +
                ", series_type='" + series_type + '\'' +
                ", series_list=" + series_list +
                ", adddate='" + adddate + '\'' +
                ", callback='" + callback + '\'' +
                ", ad_=" + ad_ +
                ", liked=" + liked +
                ", like_count=" + like_count +
                ", like=" + like +
                '}';
    }
}
