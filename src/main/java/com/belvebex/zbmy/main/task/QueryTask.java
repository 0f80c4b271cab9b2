package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.BmResultStruct;
import com.google.gson.Gson;
import com.ocean.net.NetCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bill query of a utility account: execute(account, type), type being BmResultStruct.TYPE_WATER,
 * TYPE_ELEC or TYPE_GAS. The callback gets a BmResultStruct (num is the amount due, 0 when there
 * is nothing to pay or the account is unknown, message says which), or the error message.
 */
public class QueryTask extends BaseNetTask {

    public QueryTask(NetCallBack callBack) {
        netCallBack = callBack;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Map<String, String> form = new HashMap<String, String>();
            form.put("account", String.valueOf(params[0]));
            form.put("type", String.valueOf(params[1]));
            JSONObject answer = post(ApiConfig.mainUrl, ApiConfig.BILL_QUERY_PATH, form);
            JSONObject data = answer.optJSONObject("data");
            setAnswer(answer, data == null ? null : new Gson().fromJson(data.toString(), BmResultStruct.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
