/*
 * Holds a city's weather: name, current temperature and date-time as Strings, plus a list of
 * WeatherSingleStruct entries, all public and also reachable through getters and setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherStruct implements Serializable {

    public String city;
    public String currentTemp;

    public String getCity() {
        return city;
    }

    public String getCurrentTemp() {
        return currentTemp;
    }

    public String getDateTime() {
        return dateTime;
    }

    public ArrayList<WeatherSingleStruct> getList() {
        return list;
    }

    public String dateTime;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentTemp(String currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setList(ArrayList<WeatherSingleStruct> list) {
        this.list = list;
    }

    /**
     * Declared last but an ordinary public field; getList returns this same reference, null until
     * set.
     */
    public ArrayList<WeatherSingleStruct> list;
}
