package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.ocean.net.NetCallBack;

import java.util.ArrayList;

/**
 * The same page request and cache parsing as {@link ContentLoadTask}, under the name the video
 * lists use.
 */
public class ContentListParser extends ContentLoadTask {

    public ContentListParser() {
    }

    public ContentListParser(NetCallBack callBack) {
        super(callBack);
    }

    public ArrayList<ContentStruct> parseContentList(String text) {
        return parseContents(text);
    }
}
