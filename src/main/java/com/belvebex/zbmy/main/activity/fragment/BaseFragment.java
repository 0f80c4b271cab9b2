/*
 * Gives fragments a base that keeps the hosting activity as a context and shares one progress
 * dialog across loading calls. The dialog is created on first use and then reused by both
 * showLoading overloads until hideLoading closes it.
 */
package com.belvebex.zbmy.main.activity.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.protollib.model.OnClickInfo;

public class BaseFragment extends Fragment {

    protected Context   context;
    protected View      rootView;

    protected String title = "";

   protected  OnClickInfo clickInfo=new OnClickInfo();
    public ProgressDialog progressDialog ;
    /**
     * Shows the default waiting message; the dialog is cancelable, so the user can close it with
     * the back key.
     */
    protected void showLoading(){
        if(progressDialog==null){
            progressDialog= new ProgressDialog(getActivity());
        }
        progressDialog.setMessage("数据加载中,请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    protected void showLoading(String msg){
        if(progressDialog==null){
            progressDialog= new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
    protected void hideLoading(){
        // Does nothing when no dialog exists yet or it is already hidden, so it can be called on
        // any path.
        if(progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    // 片段创建

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only subclasses that call this super method get the context set here.
        context = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }




}
