package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The announcements in force: {@code execute(type)} ("" for all) gives an
 * {@code ArrayList<ContentStruct>} (title, description, keywords, inputtime). Without a callback
 * the list is only fetched.
 */
public class AnnouncementTask extends BaseNetTask {

    public AnnouncementTask() {
    }

    public AnnouncementTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("type", params.length > 0 && params[0] != null ? params[0].toString() : "");
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.ANNOUNCEMENT_PATH, query);
            setAnswer(answer, ContentListTask.parse(answer));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
