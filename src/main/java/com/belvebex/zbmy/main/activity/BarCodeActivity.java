/*
 * Shows the result of a QR code scan and lets the user open any URL found in it. Startup builds
 * the views and header, and then starts CaptureActivity for a result. onActivityResult shows the
 * scanned text, extracts a URL into the shared url field, and shows the "go" button and a warning
 * depending on that URL's domain. Tapping "go" uses the same domain check to choose between the
 * in-app web view, with or without the session token, and an external URL opener.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.util.navigation.ContentNavigator;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.zxing.activity.CaptureActivity;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;
import com.ocean.util.StringTool;

/**
 * 二维码识别结果页面
 *
 */
public class BarCodeActivity extends BaseActivity {
    private TextView scanResultTv;// 扫描结果
    private TextView warnTv;// 提示语
    private TextView goTv;// 跳转

    /**
     * URL extracted from the last accepted scan. It is null until a scan succeeds, and the "go"
     * click handler reads it.
     */
    String url = null;
    @Override
    protected void initViews() {
        super.initViews();

        scanResultTv = (TextView) findViewById(R.id.tv_scan_result);
        warnTv = (TextView) findViewById(R.id.warn_tv);
        // The warning is filled in up front with the application label, so only its visibility
        // changes after a scan.
        warnTv.setText("扫描所得内容并非"+ CustomApplication.label+"提供，请谨慎使用!");
        goTv = (TextView) findViewById(R.id.go_tv);

    }

    boolean scanned = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Any result other than RESULT_OK, such as leaving the scanner without scanning,
            // closes this page because there is nothing to show.
            if(resultCode==RESULT_OK)
            {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                scanResultTv.setText(scanResult);
                url=StringTool.getUrl(scanResult);
            // The "go" button appears only when StringTool.getUrl found a URL in the scanned text;
            // otherwise it stays hidden and the warning keeps its current visibility.
            if(ObjTool.isNotNull(url)){
                goTv.setVisibility(View.VISIBLE);
                String domain=StringTool.getDomainName(url);
                // The warning is hidden only for a domain that passes isTrustedDomain; a missing
                // domain or any other domain shows it.
                if(!ObjTool.isNotNull(domain)){
                    warnTv.setVisibility(View.VISIBLE);
                }else if(isTrustedDomain(domain)){
                    warnTv.setVisibility(View.GONE);
                }else{
                    warnTv.setVisibility(View.VISIBLE);
                }
            }else{
                goTv.setVisibility(View.GONE);
            }
        }else{
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_barcode);
        init();
    }

    @Override
    protected void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("扫描结果");
        headerHolder.headLeftTv.setOnClickListener(clickListener);
        goTv.setOnClickListener(clickListener);
        // The scanner is launched only after the views and header exist, with request code 0. Its
        // answer returns through onActivityResult.
        startActivityForResult(new Intent(this, CaptureActivity.class), 0);
    }

    void init() {
        context = this;
        initViews();
        setupHeaderBar();
    }

    private static boolean isTrustedDomain(String domain) {
        String[] parts = domain.toLowerCase().split(":")[0].split("\\.");
        return parts.length >= 2 && "cditv".equals(parts[parts.length - 2]);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.headLeft:
                    finish();
                    break;
                case R.id.go_tv://跳转

                    // Three routes: with no domain, the web view opens without a token; a trusted
                    // domain gets the session token when logged in; any other domain is handed to
                    // ContentNavigator.openUrl.
                    String domain=StringTool.getDomainName(url);
                    if(!ObjTool.isNotNull(domain)){
                        ContentNavigator.openWebView(context, url, "", "");
                    }else if(isTrustedDomain(domain)){
                        if (UserSession.isLoggedIn()) {
                            ContentNavigator.openWebView(context, url, "", UserSession.getToken());
                        } else {
                            ContentNavigator.openWebView(context, url, "", "");
                        }
                    }else{
                        ContentNavigator.openUrl(context, url);
                    }


                    break;
                default:
                    break;
            }
        }
    };
}
