package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.ContentStruct;

import java.util.List;

/**
 * The rows of {@link ContentAdapter}, for a column's video list.
 */
public class ContentColumnAdapter extends ContentAdapter {

    public ContentColumnAdapter(Context context, List<ContentStruct> list) {
        super(context, list);
    }
}
