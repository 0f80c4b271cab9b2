package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.ContentStruct;

import java.util.List;

/**
 * The rows of {@link ContentAdapter}, for the lighter video lists.
 */
public class ContentAdapter2 extends ContentAdapter {

    public ContentAdapter2(Context context, List<ContentStruct> list) {
        super(context, list);
    }
}
