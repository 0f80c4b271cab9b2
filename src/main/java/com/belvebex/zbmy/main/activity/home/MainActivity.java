/*
 * Home screen that puts a content fragment in front and LeftFragment in the sliding menu behind
 * it. onCreate reads the same cached menu file as LeftFragment, and on a fresh start it passes the
 * first menu entry's category and title to a new JRCDAFragment; after a restore it reuses the
 * fragment saved under mContent. The back key opens the menu, and pressed again from the menu it
 * exits the app. onResume runs any action left in PendingActionCache, and switchContent swaps the
 * front fragment.
 */
package com.belvebex.zbmy.main.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.protollib.R;
import com.belvebex.zbmy.main.task.AnnouncementTask;
import com.belvebex.zbmy.main.task.MenuParser;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.LeftMenu;
import com.belvebex.zbmy.main.push.YueRemindService;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.cache.PendingActionCache;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowAnnouncemnet;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseSlideActivity {

    private ImageView menuButton;

    private TextView titleView;

    private Fragment contentFragment;

    private Fragment menuFragment;

    private ImageView backButton;

    private static final String TAG = "MainActivity";

    public static String pendingTitle;

    private PopupWindowAnnouncemnet announcementPopup;

    private Intent remindIntent;

    private Context context;

    public static double longitude = 0.0, latitude = 0.0;

    private List<LeftMenu> menus = null;


    public MainActivity() {
        // R here is the library's R, so app layouts and ids below are written with the full
        // package name.
        super(R.string.app_name);
    }

    public MainActivity(int titleRes) {
        super(titleRes);
    }


    private void fetchInitialData() {

        new AnnouncementTask().execute("");
    }

    /**
     * 退出系统
     */
    private void showExitDialog() {
        // 点击空白处不会消失
        AlertDialog exitDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Only the buttons close the dialog.
        exitDialog.setCanceledOnTouchOutside(false);
        LinearLayout tempLayout = (LinearLayout) View.inflate(this, com.belvebex.zbmy.zizhou.R.layout.text, null);
        TextView infoText = (TextView) tempLayout.findViewById(com.belvebex.zbmy.zizhou.R.id.text);
        // Below SDK 14 the text is white, otherwise black. getSdkVersion returns 0 when parsing
        // fails, which also picks white.
        if (getSdkVersion() < 14) {
            infoText.setTextColor(Color.WHITE);
        } else {
            infoText.setTextColor(Color.BLACK);
        }
        infoText.setText("确定要退出" + getResources().getString(R.string.app_name) + "吗?");
        exitDialog.setView(tempLayout);
        exitDialog.show();
    }

    private void emptyHook() {
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    public void switchContent(Fragment fragment) {
        contentFragment = fragment;
        // Replaces without adding to the back stack, then closes the menu so the new content is
        // visible.
        getSupportFragmentManager().beginTransaction()
                .replace(com.belvebex.zbmy.zizhou.R.id.content_frame, fragment)
                .commit();
        getSlidingMenu().showContent();
    }

    public void showTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handled on key release only, while the press goes on to super. From the content pane the
        // first back opens the menu, and a second back, with the menu showing, exits.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (getSlidingMenu().isMenuShowing()) {
                ContentNavigator.exitApp(context);
            } else {
                getSlidingMenu().toggle();
            }

            return true;
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * 处理缓存中待执行的动作，执行后清除
     */
    public void dispatchPendingAction() {
        String pendingActionJson = PendingActionCache.get(PendingActionCache.KEY_ACTION);
        if (!TextUtils.isEmpty(pendingActionJson)) {
            try {
                JSONObject json = new JSONObject(pendingActionJson);
                ActionMenuStruct bean = new ActionMenuStruct();
                bean.type = json.optString("type");
                // Splits the value on ";;", so "12;;34" gives ["12","34"]; a missing value gives
                // one empty string.
                bean.valueArray = json.optString("value").split(";;");
                bean.title = json.optString("title");
                ContentNavigator.doAction(this, bean);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when parsing or the action throws, so a bad entry is not retried on
            // every resume.
            PendingActionCache.clear();
        }
    }

    public ImageView getMenuButton() {
        return menuButton;
    }

    public void popBackStackIfNeeded() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // A null name with flags 0 pops only the top entry, and this runs only when more than
            // one entry exists.
            getSupportFragmentManager().popBackStack(null, 0);
        }
    }

    public int getSdkVersion() {
        int dkVersion = 0;
        try {
            // Build.VERSION.SDK is the API level as a string.
            dkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return dkVersion;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Read on the UI thread, unlike LeftFragment's background read of the same file.
        String menuJson = FileTool.readFile(AppConfig.CACHE_DIR + "meuns");
        if (ObjTool.isNotNull(menuJson)) {
            menus = new MenuParser().parseMenuList(menuJson);
        }
        // Restored state brings back the previous content fragment, which skips creating a new one
        // with arguments below.
        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");

        }

        if (contentFragment == null) {
            contentFragment = new JRCDAFragment();
            // Arguments are set only when the first menu entry has values; otherwise JRCDAFragment
            // starts without catId or title.
            if (ObjTool.isNotNull(menus) && ObjTool.isNotNull(menus.get(0).getValues())
                    && ObjTool.isNotNull(menus.get(0).getValues())) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("leftMenuList", (Serializable) menus);
                bundle.putString("catId", menus.get(0).getValues()[0]);
                bundle.putString("title", menus.get(0).getName());
                contentFragment.setArguments(bundle);
            }
        }
        menuFragment = new LeftFragment();

        // 设置界面
        setContentView(com.belvebex.zbmy.zizhou.R.layout.content_frame);
        // Each replacement follows the setContentView or setBehindContentView call that creates
        // its container.
        getSupportFragmentManager().beginTransaction().replace(com.belvebex.zbmy.zizhou.R.id.content_frame, contentFragment).commit();
        setBehindContentView(com.belvebex.zbmy.zizhou.R.layout.menu_frame);
        getSupportFragmentManager().beginTransaction().replace(com.belvebex.zbmy.zizhou.R.id.menu_frame, menuFragment).commit();

        // 设置菜单
        getSlidingMenu().setTouchModeAbove(1);
        // The menu takes two thirds of the screen width: a 1080 px wide screen gives 720.
        getSlidingMenu().setBehindWidth(PhoneUtil.getDMWidth(this) * 2 / 3);

        fetchInitialData();


        remindIntent = new Intent(context, YueRemindService.class);
        // Started again on every onCreate.
        startService(remindIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Any new intent brings the content pane back to the front.
            getSlidingMenu().showContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so an action cached before launch runs once
        // the home screen shows.
        dispatchPendingAction();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while added, because putFragment needs a fragment attached to this manager.
        if (contentFragment != null && contentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
        }
    }
}
