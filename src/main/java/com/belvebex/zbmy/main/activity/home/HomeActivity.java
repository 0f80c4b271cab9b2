/*
 * Sets activity_home as its content view on creation and adds no other behaviour of its own.
 */
package com.belvebex.zbmy.main.activity.home;

import android.os.Bundle;

import com.belvebex.zbmy.main.activity.BaseActivity;
import com.belvebex.zbmy.zizhou.R;

public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

}
