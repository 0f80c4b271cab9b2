/*
 * Shows an About screen whose five rows open region-specific content pages, open a region-specific
 * feedback form, or check for an app update, and each tap is logged through MATool. onCreate sets
 * the layout, then init stores context and label. After that, initViews looks up the rows and
 * setupHeaderBar attaches the shared click listener, so the rows must be found before the
 * listeners are set. CustomApplication.regionId is read on every tap and in setupHeaderBar to pick
 * a category id, a form URL or a launcher icon. The update path runs checkUpdate, then
 * showUpdateDialog, then starts and binds DownloadService, and that service's binder start() is
 * called once binding completes.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.api.AccountService;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.model.UpdateEntity;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.upgrade.service.DownloadService;
import com.belvebex.zbmy.main.util.ResultCallback;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.TranTool;

import okhttp3.Call;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    //关于我们
    RelativeLayout aboutUsLayout;
    //反馈
    RelativeLayout feedbackLayout;
    //法律声明
    RelativeLayout disclaimerLayout;
    //检查更新
    RelativeLayout checkUpdateLayout;
    //版本说明
    RelativeLayout versionNoteLayout;

    private ImageView launcherImage;

    /**
     * Replaced with a fresh OnClickInfo on each tap. Only its label is set before it is serialized
     * to JSON for the action log.
     */
    protected OnClickInfo clickInfo ;
    /**
     * One listener serves all five rows and branches on the view id, and ids it does not match do
     * nothing. Each branch logs the event btn_click under the screen label set in init.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            clickInfo = new OnClickInfo();
            switch (v.getId()) {
                case R.id.gywm_ll://关于我们
                    // Picks the content category by region. For example, regionId 3 puts catID
                    // "227", and any region outside 1 to 7 falls back to the region-1 value "46".
                    switch (CustomApplication.regionId){
                        case 1:
                            bundle.putString("catID", "46");
                            break;
                        case 2:
                            bundle.putString("catID", "218");
                            break;
                        case 3:
                            bundle.putString("catID", "227");
                            break;
                        case 4:
                            bundle.putString("catID", "377");
                            break;
                        case 5:
                            bundle.putString("catID", "453");
                            break;
                        case 6:
                            bundle.putString("catID", "408");
                            break;
                        case 7:
                            bundle.putString("catID", "523");
                            break;
                        default:
                            bundle.putString("catID", "46");
                            break;
                    }

                    bundle.putString("title", "关于我们");
                    // mLabel passes this screen's label on to TxtImgNewActivity along with the
                    // category and title.
                    bundle.putString("mLabel", label);
                    TranTool.toAct(context, TxtImgNewActivity.class, bundle);
                    clickInfo.setLabel("关于我们");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.fk_ll://反馈
                    // Each region maps to its own form URL, and the URLs differ only in their
                    // formid and pc_hash query values.
                    String formUrl = "";
                    switch (CustomApplication.regionId){
                        case 1:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=16&siteid=1&pc_hash=8NUpDn";
                            break;
                        case 2:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=19&siteid=1&pc_hash=9QFvgg";
                            break;
                        case 3:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=20&siteid=1&pc_hash=9QFvgg";
                            break;
                        case 4:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=22&siteid=1&pc_hash=8NUpDn";
                            break;
                        case 5:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=24&siteid=1&pc_hash=GEUQiX";
                            break;
                        case 6:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=23&siteid=1&pc_hash=GEUQiX";
                            break;
                        case 7:
                            formUrl = "http://mob.portal.example/index.php?m=formguide&c=index&a=show&formid=25&siteid=1&pc_hash=NkqQwq";
                            break;
                    }
                    ContentNavigator.openUrl(context, formUrl, "反馈", "");
                    clickInfo.setLabel("用户反馈");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.flsm_ll://法律声名
                    // Uses the same region mapping pattern as the about-us branch but with another
                    // set of ids. For example, regionId 4 gives "376", and unknown regions fall
                    // back to "42".
                    switch (CustomApplication.regionId){
                        case 1:
                            bundle.putString("catID", "42");
                            break;
                        case 2:
                            bundle.putString("catID", "214");
                            break;
                        case 3:
                            bundle.putString("catID", "223");
                            break;
                        case 4:
                            bundle.putString("catID", "376");
                            break;
                        case 5:
                            bundle.putString("catID", "451");
                            break;
                        case 6:
                            bundle.putString("catID", "406");
                            break;
                        case 7:
                            bundle.putString("catID", "524");
                            break;
                        default:
                            bundle.putString("catID", "42");
                            break;
                    }

                    bundle.putString("title", "法律声明");
                    bundle.putString("mLabel", label);
                    TranTool.toAct(context, TxtImgNewActivity.class, bundle);
                    clickInfo.setLabel("法律声明");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.jcgx_ll://版本检查更新
                    // The log below is sent on every tap, whatever the outcome of the update
                    // check.
                    checkUpdate();
                    clickInfo.setLabel("检查更新");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                    break;
                case R.id.bbsm_ll:
                    // Version-notes category by region. For example, regionId 7 gives "521", and
                    // unknown regions fall back to "43".
                    switch (CustomApplication.regionId){
                        case 1:
                            bundle.putString("catID", "43");
                            break;
                        case 2:
                            bundle.putString("catID", "215");
                            break;
                        case 3:
                            bundle.putString("catID", "224");
                            break;
                        case 4:
                            bundle.putString("catID", "373");
                            break;
                        case 5:
                            bundle.putString("catID", "450");
                            break;
                        case 6:
                            bundle.putString("catID", "405");
                            break;
                        case 7:
                            bundle.putString("catID", "521");
                            break;
                        default:
                            bundle.putString("catID", "43");
                            break;
                    }
                    bundle.putString("title", "版本说明");
                    bundle.putString("mLabel", label);
                    TranTool.toAct(context, TxtImgNewActivity.class, bundle);
                    clickInfo.setLabel("版本说明");
                    MATool.getInstance().sendActionLog(context, label, "btn_click", JSONHelper.toJSON(clickInfo).toString());
                    break;
            }
        }
    };

    @Override
    public void initViews() {
        super.initViews();
        TextView appNameTv = (TextView) findViewById(R.id.appName);
        // Shows the app label followed by the version. For example, label X and version 2.1 give
        // "X v2.1".
        appNameTv.setText(CustomApplication.label+" v"+PhoneUtil.getApplicationVersion(this));

        // These fields must be set here because setupHeaderBar calls setOnClickListener on them
        // right after, and unset fields would be null there.
        aboutUsLayout = (RelativeLayout) findViewById(R.id.gywm_ll);
        feedbackLayout = (RelativeLayout) findViewById(R.id.fk_ll);
        disclaimerLayout = (RelativeLayout) findViewById(R.id.flsm_ll);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.jcgx_ll);
        versionNoteLayout = (RelativeLayout) findViewById(R.id.bbsm_ll);
        launcherImage = (ImageView) findViewById(R.id.iv_launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        // init runs after setContentView so that findViewById in initViews can find the layout's
        // views.
        init();
    }

    private void init(){
        // context and label are inherited fields that the click listener uses for navigation,
        // toasts and logging, so they are set before any view is wired.
        context = this;
        label = "关于";

        initViews();
        setupHeaderBar();

    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("关于");
        aboutUsLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        disclaimerLayout.setOnClickListener(clickListener);
        checkUpdateLayout.setOnClickListener(clickListener);
        versionNoteLayout.setOnClickListener(clickListener);
        // Shows the region's launcher icon. For regions outside 1 to 7, the image keeps whatever
        // the layout gives it.
        switch(CustomApplication.regionId){
            case 1:
                launcherImage.setImageResource(io.vov.vitamio.R.drawable.ic_launcher);
                break;
            case 2:
                launcherImage.setImageResource(R.drawable.ic_launcher_zizhou);
                break;
            case 3:
                launcherImage.setImageResource(R.drawable.ic_launcher_pingwu);
                break;
            case 4:
                launcherImage.setImageResource(R.drawable.ic_launcher_beichuan);
                break;
            case 5:
                launcherImage.setImageResource(R.drawable.ic_launcher_zitong);
                break;
            case 6:
                launcherImage.setImageResource(R.drawable.ic_launcher_yanting);
                break;
            case 7:
                launcherImage.setImageResource(R.drawable.ic_launcher_rt);
                break;
            default:
                break;
        }
    }


    /**
     * 检查更新
     */
    protected void checkUpdate() {
        // Code 0 with data and is_update true opens the update dialog. Code 0 with data but no
        // update shows the server message. Any other code, or missing data, shows 恭喜已是最新版本. A null
        // result shows nothing, and a request failure asks the user to check the network settings.
        AccountService.getInstance().checkUpdate(new ResultCallback<SingleResult<UpdateEntity>>() {
            @Override
            public void onSuccess(SingleResult<UpdateEntity> data) {
                if (data != null) {
                    if (data.getCode() == 0 && data.getData() != null) {
                        if (data.getData().isIs_update()) {
                            showUpdateDialog(data);
                        } else {
                            AppTool.tsMsg(context, data.getMessage());
                        }
                    } else {
                        AppTool.tsMsg(context, "恭喜已是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                AppTool.tsMsg(context, "请检查网络设置");
            }
        });
    }

    /**
     * When binding completes, start() is called on the binder. The cast throws ClassCastException
     * if the service returns anything other than a DownloadService.DownloadBinder.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder iBinder) {
            ((DownloadService.DownloadBinder) iBinder).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * Builds a non-cancelable dialog, so only its two buttons close it. Its text is the server
     * message, a line break, then the update description.
     */
    private void showUpdateDialog(final SingleResult<UpdateEntity> model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.info_ico).setTitle("更新");
        builder.setMessage(model.getMessage() + "\n" + model.getData().getDescription());
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Without external storage the download is never started; the user only sees a
                // prompt to insert an SD card.
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(context, "请插上SD卡后再下载更新程序!");
                    return;
                }
                Intent intent = new Intent(context, DownloadService.class);

                // The extras give DownloadService the APK URL, a save name equal to the package
                // name, a title, an icon id and the target version code.
                intent.putExtra("apkUrl", model.getData().getDownload_url());
                intent.putExtra("saveFileName", context.getPackageName());
                intent.putExtra("titleStr", getString(com.jalrirex.protollib.R.string.app_name));
                intent.putExtra("iconId", io.vov.vitamio.R.drawable.ic_launcher);
                intent.putExtra("versioncode", model.getData().getVersion_code());
                // The service is started and also bound. Starting keeps it running on its own
                // terms, while binding delivers the binder so start() runs. BIND_AUTO_CREATE
                // creates the service if it is not yet running.
                context.startService(intent);
                context.bindService(intent, serviceConnection,
                        BIND_AUTO_CREATE);
            }
        });
        // Cancel only closes the dialog and starts nothing.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * True only when the file name from FileTool ends with apk; a null name gives false.
     */
    private boolean isApkFile(String path) {
        String fileName = FileTool.getFileNameWithType(path);
        return !(fileName == null || !fileName.endsWith("apk"));
    }

}
