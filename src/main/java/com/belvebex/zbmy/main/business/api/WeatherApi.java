package com.belvebex.zbmy.main.business.api;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ZitongWeather;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.net.BaseApi;
import com.belvebex.zbmy.main.util.ResultCallback;

/**
 * The county's weather forecast (city and one entry per day), for the service page header.
 */
public class WeatherApi extends BaseApi {
    private static final WeatherApi instance = new WeatherApi();

    public static WeatherApi getInstance() {
        return instance;
    }

    public void loadWeather(ResultCallback<SingleResult<ZitongWeather>> callback) {
        get(ApiConfig.mainUrl, ApiConfig.WEATHER_FORECAST_PATH, null, callback);
    }
}
