/*
 * Asks the user to confirm with a dialog that has an optional title, a message, an optional cancel
 * button and an optional message gravity. The constructors only store these settings; onCreate
 * sets the layout and init applies them to the views. Both buttons report to one listener, which
 * tells them apart by the clicked view.
 */
package com.belvebex.zbmy.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;

public class SureSubmitDialog extends Dialog implements android.view.View.OnClickListener{

    Context context;
    private TextView message;
    private TextView title;
    private Button ok_button;
    private Button cancle_button;
    private MySWOnclickListener listener;
    private String messageStr;
    private String titleStr;
    /**
     * Gravity for the message text; 0 leaves the layout's own gravity.
     */
    private int loca = 0;
    /**
     * Only the constructor that takes this flag can hide the cancel button.
     */
    private boolean isCancelBtnVisiable = true;

    public interface MySWOnclickListener {
        void onClick(View v);
    }
    /**
     * With the one-argument constructor this must be called before any click, because onClick
     * calls the listener directly.
     */
    public void SetListener(MySWOnclickListener listener){
        this.listener = listener;
    }

    public interface ListenerThree{
        void onClick(View v);
    }

    public SureSubmitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
     }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listenerThree, String title, String message) {
        super(context, theme);
        this.context = context;
        this.messageStr = message;
        this.titleStr = title;
        this.listener = listenerThree;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listenerThree, String title, String message,boolean isCancelBtnVisiable) {
        super(context, theme);
        this.context = context;
        this.messageStr = message;
        this.titleStr = title;
        this.listener = listenerThree;
        this.isCancelBtnVisiable = isCancelBtnVisiable;
    }

    public SureSubmitDialog(Context context, int theme, MySWOnclickListener listener, String title, String message, int loca) {
        super(context, theme);
        this.context = context;
        this.messageStr = message;
        this.titleStr = title;
        this.listener = listener;
        this.loca = loca;
    }

    public void init(){
        message = (TextView) findViewById(R.id.message);
        title = (TextView) findViewById(com.dou361.ijkplayer.R.id.title);
        ok_button = (Button) findViewById(R.id.button_ok);
        cancle_button = (Button) findViewById(R.id.button_cancle);
        ok_button.setOnClickListener(this);
        cancle_button.setOnClickListener(this);
        // Hidden with GONE, so the cancel button takes no space in the dialog.
        if(!isCancelBtnVisiable){

            cancle_button.setVisibility(View.GONE);
        }
        // A null title hides the title view, so only the message is shown.
        if(ObjTool.isNotNull(titleStr)){

            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        message.setText(messageStr);
        // Any non-zero value, such as Gravity.CENTER, replaces the message gravity.
        if(0 != loca) {
            message.setGravity(loca);
        }
    }

    @Override
    public void onClick(View v) {
       // The listener gets the clicked view and tells the buttons apart by its id.
       listener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_sure_submit);
        init();
    }


    /**
     * Returns null until onCreate has run init.
     */
    public Button getOk_button() {
        return ok_button;
    }

    /**
     * Set before onCreate, the value is overwritten when init looks the button up again.
     */
    public void setOk_button(Button ok_button) {
        this.ok_button = ok_button;
    }

    public Button getCancle_button() {
        // Looks the button up when init has not run yet; before the layout is set the lookup may
        // find nothing and null is returned.
        if(cancle_button == null){
            cancle_button = (Button) findViewById(R.id.button_cancle);
        }
        return cancle_button;
    }

    public void setCancle_button(Button cancle_button) {
        this.cancle_button = cancle_button;
    }
}
