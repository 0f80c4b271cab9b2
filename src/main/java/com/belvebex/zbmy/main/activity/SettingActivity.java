/*
 * Shows the size of the zztv_mobile folder on external storage in MB and deletes it recursively
 * when the clear-cache row is tapped, then shows the recomputed size. setupHeaderBar computes the
 * path, creates the formatter and registers the click listener, so onClick depends on that setup
 * having run first.
 */
package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.ObjTool;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout clearCacheLayout = null;
    private TextView sizeText = null;
    private File cacheDir = null;
    private DecimalFormat sizeFormat = null;

    private void init() {
        // context is set before the views and header are built, because the toasts in onClick use
        // it.
        context = this;
        initViews();
        setupHeaderBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        clearCacheLayout = (LinearLayout) findViewById(R.id.clearCache);
        sizeText = (TextView) findViewById(R.id.size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearCache:
                // The same check setupHeaderBar uses before creating sizeFormat, so the formatter
                // exists whenever this branch runs.
                if (ObjTool.isNotNull(cacheDir)) {
                    AppTool.tlMsg(context, "开始清理");
                    FileTool.delSDFileRecursion(cacheDir);
                    AppTool.tlMsg(context, "清理成功");
                    // Dividing by 1024*1024 gives the MB figure, so 1,572,864 gives 1.5 and is
                    // shown as "1.5MB".
                    float size = FileTool.getFolderSize(cacheDir) / (1024 * 1024f);
                    sizeText.setText(sizeFormat.format(size) + "MB");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setupHeaderBar() {
        super.setupHeaderBar();
        headerHolder.headTitleTv.setText("设置");
        String externalStoragePath = Environment.getExternalStorageDirectory().toString();
        cacheDir = new File(externalStoragePath + File.separator + "zztv_mobile");
        if (ObjTool.isNotNull(cacheDir)) {
            // The pattern keeps at least one integer digit and at most two decimals, so 0.5 shows
            // as "0.5" and 2.0 as "2".
            sizeFormat = new DecimalFormat("#0.##");
            float size = FileTool.getFolderSize(cacheDir) / (1024 * 1024f);
            sizeText.setText(sizeFormat.format(size) + "MB");
        }
        clearCacheLayout.setOnClickListener(this);
    }

}
