package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/**
 * The live stream address of a content's video address: execute(url), as {@link PlayUrlTask}.
 */
public class VideoUrlTask extends PlayUrlTask {

    public VideoUrlTask(NetCallBack callBack) {
        super(callBack);
    }
}
