/*
 * Loads the user's addresses in the background with a GET to the content server, sending the first
 * execute argument as the auth query parameter. ShopRequest builds that parameter map and turns
 * the answer into UserAddress objects.
 */
package com.belvebex.zbmy.main.task;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UserAddress;
import com.ocean.net.NetCallBack;
import org.json.JSONObject;

/**
 * The user's shipping addresses: execute(auth); the result is a List<UserAddress>.
 */
public class AddressListTask extends BaseNetTask {
    public AddressListTask(NetCallBack cb) {
        netCallBack = cb;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            JSONObject answer = get(ApiConfig.BASE_URL, ApiConfig.SHOP_ADDRESS_LIST_PATH,
                    ShopRequest.params("auth", ShopRequest.arg(params, 0)));
            setAnswer(answer, ShopRequest.list(answer, UserAddress.class));
        } catch (Exception e) {
            handleException(e);
            status = statusError;
            result = defaultErrorMessage;
        }
        return result;
    }
}
