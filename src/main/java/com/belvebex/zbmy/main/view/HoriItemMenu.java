/*
 * A horizontal strip of selectable text tabs built from a list of LiveStruct entries. setMenus
 * creates one TextView per entry in the inflated container, gives it the id 1000 plus its index,
 * records that id in posViewIdMap, and tags it with its index and item. Clicking a tab that is not
 * current restyles the old and new tabs through setCurrentPos, then notifies the registered
 * listener. CURRENT_POS starts at 0, so the first tab appears selected when the menus are built.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.LiveStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HoriItemMenu extends FrameLayout {
    LinearLayout.LayoutParams lp;
    int CURRENT_POS = 0;
    ArrayList<LiveStruct> menuList;
    HashMap<Integer,Integer> posViewIdMap = new HashMap<Integer, Integer>();
    OnItemSelectedListener onItemSelectedListener;
    Context context;
    LinearLayout container;
    public HoriItemMenu(Context context) {
        super(context);
    }
    /**
     * Only this constructor keeps the context, inflates the layout and finds the container.
     * setMenus uses both, so it depends on an instance built here, as from XML.
     */
    public HoriItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.widget_hori_item_menu,this);
        container = (LinearLayout) findViewById(R.id.container);
    }
    public HoriItemMenu(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }
    public void initSet(int massage){

    }
    /**
     * The selected tab gets fl_bg_h with text rgb(70, 178, 198); all others get fl_bg3 with white
     * text.
     */
    private void setSelectViewStyle(TextView tv,boolean isCurrent){
        if(isCurrent){
            tv.setBackgroundResource(R.drawable.fl_bg_h);
            tv.setTextColor(Color.rgb(70, 178, 198));
        }else{
            tv.setBackgroundResource(R.drawable.fl_bg3);
            tv.setTextColor(Color.rgb(255, 255, 255));
        }
    }

    /**
     * Both tabs are found by ids from posViewIdMap, so newPos must be an index that setMenus
     * added, or the map lookup yields null. Passing the current position changes nothing.
     */
    public void setCurrentPos(int newPos){
        if(newPos != CURRENT_POS){
            TextView oldSelect = (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS));
            setSelectViewStyle(oldSelect,false);
            TextView newSelect = (TextView) container.findViewById(posViewIdMap.get(newPos));
            setSelectViewStyle(newSelect,true);
            CURRENT_POS = newPos;
        }
    }

    public void setMenus(ArrayList<LiveStruct> menus){
        menuList = menus;
        // The dimension resources are read in pixels and used directly as sizes.
        lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp150) , getResources().getDimensionPixelOffset(R.dimen.dp80));
        // One LayoutParams object is shared by every tab. A second call appends more tabs without
        // removing earlier ones.
        for(int i=0;i<menus.size();i++){
            TextView textView = new TextView(context);
            textView.setText(menus.get(i).catname);
            textView.setGravity(Gravity.CENTER);
            // The pixel dimension is passed through DensityUtil.px2dip, and the result goes to
            // setTextSize, which reads a unit-less size as sp.
            textView.setTextSize(DensityUtil.px2dip(context, getResources().getDimensionPixelOffset(R.dimen.dp18)));
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            // Ids are 1000 plus the index, so the third tab (index 2) gets 1002; the map lets
            // setCurrentPos find a tab by position.
            int generateId = i+1000;
            posViewIdMap.put(i,generateId);
            textView.setId(generateId);
            textView.setTag(new ItemTag(i,generateId,menus.get(i)));
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemTag tag = (ItemTag) v.getTag();
                    // A click on the current tab does nothing. Otherwise the listener runs after
                    // the restyle, with the new CURRENT_POS, so it must be set before the first
                    // such click.
                    if(tag.getPosition() != CURRENT_POS){
                        setCurrentPos(tag.getPosition());
                        onItemSelectedListener.onItemSelected(v,tag.getItem(),CURRENT_POS);
                    }
                }
            });
            if( i==CURRENT_POS ){
                setSelectViewStyle(textView,true);
            }else{
                setSelectViewStyle(textView,false);
            }
            container.addView(textView,lp);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener{
        void onItemSelected(View view,LiveStruct item,int position);
    }
    /**
     * Per-tab data attached as the view tag; the click handler reads its position and item.
     */
    private class ItemTag{
        int position;
        int id;
        LiveStruct item;
        public ItemTag(int position, int id,LiveStruct item) {
            this.position = position;
            this.id = id;
            this.item = item;
        }
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setItem(LiveStruct item) {
            this.item = item;
        }
        public int getPosition() {
            return position;
        }
        public void setPosition(int position) {
            this.position = position;
        }
        public LiveStruct getItem() {
            return item;
        }
    }
}
