package com.belvebex.zbmy.main.area;

import android.content.Context;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The province / city / district table the address form picks from. It ships with the app as
 * res/raw/area.json (a list of {id, parentId, areaName[, zipcode]}; provinces have parentId "0")
 * and is read once.
 */
public class AreaManager {
    private static AreaManager instance;
    private List<AreaBean> areas;

    private AreaManager() {
    }

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
        }
        return instance;
    }

    /** every area of the table */
    public synchronized List<AreaBean> getAreaList(Context context) {
        if (areas == null) {
            areas = load(context);
        }
        return areas;
    }

    /** the areas with no parent */
    public List<AreaBean> getProvinces() {
        return getChildren("0");
    }

    /** the areas directly under parentId (empty when there are none) */
    public List<AreaBean> getChildren(String parentId) {
        List<AreaBean> children = new ArrayList<AreaBean>();
        for (AreaBean area : getAreaList(CustomApplication.getAppContext())) {
            if (area.getParent_id() != null && area.getParent_id().equals(parentId)) {
                children.add(area);
            }
        }
        return children;
    }

    private static List<AreaBean> load(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.area);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            List<AreaBean> list = new Gson().fromJson(bytes.toString("UTF-8"), new TypeToken<List<AreaBean>>() {
            }.getType());
            return list == null ? new ArrayList<AreaBean>() : list;
        } catch (IOException e) {
            return new ArrayList<AreaBean>();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
