/*
 * Inflates a layout with header, time and body text fields and fills them from the one
 * ContentStruct given through setData.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.ObjTool;

public class AnnounceItemView extends BaseFrameLayout {
    TextView topHeaderTv;
    TextView timeTv;
    TextView contentTv;
    /**
     * Entry being shown; it stays null until setData is called.
     */
    ContentStruct data=null;

    public AnnounceItemView(Context context) {
        super(context);
        init(context);
    }
    void fillPane(){
        // A null entry leaves the texts as they were. String concatenation turns a null title,
        // description or time into the text null.
        if(ObjTool.isNotNull(data)){
            topHeaderTv.setText(""+data.title);
            contentTv.setText(""+data.description);
            timeTv.setText(""+data.inputtime);
        }
    }
    public AnnounceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnounceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so the three text views exist before fillPane can use them.
     */
    protected void init(Context context) {
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_announce_item_view,this,true);
        topHeaderTv=(TextView)findViewById(R.id.top_header_tv);
        contentTv=(TextView)findViewById(R.id.content_tv);
        timeTv=(TextView)findViewById(R.id.time_tv);
    }

    public void setData(ContentStruct d){
        this.data=d;
        fillPane();
    }
}
