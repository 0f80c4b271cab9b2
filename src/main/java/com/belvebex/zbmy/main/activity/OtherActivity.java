/*
 * Activity that only inflates the view_vp_detail_db layout in onCreate; no field of it is assigned
 * in the code here.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;

public class OtherActivity extends Activity{
    TextView textView;
    Button primaryButton;
    Button secondaryButton;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_vp_detail_db);
    }
}
