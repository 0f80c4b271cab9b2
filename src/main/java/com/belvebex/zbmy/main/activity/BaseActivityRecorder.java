/*
 * Base for the recording screens. It has static helpers that load and save a MediaObject as JSON
 * at its own file path, and a helper that lays its parts end to end on a timeline. It also has a
 * progress dialog that is created lazily, reused while the screen is visible, and dropped in
 * onStop.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;
import com.belvebex.zbmy.main.model.MediaObject;
import com.ocean.util.FileTool;

import java.io.FileOutputStream;

/***
 * activity基类
 *
 */
public class BaseActivityRecorder extends Activity {

    protected ProgressDialog progressDialog;

    /**
     * Reads the file, parses it with Gson and recomputes the part times. Any exception, including
     * a missing file or malformed JSON, is logged and yields null, so callers must treat null as
     * "nothing loaded".
     */
    protected static MediaObject loadMedia(String ffmpegPinfoPath) {
        MediaObject mediaObject = null;
        try {
            String content = FileTool.readFile(ffmpegPinfoPath);
            Gson gson = new Gson();
            mediaObject = gson.fromJson(content.toString(), MediaObject.class);
            mediaObject.getCurrentPart();
            calculatePartTimes(mediaObject);
        } catch (Exception e) {
            if (e != null) {
                Log.e("VCamera", "readFile", e);
            }
            mediaObject = null;
        }
        return mediaObject;
    }

    /**
     * Lays the parts back to back in list order. For durations 3000 and 2000, the first part spans
     * 0 to 3000 and the second spans 3000 to 5000. A null object or part list is ignored.
     */
    public static void calculatePartTimes(MediaObject object) {
        if (object == null || object.getMedaParts() == null)
            return;
        int count = 0;
        for (MediaObject.MediaPart part : object.getMedaParts()) {
            part.startTime = count;
            part.endTime = part.startTime + part.duration;
            count += part.duration;

        }
    }

    /**
     * Writes the object's JSON to its getObjectFilePath. It returns false for a null object, an
     * empty path or any write error. The finally block closes the stream again after the normal
     * close, so a failed write still releases the file.
     */
    public static boolean saveMedia(MediaObject mediaObject) {
        FileOutputStream outputStream = null;
        try {
            if (mediaObject == null || TextUtils.isEmpty(mediaObject.getObjectFilePath()))
                return false;
            outputStream = new FileOutputStream(mediaObject.getObjectFilePath());
            outputStream.write(new Gson().toJson(mediaObject).getBytes());
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public ProgressDialog showProgress(String title, String message) {
        return showProgress(title, message, -1);
    }

    /**
     * Style, theme, title visibility and outside-touch handling are set only when the dialog is
     * first built. Later calls reuse it and ignore theme, update the title only when it is
     * non-empty, and always replace the message.
     */
    public ProgressDialog showProgress(String title, String message, int theme) {
        if (progressDialog == null) {
            if (theme > 0) {
                progressDialog = new ProgressDialog(this, theme);
            } else {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clearing the reference after dismissing means the next showProgress builds a fresh dialog,
     * possibly with a different theme.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissProgress();
        progressDialog = null;
    }
}
