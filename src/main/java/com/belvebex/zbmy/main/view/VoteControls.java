/*
 * Shows a vote card with a title, a body and a list of options, and passes the ids the user picks
 * to a listener. setData stores the inputs, then builds a RadioGroup when ismultiple is "0" and a
 * column of CheckBoxes otherwise, inside the select view. With disabled set, the options are drawn
 * read-only: each option's selected flag picks an on or off icon, and the submit button is hidden.
 * A click on submit reads the widgets back by position and maps each checked one to its option id.
 * showResult swaps the options for one percentage bar per option.
 */
package com.belvebex.zbmy.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.VoteOption;
import com.belvebex.zbmy.main.util.DensityUtil;
import com.belvebex.zbmy.zizhou.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoteControls extends FrameLayout {
	private View mContainerView;
	private TextView mContentTextView;
	private TextView mTitleTextView;
	private ImageView mImageView;
	private Context mContext;
	public LinearLayout mSelectView;
	public RadioGroup mRadioGroup;
	private List<CheckBox> mBoxList;
	private OnSubmitClickListener mLinstener;
	private ArrayList<VoteOption> options;
	private String ismultiple;
	private String mContent;
	private String mTitle;
	private String maxval;
	private String minval;
	private TextView mPoint;
	public TextView tv_submit;
	/**
	 * Computed in a field initializer, which runs after the FrameLayout constructor, so getContext
	 * is already available. It turns 10 dp padding into pixels; a density of 2.0 gives 20 px.
	 */
	float density =getContext().getResources().getDisplayMetrics().density;  
	private int num=0;

	public VoteControls(Context context) {
		super(context);
		initView(context);
	}

	public VoteControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public VoteControls(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Index i of mBoxList matches options.get(i) because the enabled branch of initMultipleView
	 * builds the boxes in option order. Returns an empty list when nothing is checked.
	 */
	private List<String> getCheckData() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mBoxList.size(); i++) {
			if (mBoxList.get(i).isChecked()) {
				list.add(options.get(i).getOptionid());
			}
		}
		return list;
	}

	/**
	 * Child i of the group was built from options.get(i), so position gives the id. A RadioGroup
	 * keeps at most one button checked, so the list holds zero or one id.
	 */
	private List<String> getRadioData() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) mRadioGroup.getChildAt(i);
			if (rb.isChecked()) {
				list.add(options.get(i).getOptionid());
			}
		}
		return list;
	}

	private void initMultipleView(boolean disabled) {
		// Clears widgets from any earlier setData call so that option lists do not pile up.
		mSelectView.removeAllViews();
		if (disabled) {
			tv_submit.setVisibility(View.GONE);
			mPoint.setText("您已投过票");
			Iterator<VoteOption> it = options.iterator();
			while (it.hasNext()) {
				VoteOption vo = it.next();
				CheckBox box = new CheckBox(mContext);
				box.setPadding((int)(10*density), (int)(10*density),(int)(10*density), (int)(10*density));
				box.setText(vo.getOption());
				box.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.pxToSp(mContext, getResources().getDimensionPixelOffset(R.dimen.dp16)));
				// A selected value of 0 shows the off icon, and any other value shows the on icon.
				if(vo.getSelected()==0){
					box.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.duox_off));
				}else{
					box.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.duox_on));
				}
				box.setEnabled(false);
				
				mSelectView.addView(box); 
			}
			
		} else {
			// A new list on each build keeps its indices aligned with the current options, which
			// getCheckData relies on.
			mBoxList = new ArrayList<CheckBox>();
			for (VoteOption vo : options) {
				CheckBox box = new CheckBox(mContext);
				box.setPadding((int)(10*density), (int)(10*density),(int)(10*density), (int)(10*density));
				box.setText(vo.getOption());
				box.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.pxToSp(mContext, getResources().getDimensionPixelOffset(R.dimen.dp16)));
				box.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.piao_check_box_selector));
				mBoxList.add(box);
				mSelectView.addView(box);
			}
		}

	}

	private void initRadioView(boolean disabled) {
		mSelectView.removeAllViews();

		// A new group replaces the old one, which removeAllViews has just detached, so
		// getRadioData only sees the current buttons.
		mRadioGroup = new RadioGroup(mContext);
		if (disabled) {
			tv_submit.setVisibility(View.GONE);
			mPoint.setText("您已投过票");
			Iterator<VoteOption> it = options.iterator();
			while (it.hasNext()) {
				VoteOption vo = it.next();
				RadioButton rb = new RadioButton(mContext);
				rb.setPadding((int)(10*density), (int)(10*density),(int)(10*density), (int)(10*density));
				rb.setText(vo.getOption());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.pxToSp(mContext, getResources().getDimensionPixelOffset(R.dimen.dp16)));
				if(vo.getSelected()==0){
					rb.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dx_off));
				}else{
					rb.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.dx_on));
				}
				rb.setEnabled(false);				
				mRadioGroup.addView(rb);
			}
			
		} else {
			for (VoteOption vo : options) {
				RadioButton rb = new RadioButton(mContext);
				rb.setPadding((int)(10*density), (int)(10*density),(int)(10*density), (int)(10*density));
				rb.setText(vo.getOption());
				rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtil.pxToSp(mContext, getResources().getDimensionPixelOffset(R.dimen.dp16)));;
				rb.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.piao_radio_button_selector));
				mRadioGroup.addView(rb);
			}			
		}
		// The group is attached once it holds one button per option.
		mSelectView.addView(mRadioGroup);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children directly to this FrameLayout.
		// The submit listener is wired only once, here.
		mContainerView = LayoutInflater.from(context).inflate(R.layout.vote_controls, this);
		mImageView = (ImageView) mContainerView.findViewById(com.dou361.ijkplayer.R.id.image);
		mTitleTextView = (TextView) mContainerView.findViewById(com.dou361.ijkplayer.R.id.title);
		mContentTextView = (TextView) mContainerView.findViewById(R.id.content);
		mSelectView = (LinearLayout) mContainerView.findViewById(R.id.select_view);
		mPoint = (TextView) mContainerView.findViewById(R.id.point);
		tv_submit = (TextView) mContainerView.findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(onClick);
	}

	/**
	 * mContext and options are set only here, so the option builders and submit depend on this
	 * call coming first. The hint written to mPoint is replaced with the already-voted text when
	 * disabled is true.
	 */
	public void setData(Context context,  String ismultiple,String title,
			String content, ArrayList<VoteOption> options, String maxval, String minval,boolean disabled) {
		mContext = context;
		this.ismultiple = ismultiple;
		this.mTitle = title;
		this.mContent = content;
		this.options = options;
		this.maxval = maxval;
		this.minval = minval;
		mTitleTextView.setText(title);
		mContentTextView.setText(content);
		// Any value other than "0" counts as multiple choice. A null ismultiple throws at equals.
		if (ismultiple.equals("0")) {
			mPoint.setText("此投票为单选");
			initRadioView(disabled);
		} else {
			// minval and maxval only appear in the hint text. No method here enforces how many
			// boxes are checked.
			mPoint.setText("此投票为多选，请至少选择" + minval + "项，最多可选" + maxval + "项");
			initMultipleView(disabled);
		}
	}

	public void setOnSubmitClickListener(OnSubmitClickListener listener) {
		mLinstener = listener;
	}

	public interface OnSubmitClickListener {
		public void onSubmitClick(List<String> ids);
	}

	/**
	 * Bar drawables cycled by option position in showResult.
	 */
	private int[] mProgressBarBg = {
			R.drawable.progressbar_bg_yellow,
			R.drawable.progressbar_bg_blue,
			R.drawable.progressbar_bg_red,
			R.drawable.progressbar_bg_green};

	public void showResult(Context context, ArrayList<VoteOption> lists,
			String title, String content) {
		tv_submit.setVisibility(View.GONE);
		mPoint.setText("您已投过票");
		mSelectView.removeAllViews();
		mTitleTextView.setText(title);
		mContentTextView.setText(content);
		int i = 0;
		for (VoteOption s : lists) {
			// i goes up before it is used, so the first option takes index 1 (blue), then red,
			// green, yellow (index 0) and round again every four options.
			i++;
			View view = LayoutInflater.from(context).inflate(R.layout.vote_results_layout, null);
			view.setPadding(0, (int)(5*density), 0, (int)(5*density));
			TextView mHead = (TextView) view.findViewById(R.id.head_text_view);
			TextView mPs = (TextView) view.findViewById(R.id.percentage);
			ProgressBar mPB = (ProgressBar) view.findViewById(R.id.progressBar1);
			mHead.setText(s.getOption());
			// The same value is the label and the bar progress against a max of 100. For example,
			// 37 shows "37%" and fills 37 of 100.
			int a=s.get_progress();
			System.out.println("进度==========================="+a);
			mPs.setText(a+"%");
			mPB.setMax(100);
			mPB.setProgress(a);
			mPB.setProgressDrawable(context.getResources().getDrawable(mProgressBarBg[i%4]));			
			mSelectView.addView(view);
		}
	}

	private OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (mLinstener != null) {
				// The constant-first equals lets a null ismultiple fall through to the checkbox
				// path without throwing. With no listener registered, a click does nothing.
				if ("0".equals(VoteControls.this.ismultiple)) {
					mLinstener.onSubmitClick(getRadioData());
				} else {
					mLinstener.onSubmitClick(getCheckData());
				}
			}
		}
	};
}
