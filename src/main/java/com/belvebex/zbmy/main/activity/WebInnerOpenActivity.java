/*
 * Shows a web page inside the app from a URL and title passed in the Intent, with a header bar for
 * back, refresh and share, and a way for the page to upload a photo. onCreate calls init, which
 * first sets up the WebView (a user-agent suffix per region, script and zoom settings, navigation
 * and progress callbacks) and then setupHeaderBar, which reads the Intent extras and either loads
 * the URL at once or first fetches an auth token and loads the URL with auth parameters added. A
 * navigation to a URL containing "/deviceupfile" opens a gallery-or-camera popup. onActivityResult
 * then straightens, shrinks, saves and uploads the chosen image, and the upload callback hands the
 * returned image URLs to the page's forum_add_img script. The url field is shared state:
 * navigation callbacks overwrite it, and refresh and share use its latest value.
 */
package com.belvebex.zbmy.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.task.AuthFetchTask;
import com.belvebex.zbmy.main.task.ImageUploadTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.model.UploadWebImgBean;
import com.belvebex.zbmy.main.util.ChannelUtil;
import com.belvebex.zbmy.main.util.PackageUtil;
import com.belvebex.zbmy.main.util.UrlInterceptor;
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
import com.ocean.util.TranTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 *    WebView内部浏览器  通过 title + url启动
 */


public class WebInnerOpenActivity extends BaseActivity implements UrlInterceptor{

	/**
	 * url starts as the "webUrl" extra and is replaced by each finished or intercepted page; title
	 * is restored in the header once loading reaches 100 percent; a non-null opAuth makes the
	 * first load wait for an auth fetch.
	 */
	String title, url, opAuth, uaSuffix;
	int[] imageSize = {640, 480};
	WebView webView;
	PopupWindowSelectPic picPopup;
	AlertDialog alertDialog;
	Button positiveButton,negativeButton;
	/**
	 * Consulted first for every http or https navigation, and only when non-null; when it returns
	 * true the WebView loads the URL itself.
	 */
	UrlInterceptor urlInterceptor;
	/**
	 * Second back control, shown only while the WebView has history to go back to.
	 */
	private TextView headLeftTv1;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web_inneropen);
		// The channel string becomes the end of the user agent in initViews, so it must be read
		// before init runs.
		uaSuffix = ChannelUtil.getChannel(this);
		// Clears session cookies left by earlier visits, so each opening of this screen starts
		// without them.
		CookieManager.getInstance().removeSessionCookie();
		//开启硬件加速
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		init();
		// The camera output and the saved rotated images are written into this directory, so it
		// has to exist before either happens.
		FileTool.createDirPrefixx(AppConfig.imageDir);
	}


	/**
	 * Order matters: setupHeaderBar loads the URL into webView, so initViews must have found and
	 * configured the WebView first.
	 */
	void init(){
		context=this;
		label = getResources().getString(R.string.WebInnerOpenActivity);
		initViews();
		setupHeaderBar();
	}

	@Override
	public void initViews(){
		headLeftTv1=(TextView)findViewById(R.id.headLeft1);
		super.initViews();
		webView = (WebView) findViewById(R.id.web_view);

		// 加个匹配应用的UserAgent
    	switch (CustomApplication.regionId ){
    		// Appends a region token plus the channel to the default user agent; for example,
    		// regionId 2 and channel "abc" give "<default UA> zbzz_ua_android_abc". A regionId
    		// outside 1 to 7 leaves the user agent unchanged.
    		case 1:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbmy_ua_android_"+uaSuffix);
				break;
			case 2:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbzz_ua_android_"+uaSuffix);
				break;
			case 3:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbpw_ua_android_"+uaSuffix);
				break;
			case 4:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbbc_ua_android_"+uaSuffix);
				break;
    		case 5:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbzt_ua_android_"+uaSuffix);
				break;
			case 6:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbyt_ua_android_"+uaSuffix);
				break;
			case 7:
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zbrt_ua_android_"+uaSuffix);
				break;
		}
		// JavaScript and DOM storage are needed because uploads report back by running the page's
		// forum_add_img script; wide viewport with overview mode fits the page to the screen
		// width.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Keeps the final URL after redirects, so refresh and share act on the page
				// actually shown.
				WebInnerOpenActivity.this.url = url;
				if(ObjTool.isNotNull(webView) && webView.canGoBack()){
					headLeftTv1.setVisibility(View.VISIBLE);
				}else {
					headLeftTv1.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's own load: http and https URLs are loaded
				// below by view.loadUrl, and other schemes are handed to ACTION_VIEW.
				boolean result = true;
				if (url.startsWith("https:") || url.startsWith("http:")){
					if (urlInterceptor != null && urlInterceptor.intercept(view, url)){
						result = false;
					}else {
						// For this exact URL, finish is called, but the method still goes on to
						// store the URL and load it.
						if (url.equals("qunaraphone://home?module=main&cat=qunar")){
							WebInnerOpenActivity.this.finish();
						}
						WebInnerOpenActivity.this.url = url;
						// An upload URL is not loaded; it opens the image picker, and the result
						// later reaches the current page through JavaScript.
						if (url!=null&&url.contains("/deviceupfile")){
							showPicPopup();
						}else {
							// A URL containing "goBack" calls the activity's goBack and is then
							// loaded as well.
							if (WebInnerOpenActivity.this.url.contains("goBack")){
								goBack();
							}
							view.loadUrl(url);
						}
					}
				}else {
					try {
						Intent root = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(root);
					}catch(Exception e){
						// 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
					}
				}
				return result;
			}
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> callback) {
				openFileChooser(callback, "");
			}

			// The other two overloads pass into this one, which stores the page's callback in
			// fileCallback only while that field is null.
			public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
				if(fileCallback == null){
					fileCallback = callback;
				}
			}

			public void openFileChooser(ValueCallback<Uri> callback, String arg0, String arg1) {
				openFileChooser(callback, "");
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				Log.e("url", "url===" + url);

				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Replaces the header with a percentage during loading, for example "Loading中
				// 40%", and puts the Intent title back at 100.
				headerHolder.headTitleTv.setText("Loading中      " + newProgress + "%");
				if(newProgress == 100){
					headerHolder.headTitleTv.setText(title);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page's own title becomes the share title, replacing the "shareTitle" extra,
				// but only when ObjTool.isNotNull accepts it.
				if (ObjTool.isNotNull(title)){
					shareTitle = title;
				}
			}
		});
	}




    /**
     * Handles links differently from the client set in initViews. mailto and tel go to
     * ACTION_VIEW. Upload URLs open the picker. "/candoLogin" closes this screen and opens
     * LoginActivity. The map scheme opens only when that app's package is installed. Any other URL
     * is stored and returns false, so the WebView loads it, except "goBack" URLs and the custom
     * scheme, which return true. SSL errors cancel the load.
     */
    private class UrlOverrideWebViewClient extends WebViewClient{

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
		public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.e("override url: " + url);
            boolean result = true;

			if (url.startsWith("mailto:") || url.startsWith("tel:")){
				Intent root = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(root);
			}else if (url!=null&&url.contains("/deviceupfile")){
				showPicPopup();
			}else if(ObjTool.isNotNull(url) && url.contains("/candoLogin")){
				WebInnerOpenActivity.this.finish();
				TranTool.toAct(context, LoginActivity.class);
			}else if(url.startsWith("baidumap:")){	//调用百度地图
				// When the package is not installed, nothing opens and true is returned, so the
				// WebView does not try the scheme either.
				if (PackageUtil.isAppInstalled(WebInnerOpenActivity.this, "com.baidu.BaiduMap")){
					Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					startActivity(intent);
				}
			}
			else {
				WebInnerOpenActivity.this.url = url;

				if (WebInnerOpenActivity.this.url.contains("goBack")){
					goBack();
				} else if (WebInnerOpenActivity.this.url.startsWith("ctrip://")){
					result = true;
				}else {
					result = false;
				}
			}
            return result;
        }

    }

    @Override
	public void setupHeaderBar(){
    	super.setupHeaderBar();
		headLeftTv1.setOnClickListener(navClickListener);
		headerHolder.headLeftTv.setOnClickListener(navClickListener);

		// The "webUrl" extra must be present, because url.contains is called below without a null
		// check.
		url = getIntent().getStringExtra("webUrl");
		title = getIntent().getStringExtra("title");
		opAuth = getIntent().getStringExtra("op_auth");
		shareImageUrl = getIntent().getStringExtra("imageUrl");
        shareTitle  = getIntent().getStringExtra("shareTitle");
		// Static information pages, matched by their exact title, hide the share button.
		if ("关于".equals(title) || "反馈".equals(title) || "法律声明".equals(title) || "版本说明".equals(title)){
			headerHolder.headRightTv.setVisibility(View.GONE);
		}
		headerHolder.headRightTv2.setVisibility(View.VISIBLE);
		headerHolder.headRightTv2.setBackgroundResource(R.drawable.btn_selector_shuaxin);

		headerHolder.headRightTv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the field url, which tracks the most recent finished or intercepted page
				// rather than the Intent's URL.
				webView.loadUrl(url);
			}
		});
		headerHolder.headRightTv.setBackgroundResource(R.drawable.share_btn_webinner);

		headerHolder.headRightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String tempUrl = url;
				if (url.contains("auth=")){
					tempUrl = url.substring(0, url.indexOf("auth=") - 1);
				}
				ShareHelper.shareWebPage(context,shareTitle, "Wap页面分享", shareImageUrl, tempUrl);
			}
		});
		// For URLs containing this host, refresh is hidden and share is shown, overriding the
		// title check above.
		if (url.contains("bbs.portal.example")){
            headerHolder.headRightTv2.setVisibility(View.GONE);
            headerHolder.headRightTv.setVisibility(View.VISIBLE);
        }
		headerHolder.headTitleTv.setText(title);
		// With opAuth present, the page is loaded only in authCallback, once the token has
		// arrived.
		if (ObjTool.isNotNull(opAuth)) {
			fetchAuth();
		} else {
			webView.loadUrl(url);
		}
    }

	/**
	 * headLeft steps back through the WebView's history before leaving the screen; headLeft1
	 * always leaves through goBack.
	 */
	View.OnClickListener navClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.headLeft:
					if(webView.canGoBack()){
						webView.goBack();
					}else{
						goBack();
					}
					break;
				case R.id.headLeft1:
					goBack();
					break;
			}
		}
	};






	/**
	 * Any failure closes the screen after showing arg0[0] as a message, so the page is never shown
	 * without its auth parameters.
	 */
	NetCallBack authCallback = new NetCallBack() {
		@Override
		public void onError(Object... arg0) {
			hideLoading();
			AppTool.tsMsg(context, arg0[0] + "");
			finish();
		}

		@Override
		public void onSuccess(Object... arg0) {
			hideLoading();
			if (ObjTool.isNotNull(arg0)) {
				webView.loadUrl(appendAuthParams(url, arg0[0] + ""));
			} else {
				AppTool.tsMsg(context, "获取认证信息为空");
				finish();
			}
		}
	};

	private String appendAuthParams(String originUrl, String auth) {
		if (originUrl.contains("?")) {
			return new StringBuffer(originUrl).append("&system=0&auth=").append(auth).append(ContentNavigator.getCommonParams())
					.append("&ua="+BaseApplication.USER_AGENT)
					.toString();
		} else {
			return new StringBuffer(originUrl).append("?system=0&auth=").append(auth).append(ContentNavigator.getCommonParams())
					.append("&ua="+BaseApplication.USER_AGENT)
					.toString();
		}
	}




	//Android文件传值
	private ValueCallback<Uri> fileCallback = new ValueCallback<Uri>() {
		@Override
		public void onReceiveValue(final Uri value) {
			Toast.makeText(context, "uri==" + value, Toast.LENGTH_SHORT).show();
		}
	};




    /**
     * Expects an UploadWebImgBean in arg0[0]; its thumbnail and large image URLs are passed to the
     * page's forum_add_img through a javascript: URL, so the page that asked for the upload
     * receives the image.
     */
    NetCallBack uploadCallback = new NetCallBack(){

		@Override
		public void onError(Object... arg0) {

			hideLoading();
			AppTool.tsMsg(context, arg0[0]+"");
		}

		@Override
		public void onSuccess(Object... arg0) {
			hideLoading();
			AppTool.tsMsg(context, "上传成功");
			UploadWebImgBean bean = (UploadWebImgBean) arg0[0];
			if (bean != null){
				String addImgJs = "javascript:forum_add_img(\"" + bean.getThumb() + "\",\"" + bean.getBig() + "\")";
				webView.loadUrl(addImgJs);
			}else {
				AppTool.tsMsg(context,"上传不成功");
			}
			Log.e("bean","bean=="+bean);



		}
	};




	/**
	 * The auth code and user agent are URL-encoded into the query string, and the auth code is
	 * also passed to the task on its own. The progress shown here is hidden by uploadCallback on
	 * both success and error.
	 */
	private void uploadImage(String imgPath,String imgName){
		showProgress("图片上传中，请稍等");
		String params = "?authcode="+ URLEncoder.encode(UserSession.getAuthCode())+"&ua="+URLEncoder.encode(BaseApplication.USER_AGENT)+"&from=android";
		ImageUploadTask imageUploadTask = new ImageUploadTask(uploadCallback);
		imageUploadTask.execute(UserSession.getAuthCode(),ApiConfig.imageUploadUrl+params,imgPath, imgName);
	}


	/**
	 * Returns the text after the last '/', for example "/sd/img/a.jpg" gives "a.jpg". A path with
	 * no '/' is returned whole, because -1 + 1 is 0.
	 */
	private String getFileName(String imgPath){
		return imgPath.substring(imgPath.lastIndexOf("/")+1);
	}

	/**
	 * These codes select the branches in onActivityResult; REQUEST_IMAGE_CAPTURE also equals 1, so
	 * a result with that code takes the camera branch.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;
	private static final int REQUEST_OTHER = 101;

	private static final String IMAGE_MIME_TYPE = "image/*";
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	/**
	 * 显示选择图片dialog
	 */
	private void showPicPopup(){

		// The popup is anchored at the bottom of R.id.main, and both choices are handled by
		// pickClickListener.
		picPopup = new PopupWindowSelectPic(this,pickClickListener);
		picPopup.getTitleTv().setText("选择图片");
		picPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM |
				Gravity.CENTER_HORIZONTAL, 0, 0);
	}




	View.OnClickListener pickClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( v.getId() == R.id.local_img_btn){
				picPopup.dismiss();
				Intent i = new Intent(Intent.ACTION_PICK, null);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(i, REQUEST_PICK);

			}else if( v.getId() == R.id.photo_btn){
				picPopup.dismiss();
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				FileTool.createDirPrefixx(AppConfig.imageDir);
				// Old capture and crop files are deleted first, because the camera branch treats a
				// capture file that exists as success; a leftover file would otherwise be uploaded
				// again.
				FileTool.delFile(AppConfig.imageDir + AppConfig.captureFileName);
			    FileTool.delFile(AppConfig.imageDir + "temp_head_crop.jpg");

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(
						AppConfig.imageDir, AppConfig.captureFileName)));
				startActivityForResult(cameraIntent,REQUEST_CAMERA);
				}
		}
	};


	/**
	 * Maps the EXIF orientation to clockwise degrees 0, 90, 180 or 270; normal or mirrored
	 * orientations, and files that cannot be read, give 0.
	 */
	public int readExifRotation(String filepath){
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * The first decode reads only the size. The ratio is the larger of width/maxWidth and
	 * height/maxHeight, never below 1. For example, 4000x3000 into 640x480 gives 6.25, an
	 * inSampleSize of 6 (the decoder may use the power of two below), and a final scale to exactly
	 * 640x480; 1000x300 gives 1.5625, a sample of 1 and 640x192, keeping the aspect ratio.
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, options);
		final int raw_width = options.outWidth;
		final int raw_height = options.outHeight;
		// 计算压缩比例
		float ratio1 = 1.0f;
		if (raw_width > maxWidth)
			ratio1 = (float) raw_width / (float) maxWidth;
		float ratio2 = 1.0f;
		if (raw_height > maxHeight)
			ratio2 = (float) raw_height / (float) maxHeight;
		float ratio = Math.max(ratio1, ratio2);
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) ratio;

		Bitmap bm = BitmapFactory.decodeFile(path, options);

		return Bitmap.createScaledBitmap(bm, (int) (raw_width / ratio), (int) (raw_height / ratio), true);
	}






	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera branch checks that the capture file exists rather than looking at resultCode.
		// Like the gallery branch, it reads the rotation from the file before decoding, since the
		// decoded Bitmap keeps no EXIF data.
		if(requestCode == REQUEST_CAMERA){

			String imgSrc = AppConfig.imageDir + AppConfig.captureFileName;
			if (FileTool.isFileExist(imgSrc)){
				AppTool.tsMsg(context, "拍照成功=="+imgSrc);
				int degree = readExifRotation(imgSrc);
				Bitmap bitmap = decodeSampledBitmap(imgSrc, 640, 480);
				File rotateFile = saveRotatedImage(bitmap, imgSrc, degree);
				if (rotateFile != null){
					uploadImage(rotateFile.getAbsolutePath(),getFileName(rotateFile.getAbsolutePath()));
				}
			}else {
				AppTool.tsMsg(context, "拍照获取图片失败");
			}

		}else if(requestCode == REQUEST_PICK){
			// A cancelled pick can return no data, and getImagePath returns null when the media
			// store gives no file path; both cases show a failure message.
			if(data == null){
				AppTool.tsMsg(context, "获取图片失败");
			}else{
				Uri path = data.getData();
				String imgSrc = getImagePath(path);
				if (imgSrc == null){
					AppTool.tsMsg(context, "获取图片失败");
				}else {
					int degree = readExifRotation(imgSrc);
					Bitmap bitmap = decodeSampledBitmap(imgSrc,640,480);
					File rotateFile = saveRotatedImage(bitmap,imgSrc,degree);
					if (rotateFile != null){
						uploadImage(rotateFile.getAbsolutePath(),getFileName(rotateFile.getAbsolutePath()));
					}
				}
			}
		}else if(requestCode == REQUEST_CROP){
			// Stores the small bitmap returned in the "data" extra to temp_head_crop.jpg, the same
			// file the camera choice deletes beforehand.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					cropBitmap = extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					try{
						BitmapUtil.storeToSD(AppConfig.imageDir+"temp_head_crop.jpg",cropBitmap);
					}catch (IOException e){
						reportError(e, context);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rotates only when degree is nonzero, then writes a PNG named after the source file into
	 * imageDir, replacing any file already there; PNG ignores the quality value. Returns null when
	 * the file cannot be written.
	 */
	public File saveRotatedImage(Bitmap bitmap, String srcPath, int degree){
		LogUtils.e("保存图片");
		if (degree != 0){
			Matrix matrix = new Matrix();
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			matrix.setRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		}
		File rotateFile = new File(AppConfig.imageDir,getFileName(srcPath));

		if (rotateFile.exists()){
			rotateFile.delete();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(rotateFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			LogUtils.i("已经保存");
		} catch (FileNotFoundException e) {
			rotateFile = null;
			e.printStackTrace();
		} catch (IOException e) {
			rotateFile = null;
			e.printStackTrace();
		}
		return rotateFile;
	}

	/**
	 * Looks up the media store's DATA column for the chosen content URI; returns null when there
	 * is no cursor, no such column or no row. managedQuery leaves the cursor to the activity to
	 * manage.
	 */
	protected String getImagePath(Uri uri){
		String[] proj = { MediaStore.Images.Media.DATA };
		// 好像是android多媒体数据库的封装接口，具体的看Android文档
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor == null){
			return null;
		}
		// 按我个人理解 这个是获得用户选择的图片的索引值
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// 将光标移至开头 ，这个很重要，不小心很容易引起越界
		if (column_index < 0 || !cursor.moveToFirst()){
			return null;
		}
		// 最后根据索引值获取图片路径
		String path = cursor.getString(column_index);

		return path;
	}
	/**
	 * Holds the latest bitmap returned by the crop request.
	 */
	Bitmap cropBitmap = null;






	/**
	 * The opAuth extra goes to AuthFetchTask, and the result arrives in authCallback, which
	 * performs the first page load.
	 */
	private void fetchAuth() {
		new AuthFetchTask(authCallback).execute(opAuth);
	}


	/**
	 * As its own UrlInterceptor, the activity declines every URL.
	 */
	@Override
	public boolean intercept(WebView view, String url) {
		return false;
	}





	/**
	 * Back steps through the WebView's history first; back with no history, and any other key, go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}






	@Override
	protected void onDestroy() {
		if (webView != null){
			// Loading is stopped before destroy, and the field is set to null so the later
			// lifecycle checks skip the WebView.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (ObjTool.isNotNull(webView)){
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ObjTool.isNotNull(webView)){
			webView.onResume();
		}
	}


	/**
	 * Start empty; the Intent extras overwrite both (possibly with null), and page titles later
	 * replace shareTitle.
	 */
	private String shareImageUrl = "",shareTitle = "";



}
