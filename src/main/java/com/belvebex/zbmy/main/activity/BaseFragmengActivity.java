package com.belvebex.zbmy.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ocean.app.ExitApplication;

/**
 * Base of the screens whose pages are fragments in a pager (the tab containers). Like
 * BaseActivity, each is kept in the app's activity list so leaving the app closes it.
 */
public abstract class BaseFragmengActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }
}
