/*
 * Keeps channel groups as JSON rows of one SQLite table, tagged by a flag column. save appends a
 * row, clear deletes every row, and each read returns the rows of one flag ordered by _id, which
 * is insertion order. One instance is kept per application context and rebuilt when a different
 * one arrives. Every public method is synchronized on that instance.
 */
package com.belvebex.zbmy.main.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvebex.zbmy.main.model.RssInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel groups of the channel editor, kept in a database: the group the user subscribed
 * (flag 1) and the other groups (flag 0), in the order they were saved.
 */
public class ChannelDao {
    private static final String TABLE = "channel_group";
    private static ChannelDao instance;
    private final Context context;
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private ChannelDao(Context context) {
        this.context = context;
        // Database version 1; onUpgrade does nothing, so a higher version would keep the existing
        // table unchanged.
        helper = new SQLiteOpenHelper(context, "channels.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, flag INTEGER, cate_id TEXT, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ChannelDao getInstance(Context context) {
        // Holds the application context rather than the caller's, falling back to the given
        // context when that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A reference comparison: a different context object replaces the instance and its helper.
        if (instance == null || instance.context != app) {
            instance = new ChannelDao(app);
        }
        return instance;
    }

    /** the subscribed group, or null before one is saved */
    public synchronized RssInfo.RssChannelEntity getSubscribedChannels() {
        List<RssInfo.RssChannelEntity> groups = query(1);
        // save only appends, so after two flag-1 saves the earlier one is still returned here
        // until clear runs.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /** the groups the user has not subscribed */
    public synchronized List<RssInfo.RssChannelEntity> getChannelGroups() {
        return query(0);
    }

    public synchronized void save(RssInfo.RssChannelEntity group, int flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("cate_id", group.getCate_id());
        // The whole group is stored as JSON in body; cate_id is written alongside, but query reads
        // only body.
        values.put("body", gson.toJson(group));
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }

    private List<RssInfo.RssChannelEntity> query(int flag) {
        List<RssInfo.RssChannelEntity> groups = new ArrayList<RssInfo.RssChannelEntity>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"body"}, "flag = ?",
                new String[]{String.valueOf(flag)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                groups.add(gson.fromJson(cursor.getString(0), RssInfo.RssChannelEntity.class));
            }
        } finally {
            // The cursor closes in finally, even when parsing a row throws.
            cursor.close();
        }
        return groups;
    }
}
