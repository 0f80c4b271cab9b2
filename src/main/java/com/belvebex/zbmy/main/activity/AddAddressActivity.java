/*
 * Collects a delivery address (name, phone, postal code, area and street) and posts it through
 * AccountService with the user's auth token. Tapping the area row opens ActCityOne. onResume reads
 * the public static selectedAreas list into the area text, and submitAddress turns the same list
 * into province, city and area ids. A static activityStack lets pushActivity collect other
 * activities, so that finishAll, run from onDestroy, closes them all before the stack is cleared.
 * Back navigation goes through a discard confirmation instead of leaving at once.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.area.ActCityOne;
import com.belvebex.zbmy.main.area.AreaBean;
import com.belvebex.zbmy.main.area.AreaManager;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddAddressActivity extends BaseActivity {

    /**
     * Ordered from the top level down: index 0 gives the province id, 1 the city id and 2 the area
     * id. Being static, it outlives any one instance of this activity.
     */
    public static List<AreaBean> selectedAreas;

    /**
     * Shared by all instances. It is filled only through pushActivity and emptied in onDestroy
     * after finishAll.
     */
    private static List<Activity> activityStack = new ArrayList<>();

    public static void pushActivity(Activity activity){
        activityStack.add(activity);
    }

    public static void finishAll(){
        for(Activity activity:activityStack){
            activity.finish();
        }
    }

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View rootView;

    private EditText nameEdit = null;
    private EditText phoneEdit = null;
    private EditText postalCodeEdit = null;
    private TextView areaText = null;
    private EditText addressEdit = null;
    private TextView submitText = null;
    List<AreaBean> areaList;

    private String formerActivity = "";

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recipient_area:
                    TranTool.toAct(context,ActCityOne.class);
                    break;
                case R.id.submit_tv:
                    submitAddress();
                    break;
            }

        }
    };

    private void init() {
        context = this;
        formerActivity = getIntent().getStringExtra("formeActivity");

        initViews();
        setupHeaderBar();
    }

    private void submitAddress() {
        String name = nameEdit.getText().toString().trim();
        // trim drops the space onResume puts after the last area name, so "A B C " + "Road 1" gives
        // "A B CRoad 1".
        String address = areaText.getText().toString().trim();
        address += addressEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String postalCode = postalCodeEdit.getText().toString().trim();

        // Checks run in order and only the first failure is shown. The phone format is validated
        // only once the phone is known to be non-empty.
        if (!ObjTool.isNotNull(name)) {
            AppTool.tlMsg(context, "用户名不能为空");
        } else if (!ObjTool.isNotNull(phone)) {
            AppTool.tlMsg(context, "手机号不能为空");
        } else if (!StringTool.validateMoblie(phone)) {
            AppTool.tlMsg(context, "请输入正确的手机号");
        } else if (!ObjTool.isNotNull(areaText.getText().toString().trim())) {
            AppTool.tlMsg(context, "请选择地区");
        } else if (!ObjTool.isNotNull(addressEdit.getText().toString().trim())) {
            AppTool.tlMsg(context, "详细地址不能为空");
        } else {
            showLoading();
            // Ids default to "0" for any level not chosen.
            String province_id = "0";
            String city_id = "0";
            String aereid = "0";
            // fall through: each deeper level also fills the levels above it
            switch (selectedAreas.size()) {
                // For a list of size 2, city_id and province_id are set and aereid stays "0".
                // Sizes other than 1 to 3 match no case and leave all three at "0".
                case 3:
                    aereid = selectedAreas.get(2).getId();
                case 2:
                    city_id = selectedAreas.get(1).getId();
                case 1:
                    province_id = selectedAreas.get(0).getId();
                    break;

            }
            AccountService.getInstance().addAddress(UserSession.getAuthToken(), address, name, phone, postalCode, province_id, city_id, aereid, new ResultCallback<SingleResult<String>>() {
                @Override
                public void onSuccess(SingleResult<String> result) {
                    hideLoading();
                    // The server message is shown in either case, but the screen closes only when
                    // code is 0.
                    if (result != null) {
                        AppTool.tsMsg(context, result.getMessage());
                        if (result.getCode() == 0) {
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    hideLoading();
                    AppTool.tlMsg(context, "网络异常，请稍后重试");
                }
            });
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        nameEdit = (EditText) findViewById(R.id.recipient_name);
        phoneEdit = (EditText) findViewById(R.id.recipient_phone);
        postalCodeEdit = (EditText) findViewById(R.id.recipient_postal_code);
        areaText = (TextView) findViewById(R.id.recipient_area);
        addressEdit = (EditText) findViewById(R.id.recipient_address);
        submitText = (TextView) findViewById(R.id.submit_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_address);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes every pushed activity when this screen is destroyed, then clears the static list
        // so it no longer holds the finished activities.
        finishAll();
        activityStack.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from the area picker as well as on first show. With selections A, B and
        // C, the text becomes "A B C " with a trailing space.
        if (selectedAreas != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedAreas.size(); i++) {
                sb.append(selectedAreas.get(i).getArea_name() + " ");
            }
            areaText.setText(sb.toString());
        }
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("添加收货地址");
        areaText.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);
        areaList = AreaManager.getInstance().getAreaList(this);
    }

    protected void showDiscardDialog() {
        // Shows a two-button confirmation centered over the header bar, and DiscardDialogListener
        // handles its buttons.
        PopupWindowTwoButton discardDialog = new PopupWindowTwoButton((Activity) context, Html.fromHtml("温馨提示"), Html.fromHtml("确定要放弃此处编辑"), "确定", "取消", new DiscardDialogListener());
        discardDialog.showAtLocation((View) findViewById(R.id.headerBar), Gravity.CENTER, 0, 0);
    }

    class DiscardDialogListener implements PopupWindowListener {

        @Override
        public void forkListener(float x, float y) {

        }

        /**
         * The left button, 確定 in the dialog's first button slot, confirms the discard and closes
         * the screen without saving.
         */
        @Override
        public void leftButListener(float x, float y, Object obj) {
            finish();
        }

        @Override
        public void rightButListener(float x, float y) {

        }

    }

    /**
     * Back does not leave directly; the user must confirm in the discard dialog first.
     */
    @Override
    protected void goBack() {
        showDiscardDialog();
    }
}
