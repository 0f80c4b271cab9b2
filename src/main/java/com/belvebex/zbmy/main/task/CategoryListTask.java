package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ocean.net.NetCallBack;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.NetConUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-categories of a category: {@code execute(catId, fields[, typeValue])} gives an
 * {@code ArrayList<CategoryStruct>}. The answer is also kept in the cache file
 * {@code AppConfig.CACHE_DIR + catId}, which the screens read back (through {@link #parse})
 * when they start or have no network.
 */
public class CategoryListTask extends BaseNetTask {

    /** for parsing a cached answer only */
    public CategoryListTask() {
    }

    public CategoryListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String catId = String.valueOf(params[0]);
            JSONObject body = new JSONObject();
            body.put("catid", catId);
            if (params.length > 1 && params[1] != null) {
                body.put("_lk", params[1].toString());
            }
            if (params.length > 2 && ObjTool.isNotNull(params[2])) {
                body.put("typeValue", params[2].toString());
            }
            String answer = NetConUtil.sendPostRequestByJson(ApiConfig.BASE_URL + ApiConfig.CATEGORY_LIST_PATH,
                    ApiConfig.buildRequestParams(body));
            JSONObject json = new JSONObject(answer);
            ArrayList<CategoryStruct> list = parse(json);
            if (json.optInt("result") == 1) {
                FileTool.writeFileSdcardFile(AppConfig.CACHE_DIR + catId, answer);
            }
            setAnswer(json, list);
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }

    /** the categories of an answer (a cached one too); empty when there are none or it is unreadable */
    public ArrayList<CategoryStruct> parse(String json) {
        try {
            return ObjTool.isNotNull(json) ? parse(new JSONObject(json)) : new ArrayList<CategoryStruct>();
        } catch (Exception e) {
            return new ArrayList<CategoryStruct>();
        }
    }

    public ArrayList<CategoryStruct> parseList(String json) {
        return parse(json);
    }

    public ArrayList<CategoryStruct> parseCategories(String json) {
        return parse(json);
    }

    static ArrayList<CategoryStruct> parse(JSONObject answer) {
        JSONObject data = answer.optJSONObject("data");
        JSONArray lists = data == null ? null : data.optJSONArray("lists");
        if (lists == null) {
            return new ArrayList<CategoryStruct>();
        }
        ArrayList<CategoryStruct> list = new Gson().fromJson(lists.toString(), new TypeToken<ArrayList<CategoryStruct>>() {
        }.getType());
        for (CategoryStruct c : list) {
            c.setChild(c.getChild()); // Gson sets fields only; the setter derives hasChild
        }
        return list;
    }
}
