/*
 * Builds a bottom tab bar and a pager whose pages both come from the first block of a cached
 * system-info JSON file. It also turns media captured or picked in other activities into uploads,
 * and pushes each upload's result into the web view of the current tab. onCreate runs
 * initNavigation before initFragments because only initNavigation looks up viewPager, which
 * initFragments then fills. onActivityResult decodes images, rotates them by their EXIF tag, saves
 * them as PNG and uploads them, while videos are uploaded as they are. onResume also runs, once,
 * any action menu waiting in ActionMenuStore.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dou361.ijkplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.adapter.MainPagerAdapter;
import com.belvebex.zbmy.main.activity.fragment.HomePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ServicePageFragment;
import com.belvebex.zbmy.main.activity.fragment.ShiTingFragment;
import com.belvebex.zbmy.main.activity.fragment.ZtUserCenterFragment;
import com.belvebex.zbmy.main.task.BaseNetTask;
import com.belvebex.zbmy.main.task.ImageUploadTask;
import com.belvebex.zbmy.main.task.VideoUploadTask;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ActionMenuStruct;
import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.UploadWebImgBean;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.store.ActionMenuStore;
import com.belvebex.zbmy.main.view.NavigationView;
import com.ocean.app.BaseApplication;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Main2Activity extends BaseActivity {
    protected NavigationView navigationView;
    protected ViewPager viewPager;
    /**
     * Uptime in milliseconds of the last back press that showed the exit toast; onBackPressed
     * compares the next press against it.
     */
    protected long lastBackPressTime;
    /**
     * Menu entries from the cached first block that built the tab bar; stays null when no cache
     * file exists.
     */
    protected List<Block.MenusEntity> menus;
    /**
     * Kept as fields so the upload callbacks can reach the inner web views of these pages; each
     * stays null when no menu carries its name.
     */
    protected HomePageFragment homePageFragment;
    protected ShiTingFragment shiTingFragment;
    private static final int REQUEST_CAMERA = 0x1;/* 拍照 */
    private static final int REQUEST_GALLERY = 0x2;/* 相册 */
    private static final int REQUEST_CROP = 0x3;/* 剪切 */
    public static final int REQUEST_VIDEO_RECORD = 0x4;
    private static final String IMAGE_TYPE = "image/*";
    /**
     * Parsed in initFragments and read again on every onResume to set the mob server address.
     */
    private SingleResult<SystemInfoNew> systemInfo;
    private List<Fragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvebex.zbmy.zizhou.R.layout.activity_main2);
        initNavigation();
        initFragments();
    }


    @Override
    public void onResume() {
        super.onResume();
        handleActionMenu();
        // The mob server is copied only when every level from the result down to its servers is
        // present; the prepare and initConfig calls below run on every resume regardless.
        if (ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getServers())) {
            ApiConfig.mobServer = systemInfo.getData().getServers().getMob();
        }
        BaseNetTask.prepare();
        ApiConfig.initConfig();
    }

    /**
     * 底部菜单点击监听
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tab index is read from the view's tag stored under the key R.id.icon. Passing
            // false switches the page without a scroll animation, and the tab bar is updated first
            // so both show the same index.
            int position = (int) v.getTag(R.id.icon);
            navigationView.setSelectTab(position);
            viewPager.setCurrentItem(position, false);
        }
    };

    /**
     * 初始化Fragements
     */
    private void initFragments() {
        // This reads the same cache file that initNavigation already parsed; this parsed copy is
        // kept in the field for onResume.
        String systemJson = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        systemInfo = new Gson().fromJson(systemJson, new TypeToken<SingleResult<SystemInfoNew>>() {
        }.getType());
        // Only the first block's menus make pages. A menu whose name matches none of the four
        // labels adds an empty fragment, so the page count matches the tab count.
        if (ObjTool.isNotNull(systemInfo) && ObjTool.isNotNull(systemInfo.getData()) && ObjTool.isNotNull(systemInfo.getData().getBlocks())) {
            // Once blocks is non-null it must hold at least one element, since only index 0 is
            // read.
            Block block = systemInfo.getData().getBlocks().get(0);
            for (Block.MenusEntity menu : block.getMenus()) {
                Fragment fragment;

                switch (menu.getName()) {
                    case "首页":
                        homePageFragment = new HomePageFragment();
                        fragments.add(homePageFragment);
                        break;

                    case "视听":
                        shiTingFragment = new ShiTingFragment();
                        fragments.add(shiTingFragment);
                        break;
                    case "服务":
                        fragment = new ServicePageFragment();
                        fragments.add(fragment);
                        break;
                    case "我的":
                        fragment = new ZtUserCenterFragment();
                        fragments.add(fragment);
                        break;
                    default:
                        fragments.add(new Fragment());
                        break;
                }
            }
        }
        // With no cache, or with no usable blocks, the adapter receives an empty list and the
        // pager has no pages.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 4, pages within four of the current one are kept alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
    }

    private void initNavigation() {
        navigationView = (NavigationView) findViewById(com.belvebex.zbmy.zizhou.R.id.navigation);
        viewPager = (ViewPager) findViewById(com.belvebex.zbmy.zizhou.R.id.viewpager);
        String systemJson = FileTool.readFile(AppConfig.CACHE_DIR + "sys");
        if (ObjTool.isNotNull(systemJson)) {
            SingleResult<SystemInfoNew> systemInfo = new Gson().fromJson(systemJson, new TypeToken<SingleResult<SystemInfoNew>>() {
            }.getType());
            // Once the cached string is non-empty, its data and blocks are used without null
            // checks, so the cache must hold at least one block.
            Block block = systemInfo.getData().getBlocks().get(0);
            menus = block.getMenus();
            navigationView.initNavigation(menus);
            navigationView.setOntabCheckedListenner(tabClickListener);
        }
    }
    private void uploadVideo(String path, String name) {
        showProgress("视频上传中，请稍等");
        // The auth code and user agent are URL-encoded into the query, giving for example
        // "?authcode=a%2Bb&ua=...&from=android". The auth code is also passed to the task as its
        // own first argument.
        String extra = "?authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
        new VideoUploadTask(videoUploadCallBack).execute(UserSession.getAuthCode(), ApiConfig.videoUploadUrl + extra, path, name);
    }
    private void uploadImage(String path, String name) {
        showProgress("图片上传中，请稍等");
        String extra = "?authcode=" + URLEncoder.encode(UserSession.getAuthCode()) + "&ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&from=android";
        new ImageUploadTask(imageUploadCallBack).execute(UserSession.getAuthCode(), ApiConfig.imageUploadUrl + extra, path, name);
    }

    /**
     * 获取文件名
     */
    private String getFileName(String path) {
        // Takes the text after the last slash: "/sdcard/img/a.jpg" gives "a.jpg". With no slash,
        // lastIndexOf returns -1, plus one makes 0, so the whole string comes back.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Holds the last bitmap returned by the crop request.
     */
    Bitmap cropBitmap = null;
    /**
     * onError shows args[0] as text; onSuccess expects an UploadWebImgBean in args[0] and hides
     * the progress dialog in both cases.
     */
    NetCallBack videoUploadCallBack = new NetCallBack() {
        @Override
        public void onError(Object... args) {
            hideLoading();
            AppTool.tsMsg(context, args[0] + "");
        }

        @Override
        public void onSuccess(Object... args) {
            hideLoading();
            AppTool.tsMsg(context, "上传成功");
            UploadWebImgBean imgBean = (UploadWebImgBean) args[0];
            if (imgBean != null) {
                // JSONObject.quote turns the URL into a JavaScript string literal with its quotes
                // escaped, so a"b becomes "a\"b" inside the call.
                String url = "javascript:forum_add_video(" + JSONObject.quote(imgBean.getVideo_url()) + ")";

                // Tab 1 sends the call to the home page and tab 2 to the 视听 page, while any other
                // tab drops it. On tab 1, homePageFragment must exist, because only its web view
                // is checked for null.
                if (AppConfig.currentTab == 1 && homePageFragment.getWebInnerOpenView() != null) {
                    homePageFragment.getWebInnerOpenView().loadUrl(url);
                } else if (AppConfig.currentTab == 2 && shiTingFragment != null && shiTingFragment.getInnerOpenView() != null) {
                    shiTingFragment.getInnerOpenView().loadUrl(url);
                }

            } else {
                AppTool.tsMsg(context, "上传不成功");
            }
        }
    };

    NetCallBack imageUploadCallBack = new NetCallBack() {
        @Override
        public void onError(Object... args) {
            hideLoading();
            AppTool.tsMsg(context, args[0] + "");
        }

        @Override
        public void onSuccess(Object... args) {
            hideLoading();
            AppTool.tsMsg(context, "上传成功");
            UploadWebImgBean imgBean = (UploadWebImgBean) args[0];
            if (imgBean != null) {
                // The page function receives the thumbnail URL first and the large image URL
                // second, each quoted as a separate string argument.
                String url = "javascript:forum_add_img(" + JSONObject.quote(imgBean.getThumb()) + "," + JSONObject.quote(imgBean.getBig()) + ")";

                if (AppConfig.currentTab == 1 && homePageFragment.getWebInnerOpenView() != null) {
                    homePageFragment.getWebInnerOpenView().loadUrl(url);
                } else if (AppConfig.currentTab == 2 && shiTingFragment != null && shiTingFragment.getInnerOpenView() != null) {
                    shiTingFragment.getInnerOpenView().loadUrl(url);
                }

            } else {
                AppTool.tsMsg(context, "上传不成功");
            }
        }
    };

    /**
     * 获取URI路径
     */
    protected String getPathFromUri(Uri contentUri) {/* 参数contentUri即要获取绝对路径的Uri */
        // The DATA column of the media provider holds the file path. The result is null when the
        // cursor is null, the column is missing or there is no row, and only the first row is
        // read.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees of 0, 90, 180 or 270. Mirrored or unknown
     * orientations, and files whose EXIF can't be read, give 0.
     */
    public int getImageRotation(String photoPath) {
        ExifInterface exif;
        int orientation;
        int k = 0;
        try {
            exif = new ExifInterface(photoPath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    k = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    k = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    k = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return k;
    }

    /**
     * 保存Bitmap 到SD卡
     */
    public File saveBitmap(Bitmap bitmap, String url, int k) {
        LogUtils.e("保存图片");
        Bitmap bitmap2;
        // For example, a 640×480 bitmap rotated by 90 comes out 480×640, and the true flag filters
        // the pixels while transforming.
        if (k != 0) {
            Matrix matrix = new Matrix();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            matrix.setRotate(k);
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } else {
            bitmap2 = bitmap;
        }

        // The file keeps the source's file name inside AppConfig.imageDir, and an existing file of
        // that name is deleted before writing.
        File file = new File(AppConfig.imageDir, getFileName(url));
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                bitmap2.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            LogUtils.i("已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed write returns null, which the callers check before uploading.
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are chosen by requestCode only; for the camera, the presence of the capture
        // file stands in for success.
        if (requestCode == REQUEST_CAMERA) {
            String path = AppConfig.imageDir + AppConfig.captureFileName;
            if (FileTool.isFileExist(path)) {
                AppTool.tsMsg(context, "拍照成功==" + path);
                // The rotation is read from the file on disk before decoding, because the decoded
                // bitmap carries no EXIF data.
                int k = getImageRotation(path);
                File file = saveBitmap(WebInnerOpenActivity.decodeSampledBitmap(path, 640, 480), path, k);
                if (file != null) {
                    uploadImage(file.getAbsolutePath(), getFileName(file.getAbsolutePath()));
                }
            } else {
                AppTool.tsMsg(context, "拍照获取图片失败");
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // A missing intent and an unresolvable URI both end in the same toast; a resolvable
            // URI is resolved again below.
            if (data == null || getPathFromUri(data.getData()) == null) {
                AppTool.tsMsg(context, "获取图片失败");
            } else {
                Uri uri = data.getData();
                String path = getPathFromUri(uri);
                int k = getImageRotation(path);
                File file = saveBitmap(WebInnerOpenActivity.decodeSampledBitmap(path, 640, 480), path, k);
                if (file != null) {
                    uploadImage(file.getAbsolutePath(), getFileName(file.getAbsolutePath()));
                }
            }
        } else if (requestCode == REQUEST_CROP) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getParcelable("data") != null) {
                    // The crop activity returns its bitmap in the "data" extra, which is stored to
                    // temp_head_crop.jpg in imageDir, and a write error is reported rather than
                    // thrown.
                    cropBitmap = bundle.getParcelable("data");

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    try {
                        BitmapUtil.storeToSD(AppConfig.imageDir + "temp_head_crop.jpg", cropBitmap);
                    } catch (IOException e) {
                        reportError(e, context);
                    }

                }
            }
        } else if (requestCode == REQUEST_VIDEO_RECORD) {
            // The recorder is expected to leave its clip at record.mp4 in videoDir; when that file
            // is absent nothing is uploaded and no message is shown.
            File videoFile = new File(AppConfig.videoDir + "record.mp4");
            if (videoFile.exists()) {
                uploadVideo(videoFile.getAbsolutePath(), getFileName(videoFile.getAbsolutePath()));
            }
        } else if (requestCode == 82) {
            String img=null;
            if (ObjTool.isNotNull(data)){
                img=data.getStringExtra("data");
            }
            if (ObjTool.isNotNull(img)){
                if (getFileName(img).endsWith(".mp4")){
                    File videoFile = new File(img);
                    if (videoFile.exists()) {
                        uploadVideo(videoFile.getAbsolutePath(), getFileName(videoFile.getAbsolutePath()));
                    }
                }else {
                    AppTool.tsMsg(context,"只能上传mp4格式视频");
                }
            }
        }

        // The superclass call comes after every branch so that results of requests started by
        // fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // For example, a first press at 10000 ms shows the toast. A second press at 12500 ms is
        // within 3000 ms and finishes the activity, while one at 13500 ms shows the toast again
        // and becomes the new reference time.
        long now = SystemClock.uptimeMillis();
        if (now - lastBackPressTime < 3000) {
            finish();
        } else {
            lastBackPressTime = now;
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads a stored JSON action such as {"type":"x","value":"a;;b","title":"t"}, which gives
     * valueArray ["a","b"], and a missing value gives [""]. The store is cleared whether parsing
     * or navigation succeeds or throws, so a bad entry is not retried on the next resume.
     */
    public void handleActionMenu() {

        String value = ActionMenuStore.read(ActionMenuStore.KEY);
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                ActionMenuStruct menu = new ActionMenuStruct();
                menu.type = jsonObject.optString("type");
                menu.valueArray = jsonObject.optString("value").split(";;");
                menu.title = jsonObject.optString("title");
                ContentNavigator.navigate(this, menu);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActionMenuStore.clear();
        }
    }

}
