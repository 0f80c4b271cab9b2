/*
 * Hosts a web page inside the app: it inflates a layout holding a WebView, a loading view and a
 * menu button, then loads a server-supplied page with the user's auth code, user agent and
 * "from=android" added as query parameters. Every navigation passes through
 * shouldOverrideUrlLoading. Links whose URL contains "/deviceupfile" or "/videoupload" open a
 * bottom pop-up that starts a picker or camera activity on the host Activity, after copying the
 * constructor's type into AppConfig.uploadType. The menu button offers refresh and share of the
 * page held in webUrl, and webRefresh reloads the inner page after clearing cookies and cache. The
 * Context passed in must be an Activity, because init casts it.
 */
package com.belvebex.zbmy.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvebex.zbmy.main.activity.VideoFolderSelectActivity;
import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.ApiConfig;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.SystemInfoNew;
import com.belvebex.zbmy.main.model.template.SingleResult;
import com.belvebex.zbmy.main.util.ChannelUtil;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopuWindowWeb;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectPic;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowSelectVideo;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.app.BaseApplication;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebInnerOpenView  extends FrameLayout implements OnClickListener{
	protected View loadingView;
	protected Activity activity;

	private static final int REQUEST_CALENDAR = 101;
	protected static final int REQUEST_CAMERA = 100;
	private static final int OUT_RESULT = 3;

    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request codes the image pop-up passes to startActivityForResult: 1 for a camera shot, 2 for
     * a gallery pick.
     */
    private static final int DO_PHOTO = 1;
    private static final int DO_CROP_IMG = 2;
    private static final String IMAGE_UNSPECIFIED = "image/*";

   /**
    * versionName is read in init before findViews, which appends it to the user agent.
    */
   String op_auth, versionName;
   /**
    * webUrl tracks the last URL intercepted or finished loading, and is what refresh and share act
    * on.
    */
   String webUrl,title;
   WebView  webView;
   protected ImageView ivBtn;
   int[] wh = new int[] { 640, 480 };
	private boolean isFirstLoad=true;
	protected PopuWindowWeb popuWindowWeb;
	AlertDialog  showImageDialog;
	Button localBtn,photoBtn;
	private PopupWindowSelectPic choosePopWin;
	/**
	 * Starts as a callback that shows any Uri it receives in a toast.
	 */
	private ValueCallback<Uri> mUploadMessage  =new ValueCallback() {
        public void showUri(Uri uri) {
            Toast.makeText(BaseApplication.mContext, "uri=="+uri, Toast.LENGTH_SHORT).show();
        }

		@Override
		public void onReceiveValue(Object t) {
			showUri((Uri)t);
		}
    };
    /**
     * imageUrl stays empty and is passed as the share image; shareTitle follows the page title.
     */
    private String imageUrl ="";
    private String shareTitle ="";
    Bitmap photo = null;
	protected PopupWindowSelectVideo  popupWindowSelectVideo;
	
	/**
	 * Handles the two buttons of the image pop-up; both dismiss it and record the upload type
	 * before starting the activity.
	 */
	OnClickListener click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.local_img_btn)
			{
				choosePopWin.dismiss();
				// Gallery pick limited to images on external storage; the result comes back under
				// DO_CROP_IMG.
				Intent myIntent = new Intent(Intent.ACTION_PICK, null);
		        myIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		        AppConfig.uploadType = type;
				activity.startActivityForResult(myIntent, DO_CROP_IMG);
			}
			else if(v.getId()==R.id.photo_btn){
				choosePopWin.dismiss();
				Intent takePIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//删除历史照片
                FileTool.createDirPrefixx(AppConfig.imageDir);
                FileTool.delFile(AppConfig.imageDir+AppConfig.captureFileName);
                FileTool.delFile(AppConfig.imageDir+"temp_head_crop.jpg");
                takePIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                AppConfig.imageDir, AppConfig.captureFileName)));
                AppConfig.uploadType = type;
                activity.startActivityForResult(takePIntent, DO_PHOTO);
			}
		}
	};
	/**
	 * Handles the video pop-up: the camera result returns under request code 4, the folder picker
	 * under 82.
	 */
	OnClickListener videoClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			popupWindowSelectVideo.dismiss();
			AppConfig.uploadType = type;
			switch (v.getId()) {
			case R.id.photo_btn:
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); //调用android自带的摄像机
				// 1024*1024*20 = 20,971,520 bytes.
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024*1024*20); //20M 限制
				try {
					// If building the output Uri throws, the camera is still started, without
					// EXTRA_OUTPUT.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(creatFile()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 60 * 1000);  // limit 1 hour 
				activity.startActivityForResult(intent, 4);

				break;
			case R.id.local_img_btn:
				Intent myIntent = new Intent(getContext(), VideoFolderSelectActivity.class);
				activity.startActivityForResult(myIntent, 82);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Copied into AppConfig.uploadType each time a picker or camera is launched.
	 */
	private int type;
	
	public WebInnerOpenView(Context context,int type) {
		super(context);
		this.type=type;
		init();
	}
	
	/**
	 * Returns videoDir plus "record.mp4", creating the directory if needed and replacing any
	 * existing file with a new empty one; IO errors are printed and the File is still returned.
	 */
	private File creatFile(){
		File filePath=new File(AppConfig.videoDir);
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		File recordPath=new File(AppConfig.videoDir+"record.mp4");
		if(recordPath.exists()){
			try {
				recordPath.delete();
				recordPath.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				recordPath.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		 return recordPath;
	}


	/**
	 * Runs from init once versionName is set.
	 */
	private void findViews() {
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		

		ivBtn = (ImageView) findViewById(R.id.iv_btn);
		ivBtn.setOnClickListener(this);

		
		webView = (WebView) findViewById(R.id.web_view);
		// Regions 1 to 7 each append their own token followed by versionName to the default user
		// agent, e.g. region 1 adds " zbmy_ua_android_" plus the version; any other region keeps
		// the default agent.
		switch (CustomApplication.regionId) {
		case 1:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbmy_ua_android_"+versionName);
			break;
		case 2:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbzz_ua_android_"+versionName);
			break;
		case 3:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbpw_ua_android_"+versionName);
			break;
		case 4:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbbc_ua_android_"+versionName);
			break;
		case 5:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbzt_ua_android_"+versionName);
			break;
		case 6:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbyt_ua_android_"+versionName);
			break;
		case 7:
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" zbrt_ua_android_"+versionName);
			break;
		default:
			break;
		}
		
		
		webView.getSettings().setDomStorageEnabled(true);//设置可以使用localStorage
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Pages are always fetched from the network, never from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webUrl = url;
				loadingView.setVisibility(View.GONE);
				isFirstLoad=false;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
			

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.equals("qunaraphone://home?module=main&cat=qunar")){
					activity.finish();
					return true;
				}
				webUrl = url;
				if (url != null && url.contains("/deviceupfile")) {
					showPicPopwindow();
				}else if(url.contains("/videoupload")){
					showVideoPopwindow();
				} else {
					view.loadUrl(webUrl);
				}
				return true;
			}
			
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
	        // These overloads are not part of the public WebChromeClient API; they are the hooks
	        // older WebView versions call by name, so they carry no @Override and all funnel into
	        // the two-argument form.
	        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
	             openFileChooser(uploadMsg,"");
	        }
	        public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
	                // A callback already held is kept; a new one is stored only when the field is
	                // null.
	                if (mUploadMessage == null) {
	                    mUploadMessage = uploadMsg;
	                }
	        }
	 
	        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
	        	openFileChooser(uploadMsg,"");
	        }
	        
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reaching 100% also hides the loading view, in case onPageFinished comes late.
				if(newProgress == 100){
					loadingView.setVisibility(View.GONE);
					isFirstLoad=false;
				}
			}
	        
	        
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
						// Null or empty titles are ignored, so sharing keeps the last real title.
						if(ObjTool.isNotNull(title))
							shareTitle=title;
			}
		});
			
	}
	
	
	
	/**
	 * Inflation must come first so findViewById works; versionName must be read before findViews
	 * builds the user agent.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_web_inneropen, this);
		activity = (Activity)getContext();
		versionName=ChannelUtil.getVersionName(getContext());

		CookieManager.getInstance().removeSessionCookie();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		findViews();
		FileTool.createDirPrefixx(AppConfig.imageDir);
    }
	
	/**
	 * A new pop-up is built on each call and kept in choosePopWin so the click handler can dismiss
	 * it; it is anchored to R.id.main at bottom centre.
	 */
	private void showPicPopwindow() {
		choosePopWin = new PopupWindowSelectPic(activity,click);
		choosePopWin.getTitleTv().setText("选择图片");
		choosePopWin.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showVideoPopwindow() {
		popupWindowSelectVideo = new PopupWindowSelectVideo(activity, videoClick);
		popupWindowSelectVideo.getTitleTv().setText("选择视频");
		popupWindowSelectVideo.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	private String url(String url){
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		if(ObjTool.isNotNull(UserSession.getAuthCode())){
			try{
				if(url.contains("?")){
					sb.append("&");
				}else{
					sb.append("?");
				}
				sb.append("authcode="+URLEncoder.encode(UserSession.getAuthCode(), "UTF-8"));
				sb.append("&ua=");
				sb.append(URLEncoder.encode( BaseApplication.USER_AGENT, "UTF-8"));
			}catch(UnsupportedEncodingException ex){
				ex.printStackTrace();
			}	
		}
		
		// Checks the builder rather than the input, since the auth block may already have added
		// "?".
		if(sb.indexOf("?") != -1){
			sb.append("&");
		}else{
			sb.append("?");
		}
		sb.append("from=android");
		return sb.toString();
	}
	/**
	 * Reads the cached system JSON from CACHE_DIR plus "sys" and loads its bbs server URL through
	 * url(); a missing cache loads nothing, and an empty bbs URL only shows a toast.
	 */
	public void initData() {
		String sysJson = FileTool.readFile(AppConfig.CACHE_DIR+"sys");
		if(ObjTool.isNotNull(sysJson)){
			final SingleResult s = new Gson().fromJson(sysJson, new TypeToken<SingleResult<SystemInfoNew>>(){}.getType());
			if(ObjTool.isNotNull(((SystemInfoNew)s.getData()).getServers().getBbs()))
						{
			webUrl=url(((SystemInfoNew)s.getData()).getServers().getBbs());
			webView.loadUrl(webUrl);
						}else{
							AppTool.tlMsg(BaseApplication.mContext, "url为空");
						}
		}
	}
	
	public void loadUrl(String url){
		this.webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_btn:

			// measure(0,0) sizes the pop-up before it is shown, so it can be placed dp50 to the
			// left of the button and above it by the button height plus the pop-up height.
			popuWindowWeb = new PopuWindowWeb(BaseApplication.mContext, new OnClickListener() {

				@Override
				public void onClick(View v) {
					popuWindowWeb.dismiss();

					switch (v.getId()) {
					case R.id.tv_refresh:
						if(ObjTool.isNotNull(webUrl)){
										if(!UserSession.isLogin()){
											// When logged out, everything from "authcode=" on is
											// replaced, e.g. "p?authcode=abc&ua=x&from=android"
											// becomes "p?authcode=null".
											int ti=webUrl.indexOf("authcode=");
											if(ti!=-1){
														webUrl=webUrl.substring(0, ti);
														webUrl+="authcode=null";
											}
										}
										webView.loadUrl(webUrl);
						}
						break;
					case R.id.tv_share:
						if(webUrl==null){
							break;
						}
						String shareUrl="";
						// Cuts the URL at "?authcode=" or "&authcode=", so the code and every
						// later parameter are left out of the share:
						// "p?id=3&authcode=abc&from=android" shares as "p?id=3".
						int ai=webUrl.indexOf("?authcode=");
						if(ai==-1){
							ai=webUrl.indexOf("&authcode=");
						}
						if(ai!=-1){
							shareUrl=webUrl.substring(0, ai);
						}else{
							shareUrl=webUrl;
						}
						ShareHelper.shareWebPage(BaseApplication.mContext, shareTitle,
								"Wap页面分享", imageUrl, shareUrl);
						break;

					default:
						break;
					}

				}
			});
			popuWindowWeb.getContentView().measure(0, 0);
			int width = getResources().getDimensionPixelOffset(R.dimen.dp50);
			int height = ivBtn.getHeight()+popuWindowWeb.getContentView().getMeasuredHeight();
			popuWindowWeb.showAsDropDown(ivBtn, -width, -height);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing when isLogin is false; otherwise it clears history, form data, cache and all
	 * cookies, reloads ApiConfig.innerWebUrl with the auth parameters, and resets
	 * CustomApplication.isInitialized.
	 */
	public void webRefresh(boolean isLogin){
		if(isLogin){
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearHistory();
			webView.clearFormData();
			webView.clearCache(true);

			// CookieSyncManager must exist before CookieManager is used on older Android versions.
			CookieSyncManager.createInstance(getContext());
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();
			
			String url="";
			if(ApiConfig.innerWebUrl.trim().contains("?")){
				url = ApiConfig.innerWebUrl + "&";
			}else{
				url = ApiConfig.innerWebUrl + "?";
			}
			if(ObjTool.isNotNull(UserSession.getAuthCode())){
				try{
					url=url+"authcode="+URLEncoder.encode(UserSession.getAuthCode(), "UTF-8")+"&ua="+URLEncoder.encode( BaseApplication.USER_AGENT, "UTF-8");
				}catch(UnsupportedEncodingException ex){
					ex.printStackTrace();
				}	
			}
			url += "&from=android";
			webView.loadUrl(url);
			CustomApplication.isInitialized=false;
		}
		
    	
	}
}
