/*
 * Horizontal tab menu of play bill days. setMenus fills the container with one equally wide
 * TextView per PlayBillStruct, labelled by weekAndDatStr, and gives each tab the id 1000 +
 * position. posViewIdMap records those ids so setCurrentPos can find the old and new tabs and swap
 * their styles. Tapping a different tab moves the selection and reports the play bill and position
 * to OnItemSelectedListener.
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

import com.belvebex.zbmy.main.model.PlayBillStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.PhoneUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class VetItemMenu extends FrameLayout {
    OnItemSelectedListener onItemSelectedListener;
    ArrayList<PlayBillStruct> menuList;
    LinearLayout container;
    int itemWidth = 88;
    /**
     * Selected index, 0 by default, so the first tab built by setMenus starts styled as selected.
     */
    int CURRENT_POS = 0;
    int itemHeight = 50;
    Context context;
    /**
     * Maps a position to its view id; for example, position 2 maps to 1002.
     */
    HashMap<Integer, Integer> posViewIdMap = new HashMap<Integer, Integer>();
    LinearLayout.LayoutParams lp;

    public VetItemMenu(Context context) {
        super(context);
    }

    /**
     * Only this constructor stores context and inflates the layout that supplies container, and
     * setMenus and setCurrentPos use both of them.
     */
    public VetItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_vet_item_menu, this);
        container = (LinearLayout) findViewById(R.id.container);
    }

    public VetItemMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 设置菜单选中与非选中的样式
    private void setSelectViewStyle(TextView sv, boolean isSelect) {
        // A selected tab gets the tab_bg background and red text; every other tab gets a
        // transparent background and dark grey text.
        if (isSelect) {
            sv.setBackgroundResource(R.drawable.tab_bg);
            sv.setTextColor(Color.rgb(226, 44, 30));
        } else {
            sv.setBackgroundResource(R.drawable.transparent_drawable);
            sv.setTextColor(Color.rgb(63, 63, 63));
        }
    }

    // 初始设置
    public void initSet(int width, int height) {
        // setMenus recomputes itemWidth from the screen width, so the width set here does not
        // carry into the tab layout.
        this.itemWidth = width;
        this.itemHeight = height;
    }

    // 设置当前选中的索引
    public void setCurrentPos(int pos) {
        // pos must be a position already built by setMenus, because a lookup for an unknown key
        // returns null, which cannot unbox to an id. Selecting the current position does nothing.
        if (pos != CURRENT_POS) {
            TextView oldTv = (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS));
            setSelectViewStyle(oldTv, false);
            TextView newTv = (TextView) container.findViewById(posViewIdMap.get(pos));
            setSelectViewStyle(newTv, true);
            CURRENT_POS = pos;
        }
    }

    // 设置栏目数据
    public void setMenus(ArrayList<PlayBillStruct> menuList) {
        this.menuList = menuList;
        // Splits the screen width evenly with integer division; for example, 1080 px over 7 days
        // gives 154 px per tab. An empty list makes this divide by zero.
        itemWidth = PhoneUtil.getDMWidth(context) / menuList.size();
        lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < menuList.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.column_view_small, null);
            TextView tv = (TextView) v.findViewById(R.id.content);
            tv.setText(menuList.get(i).weekAndDatStr());
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The dp18 dimension is read in pixels and converted back to sp, because setTextSize
            // takes an sp value.
            tv.setTextSize(DensityUtil.pxToSp(context,
                    getResources().getDimensionPixelOffset(R.dimen.dp18)));
            int id = i + 1000;
            posViewIdMap.put(i, id);
            tv.setId(id);
            ItemTag tag = new ItemTag(i, id, menuList.get(i));
            tv.setTag(tag);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ItemTag tag = (ItemTag) v.getTag();
                    // Ignores taps on the selected tab. Otherwise it calls the listener, which
                    // must be set beforehand, with the tapped view, its play bill and the new
                    // position.
                    if (tag.getPosition() != CURRENT_POS) {
                        setCurrentPos(tag.getPosition());
                        onItemSelectedListener.onItemSelected(v, tag.getPlayBill(), CURRENT_POS);
                    }

                }
            });
            if (i == CURRENT_POS) {
                setSelectViewStyle(tv, true);
            }
            else{
                setSelectViewStyle(tv, false);
            }

            // Every tab is added with the same LayoutParams object, which fixes the width and
            // leaves the height to the content.
            container.addView(v, lp);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    // 菜单选中事件
    public interface OnItemSelectedListener {
        void onItemSelected(View v, PlayBillStruct playbill, int position);
    }

    /**
     * Tag stored on each tab, so the click handler can recover the tab's position and play bill
     * from the view alone.
     */
    private class ItemTag {
        int position;
        int viewId;
        PlayBillStruct playBill;

        public ItemTag(int position, int viewId, PlayBillStruct playBill) {
            super();
            this.position = position;
            this.viewId = viewId;
            this.playBill = playBill;
        }

        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setPlayBill(PlayBillStruct playBill) {
            this.playBill = playBill;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public PlayBillStruct getPlayBill() {
            return playBill;
        }

    }

}
