/*
 * Binds a JSON array of content items to ContentStruct objects with Gson; a null array gives an
 * empty list.
 */
package com.belvebex.zbmy.main.util.parser;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Turns the "lists" array of a content list answer into content items.
 */
public class ContentParser {

    public static ArrayList<ContentStruct> parseContentList(JSONArray lists) throws JSONException {
        if (lists == null) {
            return new ArrayList<ContentStruct>();
        }
        // Gson cannot read an org.json JSONArray directly, so the array is turned back into JSON
        // text first.
        return new Gson().fromJson(lists.toString(), new TypeToken<ArrayList<ContentStruct>>() {
        }.getType());
    }
}
