/*
 * Builds a scrolling row of two-line date tabs, each with a week name above a play date, from a
 * list of audio play bills, with a sliding underline cursor and no arrow buttons. initColumn sizes
 * the tabs from the screen width and calls setMenus to inflate the labels, then setCurrentPos
 * highlights a tab and animates the cursor under it. Taps and slidingAround both go through
 * setCurrentPos, and a tap also reports the tapped bill to the OnItemSelectedListener.
 * CURRENT_POS, originalIndex, lastIndex and posViewIdMap carry the selection state between these
 * calls.
 */
package com.belvebex.zbmy.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.AudioPlayBillList;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;

import java.util.HashMap;
import java.util.List;

public class ColumnItemViewChannelAudio extends FrameLayout {

    /**
     * Set as each label's tag, so the click handler gets the tab index and its bill back from the
     * view.
     */
    private class AudioTag{
        private AudioPlayBillList audioBillList;
        private int position;
        private int viewId;
        public AudioTag(int position,int viewId ,AudioPlayBillList audioBillList){
            this.position = position;
            this.viewId = viewId;
            this.audioBillList = audioBillList;
        }


        public int getViewId() {
            return viewId;
        }

        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        public void setAudioBillList(AudioPlayBillList audioBillList) {
            this.audioBillList = audioBillList;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public AudioPlayBillList getAudioBillList(){
            return audioBillList;
        }

    }

    /**
     * Index of the highlighted tab; it starts at 0, so setMenus styles the first label as
     * selected.
     */
    int CURRENT_POS=0;
    @SuppressLint("UseSparseArrays")
    HashMap<Integer,Integer> posViewIdMap = new HashMap<Integer,Integer>();
    int ITEM_WIDTH = 150;//栏目item宽度
    int ITEM_HIGHT = 160;//栏目item高度


    int TEXT_SIZE = 18;//字体大小
    public ImageView cursor = null;//游标
    /**
     * Tab index the cursor's next slide animation starts from.
     */
    private int originalIndex = 0;
    private Context mContext = null;
    private Animation animation = null;
    public HorizontalScrollView horizontalScrollView =null;
    /**
     * Updated only by slidingAround, to tell forward moves from backward ones.
     */
    private int lastIndex = 0;
    public LinearLayout container ;
    private List<AudioPlayBillList> menuList = null;


    LinearLayout.LayoutParams lp;
    OnItemSelectedListener onItemSelectedListener;
    public interface OnItemSelectedListener{
        public void onItemSelected(View v,AudioPlayBillList billList, int position);
    }

    /**
     * Leaves container, cursor and the scroll view null; only the two-argument constructor
     * inflates the layout and finds them.
     */
    public ColumnItemViewChannelAudio(Context context) {
        super(context);
        mContext = context;
    }


    public ColumnItemViewChannelAudio(final Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.column_item_view, this);
        container = (LinearLayout)findViewById(R.id.container);
        cursor = (ImageView) findViewById(R.id.ivCursor);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
    }

    public ColumnItemViewChannelAudio(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);

    }

    @SuppressLint("ResourceAsColor")
    private void setSelectViewStyle(TextView tv,boolean flag){
        if(flag){
            tv.setBackgroundResource(R.drawable.column_item_color);

            tv.setTextColor(Color.rgb(0xe2, 0x2c, 0x1e));
        }else{

            tv.setBackgroundResource(R.drawable.column_item_color);

            tv.setTextColor(Color.rgb(0x3f,0x3f,0x3f));


        }
    }

    /**
     * 初始化游标的方法
     */
    public void initCursor(int mNubLeast) {
        Matrix matrix = new Matrix();
        // For example, lastIndex 2 with 270 px tabs shifts the image 270 px.
        matrix.setTranslate(lastIndex * ITEM_WIDTH / 2, 0);
        cursor.setImageMatrix(matrix);//将矩阵应用在cursor上
    }


    public void initColumn(List<AudioPlayBillList> mArrayList, int itemHight, final OnItemSelectedListener onItemSelectedListener){
        if(ObjTool.isNotNull(mArrayList)){
            this.menuList = mArrayList;
            this.ITEM_HIGHT = itemHight;

            // Tab width is the screen width divided by the entry count for up to three entries,
            // and by four otherwise. For example, 7 bills on a 1080 px screen give 270 px tabs, so
            // the row scrolls.
            int dd ;
            if(mArrayList.size()==1){//只有一个栏目,全屏显示
                dd = PhoneUtil.getDMWidth(mContext);
            }else if(mArrayList.size()==2){
                dd = PhoneUtil.getDMWidth(mContext)/2;
            }else if(mArrayList.size()==3){
                dd = PhoneUtil.getDMWidth(mContext)/3;
            }else{
                dd = PhoneUtil.getDMWidth(mContext)/4;
            }
            // The cursor is one tab wide and 5 px tall.
            cursor.setLayoutParams(new LinearLayout.LayoutParams(dd, 5));
            LogUtils.e("" + dd);
            initSet(dd, itemHight);
            setMenus(mArrayList);
            setOnItemSelectedListener(onItemSelectedListener);
            // Nothing animates on first use, since lastIndex and CURRENT_POS both start at 0 and
            // tab 0 is already styled.
            setCurrentPos(lastIndex);
        }else{
            LogUtils.e("传入的栏目信息为空");
        }
    }

    public void initSet(int itemWidth, int itemHeight){
        this.ITEM_WIDTH = itemWidth;
        // The height is converted from dp to pixels; TEXT_SIZE uses integer division, so 160 gives
        // 90.
        this.ITEM_HIGHT = PhoneUtil.dip2px(mContext,itemHeight);
        this.TEXT_SIZE  = (itemHeight*9)/16;
    }

    public void setCurrentPos(int currentIndex){
        if(currentIndex != CURRENT_POS){
            // For example, 270 px tabs going from index 2 to index 4 slide the cursor from 540 to
            // 1080 px.
            animation = new TranslateAnimation(ITEM_WIDTH*originalIndex, ITEM_WIDTH*currentIndex, 0, 0);   //填充移动动画
            animation.setFillAfter(true);//动画终止时停留在最后一帧(完成播放后的状态，是否保持动画结束最后图)
            animation.setDuration(300);//动画持续时间
            cursor.startAnimation(animation);//执行填充移动动画

            originalIndex = currentIndex;
            // This row has no hidden state, so the old label is always looked up and unstyled, and
            // CURRENT_POS has to be a key in posViewIdMap.
            TextView tv = (TextView) container.findViewById(posViewIdMap.get(CURRENT_POS));

            setSelectViewStyle(tv, false);

            TextView tv2 = (TextView) container.findViewById(posViewIdMap.get(currentIndex));

            setSelectViewStyle(tv2, true);
            CURRENT_POS = currentIndex;
        }
    }

    public void setMenus(List<AudioPlayBillList> mArrayList){
        this.menuList = mArrayList;
        // Every tab is ITEM_WIDTH by ITEM_HIGHT with no margins, so initSet has to run first for
        // these to be pixels.
        lp = new LinearLayout.LayoutParams(ITEM_WIDTH,ITEM_HIGHT);



        for(int index = 0; index < mArrayList.size(); index++){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.column_view, null);
            TextView tv = (TextView) view.findViewById(R.id.content);

            // Week name, a newline, then the play date; setLines(2) below keeps every tab the same
            // height.
            tv.setText(mArrayList.get(index).getWeek()+"\n"+mArrayList.get(index).getPlaydate());
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // The dp14 size is turned from pixels back into a dp number, which setTextSize reads
            // as sp.
            tv.setTextSize(DensityUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp14)));
            tv.setLines(2);
            int viewId = 1000+index;
            posViewIdMap.put(index, viewId);
            tv.setId(viewId);
            tv.setTag(new AudioTag(index,viewId,mArrayList.get(index)));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    AudioTag audioTag = (AudioTag)v.getTag();
                    // A tap on the selected tab is ignored. Otherwise the listener gets
                    // CURRENT_POS after it has become the tapped index.
                    if(audioTag.getPosition() != CURRENT_POS){
                        setCurrentPos(audioTag.getPosition());
                        ColumnItemViewChannelAudio.this.onItemSelectedListener.onItemSelected(v,audioTag.getAudioBillList(),CURRENT_POS);
                    }

                }
            });
            if(index == CURRENT_POS){//当前的位置
                setSelectViewStyle(tv, true);
            }else{
                setSelectViewStyle(tv, false);
            }
            container.addView(view,lp);
        }

        initCursor(mArrayList.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Uses the same scrolling rule as the menu row but changes no arrows: forward moves to a
     * position above 2 scroll to one tab left of the cursor's previous tab, and backward moves
     * scroll to three tabs left of it. Example with 270 px tabs: cursor at 5 moving to 6 scrolls
     * to 1080, and cursor at 5 moving to 4 scrolls to 540.
     */
    public void slidingAround(int position){
        if(ObjTool.isNotNull(menuList)){
            LogUtils.e(lastIndex+":"+position+":"+menuList.size());
            int fromIndex = originalIndex;
            if(position>2&&position<menuList.size()&&lastIndex<position){
                horizontalScrollView.smoothScrollTo((originalIndex-1)*ITEM_WIDTH, 0);
                originalIndex ++;



            }else if(originalIndex>0 && position<menuList.size()-1 && lastIndex > position){
                originalIndex --;
                horizontalScrollView.smoothScrollTo((originalIndex - 2)*ITEM_WIDTH, 0);

            }
            // Undoes the step above, so the cursor animates from the tab it was actually on.
            originalIndex = fromIndex;
            setCurrentPos(position);
            lastIndex = position;
        }else{
            LogUtils.e("传入的栏目信息为空");
        }


    }
}
