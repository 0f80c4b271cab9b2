package com.belvebex.zbmy.main.model;

import java.io.Serializable;

/**
 * The weather of one day: weather_id picks the drawable "p" + weather_id.
 */
public class WeatherSingleStruct implements Serializable {
    public String weather_id;
    public String temperature;
    public String weather;
    public String wind;
    public String week;
}
