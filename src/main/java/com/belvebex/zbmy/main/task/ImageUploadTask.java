package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.model.UploadWebImgBean;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file to the forum. Arguments: (authCode, url, filePath, fileName); the url already
 * carries authcode, ua and from in its query. The file goes as the multipart part "file", with the
 * form fields "authcode" and "filename". Success gives the {@link UploadWebImgBean} of the answer's
 * data (big and thumb for a picture, video_url for a video); failure the server's message.
 */
public class ImageUploadTask extends BaseNetTask {

    public ImageUploadTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            File file = new File((String) params[2]);
            if (!file.isFile()) {
                status = statusError;
                result = "文件不存在";
                return result;
            }
            Map<String, String> form = new HashMap<String, String>();
            form.put("authcode", (String) params[0]);
            form.put("filename", (String) params[3]);
            JSONObject answer = new JSONObject(NetConUtil.uploadFile((String) params[1], form, "file", file));
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), UploadWebImgBean.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
