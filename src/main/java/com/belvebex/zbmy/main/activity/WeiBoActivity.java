/*
 * Shows a web page, taken from the Intent's "url" extra, in a WebView with a progress bar and a
 * hidden header title. onCreate calls initViews, setupHeaderBar and initWebView in that order,
 * because initWebView loads url and needs both the views and the URL already set. Links open in
 * the same WebView, and the back key steps through its history before leaving the screen.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvebex.zbmy.zizhou.R;

public class WeiBoActivity extends BaseActivity {

	private ProgressBar progressBar;
	private WebView     webView;
	private String      url;

	private void initWebView() {

		//加载需要显示的网页
		webView.loadUrl(url);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		// With caching off, every load goes to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		//链接在当前WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				// Loading the link here and returning true keeps every navigation inside this
				// WebView instead of an outside browser.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			//设置网页加载的进度条
			@Override
			public void onProgressChanged(final WebView view, final int newProgress) {
				// The bar hides at 100 and shows again when a later load reports less than that.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();

		//初始化WebView、progressBar
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wb_personal);
		initViews();
		setupHeaderBar();
		initWebView();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		//点击回退按钮的时候，如果WebView能返回，则执行WebView的返回；
		//否则执行父类的方法
		if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void setupHeaderBar() {
		super.setupHeaderBar();
		//获取传递过来的url
		url = getIntent().getExtras().getString("url");
		headerHolder.headTitleTv.setVisibility(View.INVISIBLE);
	}

}
