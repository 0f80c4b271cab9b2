/*
 * Side menu fragment that reads the cached menu JSON off the UI thread, parses it into LeftMenu
 * rows and shows them in a list, then turns each row tap into navigation. A tap first restyles the
 * tapped row and the row tapped before it. It then branches on the row's type string to start a
 * screen with a Bundle of title, category id or sub menus, to open a web page through
 * openMenuItem, or to show an error toast. Most branches also send a nav_click action log.
 * selectedPosition links a tap to onActivityResult, which reopens the same row after a login
 * started from it succeeds.
 */
package com.belvebex.zbmy.main.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.LeftMenuAdapter;
import com.belvebex.zbmy.main.activity.AuthenticationPhoneActivity;
import com.belvebex.zbmy.main.activity.HOFActivity;
import com.belvebex.zbmy.main.activity.JTActivityFirst;
import com.belvebex.zbmy.main.activity.LiveTvRadioActivity;
import com.belvebex.zbmy.main.activity.LoginActivity;
import com.belvebex.zbmy.main.activity.NXCZGActivity;
import com.belvebex.zbmy.main.activity.NXJPLMActivity;
import com.belvebex.zbmy.main.activity.NXJRCDActivity;
import com.belvebex.zbmy.main.activity.NXPeopleActivity;
import com.belvebex.zbmy.main.activity.NXShakeActivity;
import com.belvebex.zbmy.main.activity.QuxianActivity;
import com.belvebex.zbmy.main.activity.RecommendActivity;
import com.belvebex.zbmy.main.activity.SearchValueActivity;
import com.belvebex.zbmy.main.activity.ShipinActivity;
import com.belvebex.zbmy.main.activity.TestActivity;
import com.belvebex.zbmy.main.activity.UHActivity;
import com.belvebex.zbmy.main.activity.ZhengwuHomeAct;
import com.belvebex.zbmy.main.activity.ZhuanLanActivity;
import com.belvebex.zbmy.main.activity.radio.AudioLiveListActivity;
import com.belvebex.zbmy.main.task.MenuParser;
import com.belvebex.zbmy.main.task.MenuHelper;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.DisplayUtil;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowListener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowTwoButton;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Rebuilt on every tap, and its label is set to the row name before each report.
     */
    private OnClickInfo clickInfo = null;
    /**
     * Null until the load task posts its result; after that it is at least an empty list. Indexed
     * by list position in onItemClick and onActivityResult.
     */
    private List<LeftMenu> menus = null;
    private LeftMenuAdapter adapter = null;
    private MenuHelper menuHelper = null;
    /**
     * Only holds the label TextView being restyled; a new holder is made on each tap.
     */
    private ViewHolder holder;
    /**
     * Set from getActivity() in onCreateView and used as the Context for every navigation, toast
     * and log call here.
     */
    MainActivity activity;
    /**
     * Row highlighted by the last tap, so a later tap on a different position can return it to the
     * plain style; null before the first tap.
     */
    private View selectedView;

    //标识进行登录操作
    private static final int REQUEST_LOGIN = 0;

    /**
     * Position of the last tapped row, starting at 0. It is set before any type branch runs, so
     * when menu4 starts the login screen, onActivityResult reads the same row back.
     */
    public int selectedPosition = 0;
    private View rootView;
    /**
     * Raw JSON read from the cache file by the load task; only the task's result is parsed.
     */
    private String menuJson;
    /**
     * 物理按键监听-返回，退出程序
     */
    View.OnKeyListener backKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Exits only on the first event of a back press (repeat count 0), so repeats from a
            // held key do nothing.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                AppTool.exitApk(activity);
            }

            // Returns true for every key, so the view consumes all key events, not just back.
            return true;
        }
    };
    /**
     * Assigned only when the load task posts its result.
     */
    private ListView listView;

    /**
     * 加载菜单
     */
    private void loadMenuList(final View view) {
        //加载菜单信息
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Runs off the UI thread and reads the same meuns file that MainActivity reads in
                // onCreate, so both see the same menu.
                menuJson = FileTool.readFile(AppConfig.CACHE_DIR + "meuns");
                return menuJson;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // When the read gives nothing usable, parsing is skipped and menus keeps its
                // earlier value.
                if (ObjTool.isNotNull(result)) {
                    menus = new MenuParser().parseMenuList(result);
                }
                // Falls back to an empty list so the adapter and the get calls in onItemClick
                // always have a list to work on.
                if (!ObjTool.isNotNull(menus)) {
                    menus = new ArrayList<LeftMenu>();
                }

                // Looked up in the view passed in, which is the root from onCreateView. The click
                // listener is attached only here, so taps made before the load finishes reach no
                // handler.
                listView = (ListView) view.findViewById(R.id.listview);

                adapter = new LeftMenuAdapter(menus, activity);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(LeftFragment.this);
            }
        }.execute();

    }

    /**
     * 表示项
     */
    class ItemData {
        public ItemData(String s, int i, boolean b) {
            text = s;
            size = i;
            enabled = b;
        }

        public String getText() {
            return text;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getSize() {
            return size;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String text;
        public int size;
        public boolean enabled;
    }

    //表示项cache
    class ViewHolder {
        TextView label;
    }


    /**
     * Needs a non-empty getValues(), because element 0 is the page address. Pages on SERVICE_HOST's
     * host or marked needauth get "?" ("&" when the address has a query) appended even when no auth
     * code exists. For example "x" becomes "x?", and with a code it becomes "x?authcode=…&ua=…".
     */
    private void openMenuItem(LeftMenu curMenu) {
        if (ContentNavigator.isOwnSite(curMenu.getValues()[0])) {
            String url = curMenu.getValues()[0] + (curMenu.getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                // Only SERVICE_HOST pages also get "&from=android".
                url += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
            }
            ContentNavigator.openWebPage(activity, url, curMenu.getName(), null);
        } else if (curMenu.isNeedauth()) {
            String url = curMenu.getValues()[0] + (curMenu.getValues()[0].contains("?") ? "&" : "?");
            if (ObjTool.isNotNull(UserSession.getAuthCode())) {
                url += "authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT);
            }
            ContentNavigator.openWebPage(activity, url, curMenu.getName(), null);

        } else {
            // Other pages open with their address unchanged and no auth parameters.
            ContentNavigator.openWebPage(activity, curMenu.getValues()[0], curMenu.getName(), null);
        }
    }


    public void reportNavClick(OnClickInfo info) {
        // Logs with the row label as the action name and the whole OnClickInfo serialized as JSON.
        MATool.getInstance().sendActionLog(activity, info.getLabel(), "nav_click", JSONHelper.toJSON(info));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_LOGIN:
                // Result code 1 counts as a successful login, and only then is the row at
                // selectedPosition reopened; any other result leaves the user on the menu.
                if (resultCode == 1) {
                    LeftMenu curMenu = menus.get(selectedPosition);
                    openMenuItem(curMenu);
                }
                break;


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params to the root.
        rootView = inflater.inflate(R.layout.left_fragment_layout, null);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        // Starts the async load, so the list fills in only after this method has returned the
        // view.
        loadMenuList(rootView);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new object on each tap, so a label from an earlier tap never carries into this report.
        clickInfo = new OnClickInfo();
        holder = new ViewHolder();
        view.setBackgroundColor(Color.parseColor("#232022"));
        // An alpha of 76 out of 255, about 30 percent opacity, over the dark color marks the
        // tapped row.
        view.getBackground().setAlpha(76);
        // The old row is reset only when a different row was tapped before. Tapping the same row
        // again keeps its highlight, and on the first tap there is no old row to reset.
        if (position != -1 && position != selectedPosition && selectedView != null) {

            selectedView.setBackgroundColor(0);

            holder.label = (TextView) selectedView.findViewById(R.id.name);

            // Converts the dp20 dimension from pixels to sp, because setTextSize is called with
            // the SP unit.
            float fontSize = DisplayUtil.px2sp(getActivity(),
                    getResources().getDimensionPixelOffset(R.dimen.dp20));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            holder.label.setTextColor(Color.parseColor("#f5f5f5"));

        }
        // Recorded before the type checks and the null return below, so these follow the last tap
        // even when nothing opens.
        selectedView = view;
        selectedPosition = position;

        // The tapped row gets the larger dp24 size and blue text.
        holder.label = (TextView) view.findViewById(R.id.name);
        float fontSize = DisplayUtil.px2sp(getActivity(),
                getResources().getDimensionPixelOffset(R.dimen.dp24));
        holder.label.setTextSize(TypedValue
                .COMPLEX_UNIT_SP, fontSize);
        holder.label.setTextColor(Color.parseColor("#309bd9"));

        LeftMenu curMenu = menus.get(position);
        final Bundle bundle = new Bundle();


        // Stops on a null entry after the highlight has already been applied, with no navigation
        // and no log.
        if (!ObjTool.isNotNull(curMenu)) {
            return;
        }

        // The top menu0 row only closes the sliding menu to show the content. MainActivity builds
        // its starting fragment from the first menu entry.
        if ("menu0".equals(curMenu.getType()) && position == 0) {
            activity.getSlidingMenu().showContent();
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu0".equals(curMenu.getType()) && position != 0 && ObjTool.isNotNull(curMenu.getValues())) {
            clickInfo.setLabel(curMenu.getName());
            bundle.putSerializable("title", curMenu.getName());
            bundle.putSerializable("catId", curMenu.getValues()[0]);
            TranTool.toAct(activity, NXJRCDActivity.class, bundle);
            reportNavClick(clickInfo);
        } else if ("menu1".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
            bundle.putSerializable("title", curMenu.getName());
            bundle.putString("catId", curMenu.getValues()[0]);
            TranTool.toActClearTop(activity, NXJPLMActivity.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
        } else if ("menu2".equals(curMenu.getType()) || "menu9".equals(curMenu.getType())
                || "menu10".equals(curMenu.getType())) {
            // These three types open the same screen. They log directly with fastjson's
            // serialization of clickInfo instead of going through reportNavClick.
            if (ObjTool.isNotNull(curMenu.getSub_menu())) {
                bundle.putSerializable("data", (Serializable) curMenu.getSub_menu());
                TranTool.toAct(activity, LiveTvRadioActivity.class, bundle);
                clickInfo.setLabel(curMenu.getName());
                MATool.getInstance().sendActionLog(activity, curMenu.getName(), "nav_click", JSONArray.toJSONString(clickInfo));

            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
        } else if ("menu3".equals(curMenu.getType())) {
            // Logged before the login and phone checks, so the report goes out even when the user
            // is sent to log in or to verify.
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
            if (UserSession.isLogin()) {
                if (UserSession.getUser().isMobile_checked()) {
                    bundle.putSerializable("title", curMenu.getName());
                    TranTool.toAct(activity, NXShakeActivity.class, bundle);
                } else {
                    // Without a verified phone, a two-button popup opens centered over scroll_v in
                    // this fragment's layout, and its left button leads to phone authentication
                    // through AuthDialogListener.
                    new PopupWindowTwoButton(activity, Html.fromHtml("友情提示”"),
                            Html.fromHtml("亲,需要认证才能玩“摇橙乐”"), "去认证", "取消", new AuthDialogListener())
                            .showAtLocation((View) rootView.findViewById(R.id.scroll_v), Gravity.CENTER, 0, 0);
                }
            } else {
                // Started without a result, so unlike menu4 the row is not reopened after logging
                // in.
                TranTool.toAct(activity, LoginActivity.class);
            }
        } else if ("menu4".equals(curMenu.getType())) {

            // Rows without values skip navigation but are still logged below.
            if (ObjTool.isNotNull(curMenu.getValues())) {
                //判断是否需要登录
                if (curMenu.isNeedlogin()) {
                    if (UserSession.isLogin()) {
                        openMenuItem(curMenu);
                    } else {
                        Intent loginIntent = new Intent(activity,
                                LoginActivity.class);
                        // Calling startActivityForResult on the fragment sends the result back to
                        // this fragment's onActivityResult with REQUEST_LOGIN.
                        startActivityForResult(loginIntent, REQUEST_LOGIN);
                    }
                } else {
                    openMenuItem(curMenu);
                }
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu5".equals(curMenu.getType())) {
            LogUtils.e("submenu==" + curMenu.getSub_menu());
            if (ObjTool.isNotNull(curMenu.getSub_menu())) {
                bundle.putSerializable("data", (Serializable) curMenu.getSub_menu());
                bundle.putSerializable("title", curMenu.getName());
                TranTool.toAct(activity, ZhengwuHomeAct.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu6".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                bundle.putSerializable("catId", curMenu.getValues()[0]);
                bundle.putSerializable("title", curMenu.getName());
                TranTool.toAct(activity, UHActivity.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu7".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                // Both search keys are set only when at least two values exist; with fewer, the
                // screen gets just the title.
                if (curMenu.getValues().length >= 2) {
                    bundle.putString("keyWordCatId", curMenu.getValues()[0]);
                    bundle.putString("keyWordContendId", curMenu.getValues()[1]);
                }
            }
            bundle.putSerializable("title", curMenu.getName());
            TranTool.toAct(activity, SearchValueActivity.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu8".equals(curMenu.getType())) {
            // The type already matched menu8, so only the presence of sub menus decides this
            // branch.
            if (ObjTool.isNotNull(curMenu.getType()) && ObjTool.isNotNull(curMenu.getSub_menu())) {
                bundle.putSerializable("data", (Serializable) curMenu.getSub_menu());
                bundle.putString("title", curMenu.getName());
                TranTool.toAct(activity, ShipinActivity.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu11".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                // catId is optional here, and the screen opens either way.
                if (curMenu.getValues().length >= 1) {
                    bundle.putString("catId", curMenu.getValues()[0]);
                }
            }
            bundle.putSerializable("title", curMenu.getName());
            TranTool.toAct(activity, JTActivityFirst.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu12".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                if (curMenu.getValues().length >= 1) {
                    bundle.putString("catId", curMenu.getValues()[0]);
                }
            }
            bundle.putSerializable("title", curMenu.getName());
            TranTool.toAct(activity, ZhuanLanActivity.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu20".equals(curMenu.getType())) {
            bundle.putSerializable("title", curMenu.getName());
            TranTool.toAct(activity, NXCZGActivity.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu21".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                if (curMenu.getValues().length >= 1) {
                    bundle.putString("catId", curMenu.getValues()[0]);
                }
            }
            bundle.putSerializable("title", curMenu.getName());
            // This branch sends no click report.
            TranTool.toAct(activity, TestActivity.class, bundle);
        } else if ("menu28".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                bundle.putSerializable("catId", curMenu.getValues()[0]);
                bundle.putSerializable("title", curMenu.getName());
                TranTool.toAct(activity, AudioLiveListActivity.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu29".equals(curMenu.getType())) {
            // Opens with an empty bundle and no title.
            TranTool.toAct(activity, NXPeopleActivity.class, bundle);
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu35".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getValues())) {
                bundle.putString("catId", curMenu.getValues()[0]);
                bundle.putString("title", curMenu.getName());
                TranTool.toAct(activity, RecommendActivity.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else if ("menu34".equals(curMenu.getType())) {
            // When the name or the sub menus are absent, nothing opens and no toast or log
            // follows.
            if (ObjTool.isNotNull(curMenu.getName()) && ObjTool.isNotNull(curMenu.getSub_menu())) {
                bundle.putSerializable("data", (Serializable) curMenu.getSub_menu());
                bundle.putString("title", curMenu.getName());
                TranTool.toAct(activity, HOFActivity.class, bundle);
                clickInfo.setLabel(curMenu.getName());
                reportNavClick(clickInfo);
            }
        } else if ("site".equals(curMenu.getType())) {
            if (ObjTool.isNotNull(curMenu.getSub_menu())) {
                // Sub menus go under subMenu and the label under name, instead of the data and
                // title keys used by the other branches.
                bundle.putSerializable("subMenu", (Serializable) curMenu.getSub_menu());
                bundle.putString("name", curMenu.getName());
                TranTool.toAct(activity, QuxianActivity.class, bundle);
            } else {
                AppTool.tsMsg(activity, "栏目数据有误");
            }
            clickInfo.setLabel(curMenu.getName());
            reportNavClick(clickInfo);
        } else {
            // Any type not matched above, including a null type, ends here with a long toast.
            AppTool.tlMsg(activity, "当前版本不支持该类型，请升级到最新版");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Redraws the menu rows on each visibility change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for the phone-verification popup from menu3; only the left button acts.
     */
    class AuthDialogListener implements PopupWindowListener {

        @Override
        public void forkListener(float fork_x, float fork_y) {

        }

        @Override
        public void leftButListener(float lbut_x, float lbut_y, Object param) {
            TranTool.toAct(activity, AuthenticationPhoneActivity.class);
        }

        @Override
        public void rightButListener(float rbut_x, float rbut_y) {
        }
    }
}
