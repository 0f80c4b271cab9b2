/*
 * Builds a horizontally scrolling row of tab labels from a list of menu entries, with a sliding
 * underline cursor and left and right arrow buttons. initColumn sizes the tabs from the screen
 * width, then setMenus inflates one label per entry, and setCurrentPos highlights the chosen label
 * and animates the cursor under it. A tap calls setCurrentPos and then the registered
 * OnItemSelectedListener. slidingAround lets outside code move the selection, scroll the row and
 * update the arrows. The arrows depend on the entry count: setMenus shows the right arrow only for
 * more than five entries, and the touch listener and slidingAround change the arrows only in that
 * case. CURRENT_POS, originalIndex, lastIndex and posViewIdMap carry the selection state between
 * these methods.
 */
package com.belvebex.zbmy.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.Block;
import com.belvebex.zbmy.main.model.CategoryStruct;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

public class ColumnItemView1 extends FrameLayout {



    /**
     * Set as each label's tag, so a click handler can get the tab index and its menu entry back
     * from the clicked view alone; viewId matches the id given to the label.
     */
    private class MenuTag{
        private Block.MenusEntity menu;
        private int position;
        private int viewId;
        public MenuTag(int position,int viewId ,Block.MenusEntity menu){
            this.position = position;
            this.viewId = viewId;
            this.menu = menu;
        }


        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setMenu(Block.MenusEntity menu) {
            this.menu = menu;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public Block.MenusEntity getMenu(){
            return menu;
        }

    }

    private class CategoryTag{
        private CategoryStruct category;
        private int position;
        private int viewId;
        public CategoryTag(int position,int viewId ,CategoryStruct category){
            this.position = position;
            this.viewId = viewId;
            this.category = category;
        }


        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setCategory(CategoryStruct category) {
           this.category = category;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public CategoryStruct getCategory(){
            return category;
        }

    }
    /**
     * Index of the highlighted tab. It starts at 0, so setMenus styles the first label as
     * selected, and it is 100 while cursorIsHide has cleared the highlight.
     */
    int CURRENT_POS=0;
    @SuppressLint("UseSparseArrays")
    HashMap<Integer,Integer> posViewIdMap = new HashMap<Integer,Integer>();
    /**
     * Pixel width of one tab once initSet has run; it is also the step used for cursor animation
     * and scroll offsets.
     */
    int ITEM_WIDTH = 150;//栏目item宽度
    int ITEM_HIGHT = 80;//栏目item高度


    int TEXT_SIZE = 16;//字体大小
    public ImageView cursor = null;//游标
    /**
     * Tab index the cursor's next slide animation starts from; setCurrentPos sets it to the newly
     * selected index.
     */
    private int originalIndex = 0;
    private Context mContext = null;
    private Animation animation = null;
    public HorizontalScrollView horizontalScrollView =null;
    /**
     * Last position passed to slidingAround. A tap does not change it, so slidingAround judges
     * direction against the last slide, and initColumn selects this index.
     */
    private int lastIndex = 0;
    public LinearLayout container ;
    private List<Block.MenusEntity> menuList = null;
    private ImageView left_back = null;
    private ImageView right_next = null;

    LinearLayout.LayoutParams lp;
    OnItemSelectedListener onItemSelectedListener;
    public interface OnItemSelectedListener{
        public void onItemSelected(View v,Block.MenusEntity menu, int position);
    }

    /**
     * Does not inflate the layout, so container, cursor, the arrows and the scroll view stay null;
     * only the two-argument constructor sets them up.
     */
    public ColumnItemView1(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Inflates column_item_view into this frame and wires the arrow and scroll listeners. These
     * listeners read menuList, so initColumn has to run before the user touches the row.
     */
    public ColumnItemView1(final Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.column_item_view, this);
        container = (LinearLayout)findViewById(R.id.container);
        left_back = (ImageView)findViewById(R.id.left_back);
        right_next = (ImageView)findViewById(R.id.right_next);
        cursor = (ImageView) findViewById(R.id.ivCursor);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        right_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is the last tab's offset, and the scroll view stops at its right edge
                // when that is past the end, so this jumps to the end of the row.
                horizontalScrollView.smoothScrollTo((menuList.size() - 1) * ITEM_WIDTH, 0);
                right_next.setVisibility(View.GONE);
                if(menuList.size()>5){
                    left_back.setVisibility(View.VISIBLE);
                }
            }
        });

        left_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                horizontalScrollView.smoothScrollTo(0, 0);
                left_back.setVisibility(View.GONE);
                if(menuList.size()>5){
                    right_next.setVisibility(View.VISIBLE);
                }
            }
        });

        horizontalScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag moves update the arrows. Returning false below leaves the event to the
                // scroll view, so scrolling still works.
                if(MotionEvent.ACTION_MOVE==event.getAction()){
                    LogUtils.e("ACTION_MOVE:"+horizontalScrollView.getScrollX()+":"+(ITEM_WIDTH*menuList.size()-1080));

                    if(menuList.size()>5){
                        // With more than five tabs, at the left edge only the right arrow shows.
                        // While the visible window ends before the content width ITEM_WIDTH *
                        // size, both arrows show, and when it ends exactly there only the left one
                        // shows. Example: 8 tabs of 270 px give 2160; with a 1080 px view at
                        // scrollX 1080 the window ends at 2160, so only the left arrow remains.
                        if(horizontalScrollView.getScrollX()==0){
                            left_back.setVisibility(View.GONE);
                            right_next.setVisibility(View.VISIBLE);
                        }else if(horizontalScrollView.getScrollX()+horizontalScrollView.getWidth()<ITEM_WIDTH*menuList.size()&&
                                horizontalScrollView.getScrollX()+horizontalScrollView.getWidth()>0){
                            right_next.setVisibility(View.VISIBLE);
                            left_back.setVisibility(View.VISIBLE);
                        }else if(horizontalScrollView.getScrollX()+horizontalScrollView.getWidth() == ITEM_WIDTH*menuList.size()){
                            right_next.setVisibility(View.GONE);
                            left_back.setVisibility(View.VISIBLE);
                        }
                    }

                }
                return false;
            }
        });

    }

    public ColumnItemView1(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);

    }



    @SuppressLint("ResourceAsColor")
    private void setSelectViewStyle(TextView tv,boolean flag){
        if(flag){
            tv.setBackgroundResource(R.drawable.column_item_color);
            tv.setTextColor(getResources().getColor(R.color.zizhou_titlebar_background));
        }else{

            tv.setBackgroundResource(R.drawable.column_item_color);
            tv.setTextColor(Color.rgb(0x88, 0x88, 0x88));


        }
    }

    /**
     * 初始化游标的方法
     */
    public void initCursor(int mNubLeast) {
        Matrix matrix = new Matrix();
        // Shifts the image by half a tab width per lastIndex, in integer pixels; for example,
        // lastIndex 3 with 270 px tabs gives 405.
        matrix.setTranslate(lastIndex * ITEM_WIDTH / 2, 0);
        cursor.setImageMatrix(matrix);//将矩阵应用在cursor上
    }

    /**
     * Showing the cursor again does not restore a highlight. CURRENT_POS stays 100 until a tap or
     * slidingAround picks a tab, and setCurrentPos then skips unstyling an old tab.
     */
    public void cursorIsHide(boolean ishide){
        if(ishide){
            // Hiding runs only while the cursor is visible. 100 means no tab is highlighted (the
            // cursor was shown again without a tab being chosen), so there is nothing to unstyle.
            if(cursor.getVisibility()==View.VISIBLE){
                cursor.setVisibility(View.GONE);

                // Each container child carries its label as a tag (set in setMenus), so the
                // highlighted label is reached by child index.
                TextView tv = CURRENT_POS == 100 ? null : (TextView) container.getChildAt(CURRENT_POS).getTag();
                if(ObjTool.isNotNull(tv)){
                    setSelectViewStyle(tv, false);
                }
                CURRENT_POS = 100;
            }
        }else{
            if(cursor.getVisibility()==View.GONE){
                cursor.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Passes only when ObjTool.isNotNull accepts the list. The listener is stored after setMenus,
     * which is still before any tab can be tapped.
     */
    public void initColumn(boolean isDefault,List<Block.MenusEntity> mArrayList, int itemHight, final OnItemSelectedListener onItemSelectedListener){
        if(ObjTool.isNotNull(mArrayList)){
            this.menuList = mArrayList;
            // initSet below overwrites this with the height converted to pixels.
            this.ITEM_HIGHT = itemHight;

            // Tab width: the full screen for one entry, half for two, a third for three and a
            // quarter for four or more, so more than four entries overflow and scroll. Example:
            // six entries on a 1080 px screen give 270 px tabs.
            int dd ;
            if(mArrayList.size()==1){//只有一个栏目,全屏显示
                dd = PhoneUtil.getDMWidth(mContext);
            }else if(mArrayList.size()==2){
                dd = PhoneUtil.getDMWidth(mContext)/2;
            }else if(mArrayList.size()==3){
                dd = PhoneUtil.getDMWidth(mContext)/3;
            }else if(mArrayList.size()==4){
                dd = PhoneUtil.getDMWidth(mContext)/4;
            }else{
                dd = PhoneUtil.getDMWidth(mContext)/4;
            }
            // The cursor is one tab wide; its height is dp4 read in pixels and converted back
            // through px2dip.
            cursor.setLayoutParams(new LinearLayout.LayoutParams(dd, PhoneUtil.px2dip(mContext,mContext.getResources().getDimensionPixelOffset(R.dimen.dp4))));
            initSet(dd, itemHight);
            setMenus(mArrayList,isDefault);
            setOnItemSelectedListener(onItemSelectedListener);
            // On first use lastIndex and CURRENT_POS are both 0, so nothing animates; setMenus
            // already styled tab 0 as selected.
            setCurrentPos(lastIndex);
        }else{
            LogUtils.e("传入的栏目信息为空");
        }
    }

    public void initSet(int itemWidth, int itemHeight){
        this.ITEM_WIDTH = itemWidth;
        // The width is kept as given, in pixels, while the height arrives in dp and is converted.
        // TEXT_SIZE scales with the height: 80 dp gives 9 before conversion.
        this.ITEM_HIGHT = PhoneUtil.dip2px(mContext,itemHeight);
        this.TEXT_SIZE  = PhoneUtil.dip2px(mContext,(itemHeight*9)/80);
    }

    public void setCurrentPos(int currentIndex){
        if(currentIndex != CURRENT_POS){
            // Moves the cursor from the old tab's x to the new tab's x. For example, 270 px tabs
            // going from index 1 to index 3 slide it from 270 to 810 px; the cursor's layout
            // position never changes, only this animation places it.
            animation = new TranslateAnimation(ITEM_WIDTH*originalIndex, ITEM_WIDTH*currentIndex, 0, 0);   //填充移动动画
            animation.setFillAfter(true);//动画终止时停留在最后一帧(完成播放后的状态，是否保持动画结束最后图)
            animation.setDuration(300);//动画持续时间
            cursor.startAnimation(animation);//执行填充移动动画

            originalIndex = currentIndex;
            // Skipped after cursorIsHide, because 100 has no entry in posViewIdMap and that label
            // was already unstyled there.
            if(CURRENT_POS != 100){
                TextView tv = (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS));

                setSelectViewStyle(tv, false);
            }
            TextView tv2 = (TextView) container.findViewById(posViewIdMap.get(currentIndex));

            setSelectViewStyle(tv2, true);
            CURRENT_POS = currentIndex;
        }
    }

    /**
     * Appends one inflated label per entry to container, sized ITEM_WIDTH by ITEM_HIGHT, so
     * initSet has to run first, which initColumn ensures.
     */
    public void setMenus(List<Block.MenusEntity> mArrayList, boolean isDefault){
        if(mArrayList.size()>5){
            right_next.setVisibility(View.VISIBLE);
        }
        this.menuList = mArrayList;
        lp =
                new  LinearLayout.LayoutParams(ITEM_WIDTH,ITEM_HIGHT);
        Resources resources = getResources();
        // isDefault picks dp8 or dp1 for the top and bottom margins of every tab.
        if(isDefault){
            lp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp8), 0, resources.getDimensionPixelSize(R.dimen.dp8));
        }else{
            lp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp1), 0, resources.getDimensionPixelSize(R.dimen.dp1));
        }

        // Each arrow is as tall as a tab and is pinned to the opposite parent edge: left_back on
        // the left and right_next on the right.
        RelativeLayout.LayoutParams lparams  =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
        RelativeLayout.LayoutParams lparams1 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ITEM_HIGHT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        left_back.setLayoutParams(lparams);


        lparams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lparams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_next.setLayoutParams(lparams1);
        for(int index = 0; index < mArrayList.size(); index++){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.column_view, null);
            TextView tv = (TextView) view.findViewById(R.id.content);

            tv.setText(mArrayList.get(index).getName());
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            // The dp16 size is read in pixels and turned back into a dp number, which setTextSize
            // treats as sp, so labels come out near 16 sp whatever the density.
            tv.setTextSize(DensityUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp16)));
            // These ids are what posViewIdMap stores, so setCurrentPos can locate a label by its
            // index.
            int viewId = 1000+index;
            posViewIdMap.put(index, viewId);
            tv.setId(viewId);
            tv.setTag(new MenuTag(index,viewId,mArrayList.get(index)));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    MenuTag menuTag = (MenuTag)v.getTag();

                    // Tapping the tab that is already selected does nothing and fires no callback.
                    // Otherwise the listener receives CURRENT_POS after setCurrentPos has updated
                    // it, which is the tapped index.
                    if(menuTag.getPosition() != CURRENT_POS){
                        setCurrentPos(menuTag.getPosition());
                        ColumnItemView1.this.onItemSelectedListener.onItemSelected(v,menuTag.getMenu(),CURRENT_POS);
                    }

                }
            });

            if(index == CURRENT_POS){//当前的位置
                setSelectViewStyle(tv, true);
            }else{
                setSelectViewStyle(tv, false);
            }
            // cursorIsHide relies on this tag to find the label from the container child.
            view.setTag(tv);
            container.addView(view,lp);
        }

        initCursor(mArrayList.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Selects the tab at position from outside, scrolling the row and updating the arrows first.
     * Forward moves past index 2 scroll to one tab left of the cursor's old tab, and backward
     * moves scroll to three tabs left of it. Example with 270 px tabs: cursor at 3 and position 4
     * scrolls to 540; cursor at 4 and position 3 scrolls to 270.
     */
    public void slidingAround(int position){
        if(ObjTool.isNotNull(menuList)){
            LogUtils.e(lastIndex+":"+position+":"+menuList.size());
            int fromIndex = originalIndex;
            if(position>2&&position<menuList.size()&&lastIndex<position){
                horizontalScrollView.smoothScrollTo((originalIndex-1)*ITEM_WIDTH, 0);
                originalIndex ++;

                // Moving forward with more than five tabs, both arrows show while more than two
                // tabs follow position, and otherwise only the left one shows. For 8 tabs,
                // position 4 shows both and position 6 shows only the left arrow.
                if(menuList.size()>5){
                    if(position<=2){
                        left_back.setVisibility(View.GONE);
                        right_next.setVisibility(View.VISIBLE);
                    }else if((position>2&&menuList.size() - position>2)){
                        left_back.setVisibility(View.VISIBLE);
                        right_next.setVisibility(View.VISIBLE);
                    }else if(position>2&&menuList.size() - position<=2){
                        left_back.setVisibility(View.VISIBLE);
                        right_next.setVisibility(View.GONE);
                    }
                }


            }else if(originalIndex>0 && position<menuList.size()-1 && lastIndex > position){
                originalIndex --;
                horizontalScrollView.smoothScrollTo((originalIndex - 2)*ITEM_WIDTH, 0);
                // Moving back with more than five tabs, the last three positions keep only the
                // left arrow, positions from 3 to size-4 show both, and lower positions show only
                // the right arrow. For 8 tabs, 5 gives left only, 3 gives both and 2 gives right
                // only.
                if(menuList.size()>5){
                    if(position>=menuList.size()-3){
                        //已经到最右边了
                        left_back.setVisibility(View.VISIBLE);
                        right_next.setVisibility(View.GONE);
                    }else if(position<menuList.size()-3&&position>2){
                        left_back.setVisibility(View.VISIBLE);
                        right_next.setVisibility(View.VISIBLE);
                    }else if(position<=3){
                        left_back.setVisibility(View.GONE);
                        right_next.setVisibility(View.VISIBLE);
                    }
                }

            }
            // The cursor slides from the tab it was on before the step above.
            originalIndex = fromIndex;
            setCurrentPos(position);
            lastIndex = position;
        }else{
            LogUtils.e("传入的栏目信息为空");
        }


    }
}
