/*
 * Loads one category by id and deserializes it with Gson into a CategoryStruct. Before setAnswer
 * hands the struct to the callback, it fills the fields that Gson cannot fill directly: it re-runs
 * the child setter, then copies the picture, the programme time and the weibo address out of the
 * generic itv_other list onto the struct.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A category in full: {@code execute(catId)} gives a {@link CategoryStruct} with its action menu
 * (itv_setting) and newest contents (lists). Its picture, programme time and weibo address come
 * as itv_other entries typed det_img, live_time_str ("day,time") and weibourl.
 */
public class CategoryDetailTask extends BaseNetTask {

    public CategoryDetailTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            // String.valueOf turns a null id into the text "null", which BaseNetTask.get still
            // sends, because only null values are left out.
            query.put("catid", String.valueOf(params[0]));
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.CATEGORY_DETAIL_PATH, query);
            JSONObject data = answer.optJSONObject("data");
            CategoryStruct category = null;
            if (data != null) {
                category = new Gson().fromJson(data.toString(), CategoryStruct.class);
                // Gson fills fields without calling setters, so passing the child list back
                // through its own setter lets the setter derive what it computes from it.
                category.setChild(category.getChild());
                if (category.getItv_other() != null) {
                    // Entries are read in order, so if a type appears twice the later entry's
                    // value overwrites the earlier one.
                    for (ItvOther other : category.getItv_other()) {
                        if (CategoryStruct.DET_IMG.equals(other.getType())) {
                            category.setDetImg(other.getValue());
                        } else if (CategoryStruct.LIVE_TIME_STR.equals(other.getType()) && other.getValue() != null) {
                            // The limit of 2 keeps further commas in the time part: "Mon,20:00,30"
                            // gives ["Mon", "20:00,30"]. A value with no comma gives one element
                            // and is padded to [day, ""], so index 1 can always be read.
                            String[] time = other.getValue().split(",", 2);
                            category.setLiveTimeStr(time.length == 2 ? time : new String[]{time[0], ""});
                        } else if (CategoryStruct.WEIBO_URL.equals(other.getType())) {
                            category.setWeiboUrl(other.getValue());
                        }
                    }
                }
            }
            setAnswer(answer, category);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
