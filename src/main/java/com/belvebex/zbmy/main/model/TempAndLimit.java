/*
 * Bundles two Parcelable parts, a weather block of five strings and a pair of string lists, so the
 * whole set can travel between Android components inside a Parcel. Writing goes through
 * writeToParcel at each level, and reading goes through the matching CREATOR and Parcel
 * constructor. Each reader consumes fields in exactly the order its writer emitted them. The outer
 * object hands off to the nested types' own writeToParcel and CREATOR, so a field added to a
 * nested type only needs changes inside that type. Weather getters pass values through
 * StringTool.getNoNullString, while the list getters return the stored lists as they are.
 */
package com.belvebex.zbmy.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ocean.util.StringTool;

import java.util.List;

/**
 * Description:天气信息模型
 */
public class TempAndLimit implements Parcelable {
    private TianqiEntity tianqi;
    private XianhaoEntity xianhao;


    /**
     * Android looks up this static CREATOR when unparceling, and readParcelable in an enclosing
     * parcelable finds it through the class loader passed to it.
     */
    public static final Creator<TempAndLimit> CREATOR = new Creator<TempAndLimit>() {
        @Override
        public TempAndLimit createFromParcel(Parcel in) {
            return new TempAndLimit(in);
        }

        @Override
        public TempAndLimit[] newArray(int size) {
            return new TempAndLimit[size];
        }
    };

    public TempAndLimit() {
    }

    /**
     * Reads tianqi first, then xianhao, mirroring writeToParcel; swapping either pair would hand
     * one type's bytes to the other's CREATOR. Passing each nested class's loader lets
     * readParcelable resolve that nested CREATOR.
     */
    protected TempAndLimit(Parcel in) {
        tianqi = in.readParcelable(TianqiEntity.class.getClassLoader());
        xianhao = in.readParcelable(XianhaoEntity.class.getClassLoader());
    }

    public TianqiEntity getTianqi() {
        return tianqi;
    }

    public XianhaoEntity getXianhao() {
        return xianhao;
    }

    public void setTianqi(TianqiEntity tianqi) {
        this.tianqi = tianqi;
    }

    public void setXianhao(XianhaoEntity xianhao) {
        this.xianhao = xianhao;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object's own fields, and a null field
        // is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(tianqi, flags);
        dest.writeParcelable(xianhao, flags);
    }

    public static class TianqiEntity implements Parcelable {
        private String weather;
        private String aqi_pm25;
        private String aqi_level;
        private String temp;
        private String tempn;

        public TianqiEntity() {

        }

        /**
         * Five strings are read in the order weather, aqi_pm25, aqi_level, temp, tempn.
         * writeToParcel below must keep the same sequence because a Parcel stores no field names.
         */
        protected TianqiEntity(Parcel in) {
            weather = in.readString();
            aqi_pm25 = in.readString();
            aqi_level = in.readString();
            temp = in.readString();
            tempn = in.readString();
        }

        public static final Creator<TianqiEntity> CREATOR = new Creator<TianqiEntity>() {
            @Override
            public TianqiEntity createFromParcel(Parcel in) {
                return new TianqiEntity(in);
            }

            @Override
            public TianqiEntity[] newArray(int size) {
                return new TianqiEntity[size];
            }
        };

        public String getAqi_level() {
            // Getters pass stored values through StringTool.getNoNullString, while setters store
            // whatever they are given, including null, and toString prints the raw fields.
            return StringTool.getNoNullString(aqi_level);
        }

        public String getAqi_pm25() {
            return StringTool.getNoNullString(aqi_pm25);
        }

        public String getTemp() {
            return StringTool.getNoNullString(temp);
        }

        public String getTempn() {
            return StringTool.getNoNullString(tempn);
        }

        public String getWeather() {
            return StringTool.getNoNullString(weather);
        }

        public void setAqi_level(String aqi_level) {
            this.aqi_level = aqi_level;
        }

        public void setAqi_pm25(String aqi_pm25) {
            this.aqi_pm25 = aqi_pm25;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public void setTempn(String tempn) {
            this.tempn = tempn;
        }

        public void setWeather(String weather) {
            this.weather = weather;
        }

        @Override
        public String toString() {
            return "TianqiEntity{" +
                    "weather='" + weather + '\'' +
                    ", aqi_pm25='" + aqi_pm25 + '\'' +
                    ", aqi_level='" + aqi_level + '\'' +
                    ", temp='" + temp + '\'' +
                    ", tempn='" + tempn + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(weather);
            dest.writeString(aqi_pm25);
            dest.writeString(aqi_level);
            dest.writeString(temp);
            dest.writeString(tempn);
        }
    }

    public static class XianhaoEntity implements Parcelable {
        private List<String> time;
        private List<String> num;

        public XianhaoEntity() {

        }

        /**
         * createStringArrayList reads back what writeStringList wrote, time before num; a list
         * written as null comes back as null rather than empty.
         */
        protected XianhaoEntity(Parcel in) {
            time = in.createStringArrayList();
            num = in.createStringArrayList();
        }

        public static final Creator<XianhaoEntity> CREATOR = new Creator<XianhaoEntity>() {
            @Override
            public XianhaoEntity createFromParcel(Parcel in) {
                return new XianhaoEntity(in);
            }

            @Override
            public XianhaoEntity[] newArray(int size) {
                return new XianhaoEntity[size];
            }
        };

        /**
         * Returns the stored list itself, so changes the caller makes to it show up in this
         * entity.
         */
        public List<String> getNum() {
            return num;
        }

        public List<String> getTime() {
            return time;
        }

        public void setNum(List<String> num) {
            this.num = num;
        }

        public void setTime(List<String> time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "XianhaoEntity{" +
                    "time=" + time +
                    ", num=" + num +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(time);
            dest.writeStringList(num);
        }
    }

    @Override
    public String toString() {
        // Nested entities print through their own toString, so a missing part appears as "null".
        return "TempAndLimit{" +
                "tianqi=" + tianqi +
                ", xianhao=" + xianhao +
                '}';
    }

}
