package com.belvebex.zbmy.main.adapter;

import android.content.Context;

import com.belvebex.zbmy.main.model.ContentStruct;

import java.util.List;

/**
 * Rows of content items (favourites, bookmarks, search results): the news list's rows.
 */
public class BookmarkAdapter extends ContentListAdapter4 {

    public BookmarkAdapter(List<ContentStruct> list, Context context) {
        super(list, context);
    }
}
