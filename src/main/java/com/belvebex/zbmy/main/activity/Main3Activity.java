/*
 * Builds a home screen from a cached system configuration file: the menus of two blocks are merged
 * into one ordered list, and each menu gets one page in a ViewPager that is driven by two column
 * bars. Top-bar indexes map straight to pager positions, and bottom-bar indexes are offset by the
 * number of top menus, so swipes, bar taps and showPage all share the positions of allMenus and
 * pageViews. onCreate must find the views in initViews3 before loadMenus, because loadMenus sets
 * up both bars and builds the pages through setupAdapter. The activity also handles camera,
 * gallery, crop and video results: it rotates and re-saves images, uploads the files, and passes
 * the returned URLs into the held web page view as JavaScript calls.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.task.ImageUploadTask;
import com.belvebex.zbmy.main.task.VideoUploadTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.UploadWebImgBean;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.store.ActionMenuStore;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.BianMinView;
import com.belvebex.zbmy.main.view.ColumnItemView1;
import com.belvebex.zbmy.main.view.QuxianView;
import com.belvebex.zbmy.main.view.WebInnerOpenView;
import com.belvebex.zbmy.main.view.XHomeViewNew;
import com.belvebex.zbmy.main.view.ZhuanlanView;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.TranTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Main3Activity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ColumnItemView1 topColumn;
    private ColumnItemView1 bottomColumn;
    private ViewPager contentPager;
    /**
     * Top menus first, then bottom menus; entry i belongs to pager position i and pageViews entry
     * i.
     */
    private List<Block.MenusEntity> allMenus = new ArrayList<Block.MenusEntity>();
    /**
     * Index within the bar that was last selected. For bottom-bar selections it holds the absolute
     * pager position.
     */
    private int currentIndex = 0;

    /**
     * Uptime in milliseconds of the previous back press, compared in onBackPressed.
     */
    protected long lastBackPressTime;
    /**
     * Filled only by loadMenus; stays null when the cache file is missing or empty.
     */
    SingleResult<SystemInfoNew> systemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Must run before loadMenus, which calls initColumn on the column views found here.
        initViews3();
        loadMenus();
        // systemInfo exists only after loadMenus, so this check has to come after it; each level
        // is null-checked before the server address is copied.
        if(ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getServers())){
            ApiConfig.santaiUrl = systemInfo.getData().getServers().getSantai();
        }

        // These run after the cached server address has been written to ApiConfig.santaiUrl.
        BaseNetTask.init();
        ApiConfig.initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes any stored action each time the activity returns to the foreground.
        checkPendingAction();
        if(ObjTool.isNotNull(pagerAdapter)){
            // Only a page that is a WebInnerOpenView and whose menu id is "122" is refreshed, and
            // it receives the current CustomApplication.isInitialized flag.
            for(int i = 0; i< pagerAdapter.getPageCount(); i++){
                View v= pagerAdapter.getPageView(i);
                if(v instanceof WebInnerOpenView){
                    WebInnerOpenView iov= (WebInnerOpenView) v;
                    if(ObjTool.isNotNull(allMenus) && "122".equals(allMenus.get(i).getMenu_id())){
                        iov.webRefresh(CustomApplication.isInitialized);
                    }
                }

            }

        }
    }

    /**
     * Reads a stored JSON action, turns it into an ActionMenuStruct and hands it to
     * ContentNavigator to open.
     */
    public void checkPendingAction() {
        // 待处理的操作
        String pendingAction = ActionMenuStore.get(ActionMenuStore.actionKey);
        if (!TextUtils.isEmpty(pendingAction)) {
            try {
                JSONObject actionObj = new JSONObject(pendingAction);
                ActionMenuStruct actionMenu = new ActionMenuStruct();
                actionMenu.type = actionObj.optString("type");
                // The value is split on ";;", so "a;;b" becomes ["a","b"]; a missing value gives
                // "" and a one-element array [""].
                actionMenu.valueArray = actionObj.optString("value").split(";;");
                actionMenu.title = actionObj.optString("title");
                ContentNavigator.open(this, actionMenu);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try block, so the stored action is cleared even when parsing fails
            // and a malformed entry is not retried.
            ActionMenuStore.clear();
        }
    }

    /**
     * The block whose id matches fills the top bar; bottomBlockId selects the bottom bar the same
     * way.
     */
    private final String topBlockId = "4";
    private final String bottomBlockId = "1";
    private final String webMenuId = "122";
    /**
     * Stay null when the cached data has no block with the matching id.
     */
    private List<Block.MenusEntity> topMenus;
    private List<Block.MenusEntity> bottomMenus;
    /**
     * Cleared and refilled in place by buildPages rather than replaced.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ViewPagerAdapter pagerAdapter;
    /**
     * Last web page view created for special field "5"; the upload callbacks inject their
     * JavaScript into it.
     */
    private WebInnerOpenView webInnerOpenView;

    /**
     * 初始化
     */
    private void initViews3() {
        initHeader();
        topColumn = (ColumnItemView1) findViewById(R.id.columnItemView);
        bottomColumn = (ColumnItemView1) findViewById(R.id.columnItemView1);
        contentPager = (ViewPager) findViewById(R.id.vp_content);

        // Keeps the two bars and their cursors in step with swipes.
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Without top menus the offset cannot be computed, so swipes then leave the bars
                // unchanged.
                if (ObjTool.isNotNull(topMenus)) {

                    // Positions past the top menus belong to the bottom bar. Example: with 3 top
                    // menus, position 4 selects bottom index 1, hides the top cursor and shows the
                    // bottom one.
                    if (i >= topMenus.size()) {
                        setColumnCursors(true, false);
                        currentIndex = i - topMenus.size();
                        bottomColumn.slidingAround(currentIndex);

                        // Every selection reloads the page's data through showPage.
                        showPage(i);
                    } else {
                        setColumnCursors(false, true);
                        topColumn.slidingAround(i);

                        showPage(i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 构建视图对象
     */
    private void buildPages() {
        // Creates one page per menu in allMenus order. Type "4" gives BianMinView. Type "26" picks
        // a view by its special field: "5", "6", "8" or anything else. Every other type gives
        // XHomeViewNew.
        pageViews.clear();
        if(ObjTool.isNotNull(allMenus)){
            for(Block.MenusEntity menu : allMenus){
                String typeId = menu.getType_data().getType_id();
                String special = menu.getType_data().getSpecial_field();

                // 根据类型创建显示视图
                FrameLayout item = null;
                switch (typeId){
                    case "4":
                        item = new BianMinView(context);
                        break;
                    case "26":
                        if(ObjTool.isNotNull(special)){
                            if("5".equals(special)){
                                item = new WebInnerOpenView(context, 1);
                                // If several menus match, the last one built wins.
                                webInnerOpenView =(WebInnerOpenView) item;

                            }else if("6".equals(special)){
                                item = new QuxianView(context);

                            }else if("8".equals(special)){
                                item = new ZhuanlanView(context);

                            }else{
                                item = new XHomeViewNew(context);

                            }
                        }else{
                            // Type "26" with no special field falls back to the same list view as
                            // unknown types.
                            item = new XHomeViewNew(context);
                        }
                        break;
                    default :
                        item = new XHomeViewNew(context);
                        break;
                }
                pageViews.add(item);
            }

            setupAdapter();
        }
    }

    /**
     * 初始化关联数据
     */
    private void loadMenus() {

        // Prefix that buildLabel puts on every statistics label; it is set before any showPage
        // call.
        pageName = "首页";
        // Without this cached file no menus are parsed, and both bars receive null lists.
        String jsonStr = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        if (ObjTool.isNotNull(jsonStr)) {

            systemInfo = new Gson().fromJson(jsonStr, new TypeToken<SingleResult<SystemInfoNew>>() {}.getType());
            if (ObjTool.isNotNull(systemInfo)) {
                // 解析栏目
                List<Block> blocks = systemInfo.getData().getBlocks();
                // A block that matches the bottom id skips the top check; if two blocks share an
                // id, the later one overwrites the earlier.
                for (Block block : blocks) {
                    if (bottomBlockId.equals(block.getBlock_id())) {
                        bottomMenus = block.getMenus();
                        continue;
                    }
                    if (topBlockId.equals(block.getBlock_id())) {
                        topMenus = block.getMenus();
                        continue;
                    }
                }

                // Cleared before refilling so that repeated loads do not duplicate menus.
                allMenus.clear();
                if (topMenus != null) {
                    allMenus.addAll(topMenus);
                }
                if (bottomMenus != null) {
                    allMenus.addAll(bottomMenus);
                }
            }
        }

        // Both bars get the same dp30 item size, converted from pixels back to dp.
        topColumn.initColumn(false, topMenus, DensityUtil.pxToDp(this, getResources().getDimensionPixelOffset(R.dimen.dp30)), topItemListener);
        bottomColumn.initColumn(true, bottomMenus, DensityUtil.pxToDp(this, getResources().getDimensionPixelOffset(R.dimen.dp30)), bottomItemListener);

        // Pages are built only after both bars are set up, because setupAdapter moves their
        // cursors.
        buildPages();
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        // On the first call it creates the adapter, selects page 0, loads it and shows the top
        // cursor; later calls only refresh the existing adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(pageViews);

            contentPager.setAdapter(pagerAdapter);
            contentPager.setCurrentItem(0);
            // Page 0 is loaded directly instead of relying on the pager's selection listener.
            showPage(0);
            setColumnCursors(false, true);

        } else {
            pagerAdapter.refresh();
        }
    }

    // 点击顶列栏
    private ColumnItemView1.OnItemSelectedListener topItemListener = new ColumnItemView1.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, Block.MenusEntity menu, int index) {
            // Top indexes equal pager positions, so no offset is needed here.
            setColumnCursors(false, true);

            currentIndex = index;
            contentPager.setCurrentItem(index);
            showPage(index);
        }
    };

    // 点击底列栏
    private ColumnItemView1.OnItemSelectedListener bottomItemListener = new ColumnItemView1.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, Block.MenusEntity menu, int index) {

            // The bottom index is shifted by the number of top menus; the tap is ignored when
            // there are none.
            if (ObjTool.isNotNull(topMenus)) {
                setColumnCursors(true, false);

                // Example: with 3 top menus, bottom index 0 becomes pager position 3.
                currentIndex = topMenus.size() + index;
                contentPager.setCurrentItem(currentIndex);
                showPage(currentIndex);
            }
        }
    };

    /**
     * 显示详情及统计
     */
    private void showPage(int position) {

        // Does nothing until the adapter exists. It then loads the page's data according to its
        // view class and logs a "nav_click" action.
        if (ObjTool.isNotNull(pagerAdapter)) {
            View item = pagerAdapter.getPageView(position);
            Block.MenusEntity menu = allMenus.get(position);
            if (item instanceof WebInnerOpenView) {
                // 网页类型
                ((WebInnerOpenView) item).initData();

            } else if (item instanceof XHomeViewNew) {
                // 列表 内容类型
                XHomeViewNew homeView = (XHomeViewNew) item;
                // The same label is passed for both label arguments.
                homeView.loadData(menu.getType_data().getCatid(), menu.getType_data().getBanner_catid(), buildLabel(menu.getName()), buildLabel(menu.getName()),"");
                homeView.setMenuID(menu.getMenu_id());
                homeView.notifyData();

            } else if (item instanceof BianMinView) {
                // 便民服务
                BianMinView bianMinView = (BianMinView) item;
                bianMinView.loadData(menu.getType_data().getBanner_catid(), buildLabel(menu.getName()));

            } else if(item instanceof QuxianView){
                QuxianView quxianView = (QuxianView) item;
                quxianView.initData();

            } else if(item instanceof ZhuanlanView){
                ZhuanlanView zhuanlanView = (ZhuanlanView) item;
                zhuanlanView.initPaneData(menu.getType_data().getCatid(), menu.getType_data().getBanner_catid(), buildLabel(menu.getName()));
            }

            // The inherited clickInfo is relabelled and serialized to JSON for each logged click.
            clickInfo.setLabel(buildLabel(menu.getName()));
            MATool.getInstance().sendActionLog(context,
                    buildLabel(menu.getName()),
                    "nav_click",
                    JSONHelper.toJSON(clickInfo));
        }
    }

    /**
     * Example: with pageName "首页" and menu name "News", the label is "首页_News".
     */
    private String buildLabel(String label) {
        return pageName + "_" + label;
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initHeader() {
        titleView = (TextView) findViewById(R.id.headTitle);
        leftIcon = (ImageView) findViewById(R.id.headLeft);
        rightIcon = (ImageView) findViewById(R.id.headRight);

        titleView.setText("直播三台");

        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    /**
     * A true argument hides that bar's cursor; callers always pass opposite values, so exactly one
     * cursor shows.
     */
    private void setColumnCursors(boolean isHideTopCursor, boolean isHideBottomCursor) {
        topColumn.cursorIsHide(isHideTopCursor);
        bottomColumn.cursorIsHide(isHideBottomCursor);
    }

    @Override
    public void onClick(View view) {
        // Taps on any other view id are ignored.
        switch (view.getId()) {
            case R.id.headLeft:
                TranTool.toAct(this, SearchValueActivity.class);
                break;
            case R.id.headRight:
                TranTool.toAct(this, NXUserCenterActivity.class);
                break;
        }
    }

    private static final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Request codes matched in onActivityResult; the video recording code is public.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    public static final int REQUEST_RECORD_VIDEO = 4;
    /**
     * Holds the most recent crop result.
     */
    Bitmap cropBitmap = null;

    /**
     * 上传方法
     */
    private void uploadImage(String filePath,String fileName){
        // Appends the URL-encoded auth code, the user agent and from=android as a query string to
        // the upload URL. The task also receives the raw auth code, the file path and the file
        // name, and reports to imageUploadCallBack.
        showProgress("图片上传中，请稍等");
        String url = ApiConfig.imageUploadUrl;
        StringBuilder param = new StringBuilder();
        // The one-argument URLEncoder.encode uses the platform default encoding.
        param.append("?authcode=" + URLEncoder.encode(UserSession.getAuthCode()));
        param.append("&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT));
        param.append("&from=android");
        new ImageUploadTask(imageUploadCallBack).execute(UserSession.getAuthCode(), url + param.toString(), filePath,fileName);
    }

    private void uploadVideo(String filePath,String fileName){
        // Works like uploadImage but with the video URL and videoUploadCallBack.
        showProgress("视频上传中，请稍等");
        String url = ApiConfig.videoUploadUrl;
        StringBuilder param = new StringBuilder();
        param.append("?authcode=" + URLEncoder.encode(UserSession.getAuthCode()));
        param.append("&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT));
        param.append("&from=android");
        new VideoUploadTask(videoUploadCallBack).execute(UserSession.getAuthCode(), url + param.toString(), filePath,fileName);
    }

    // 转义后可安全放入 JavaScript 字符串字面量
    private static String jsString(String value) {
        // String.valueOf turns null into "null". Backslashes are doubled before quotes are
        // escaped, so the backslashes added for quotes are not doubled again; a"b\c becomes
        // a\"b\\c.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private NetCallBack imageUploadCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objs) {
            hideLoading();
            // Shows the first callback argument as the error text.
            AppTool.tsMsg(context, "" + objs[0]);
        }

        @Override
        public void onSuccess(Object... objs) {
            hideLoading();
            AppTool.tsMsg(context, "上传成功");
            // A null bean produces the failure message instead of JavaScript.
            UploadWebImgBean bean = (UploadWebImgBean) objs[0];

            if(bean != null){
                String thumb = bean.getThumb(); // 显示图片路径
                String src_ = bean.getBig();
                // Builds a javascript: URL that calls forum_add_img with the thumbnail and large
                // image paths.
                String url = "javascript:forum_add_img(\""+jsString(thumb)+"\",\""+jsString(src_)+"\")";
                // The script is injected only when uploadType is 1 and a web page view exists;
                // otherwise only the success toast appears.
                if(AppConfig.uploadType == 1){
                    if(webInnerOpenView != null){
                        webInnerOpenView.loadUrl(url);
                    }
                }
            }else{
                AppTool.tsMsg(context, "上传不成功");
            }
        }
    };

    private NetCallBack videoUploadCallBack = new NetCallBack() {
        @Override
        public void onError(Object... objs) {
            hideLoading();
            AppTool.tsMsg(context, "" + objs[0]);
        }

        @Override
        public void onSuccess(Object... objs) {
            hideLoading();
            AppTool.tsMsg(context, "上传成功");
            UploadWebImgBean bean = (UploadWebImgBean) objs[0];

            if(bean != null){
                String src = bean.getVideo_url();
                // The video callback passes a single argument: the uploaded video URL.
                String url = "javascript:forum_add_video(\""+ jsString(src) + "\")";
                if(AppConfig.uploadType == 1){
                    if(webInnerOpenView != null){
                        webInnerOpenView.loadUrl(url);
                    }
                }
            }else{
                AppTool.tsMsg(context, "上传不成功");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not consulted; each branch decides by whether its file or data exists.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // take photo
                String savePath = AppConfig.imageDir + AppConfig.captureFileName;
                if (FileTool.isFileExist(savePath)) {
                    AppTool.tsMsg(context, "拍照成功==" + savePath);
                    // 获取图片的角度
                    int rotation = readRotation(savePath);
                    // The photo is decoded at 640x480 sampling, rotated to its EXIF angle and
                    // saved back under the same name in imageDir, which replaces the capture.
                    File file = saveBitmap(WebInnerOpenActivity.decodeSampledBitmap(savePath, 640, 480), savePath,
                            rotation);
                    if (file != null) {
                        uploadImage(file.getAbsolutePath(), getFileName(file.getAbsolutePath()));
                    }
                } else {
                    AppTool.tsMsg(context, "拍照获取图片失败");
                }
                break;
            case REQUEST_PICK_IMAGE:
                // pick photo
                if (data == null || getPathFromUri(data.getData()) == null) {
                    AppTool.tsMsg(context, "获取图片失败");
                } else {
                    String uriPath = getPathFromUri(data.getData());
                    // 获取图片的角度
                    int rotation2 = readRotation(uriPath);
                    // The picked image is copied into imageDir under its own file name; the source
                    // file is left in place.
                    File newFileInfo = saveBitmap(
                            WebInnerOpenActivity.decodeSampledBitmap(uriPath, 640, 480), uriPath, rotation2);
                    if (newFileInfo != null) {
                        uploadImage(newFileInfo.getAbsolutePath(), getFileName(newFileInfo.getAbsolutePath()));
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    // The crop result is only stored to temp_head_crop.jpg and is not uploaded;
                    // write errors go to reportError.
                    if (extras != null && extras.getParcelable("data") != null) {
                        cropBitmap = extras.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        // 保存头像
                        try {
                            BitmapUtil.storeToSD(AppConfig.imageDir + "temp_head_crop.jpg", cropBitmap);
                        } catch (IOException e) {
                            reportError(e,context);
                        }
                    }
                }
                break;
            case REQUEST_RECORD_VIDEO: // 点击视频上传
                // Recording always uses this fixed file name, and the upload happens only if the
                // file exists.
                File videoFile = new File(AppConfig.videoDir + "record.mp4");
                if (videoFile.exists()) {
                    uploadVideo(videoFile.getAbsolutePath(), getFileName(videoFile.getAbsolutePath()));
                }
                break;
            // Request code 82 carries a video path in the "data" extra. Only names ending exactly
            // in ".mp4" are uploaded, so "clip.MP4" is rejected.
            case 82: // 回调
                String videoPath = null;
                if (ObjTool.isNotNull(data)) {
                    videoPath = data.getStringExtra("data");
                }
                if (ObjTool.isNotNull(videoPath)) {
                    if (getFileName(videoPath).endsWith(".mp4")) {
                        File video = new File(videoPath);
                        if (video.exists()) {
                            uploadVideo(video.getAbsolutePath(), getFileName(video.getAbsolutePath()));
                        }
                    } else {
                        AppTool.tsMsg(context, "只能上传mp4格式视频");
                    }
                }
                break;
        }

        // The superclass gets every result after this handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取文件名
     */
    private String getFileName(String path) {
        // Example: "/a/b/c.jpg" gives "c.jpg"; a path with no slash gives lastIndexOf -1, so the
        // whole string is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 保存图片到本地
     */
    public File saveBitmap(Bitmap b, String path, int rotation) {

        LogUtils.e("保存图片");

        // With zero rotation the decoded bitmap is written unchanged; otherwise a filtered,
        // rotated copy is used.
        Bitmap useBitmap = b;
        if (rotation != 0) {
            Matrix m = new Matrix();
            int width = b.getWidth();
            int height = b.getHeight();
            m.setRotate(rotation);
            Bitmap newBitmap = Bitmap.createBitmap(b, 0, 0, width, height, m, true);
            useBitmap = newBitmap;
        }
        String savePath = AppConfig.imageDir;
        // The target is always in imageDir, named after the last segment of the source path.
        File filePic = new File(savePath, getFileName(path));
        // Deleted first so the new content fully replaces an earlier file with the same name.
        if (filePic.exists()) { // 清除缓存
            filePic.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            // PNG is lossless, so the quality value 90 is ignored.
            useBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            LogUtils.i("已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A null return makes the callers skip the upload.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return filePic;
    }

    protected String getPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor's lifecycle to this activity.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Reads the file path from the first row of the media store's DATA column; null when
        // there is none.
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * 读取拍照的图片的角度
     */
    public int readRotation(String picPath) {
        // Maps the EXIF orientation to 90, 180 or 270 degrees. Any other value, including the
        // mirrored ones, gives 0, and an unreadable file also returns 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(picPath);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    public void onBackPressed() {

        // A second press within 3000 ms of the last one finishes the activity. Example: presses at
        // 10000 and 12500 are 2500 ms apart, so the activity closes; otherwise the time is
        // recorded and a toast asks for another press.
        long thisBackPressTime = SystemClock.uptimeMillis();
        if (thisBackPressTime - lastBackPressTime < 3000) {
            finish();
        } else {
            lastBackPressTime = thisBackPressTime;
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_LONG).show();
        }

    }
}
