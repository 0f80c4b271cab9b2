/*
 * Shows a weather forecast screen whose header reads "天气" and offers a "刷新" button. init sets
 * context first, then binds the views and builds the header, and building the header issues the
 * first loadWeather. loadWeather runs a WeatherRequest with a callback: on success the first
 * result is cast to WeatherStruct and handed to showWeather, which fills the top area from list
 * entry 0 and three forecast rows from entries 1 to 3. Icons are looked up by resource name as "p"
 * followed by the entry's weather_id.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.net.WeatherRequest;
import com.belvebex.zbmy.main.model.WeatherStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.ObjTool;

/**
 * 天气
 */
public class WeatherActivity extends BaseActivity {

    private static final String dateFormat = "yyyy-MM-dd HH:mm";

    private TextView weekView0, tempView0, descView0;
    private ImageView iconView0;
    private TextView weekView1, tempView1, descView1;
    private ImageView iconView1;
    private TextView weekView2, tempView2, descView2;
    private ImageView iconView2;

    private TextView topTempView;
    private ImageView topIconView;

    private TextView rightView0, rightView1, rightView2, rightView3;

    private TextView timeView;
    private TextView addressView;

    /**
     * Used only for the address label; the request below is executed without it.
     */
    private String cityName = "绵阳";

    /**
     * Resolves a drawable id by its resource name at run time, for example "p7" for weather_id 7,
     * and returns 0 when no drawable has that name.
     */
    private int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The loading indicator is hidden in both callbacks. When ObjTool.isNotNull rejects the result
     * array, nothing is shown and no message appears; a null first result shows "查询失败" and closes
     * the screen.
     */
    private void loadWeather() {
        showLoading();
        new WeatherRequest(new NetCallBack() {
            @Override
            public void onSuccess(Object... result) {
                hideLoading();
                if (ObjTool.isNotNull(result)) {
                    WeatherStruct weatherBean = (WeatherStruct) result[0];
                    if (ObjTool.isNotNull(weatherBean)) {
                        showWeather(weatherBean);
                    } else {
                        AppTool.tsMsg(context, "查询失败");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Object... errInfo) {
                hideLoading();
                // Shows the first error value as text; errInfo must hold at least one element or
                // indexing it throws.
                AppTool.tsMsg(context, errInfo[0] + "");
            }
        }).execute("");
    }

    /**
     * Requires list to hold at least four entries, with entry 0 for the current day and entries 1
     * to 3 for the forecast rows; the update label shows the device clock at display time, not a
     * time from the response.
     */
    protected void showWeather(WeatherStruct weatherBean) {
        timeView.setText(DateTool.parseDateString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "  更新");

        topTempView.setText(weatherBean.currentTemp + "°");
        topIconView.setImageResource(getDrawableId(context, "p" + weatherBean.list.get(0).weather_id));

        rightView0.setText(weatherBean.dateTime);
        rightView1.setText("" + weatherBean.list.get(0).temperature);
        rightView2.setText("" + weatherBean.list.get(0).weather);
        rightView3.setText("" + weatherBean.list.get(0).wind);

        weekView0.setText("" + weatherBean.list.get(1).week);
        tempView0.setText("" + weatherBean.list.get(1).temperature);
        iconView0.setImageResource(getDrawableId(context, "p" + weatherBean.list.get(1).weather_id));
        descView0.setText("" + weatherBean.list.get(1).weather);

        weekView1.setText("" + weatherBean.list.get(2).week);
        tempView1.setText("" + weatherBean.list.get(2).temperature);
        iconView1.setImageResource(getDrawableId(context, "p" + weatherBean.list.get(2).weather_id));
        descView1.setText("" + weatherBean.list.get(2).weather);

        weekView2.setText("" + weatherBean.list.get(3).week);
        tempView2.setText("" + weatherBean.list.get(3).temperature);
        iconView2.setImageResource(getDrawableId(context, "p" + weatherBean.list.get(3).weather_id));
        descView2.setText("" + weatherBean.list.get(3).weather);
    }

    @Override
    protected void initViews() {
        super.initViews();
        addressView = (TextView) findViewById(R.id.tv_address);
        addressView.setText(cityName);

        topTempView = (TextView) findViewById(R.id.tv_top_temp);
        topIconView = (ImageView) findViewById(R.id.img_top_weather);

        rightView0 = (TextView) findViewById(R.id.tv_right0);
        rightView1 = (TextView) findViewById(R.id.tv_right1);
        rightView2 = (TextView) findViewById(R.id.tv_right2);
        rightView3 = (TextView) findViewById(R.id.tv_right3);

        weekView0 = (TextView) findViewById(R.id.tv_weather_week0);
        tempView0 = (TextView) findViewById(R.id.tv_weather_temp0);
        iconView0 = (ImageView) findViewById(R.id.img_weater_bottom0);
        descView0 = (TextView) findViewById(R.id.tv_weather_desc0);

        weekView1 = (TextView) findViewById(R.id.tv_weather_week1);
        tempView1 = (TextView) findViewById(R.id.tv_weather_temp1);
        iconView1 = (ImageView) findViewById(R.id.img_weater_bottom1);
        descView1 = (TextView) findViewById(R.id.tv_weather_desc1);

        weekView2 = (TextView) findViewById(R.id.tv_weather_week2);
        tempView2 = (TextView) findViewById(R.id.tv_weather_temp2);
        iconView2 = (ImageView) findViewById(R.id.img_weater_bottom2);
        descView2 = (TextView) findViewById(R.id.tv_weather_desc2);

        timeView = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);
        // init sets context before setupHeaderBar, and that order matters because the header
        // issues a request whose callbacks use context.
        init();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();

        headerHolder.headTitleTv.setText("天气");
        headerHolder.headRightTv.setText("刷新");
        headerHolder.headRightTv.setVisibility(View.VISIBLE);
        headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWeather();
            }
        });

        // Runs once when the header is built; each click on the refresh button starts another
        // independent request.
        loadWeather();
    }

    void init() {
        context = this;
        initViews();
        setupHeaderBar();
    }
}
