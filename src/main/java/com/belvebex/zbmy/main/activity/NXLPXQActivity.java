/*
 * Shows one prize's details and lets the user exchange or share it. onCreate sets the layout and
 * calls init, which reads the "commodityId" extra and closes the screen when it is missing.
 * Otherwise it wires the views and the exchange button, then the header, whose setup starts the
 * detail request. CommodityCallback stores the first returned item in the commodity field and
 * calls bindCommodity, which fills the views or closes the screen when nothing came back. Both the
 * exchange and share handlers read commodity and do nothing with it until a load has succeeded.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.CommodityDetailTask;
import com.belvebex.zbmy.main.model.Commodity;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import java.util.ArrayList;

/**
 * 奖品详情
 */
public class NXLPXQActivity extends BaseActivity implements OnClickListener {

    // UI
    private ImageView coverImage = null;
    private TextView costText = null;
    private TextView exchangeButton = null;
    private TextView nameText = null;
    private TextView detailText = null;
    private TextView exchangeNumText = null;
    private TextView collectText = null;
    private TextView lastTimeText = null;
    private TextView exchangeDescText = null;
    private TextView businessInfoText = null;
    /**
     * Read once from the launching intent and sent with every detail request.
     */
    private String commodityId = null;
    /**
     * Stays null until a request succeeds; the click handlers check it before use.
     */
    private Commodity commodity = null;
    private RelativeLayout relatOrangeLayout = null;
    private LinearLayout linearOrangeLayout = null;
    private LinearLayout offShelfLayout = null;
    private LinearLayout mapLayout = null;

    @Override
    public void initViews() {
        super.initViews();

        coverImage = (ImageView) findViewById(R.id.title_image);
        costText = (TextView) findViewById(R.id.cost);
        exchangeButton = (TextView) findViewById(R.id.now_exchange);
        nameText = (TextView) findViewById(R.id.commodity_name);
        relatOrangeLayout = (RelativeLayout) findViewById(R.id.relat_orange);
        linearOrangeLayout = (LinearLayout) findViewById(R.id.linearLayout_orange);
        offShelfLayout = (LinearLayout) findViewById(R.id.xiajia);
        detailText = (TextView) findViewById(R.id.commodity_detail);
        exchangeNumText = (TextView) findViewById(R.id.exchange_num);
        collectText = (TextView) findViewById(R.id.collect_details);
        exchangeDescText = (TextView) findViewById(R.id.exchange_description);
        businessInfoText = (TextView) findViewById(R.id.business_info);
        lastTimeText = (TextView) findViewById(R.id.last_time);
        mapLayout = (LinearLayout) findViewById(R.id.linearLayout_map);

        mapLayout.setOnClickListener(this);

        // 自适应得出所占屏幕比例,30,来自布局（相当于两侧margin）
        int sw = PhoneUtil.getDMWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp30);
        // Keeps the cover at a 600:260 ratio with integer math, e.g. a 1080 px screen where dp30
        // is 90 px gives sw 990 and height 990*260/600 = 429.
        coverImage.setLayoutParams(new LinearLayout.LayoutParams(sw, sw*260/600 ));

        exchangeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // All three conditions must hold to exchange, and the loaded commodity is passed
                // as a Serializable under "commodity" to NXDHLPActivity.
                if (UserSession.isLoggedIn() && ObjTool.isNotNull(commodity) && UserSession.getUser().isMobile_checked()) {
                    Bundle b = new Bundle();
                    b.putSerializable("commodity", commodity);
                    TranTool.toAct(context, NXDHLPActivity.class, b);
                } else {
                    // A logged-out user goes to login; a logged-in user without a checked mobile
                    // gets the prompt. A verified user tapping before the detail has loaded falls
                    // through both branches, so nothing happens.
                    if (!UserSession.isLoggedIn()) {
                        TranTool.toAct(context, LoginActivity.class);
                    } else if (!UserSession.getUser().isMobile_checked()) {
                        // The popup is centred over headRl, and only its left button acts, through
                        // AuthPopupListener.
                        new PopupWindowTwoButton((Activity)context, Html.fromHtml("友情提示”"), Html.fromHtml("亲,需要认证才能兑换奖品"), "去认证", "取消", new AuthPopupListener()).showAtLocation((View) findViewById(R.id.headRl), Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_map:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.nx_lpxq_layout);
         init();
    }

    @Override
    protected void onResume() {
         super.onResume();
    }

    /**
     * 初始化
     */
    private void init() {
        commodityId = getIntent().getStringExtra("commodityId");

        // Returning here skips initViews and the request, so a missing id never reaches
        // CommodityDetailTask.
        if (commodityId == null) {
            finish();
            return;
        }

        // context is set before initViews and setupHeaderBar because their listeners, toasts and
        // popups use it.
        context = this;
        label = getResources().getString(R.string.NXLPXQActivity);
        initViews();
        setupHeaderBar();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headRightTv.setVisibility(View.VISIBLE);
        headerHolder.headTitleTv.setText("奖品详情");
        headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
        headerHolder.headRightTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing waits for the loaded detail and ignores rapid repeat taps. A commodity
                // without pictures is shared without an image.
                if (ObjTool.isNotNull(commodity) && !ClickUtil.isFastClick()) {
                    ShareHelper.shareCommodity(context, commodity.fa_title, "羊掌柜", ObjTool.isNotNull(commodity.getFapics()) ? commodity.getFapics()[0] : null, commodity.fa_id);
                }
            }
        });
        // The request starts only after the views exist, since bindCommodity writes into them.
        requestCommodity();
    }

    /**
     * 获取奖品
     */
    private void requestCommodity() {
        showLoading();
        // The arguments are the session auth key, the commodity id and the literal "1".
        new CommodityDetailTask(new CommodityCallback()).execute(UserSession.getAuthKey(), commodityId, "1");
    }

    class CommodityCallback implements NetCallBack {

        @Override
        public void onError(Object... obj) {
            hideLoading();
            // The first argument is shown as a toast; string concatenation turns a null message
            // into the text "null".
            AppTool.tlMsg(context, "" + obj[0]);
        }

        @Override
        public void onSuccess(Object... obj) {
            hideLoading();
            // When obj is null, only the loading indicator is hidden and the screen stays empty.
            if (ObjTool.isNotNull(obj)) {
                ArrayList<Commodity> list = (ArrayList<Commodity>)obj[0];
                // An empty list leaves commodity null, so bindCommodity shows the no-data toast
                // and finishes.
                commodity = list.isEmpty() ? null : list.get(0);
                bindCommodity();
            }
        }
    }

    /**
     * 绑定
     */
    private void bindCommodity() {
        if (ObjTool.isNotNull(commodity)) {
            // Only the first picture is used, and with no pictures the cover keeps its layout
            // default.
            if (commodity.getFapics() != null && commodity.getFapics().length > 0) {
                CustomApplication.instance.getImageLoader().displayImage(
                commodity.getFapics()[0], coverImage, CustomApplication.headOptions, CustomApplication.commonData);
            }

            // With fa_exchange not "1", both panels hide. With fa_exchange "1" and fa_hide not
            // "1", the orange exchange panel shows. With both "1", the off-shelf panel shows.
            // Comparing from the literal keeps null fields from throwing.
            if (!"1".equals(commodity.fa_exchange)) {
                offShelfLayout.setVisibility(View.GONE);
                relatOrangeLayout.setVisibility(View.GONE);
            } else if (!"1".equals(commodity.fa_hide)) {
                offShelfLayout.setVisibility(View.GONE);
                relatOrangeLayout.setVisibility(View.VISIBLE);
            } else {
                offShelfLayout.setVisibility(View.VISIBLE);
                relatOrangeLayout.setVisibility(View.GONE);
            }

            // Without lbs data, both the map row and its divider line are removed.
            if (!ObjTool.isNotNull(commodity.lbs)) {
				mapLayout.setVisibility(View.GONE);
				findViewById(R.id.map_line).setVisibility(View.GONE);
            }

            costText.setText(commodity.fa_gold + "");
            detailText.setText(commodity.fa_gold+"");
            // Counts exchanges as total minus remaining stock, e.g. fa_number 100 and fa_store 37
            // show "63人兑换".
            exchangeNumText.setText((commodity.fa_number - commodity.fa_store) + "人兑换");

            lastTimeText.setText("兑换截至时间：" + commodity.fa_end_time);
            nameText.setText(commodity.fa_title);
            detailText.setText(commodity.fa_info);
            collectText.setText(commodity.fa_way_text);
            exchangeDescText.setText(commodity.fa_exchange_text);
            businessInfoText.setText(commodity.fa_store_text);
        } else {
            // Also reached when the callback delivered an empty list.
            AppTool.tlMsg(context, "没有该商品相关数据");
            finish();
        }
    }

    /**
     * Handles the verification prompt: the left button opens phone verification and the other two
     * callbacks do nothing.
     */
    class AuthPopupListener implements PopupWindowListener {

		@Override
		public void leftButListener(float left, float top, Object data) {
			TranTool.toAct(context, AuthenticationPhoneActivity.class);
		}

		@Override
		public void rightButListener(float left, float top) {
		}

		@Override
		public void forkListener(float left, float top) {
		}
    }
}
