package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;
import com.ocean.util.NetConUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Uploads a file to a radio station, multipart (field "file") with form fields:
 * {@code execute(url, dir, fileName, Map fields)} gives the station's reply text.
 */
public class UploadTask extends BaseNetTask {

    public UploadTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(Object... params) {
        try {
            File file = new File(params[1].toString(), params[2].toString());
            JSONObject answer = new JSONObject(NetConUtil.uploadFile(params[0].toString(),
                    (Map<String, String>) params[3], "file", file));
            setAnswer(answer, answer.optString("message"));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
