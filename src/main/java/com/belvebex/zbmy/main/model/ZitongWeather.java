/*
 * Models a city's weather forecast as a city name plus a list of per-day WeatherInfo entries, each
 * with date, high and low text, a type and two word arrays. Both classes are Serializable plain
 * holders; the only logic is the splitting done in two setters.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;
import java.util.List;

public class ZitongWeather implements Serializable {



    private String city;

    private List<WeatherInfo> forecast;

    public String getCity() {
        return city;
    }

    public List<WeatherInfo> getForecast() {
        return forecast;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setForecast(List<WeatherInfo> forecast) {
        this.forecast = forecast;
    }

    public static class WeatherInfo implements Serializable{
        private String date;
        private String high;
        /**
         * Filled only through setHightemp, whose String argument is split into words, so the
         * getter hands back an array.
         */
        private String[] hightemp;
        private String low;
        private String[] lowemp;
        private String type;

        public String getDate() {
            return date;
        }

        public String getHigh() {
            return high;
        }

        public String[] getHightemp() {
            return hightemp;
        }

        public String getLow() {
            return low;
        }

        public String[] getLowemp() {
            return lowemp;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHigh(String high) {
            this.high = high;
        }

        /**
         * Splits on single spaces: "a b" gives {"a","b"}, two adjacent spaces leave an empty
         * element between them, and trailing spaces are dropped; a null argument throws
         * NullPointerException.
         */
        public void setHightemp(String hightemp) {
            this.hightemp = hightemp.split(" ");
        }

        public void setLow(String low) {
            this.low = low;
        }

        /**
         * Uses the same single-space split as setHightemp and stores the result in lowemp.
         */
        public void setLowemp(String lowemp) {
            this.lowemp = lowemp.split(" ");
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
