package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/**
 * Uploads a recorded voice message (with the form field "length" in seconds) to
 * {@code ApiConfig.UPLOAD_VOICE}; the same request as {@link UploadTask}.
 */
public class UploadVoiceTask extends UploadTask {

    public UploadVoiceTask(NetCallBack cb) {
        super(cb);
    }
}
