package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/**
 * Uploads a video to the forum ({@code ApiConfig.videoUploadUrl}); the same request and answer as
 * {@link ImageUploadTask}, whose UploadWebImgBean then carries video_url.
 */
public class VideoUploadTask extends ImageUploadTask {

    public VideoUploadTask(NetCallBack cb) {
        super(cb);
    }
}
