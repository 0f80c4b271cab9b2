/*
 * Confirms exit with a titled dialog whose OK and cancel buttons both report to one listener,
 * which tells them apart by the clicked view. The constructors only store settings; onCreate sets
 * the layout and init binds the views and shows the title.
 */
package com.belvebex.zbmy.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dou361.ijkplayer.R;
import com.ocean.util.ObjTool;

public class ExitDialog extends Dialog implements android.view.View.OnClickListener{

    Context context;
    private TextView title;
    private Button button_ok;
    private Button button_cancle;
    private MyEOnclickListener listener;
    /**
     * Default title; only the four-argument constructor can replace it.
     */
    private String titleStr = "是否退出?";

    public interface MyEOnclickListener{
        void onClick(View v);
    }
    /**
     * With the one-argument constructor this must be called before any button click, because
     * onClick calls the listener directly.
     */
    public void SetListener(MyEOnclickListener listener){
        this.listener = listener;
    }

    public interface ListenerThree{
        void onClick(View v);
    }

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ExitDialog(Context context, int theme, MyEOnclickListener listenerThree) {
        super(context, theme);
        this.context = context;
        this.listener = listenerThree;
    }

    public ExitDialog(Context context, int theme, MyEOnclickListener listenerThree, String title) {
        super(context, theme);
        this.context = context;
        // A null title argument keeps the default text.
        if (ObjTool.isNotNull(title))
        this.titleStr = title;
        this.listener = listenerThree;
    }

    /**
     * Runs after setContentView in onCreate, since the lookups search the dialog's content.
     */
    public void init(){
        title = (TextView) findViewById(R.id.title);
        button_ok = (Button) findViewById(com.belvebex.zbmy.zizhou.R.id.button_ok);
        button_cancle = (Button) findViewById(com.belvebex.zbmy.zizhou.R.id.button_cancle);
        button_ok.setOnClickListener(this);
        button_cancle.setOnClickListener(this);
        title.setText(titleStr);
    }

    @Override
    public void onClick(View v) {
       // Both buttons reach this, so the listener decides by v.getId().
       listener.onClick(v);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvebex.zbmy.zizhou.R.layout.dialog_exit_submit);
        init();;
    }

}
