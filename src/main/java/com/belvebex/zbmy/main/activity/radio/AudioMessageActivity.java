/*
 * Runs the interaction screen for an on-demand audio item, with a message page and a notice page
 * that a column tab strip and a ViewPager switch between, kept in step by two listeners. onCreate
 * reads the AudioInfo extra, then finds the views, builds the header and creates the pages, in
 * that order; without the extra the activity closes. The message page's image button opens a popup
 * that starts the camera or the gallery. onActivityResult scales the picture to at most 640 px
 * wide, undoes its EXIF rotation, saves it as PNG under AppConfig.imageDir and uploads it. The
 * message page shows the local file at once and gets one more message from the upload callback,
 * which reads the shared imagePath field.
 */
package com.belvebex.zbmy.main.activity.radio;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.ViewPagerAdapter;
import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.main.task.UploadTask;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.AudioInfo;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.model.ItvOther;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.main.view.ColumnItemView;
import com.belvebex.zbmy.main.view.InteractionNoticeMessageView;
import com.belvebex.zbmy.main.view.InteractionUserMessageView;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectPic;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.BitmapUtil;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 点播音频互动
 */
public class AudioMessageActivity extends BaseActivity {

    private ColumnItemView columnView = null;
    private ViewPager viewPager = null;
    private List<View> pageViews = null;
    private ViewPagerAdapter pagerAdapter = null;
    private String title = "";
    /**
     * Index and entry of the page shown; both the tab listener and the page listener update them,
     * and onResume reads them.
     */
    private int currentPosition = 0;
    private CategoryStruct currentCategory = null;
    /**
     * Holds the two fixed tab entries built in initCategoryPages; their indexes match the page
     * views in pageViews.
     */
    private List<CategoryStruct> categories = new ArrayList<>();
    private AudioInfo audioInfo;//音频数据

    /**
     * These codes tell onActivityResult whether a camera, gallery or crop result has arrived.
     */
    private static final int REQUEST_CAPTURE = 1;// 请求码：拍摄图片
    private static final int REQUEST_PICK = 2;// 请求码：从相册中选择图片
    private static final int REQUEST_CROP = 3;// 请求码：裁剪图片
    private static final String IMAGE_MIME_TYPE = "image/*";// 图片类型
    private PopupWindowSelectPic selectPicPopup;

    /**
     * 加载图片
     */
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        // The first decode only reads the image size (inJustDecodeBounds), so no pixels are
        // allocated yet.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        int rawWidth = options.outWidth;
        int rawHeight = options.outHeight;
        float scaleWidth = 1, scaleHeight = 1;
        // Only the width sets the scale, and scaleHeight stays 1. Example: a 1920x1080 photo with
        // width 640 gives scale 3.0, sample size 3 and a final 640x360 bitmap.
        if (rawWidth > width) {
            scaleWidth = Float.valueOf(rawWidth) / Float.valueOf(width);
        }
        float scale = Math.max(scaleWidth, scaleHeight);
        // The cast truncates, so 2.5 becomes 2, and the decoder may round the sample size down
        // further; createScaledBitmap then does the exact resize.
        options.inSampleSize = (int) scale;
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // The output is at most `width` wide. An image narrower than `width` keeps scale 1,
        // so it keeps its raw size.
        return Bitmap.createScaledBitmap(decoded, Math.min(width, rawWidth),
                (int) (rawHeight / scale), true);
    }

    /**
     * 选择图片的回调
     */
    OnClickListener pickImageListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons dismiss the popup before starting the other app; its result returns to
            // onActivityResult under REQUEST_PICK or REQUEST_CAPTURE.
            if (v.getId() == R.id.local_img_btn) {
                // 从相册中选取
                selectPicPopup.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
                startActivityForResult(intent, REQUEST_PICK);
            } else if (v.getId() == R.id.photo_btn) {
                // 拍摄图片
                selectPicPopup.dismiss();
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                // The directory is created first so the camera app can write its picture to the
                // EXTRA_OUTPUT file, which onActivityResult reads afterwards.
                FileTool.createDirPrefixx(AppConfig.imageDir);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.imageDir, AppConfig.captureFileName)));
                startActivityForResult(intent, REQUEST_CAPTURE);
            }
        }
    };

    /**
     * 将拍摄到的图片保存到SD卡
     */
    public File saveRotatedImage(Bitmap bitmap, String filePath, int digress) {
        LogUtils.e("保存图片");
        // An angle of 0 keeps the passed bitmap. Any other angle makes a rotated copy, with width
        // and height swapped for 90 and 270.
        if (digress != 0) {
            Matrix m = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            m.setRotate(digress); // 旋转angle度
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);// 从新生成图片
        }

        String savePath = AppConfig.imageDir;
        // Only the last path segment of filePath is used, so the copy always lands in
        // AppConfig.imageDir. An existing file of that name is deleted first.
        File savFile = new File(savePath, getFileName(filePath));
        if (savFile.exists()) savFile.delete();
        try {
            FileOutputStream fos = new FileOutputStream(savFile);
            try {
                // PNG is lossless, so the quality value 90 has no effect. The finally block closes
                // the stream even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            LogUtils.i("已经保存");
            return savFile;// 返回保存后的文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取文件名
     *
     * @param pathString 文件路径+文件名
     * @return 文件名
     */
    private String getFileName(String pathString) {
        // Example: "/sdcard/img/a.png" gives "a.png". A path without a slash comes back whole,
        // because lastIndexOf returns -1 and substring starts at 0.
        int slash = pathString.lastIndexOf("/");
        return pathString.substring(slash + 1);
    }

    /**
     * 获取栏目中类型为slide_catid的附加值，没有则返回空字符串
     */
    private String getSlideCatId(CategoryStruct category) {
        // Returns the value of the first entry whose type is slide_catid. A null category, a null
        // list or no match each give an empty string.
        if (ObjTool.isNotNull(category) && ObjTool.isNotNull(category.getItv_other())) {
            for (ItvOther other : category.getItv_other()) {
                if ("slide_catid".equals(other.getType())) {
                    return other.getValue();
                }
            }
            return "";
        }
        return "";
    }


    private void readIntentExtras() {
        // context must be set before initViews and the page views, which are built with it.
        context = this;
        // The AudioInfo supplies the label, the channel id sent with uploads and the data for both
        // pages. Without it the activity finishes before any view is set up.
        if (ObjTool.isNotNull(getIntent().getSerializableExtra("audioInfo"))) {
            audioInfo = (AudioInfo) getIntent().getSerializableExtra("audioInfo");
            label = audioInfo.getFc_name();
            initViews();
            setupHeaderBar();
        } else {
            finish();
            AppTool.tlMsg(context, "频道ID为空");
        }
    }

    private void initCategoryPages() {
        // Clearing first keeps the two entries from being added twice if the pages are built
        // again.
        categories.clear();
        CategoryStruct interact = new CategoryStruct();
        interact.setCatid("");
        interact.setCatname("在线互动");
        CategoryStruct notice = new CategoryStruct();
        notice.setCatid("");
        notice.setCatname("公告信息");
        categories.add(interact);
        categories.add(notice);

        currentCategory = categories.get(0);
        columnView.initColumn(categories, DensityUtil.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.dp30)), new ColumnSelectListener());
        // Page 0 is the message view and page 1 the notice view. uploadCallback, uploadImage and
        // refreshNoticeView depend on these indexes when they cast getPageView results.
        for (int i = 0; i < categories.size(); i++) {
            if (i == 0) {
                InteractionUserMessageView interactionUserMessageView = new InteractionUserMessageView(context);
                // Only the message page loads data here. The notice page loads through
                // refreshNoticeView when it is selected or when the activity resumes.
                interactionUserMessageView.loadData(StringTool.getParentCatName(currentCategory.getFull_path()), label, audioInfo.getFc_id(), audioInfo);
                pageViews.add(interactionUserMessageView);
                interactionUserMessageView.send_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPickImagePopup();
                    }
                });
            } else if (i == 1) {
                InteractionNoticeMessageView interactionNoticeMessageView = new InteractionNoticeMessageView(context);
                pageViews.add(interactionNoticeMessageView);
            }
        }
        refreshPagerAdapter();
    }

    private void refreshPagerAdapter() {
        // The adapter is created and attached only once; later calls just refresh it over the same
        // pageViews list.
        if (pagerAdapter == null) {
            pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.refresh();
        }
    }


    public class ColumnSelectListener implements
            ColumnItemView.OnItemSelectedListener {

        @Override
        public void onItemSelected(View v, CategoryStruct cat, int position) {
            // Moving the pager to another page also fires PageChangeListener.onPageSelected, which
            // reloads the notice page and logs the tap.
            viewPager.setCurrentItem(position);//显示某页
            currentPosition = position;
            currentCategory = categories.get(position);
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.e(title + "----" + position);
            // Keeps the tab strip in step when the user swipes the pager instead of tapping a tab.
            columnView.slidingAround(position);
            selectCategory(position);
        }

    }


    /**
     * 设置选中的栏目卡片
     */
    private void selectCategory(int position) {
        currentPosition = position;
        currentCategory = categories.get(position);
        LogUtils.e("setloadView-loadData(pos);");
        // Reloads the notice page each time it is shown, then sends a nav_click log whose label is
        // title, an underscore and the category name.
        refreshNoticeView(position);
        clickInfo.setLabel(prefixedLabel(currentCategory.getCatname()));
        MATool.getInstance().sendActionLog(context, prefixedLabel(currentCategory.getCatname()), "nav_click", JSONArray.toJSONString(clickInfo));
    }


    private String prefixedLabel(String catname) {
        StringBuffer temp = new StringBuffer();
        temp.append(title).append("_").append(catname);
        return temp.toString();
    }


    /**
     * 刷新公告信息
     */
    private void refreshNoticeView(int position) {
        // Only page 1 has data to reload. The cast holds because initCategoryPages put the notice
        // view at index 1.
        if (position == 1) {
            InteractionNoticeMessageView interactionNoticeMessageView = (InteractionNoticeMessageView) pagerAdapter.getPageView(position);
            interactionNoticeMessageView.loadData(StringTool.getParentCatName(currentCategory.getFull_path()), label, audioInfo);
        }
    }

    /**
     * 显示选择图片弹窗
     */
    private void showPickImagePopup() {
        // Each call builds a new popup, and pickImageListener dismisses whichever one is stored in
        // selectPicPopup.
        selectPicPopup = new PopupWindowSelectPic(this, pickImageListener);
        selectPicPopup.getTitleTv().setText("选择图片");
        selectPicPopup.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示在底部
    }

    /***直理互动-上传图片接口*/
    NetCallBack uploadCallback = new NetCallBack() {

        // On failure the message page gets another message of type "2" with imagePath, which
        // onActivityResult set before the upload. On success it gets type "3" with the first
        // callback argument.
        @Override
        public void onError(Object... args) {
            hideLoading();
            AppTool.tsMsg(context, args[0] + "");
            ((InteractionUserMessageView)pagerAdapter.getPageView(0)).sendMessage("2", imagePath, false);
        }

        @Override
        public void onSuccess(Object... args) {
            hideLoading();
            ((InteractionUserMessageView)pagerAdapter.getPageView(0)).sendMessage("3", args[0] + "", false);
        }
    };

    /**
     * Path of the last picture taken or saved. onActivityResult writes it and
     * uploadCallback.onError reads it.
     */
    private String imagePath;

    /**
     * 上传图片
     */
    private void uploadImage(File file) {
        Map<String, String> parmas = new HashMap<String, String>();
        // auth comes from the user session and channel from the audio item's fc_id. The task gets
        // the directory, with a trailing slash, and the file name separately.
        parmas.put("auth", UserSession.getAuth());
        parmas.put("channel", audioInfo.getFc_id());
        // The upload runs asynchronously, so the local file is posted to the message page before
        // any result arrives; the callback later adds a second message.
        new UploadTask(uploadCallback).execute(ApiConfig.uploadImageUrl, file.getParent() + "/", file.getName(), parmas);
        ((InteractionUserMessageView)pagerAdapter.getPageView(0)).sendMessage("2", "file:///" + file.getAbsolutePath(), false);
        LogUtils.e("filePath_________________:" + file.getAbsolutePath());
    }





    Bitmap croppedBitmap = null;

    /**
     * 根据图片的Uri获取图片的绝对路径
     *
     * @param contentUri 图片的Uri
     * @return 该图片的绝对路径
     */
    protected String getRealPathFromUri(Uri contentUri) {
        String[] proj = {Media.DATA};
        // managedQuery leaves the cursor's lifecycle to the activity. A missing cursor, a missing
        // DATA column or an empty result each give null.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndex(Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public int readExifRotation(String path) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int orentation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            // Only the three plain rotations map to an angle. Normal, unknown and mirrored
            // orientations give 0, and so does a file that cannot be read.
            switch (orentation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            // 拍照回调
            imagePath = AppConfig.imageDir + AppConfig.captureFileName;
            if (resultCode == RESULT_OK && FileTool.isFileExist(imagePath)) {
                AppTool.tsMsg(context, "拍照成功==" + imagePath);
                int degree = readExifRotation(imagePath);
                // EXIF is read from the original before saveRotatedImage may overwrite a file of
                // the same name. The image is then scaled to 640 wide, rotated and saved, and
                // uploaded only if saving worked.
                File savedFile = saveRotatedImage(loadScaledBitmap(imagePath, 640, 480), imagePath, degree);
                if (savedFile != null) uploadImage(savedFile);
            } else {
                AppTool.tsMsg(context, "拍照获取图片失败");
            }
        } else if (requestCode == REQUEST_PICK) {
            // 选择已有图片回调
            if (null == data || getRealPathFromUri(data.getData()) == null) {
                AppTool.tsMsg(context, "获取图片失败");
            } else {
                Uri uri = data.getData();
                String temp = getRealPathFromUri(uri);
                File sourceFile = new File(temp);
                // Only the extension changes: /x/IMG_1.jpg becomes /x/IMG_1.png, and getFileName
                // later keeps IMG_1.png as the saved name.
                if (temp.indexOf(".") >= 0) {
                    temp = temp.substring(0, temp.lastIndexOf(".")) + ".png";
                }
                // The EXIF data and pixels are read from the picked file itself. temp only gives
                // the .png name under which the scaled copy is saved.
                int degree = readExifRotation(sourceFile.getPath());
                File savedFile = saveRotatedImage(loadScaledBitmap(sourceFile.getPath(), 640, 480), temp, degree);
                if (savedFile != null) {
                    // Points imagePath at the saved copy so that a failed upload can still show
                    // it.
                    imagePath = savedFile.getAbsolutePath();
                    uploadImage(savedFile);
                }
            }

        } else if (requestCode == REQUEST_CROP && data != null) {// 裁切后保存到SD卡
            Bundle extras = data.getExtras();
            // The cropped bitmap arrives in the result extras under "data" and is stored as
            // temp_head_crop.jpg in the image directory. A write failure goes to reportError.
            if (extras != null && extras.getParcelable("data") != null) {
                croppedBitmap = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                String savePath = AppConfig.imageDir + "temp_head_crop.jpg";
                try {
                    BitmapUtil.storeToSD(savePath, croppedBitmap);
                } catch (IOException e) {
                    reportError(e, context);
                }
            }
        }
        // The superclass gets every result after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jrcd_new);
        // Must come after setContentView, since initViews and setupHeaderBar look up views in this
        // layout.
        readIntentExtras();
    }


    @Override
    public void initViews() {
        super.initViews();
        columnView = (ColumnItemView) findViewById(R.id.columnItemView);
        viewPager = (ViewPager) findViewById(R.id.vpViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentCategory stays null only when the pages were never built, which happens when
        // AudioInfo is missing. Otherwise the notice page reloads if it is the one shown.
        if (ObjTool.isNotNull(currentCategory)) {
            refreshNoticeView(currentPosition);
            LogUtils.e("onResume-loadData(pos);");
        }
    }

    AlertDialog dialog;
    Button leftButton, rightButton;

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headLeftTv.setVisibility(View.VISIBLE);
        headerHolder.headTitleTv.setText(title);
        // pageViews must exist before initCategoryPages fills it, and viewPager must already have
        // been found by initViews.
        pageViews = new ArrayList<View>();
        viewPager.setOnPageChangeListener(new PageChangeListener());
        initCategoryPages();
    }

}
