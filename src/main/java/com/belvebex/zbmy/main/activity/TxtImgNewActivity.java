/*
 * Shows one article: setupHeaderBar reads the extras and starts NewsContentTask, whose callback
 * stores the returned WebInfo and calls refreshView to put its title in the TextView and its HTML
 * body, wrapped in a styled page, into the WebView. When a page finishes loading,
 * PageWebViewClient runs a script that gives every img element an onclick calling the
 * ImageJsBridge registered as imagelistner, which opens the tapped picture in
 * ScaleImageViewActivity. The order is fixed by init: views and the bridge come first, then the
 * header, which needs the context and starts the load.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvebex.zbmy.main.task.NewsContentTask;
import com.belvebex.zbmy.main.model.PicStruct;
import com.belvebex.zbmy.main.model.WebInfo;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.util.ArrayList;

/**
 * Detail page for one text-and-image article. The article is fetched by the "catID" extra (and
 * "conID" when a list item opens it; without it, the page of that category) and rendered as HTML
 * in the WebView.
 */
public class TxtImgNewActivity extends BaseActivity {
	private TextView titleView;
	private WebView webView;
	private String categoryId;
	/**
	 * Video size in dp; calcImageSize replaces these defaults with the screen width run through
	 * PhoneUtil.px2dip minus 20, and three quarters of that for the height.
	 */
	private int imageWidth = 480, imageHeight = 360;
	private String title = null;

	/**
	 * Stays null until the first successful NewsContentTask response; refreshView does nothing
	 * while it is null.
	 */
	private WebInfo webInfo;

	//为正文中的图片绑定多图浏览的点击事件
	private void injectImageClickScript() {
		// Collects every image as src@alt followed by ;; into one string, the format openPics
		// splits, and on click passes that string and an index to the bridge.
		String scriptStr = "javascript:(function(){var objs = document.getElementsByTagName('img'); " +
				"\tvar imgsStr ='';" +
				"\tfor(var j=0;j<objs.length;j++){" +
				"        imgsStr+=objs[j].src+'@'+objs[j].alt+';;';" +
				"\t\tvar nowsrc=objs[j].src;" +
				"\t\tobjs[j].onclick=function(){" +
				"\t\t\tfor(var jj=0;jj<objs.length;jj++){" +
				"\t\t\t\tif(nowsrc == objs[jj].src){" +
				"\t\t\t\t window.imagelistner.openPics(imgsStr,jj);" +
				"\t\t\t\t\t\tbreak;" +
				"\t\t\t}" +
				"\t\t\t}" +
				"\t}" +
				"\t}" +
				"})()";
		// A javascript: URL runs the script inside the document already loaded, so it only finds
		// images that are on the page at that moment.
		webView.loadUrl(scriptStr);
	}

	//javascript接口对象
	public class ImageJsBridge {
		private Context context;

		public ImageJsBridge(Context c) {
			this.context = c;
		}

		//打开单张图片
		@JavascriptInterface
		public void openImage(String src) {
			// Only addresses that StringTool.isPic accepts open the single-image viewer; any other
			// src is ignored.
			if (StringTool.isPic(src)) {
				Intent intent = new Intent(TxtImgNewActivity.this.context, ScaleImageViewActivity.class);
				intent.putExtra("imgUrl", src);
				TxtImgNewActivity.this.context.startActivity(intent);
			}
		}

		//打开正文多张图片
		@JavascriptInterface
		public void openPics(String imgsStr, String position) {
			if (!ObjTool.isNotNull(imgsStr)) {
				return;
			}
			ArrayList<PicStruct> pics = new ArrayList<>();
			// A trailing ;; leaves no empty entry because String.split drops trailing empty
			// strings, so "a.jpg@one;;b.jpg@two;;" gives two PicStruct entries, src first and alt
			// second.
			String[] pis = imgsStr.split(";;");
			for (int i = 0; i < pis.length; i++) {
				String[] parts = pis[i].split("@");
				pics.add(new PicStruct(parts[0], parts[1]));
			}
			Intent intent = new Intent(TxtImgNewActivity.this.context,
					PicsWatchGalleryActivity.class);
			intent.putExtra("img_list", pics);
			// The index arrives as text and is parsed here; with "1" the gallery opens on the
			// second picture.
			intent.putExtra("dselectPos", Integer.parseInt(position));
			TxtImgNewActivity.this.context.startActivity(intent);
		}
	}

	/**
	 * Builds an HTML5 video tag of the given size with browser controls, a poster image and one
	 * MP4 source.
	 */
	private static String buildVideoHtml(String poster, String url, int width,
                                         int height) {
		StringBuffer sb = new StringBuffer();
		sb.append("<video width=\"").append(width).append("\" height=\"")
				.append(height).append("\" poster=\"").append(poster).
				append("\" ");//poster 视频出现之前显示的图片
		sb.append("   preload=\"preload\" ");
		sb.append("controls=\"controls\" > ");
		sb.append("<source src=\"").append(url).append(
				"\" type=\"video/mp4\" />  ");
		sb.append(" </video>");
		return sb.toString();
	}

	/**
	 * Gives every img an onclick that passes its own src to openImage; onPageFinished reruns it
	 * because each loadContentHtml replaces the document and the handlers with it.
	 */
	private void bindImageClick() {
		String content = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  "
				+ "}" + "})()";
		webView.loadUrl(content);
	}

	/**
	 * 载入正文
	 */
	void loadContentHtml(String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style> img{width:100%;height:auto;");
		// The dimension is read in pixels and passed through DensityUtil.px2dip before being
		// written as the body font size.
		float sizePx = getResources().getDimension(R.dimen.dp18);
		sb.append("px;   display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: ").append(DensityUtil.px2dip(context, sizePx)).append("px; color:#444444;   line-height:150%; letter-spacing:1px}</style></head>");
		sb.append("<body>");
		sb.append(content);
		sb.append("</body></HTML>");
		// With a null base URL the page counts as about:blank, so images and links in the content
		// need absolute addresses.
		webView.loadDataWithBaseURL(null, sb.toString(), "text/html",
				"utf-8", null);
		webView.requestFocus();
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (TextView) this.findViewById(R.id.titTv);
		webView = (WebView) this.findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);//允许JS执行
		webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
		webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
		webView.setWebViewClient(new PageWebViewClient());
		// This name must match window.imagelistner in both scripts, or the clicks reach no Java
		// code.
		webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_txt_img_new);
		// init sets context before setupHeaderBar, which needs it for calcImageSize.
		init();
	}

	@Override
	protected void onResume() {
		// On the first resume webInfo is still null so nothing is drawn; on later resumes the
		// stored article is rendered again without a new request.
		refreshView();//刷新页面
		super.onResume();
	}

	@Override
	protected void setupHeaderBar() {
		super.setupHeaderBar();
		// conID is read later in loadData; either extra may be null and is passed to the task as
		// it is.
		categoryId = this.getIntent().getStringExtra("catID");
		title = this.getIntent().getStringExtra("title");
		calcImageSize();
		headerHolder.headLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		label = "图文新闻页";
		if (ObjTool.isNotNull(title)) {
			headerHolder.headTitleTv.setText(title);
		} else {
			headerHolder.headTitleTv.setText("");
		}
		// Runs last so the header and image size are set before the request starts.
		loadData();
	}

	void init() {
		context = this;
		initViews();
		setupHeaderBar();
	}

	NetCallBack callback = new NetCallBack() {

		@Override
		public void onError(Object... params) {
			hideLoading();
			// The first parameter is shown as the error text; the "" + turns a null into the text
			// null instead of throwing.
			AppTool.tsMsg(context, "" + params[0]);
		}

		@Override
		public void onSuccess(Object... params) {
			hideLoading();
			// Only the first parameter is used, cast to WebInfo.
			if (ObjTool.isNotNull(params)) {
				webInfo = (WebInfo) params[0];
				refreshView();
			}
		}
	};

	void loadData() {
		showLoading();
		new NewsContentTask(callback).execute(categoryId, getIntent().getStringExtra("conID"));
	}

	/**
	 * 填充视图
	 */
	void refreshView() {
		if (null != webInfo) {
			titleView.setText(webInfo.getTitle());
			loadContentHtml(webInfo.getContent());
		}
	}

	private void calcImageSize() {
		// Example: a screen width that px2dip reports as 360 gives 340 wide by 255 high.
		imageWidth = PhoneUtil.px2dip(context, PhoneUtil.getDMWidth(context)) - 20;
		imageHeight = (int) (imageWidth * 0.75);
	}

	private class PageWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at every page start and finish, on top of the
			// setting made in initViews.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			bindImageClick();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		// 载入页面失败时处理
		@Override
		public void onReceivedError(WebView view, int errorCode,
		                            String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
