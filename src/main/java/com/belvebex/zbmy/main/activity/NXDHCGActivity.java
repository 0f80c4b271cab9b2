/*
 * Shows an exchange-success screen whose name, count, spent amount and optional address all come
 * from intent extras. The header's left button and the "go on exchange" button return to
 * NXCZGActivity with clear-top, and the "my gift" button opens NXUserAwardActivity. Each of these
 * logs a "btn_click" with clickInfo's label. The header's right button shares the commodity using
 * the name, image URL and id extras.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

public class NXDHCGActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameText = null;
    private TextView countText = null;
    private TextView spentText = null;
    private Button giftButton = null;
    private Button exchangeButton = null;
    private String commodityName = "";
    private String commodityCount = "";
    private String spentAmount = "";
    private String commodityId = "";
    private String imageUrl = "";
    private String address = "";
    private TextView addressText = null;
    private LinearLayout addressLayout = null;

    private OnClickInfo clickInfo = new OnClickInfo();  //标签等基本信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nx_dhcg_layout);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Each extra replaces the "" default, and a missing extra yields null.
        commodityName = getIntent().getStringExtra("name");
        commodityCount = getIntent().getStringExtra("num");
        spentAmount = getIntent().getStringExtra("price");
        commodityId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("imageUrl");
        address = getIntent().getStringExtra("address");
        context = this;
        // label comes from a string resource and is used as the page name in action logs and in
        // the share call.
        label = getResources().getString(R.string.NXDHCGActivity);
        // initViews must run first because setupHeaderBar writes into the text views it finds.
        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        nameText = (TextView) findViewById(R.id.textview_commodity_name);
        countText = (TextView) findViewById(R.id.textview_commodity_count);
        spentText = (TextView) findViewById(R.id.textview_spent);
        giftButton = (Button) findViewById(R.id.my_gift);
        exchangeButton = (Button) findViewById(R.id.go_on_exchange);
        addressText = (TextView) findViewById(R.id.textview_address);
        addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);
        giftButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headRightTv.setVisibility(View.VISIBLE);
        headerHolder.headTitleTv.setText("兑换成功");
        // The right header view becomes the share button by taking the share selector drawable as
        // its background.
        headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
        headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranTool.toActClearTop(context, NXCZGActivity.class);
                clickInfo.setLabel("羊掌柜");
                MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
            }
        });
        headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped by ClickUtil.isFastDoubleClick, so one tap starts
                // only one share.
                if (!ClickUtil.isFastDoubleClick()) {
                    ShareHelper.shareCommodity(context, commodityName, label, imageUrl, commodityId);
                }
            }
        });
        nameText.setText(commodityName);
        countText.setText(commodityCount);
        spentText.setText(spentAmount);
        // The address row is filled only when ObjTool.isNotNull accepts the address. Otherwise the
        // whole row is hidden.
        if (ObjTool.isNotNull(address)){
            addressText.setText(address);
        }else {
            addressLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every button reuses clickInfo, so its label must be set before each log call.
        switch (v.getId()) {
            case R.id.my_gift:    //我的奖品
                // Clear-top navigation lets an existing instance of the target activity in the
                // task be reused instead of stacking another copy.
                TranTool.toActClearTop(context, NXUserAwardActivity.class);
                clickInfo.setLabel("我的奖品");
                MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                break;
            case R.id.go_on_exchange:
                    TranTool.toActClearTop(context, NXCZGActivity.class);
                    clickInfo.setLabel("羊掌柜");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                break;
            default:
                break;
        }
    }

}
