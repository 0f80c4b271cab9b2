/*
 * Hosts a forum web page in a WebView, with a share button and a photo upload path. onCreateView
 * inflates the layout, then initLayout sets up the WebView and loadWebPage reads the arguments.
 * When an op_auth value is present, AuthFetchTask fetches a token and the page loads with auth
 * parameters appended. Links containing "/deviceupfile" open a picker instead of navigating; the
 * camera or gallery image is decoded, downsampled, rotated, saved under AppConfig.imageDir and
 * sent by ImageUploadTask, and the result is handed to the page script forum_add_img. webUrl is
 * shared state holding the most recent page URL for sharing and auth.
 */
package com.belvebex.zbmy.main.activity.home;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.belvebex.zbmy.main.task.AuthFetchTask;
import com.belvebex.zbmy.main.task.ImageUploadTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UploadWebImgBean;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectPic;
import com.belvebex.zbmy.zizhou.R;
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

public class BbsFragment extends BaseFragment {
    WebView webView;
    /**
     * Last URL seen by the WebView client callbacks; the share button and authCallBack read it
     * when they run, not when it is set.
     */
    String webUrl;
    String title;//页面标题
    /**
     * Argument value; when non-empty, the first load waits for AuthFetchTask instead of loading
     * webUrl directly.
     */
    String opAuth;

    //图片处理相关
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK = 2;
    private static final int REQUEST_CROP = 3;
    private static final String IMAGE_TYPE = "image/*";
    int[] imageSize = {640, 480};
    protected static final int PROGRESS_DONE = 100;
    private static final int CODE_ONE = 1;
    private static final int CODE_ONE_HUNDRED_ONE = 101;
    private View rootView;
    private ValueCallback<Uri> uploadCallback = new ValueCallback<Uri>() {
        @Override
        public void onReceiveValue(Uri uri) {
            showUri(uri);
        }
        public void showUri(Uri uri){
            Toast.makeText(context, "uri=="+uri, Toast.LENGTH_SHORT).show();
        }
    } ;
    /**
     * Share image and title; shareTitle starts from the arguments and is replaced by each
     * non-empty page title the WebView reports.
     */
    private String imageUrl = "";
    private String shareTitle = "";

    @Override
    void initViews(View contentView) {

    }

    @Override
    void loadData() {
    }

    /**
     * Order matters: context must be set before the WebView callbacks use it, and initWebView must
     * run before loadWebPage, which calls webView.loadUrl.
     */
    void initLayout() {
        context = getActivity();
        pageName = getResources().getString(R.string.WebInnerOpenActivity);
        initWebView();
        loadWebPage();
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            //上传图片的链接弹出选图窗口，其余链接在本WebView内打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before branching, so an upload link also becomes webUrl even though no
                // page loads for it.
                webUrl = url;
                if (url != null && url.contains("/deviceupfile")) {
                    showPickPopup();
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches means the WebView never navigates on its own;
                // every navigation goes through the explicit loadUrl above.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Loads that bypass shouldOverrideUrlLoading, such as the first loadUrl, still
                // update webUrl here.
                webUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void chooseFile( ValueCallback<Uri> uploadMsg ) {
                chooseFile(uploadMsg,"");
            }

            // The one- and three-argument forms delegate here; the given callback is stored only
            // while uploadCallback is null.
            public void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (uploadCallback == null) {
                    uploadCallback = uploadMsg;

                }
            }

            public void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType,
                                   String capture) {
                chooseFile(uploadMsg,"");
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.e("url","url==="+url);
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // The header shows "Loading中" with the percentage; at 100 it switches back to the
                // title from the arguments.
                headerHolder.headTitleTv.setText("Loading中"+"      "+newProgress+"%");
                if(newProgress == PROGRESS_DONE){
                    headerHolder.headTitleTv.setText(title);
                }
            }
            //网页标题用作分享标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(ObjTool.isNotNull(title)) {
                    shareTitle = title;
                }
            }
        });
    }

    public void loadWebPage() {
        initHeader(rootView);
        headerHolder.headLeftTv.setOnClickListener(noopClickListener);
        Bundle args = getArguments();
        webUrl = args.getString("webUrl");
        title = args.getString("title");
        opAuth = args.getString("op_auth");
        imageUrl = args.getString("imageUrl");
        shareTitle = args.getString("shareTitle");
        // The share button is hidden when the URL already carries a "&ua=" parameter or the title
        // is one of four fixed information pages; the listener below is still attached, but a GONE
        // view cannot be tapped.
        if (webUrl.contains("&ua=") || "关于".equals(title) || "反馈".equals(title)
                || "法律声明".equals(title) || "版本说明".equals(title)) {
            headerHolder.headRightTv.setVisibility(View.GONE);
        }
        headerHolder.headRightTv.setBackgroundResource(R.drawable.btn_selector_share);
        headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads webUrl and shareTitle at tap time, so it shares whatever page is showing
                // then.
                ShareHelper.shareWebPage(context, shareTitle, "Wap页面分享", imageUrl, webUrl);
            }
        });
        // With op_auth, the page loads only from authCallBack after the token arrives; without it,
        // the plain URL loads at once.
        if (ObjTool.isNotNull(opAuth)) {
            addAuth();
        } else {
            webView.loadUrl(webUrl);
        }
    }
    /**
     * Picks "&" or "?" depending on whether the URL already has a query, then adds system=0, the
     * token, the navigator's parameters and the user agent. Example: a URL ending "/post" with
     * token T becomes "/post?system=0&auth=T", followed by the extra parameters and "&ua=".
     */
    private String appendAuthParams(String url, String auth) {
        if (url.contains("?")) {
            return new StringBuffer(url).append("&system=0&auth=").append(auth).append(ContentNavigator.getUrlParams()).append("&ua=" + BaseApplication.USER_AGENT).toString();
        }
        return new StringBuffer(url).append("?system=0&auth=").append(auth).append(ContentNavigator.getUrlParams()).append("&ua=" + BaseApplication.USER_AGENT).toString();
    }
    /**
     * Listener for the left header button; it reads the view ID and discards it, so the tap has no
     * effect.
     */
    View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };
    NetCallBack authCallBack = new NetCallBack() {

        @Override
        public void onError(Object... params) {
            dismissProgress();
            AppTool.tsMsg(context, params[0]+"");
        }

        @Override
        public void onSuccess(Object... params) {
            dismissProgress();
            // params[0] is turned into text by string concatenation and becomes the auth value;
            // otherwise the empty-auth message is shown and nothing loads.
            if (ObjTool.isNotNull(params)) {
                webView.loadUrl(appendAuthParams(webUrl, params[0]+""));
            } else {
                AppTool.tsMsg(context, "获取认证信息为空");
            }
        }
    };

    private void addAuth() {
        new AuthFetchTask(authCallBack).execute(opAuth);
    }

    /**
     * Last bitmap taken from a crop result; it is also written to temp_head_crop.jpg in the image
     * directory.
     */
    Bitmap cropBitmap = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the ones pickClickListener passes to startActivityForResult; each
        // branch decides success by checking for a file or for data rather than by resultCode.
        if (requestCode == REQUEST_CAPTURE) {//拍照返回

            // The camera wrote to this fixed path because pickClickListener set it as EXTRA_OUTPUT
            // and deleted any older copy first, so the file exists only for a new photo.
            String fileName = AppConfig.imageDir + AppConfig.captureFileName;
            if (FileTool.isFileExist(fileName)) {
                AppTool.tsMsg(context, "拍照成功==" + fileName);
                // Rotation is read first because saveBitmapToFile deletes and rewrites this same
                // path (same directory and file name), and the rewritten PNG has no EXIF data.
                int rotation = readExifRotation(fileName);
                File photoFile = saveBitmapToFile(decodeSampledBitmap(fileName, 640, 480), fileName, rotation);
                if (photoFile != null) {
                    uploadImage(photoFile.getAbsolutePath(), getFileName(photoFile.getAbsolutePath()));
                }
            } else {
                AppTool.tsMsg(context, "拍照获取图片失败");
            }
        } else if (requestCode == REQUEST_PICK) {//相册返回
            if (data == null) {
                AppTool.tsMsg(context, "获取图片失败");
            } else {
                // A gallery pick returns a content Uri; its file path comes from the MediaStore
                // DATA column, and null means no readable row.
                String fileName = getRealPathFromUri(data.getData());
                if (fileName == null) {
                    AppTool.tsMsg(context, "获取图片失败");
                } else {
                    // The decoded copy is saved into AppConfig.imageDir under the source's file
                    // name and uploaded from there.
                    int rotation = readExifRotation(fileName);
                    File photoFile = saveBitmapToFile(decodeSampledBitmap(fileName, 640, 480), fileName, rotation);
                    if (photoFile != null) {
                        uploadImage(photoFile.getAbsolutePath(), getFileName(photoFile.getAbsolutePath()));
                    }
                }
            }
        } else if (requestCode == REQUEST_CROP) {//裁剪返回
            if (data != null) {
                Bundle extras = data.getExtras();

                // The crop result arrives as a Bitmap in the "data" extra; it is saved to disk but
                // not uploaded.
                if (extras != null && extras.getParcelable("data") != null) {
                    cropBitmap = (Bitmap) extras.getParcelable("data");

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                    try {
                        BitmapUtil.storeToSD(AppConfig.imageDir + "temp_head_crop.jpg", cropBitmap);
                    } catch (IOException e) {
                        logError(e,context);
                    }
                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the EXIF orientation tag to degrees: 6 gives 90, 3 gives 180 and 8 gives 270; any other
     * value, a missing tag or an IOException gives 0.
     */
    public int readExifRotation(String filepath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case 6:
                    rotation = 90;
                    break;
                case 3:
                    rotation = 180;
                    break;
                case 8:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, and the second decodes with
     * inSampleSize set to the truncated width ratio. The result is scaled to at most reqWidth
     * wide, with the height divided by the same ratio, so the aspect ratio holds. Example:
     * 1280x960 gives ratio 2.0, sample size 2 and a 640x480 result; 1000x750 gives ratio 1.5625,
     * sample size 1 and 640x480. An image no wider than reqWidth keeps its size.
     */
    public static Bitmap decodeSampledBitmap(String filePath,
                                             int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        float ratio = 1.0f;
        if (width > reqWidth) {
            ratio = (float) width / (float) reqWidth;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(ratio, ratio);
        Bitmap bp = BitmapFactory.decodeFile(filePath, options);
        bp = Bitmap.createScaledBitmap(bp, width > reqWidth ? reqWidth : width, (int) (height / ratio), true);
        return bp;
    }

    /**
     * Shows a progress dialog that uploadCallBack dismisses on either outcome. The query carries
     * the URL-encoded auth code and user agent plus from=android, and the auth code is also passed
     * on its own as the task's first argument.
     */
    private void uploadImage(String absolutePath, String fileName) {
        showProgressWithMessage("图片上传中，请稍等");

        String authcode = UserSession.getAuthCode();
        String params = "?" +
                "authcode=" + URLEncoder.encode(authcode) + "&" +
                "ua=" + URLEncoder.encode(BaseApplication.USER_AGENT) + "&" +
                "from=android";
        new ImageUploadTask(uploadCallBack).execute(authcode, ApiConfig.imageUploadUrl + params, absolutePath, fileName);
    }
    /**
     * Returns the text after the last '/'; a path without '/' comes back whole, because
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    private String getFileName(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Escapes a value for use inside a double-quoted JavaScript string. Letters, digits and the
     * listed URL punctuation pass through, and every other char becomes a four-hex-digit unicode
     * escape. Example: a double quote becomes a backslash followed by u0022, so the value cannot
     * close the string literal in the javascript: URL.
     */
    private static String toJsStringContent(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "/:._-?=&,~#@".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
    NetCallBack uploadCallBack = new NetCallBack() {

        @Override
        public void onError(Object... params) {
            dismissProgress();
            AppTool.tsMsg(context, params[0] + "");
        }

        @Override
        public void onSuccess(Object... params) {
            dismissProgress();
            AppTool.tsMsg(context, "上传成功");
            // params[0] is expected to be an UploadWebImgBean; its thumb and big URLs are escaped
            // and passed to the page's forum_add_img function by loading a javascript: URL.
            UploadWebImgBean bean = (UploadWebImgBean) params[0];
            if (bean != null) {
                String data = "javascript:forum_add_img(\"" + toJsStringContent(bean.getThumb()) + "\",\"" + toJsStringContent(bean.getBig()) + "\")";
                webView.loadUrl(data);
            } else {
                AppTool.tsMsg(context, "上传不成功");
            }
            Log.e("bean", "bean==" + bean);

        }
    };

    /**
     * The popup is rebuilt for each upload link and anchored at the bottom centre of the layout's
     * main view; its buttons are handled by pickClickListener.
     */
    private void showPickPopup() {
        pickPopup = new PopupWindowSelectPic(getActivity(), pickClickListener);
        pickPopup.getTitleTv().setText("选择图片");
        pickPopup.showAtLocation((View) rootView.findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Applies the rotation with a Matrix when it is non-zero, replaces any file of the same name
     * in AppConfig.imageDir and writes PNG, for which the quality value has no effect. Returns
     * null when the file cannot be opened or written, and the callers then skip the upload.
     */
    public File saveBitmapToFile(Bitmap bitmap, String _file, int rotation) {
        LogUtils.e("保存图片");
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            matrix.setRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        File file = new File(AppConfig.imageDir, getFileName(_file));
        if (file.exists()){
            file.delete();
        }
        try {
            // The inner finally closes the stream even when compress or flush throws; the outer
            // catches then turn the failure into a null result.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            LogUtils.i("已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    AlertDialog alertDialog;
    Button photoButton;//拍照
    Button localImgButton;//本地图片
    private PopupWindowSelectPic pickPopup;//选图popup
    View.OnClickListener pickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 隐藏掉popupWindow
            if (id == R.id.local_img_btn) {//本地相册
                pickPopup.dismiss();
                // ACTION_PICK over the external image collection; the chosen item's Uri comes back
                // in onActivityResult under REQUEST_PICK.
                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_TYPE);
                startActivityForResult(innerIntent, REQUEST_PICK);
            } else if (id == R.id.photo_btn) {//照相
                pickPopup.dismiss();
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The directory is created and the old capture and crop files are deleted, so the
                // existence check in onActivityResult passes only for a photo taken now.
                FileTool.createDirPrefixx(AppConfig.imageDir);
                FileTool.delFile(AppConfig.imageDir + AppConfig.captureFileName);
                FileTool.delFile(AppConfig.imageDir + "temp_head_crop.jpg");
                // EXTRA_OUTPUT makes the camera write the full image to this fixed capture file
                // instead of returning a thumbnail.
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(AppConfig.imageDir, AppConfig.captureFileName)));	//照相得到图片地址
                startActivityForResult(cameraintent, REQUEST_CAPTURE);
            }
        }

    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is enabled on the host activity's window, which covers every view
        // in it, not only this WebView.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initLayout, because initWebView and loadWebPage look up
        // views through it.
        rootView = inflater.inflate(R.layout.act_web_inneropen, null);
        initLayout();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ObjTool.isNotNull(webView)) {
            // Releases the WebView when the fragment is destroyed.
            webView.destroy();
        }
    }

    /**
     * Reads the DATA column of the first row; null when the Uri gives no MediaStore image row.
     */
    protected String getRealPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery returns a cursor whose lifecycle the activity manages, so it is not closed
        // here.
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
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
     * Back first steps through the WebView history; when there is none, and for any other key, the
     * event goes to the activity's onKeyDown.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return getActivity().onKeyDown(keyCode, event);
    }
}
