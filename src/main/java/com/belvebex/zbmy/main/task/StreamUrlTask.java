package com.belvebex.zbmy.main.task;

import com.ocean.net.NetCallBack;

/**
 * The stream address of a channel's replay address: execute(url, 0), as {@link PlayUrlTask}.
 * The caller appends the time window (wsStreamTimeABS, wsStreamTimeABSEnd) to the answer.
 */
public class StreamUrlTask extends PlayUrlTask {

    public StreamUrlTask(NetCallBack callBack) {
        super(callBack);
    }
}
