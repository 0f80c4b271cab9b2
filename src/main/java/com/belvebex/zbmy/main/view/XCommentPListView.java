/*
 * Shows the comments for one content item as a pull-to-refresh scroll view of inflated rows, and
 * lets the user post comments or replies through popup windows. initCatID stores the IDs and
 * starts the first load. Pulling down reloads page 1 through conListRefreshCallBack, and pulling
 * up fetches the next page through conListLoadMoreCallBack. Both callbacks keep conList as the
 * full list and point conListShow at the entries still to draw; showList then appends one row per
 * entry of conListShow to container. A posted comment is merged into conList locally and every row
 * is redrawn, with no reload.
 */
package com.belvebex.zbmy.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.belvebex.zbmy.main.task.CommentListTask;
import com.belvebex.zbmy.main.floorview.FloorComment;
import com.belvebex.zbmy.main.floorview.view.FloorCommentAdapter;
import com.belvebex.zbmy.main.floorview.view.FloorView;
import com.belvebex.zbmy.main.floorview.view.FloorViewFactory;
import com.belvebex.zbmy.main.model.CommentStruct;
import com.belvebex.zbmy.main.model.ReviewDetails;
import com.belvebex.zbmy.main.util.AvatarImageLoader;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowCommentTopic;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowCommentTopic.PopDismissLIstener;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowReply;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class XCommentPListView extends BaseFrameLayout {
	private Context mContext = null;
	private PullToRefreshScrollView pullToRefreshListView = null;
	/**
	 * 1-based page number: reset to 1 on pull-down, raised before a load-more request and lowered
	 * again if that request fails.
	 */
	private int currPage = 1;
	
	/**
	 * Every comment loaded so far, in display order; local posts are merged in here.
	 */
	private List<CommentStruct> conList = new ArrayList<CommentStruct>();
	/**
	 * The entries showList draws next: the whole list after a refresh or a post, only the newest
	 * page after a load-more.
	 */
	private List<CommentStruct> conListShow = new ArrayList<CommentStruct>();
	/**
	 * Set true by the first successful refresh; initCatID starts a load only while it is still
	 * false.
	 */
	public boolean isLoading = false;

	/**
	 * Last parsed server response; topic mode reads the support and oppose percentages from it, so
	 * it is null until a load succeeds.
	 */
	public ReviewDetails rd = null;

	public String catID;
	public String conID;
	private String conTitle;

	/**
	 * Holds one inflated row per rendered comment; rows are only appended, so a full redraw must
	 * clear it first.
	 */
	private LinearLayout container;

	private TextView not_support_tv;
	private TextView support_tv;
	private TextView cShowComPopTv;
	private LinearLayout not_topic;
	private LinearLayout topic;
	/**
	 * Its background turns into the empty-state drawable when a refresh returns no comment list.
	 */
	private RelativeLayout relativeLayout_shafa=null;
	private PopupWindowCommentTopic commentTopicPopWin;
	private PopupWindowComment commentPopWin;
	private PopupWindowReply popupWindowReply = null;
	public XCommentPListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	public XCommentPListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	public XCommentPListView(Context context){
		super(context);
		init(context);
	}

	private void init(Context context){
		this.mContext = context;
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			View view = mInflater.inflate(R.layout.view_p_commlist, this);
			pullToRefreshListView = (PullToRefreshScrollView)view.findViewById(R.id.pullToRefreshListView);
			relativeLayout_shafa=(RelativeLayout)view.findViewById(R.id. relativeLayout_shafa);
			container = (LinearLayout)findViewById(R.id.container);
			loadingView = view.findViewById(R.id.loading_view);
			// BOTH allows pull-down refresh and pull-up paging; the success callbacks narrow this
			// when the last page comes back short.
			pullToRefreshListView.setMode(Mode.BOTH);
			pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					// Pull-down always restarts from the first page, and its callback replaces the
					// list instead of appending to it.
					currPage = 1;
					loadData(conListRefreshCallBack);
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// The page is raised before the request so that loadData sends the new page
					// number; the load-more error callback lowers it again.
					currPage++;
					loadData(conListLoadMoreCallBack);
				}
			});
			cShowComPopTv = (TextView)view.findViewById(R.id.v_b_clicktext);
			support_tv = (TextView)view.findViewById(R.id.support_tv);
			not_support_tv = (TextView)view.findViewById(R.id.not_support_tv);
			not_topic = (LinearLayout)view.findViewById(R.id.not_topic);
			topic = (LinearLayout)view.findViewById(R.id.topic);
	}

	/**
	 * The click listeners are attached on every call, but the first load starts only until a
	 * refresh has succeeded. isTopic and mLabel must be set here before showList and the popups
	 * read them.
	 */
	public void initCatID(String catId,String conId,String title,boolean isTopic,String mLabel){
		this.catID = catId;
		this.conID = conId;
		this.conTitle = title;
		this.isTopic = isTopic;
		this.mLabel = mLabel;
		cShowComPopTv.setOnClickListener(clickListener);
		support_tv.setOnClickListener(clickListener);
		not_support_tv.setOnClickListener(clickListener);
		if(!isLoading){
			this.catID = catId;
			this.conID = conId;
			this.currPage = 1;
			showLoading(loadingView);
			loadData(conListRefreshCallBack);
		}
	}

	boolean isTopic;

	/**
	 * Builds the request key from the IDs, for example catID "5" and conID "88" give
	 * "content_5-88-1", and sends it with the current page and the session token. The given
	 * callback decides whether the result replaces the list or is appended to it. With no category
	 * ID, only a toast is shown and no callback runs.
	 */
	private void loadData(NetCallBack netCall){
		if(ObjTool.isNotNull(catID)){
			StringBuffer sb = new StringBuffer();
			sb.append("content");
			sb.append("_");
			sb.append(catID);
			sb.append("-");
			sb.append(conID);
			sb.append("-");
			sb.append(1);
			CommentListTask dlt = new CommentListTask(netCall);
			dlt.execute(sb.toString(),String.valueOf(currPage), UserSession.getToken());
		}else{
			AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
		}
	}

	/**
	 * Paging listener for a ListView-based variant; it resets or raises currPage exactly like the
	 * anonymous listener registered in init.
	 */
	class CommentRefreshListener implements OnRefreshListener2<ListView> {
		private PullToRefreshListView listView;
		public CommentRefreshListener(PullToRefreshListView listView){
			this.listView = listView;
		}
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			currPage = 1;
			loadData(conListRefreshCallBack);
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			currPage++;
			loadData(conListLoadMoreCallBack);
		}
	}
	
	private class CommentSubmitListener implements PopupWindowComment.CommentListener{
		@Override
		public void sentComment(String pComId, String comment) {
			// Without a logged-in user, the default guest name is kept.
			String userName = "游客";
			if(ObjTool.isNotNull(UserSession.user)){
				userName = UserSession.user.getUsername();
			}
			int s = 1;
			if(ObjTool.isNotNull(pComId)){
				s = 2;
			for(int i=0;i< conList.size();i++){
				if(pComId.equals(conList.get(i).id)){
						List<FloorComment> commentLists = conList.get(i).commentLists;
						// The new floor number is the thread's current size. For a thread of 3
						// entries it becomes 3, and the reply is appended as the 4th entry, the
						// last one, which addComment draws as the main row, with the earlier 3 as
						// quoted floors.
						int fnum = commentLists.size();
						FloorComment tem = new FloorComment(s, comment, userName, "", pComId,fnum);
						commentLists.add(tem);
						conList.get(i).commentLists = commentLists;
					break;
					}
				}
			}else{
				// A new top-level comment passes -1 as the first FloorComment argument, while
				// replies pass 2.
				s = -1;
				FloorComment tem = new FloorComment(s, comment, userName, "", pComId,1);
				List<FloorComment>  ls = new ArrayList<FloorComment>();
			        ls.add(tem);
			    String avatar = "";
				if(ObjTool.isNotNull(UserSession.getUser()))
					avatar = UserSession.getUser().getAvatar();
				CommentStruct ts = new CommentStruct("",avatar, UserSession.getUserId(), userName, "", comment, "", ls);
				// The new comment is placed first, followed by all previous entries, so it appears
				// at the top of the list.
				List<CommentStruct> cmts =new ArrayList<CommentStruct>();
				cmts.add(ts);
				for(int i=0;i<conList.size();i++){
					cmts.add(conList.get(i));
				}
			conList.clear();
			conList.addAll(cmts);
		}
			// Every entry is redrawn: container is emptied before showList, so no row is added
			// twice.
			conListShow.clear();
			conListShow.addAll(conList);
		container.removeAllViews();
					showList();

		}
	}
	
	class CommentItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			
		}
		
	}
	
	class TopicDismissListener implements PopDismissLIstener{

		@Override
		public void upUi(boolean isSupport) {
			if(isSupport){
				support_tv.setSelected(true);
				not_support_tv.setSelected(false);
			}else{
				support_tv.setSelected(false);
				not_support_tv.setSelected(true);
			}
		}
		
	}
	
	/**
	 * A null tm opens the popup for a new top-level comment, and a non-null tm opens it for a
	 * reply to that comment. CommentSubmitListener receives the posted text.
	 */
	private void showCommentPopWin(CommentStruct tm){
		commentPopWin = new PopupWindowComment((Activity)mContext,catID,conID,conTitle,mLabel,tm,new CommentSubmitListener());
		commentPopWin.setInputMethodMode(PopupWindowComment.INPUT_METHOD_NEEDED);//有输入框的话要复写这个
		commentPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//有输入框的话要复写这个
		// mContext must be an Activity whose layout contains R.id.main; the popup is anchored to
		// its bottom centre.
		commentPopWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private void showCommentTopicPopWin(boolean isSupport,CommentStruct tm){
		// Reads the percentages from rd, so it must only be reached after a load has succeeded.
		commentTopicPopWin = new PopupWindowCommentTopic((Activity)mContext,catID,conID,conTitle,mLabel,rd.zheng_per, rd.fan_per, isSupport,new TopicDismissListener(),tm,new CommentSubmitListener());
		commentTopicPopWin.setInputMethodMode(PopupWindowCommentTopic.INPUT_METHOD_NEEDED);//有输入框的话要复写这个
		commentTopicPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//有输入框的话要复写这个
		commentTopicPopWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The comment bar opens the plain popup; each vote label first selects itself and
			// clears the other, then opens the topic popup for that side.
			switch (v.getId()) {
			case R.id.v_b_clicktext:
				showCommentPopWin(null);
				break;
			case R.id.support_tv:
				support_tv.setSelected(true);
				not_support_tv.setSelected(false);
				showCommentTopicPopWin(true,null);
				break;
			case R.id.not_support_tv:
				support_tv.setSelected(false);
				not_support_tv.setSelected(true);
				showCommentTopicPopWin(false,null);
				break;
			}
		}
	};


	/**
	 * Replaces the list with page 1, or with whatever the current page was when the request
	 * started.
	 */
	NetCallBack conListRefreshCallBack = new NetCallBack() {
		@Override
		public void onError(Object... msg) {
			disLoading(loadingView);
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, msg[0] + "");
		}


		@Override
		public void onSuccess(Object... result) {
			// From now on, initCatID no longer starts a load.
			isLoading = true;
			disLoading(loadingView);
			// All rows are removed first, because showList only appends.
			container.removeAllViews();
			pullToRefreshListView.onRefreshComplete();
			if(ObjTool.isNotNull(result)){
				rd = (ReviewDetails)result[0];
				conList.clear();
				if(ObjTool.isNotNull(rd.commentStructLists)){
				// conListShow and conList get the same server entries, so the whole page is drawn.
				conListShow = rd.commentStructLists;
				}
				if(ObjTool.isNotNull(rd.commentStructLists)){
				conList.addAll(rd.commentStructLists);
				relativeLayout_shafa.setBackgroundResource(0);
				}else{
					conListShow = new ArrayList<CommentStruct>();
					// With no comment list in the response, conListShow is emptied and the
					// empty-state background is shown.
					relativeLayout_shafa.setBackgroundResource(R.drawable.zanwupinglun);
				}
				showList();
			}

			// A short page means nothing follows, so pull-up is switched off. For example, on page
			// 1 with 13 comments, 13 < 20 leaves only pull-down; with 20 comments, BOTH stays on.
			if(conList.size()<currPage*20){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}else{
				pullToRefreshListView.setMode(Mode.BOTH);
			}
		}
	};
	
	
	NetCallBack conListLoadMoreCallBack = new NetCallBack(){
		@Override
		public void onError(Object... msg) {
			// Rolls the page back, so the next pull-up asks for the same page again.
			currPage--;
			pullToRefreshListView.onRefreshComplete();
			AppTool.tsMsg(mContext, msg[0]+"");
		}

		@Override
		public void onSuccess(Object... result) {
			pullToRefreshListView.onRefreshComplete();
			if (ObjTool.isNotNull(result)) {
				rd = (ReviewDetails)result[0];
				if(ObjTool.isNotNull(rd.commentStructLists)){
				conList.addAll(rd.commentStructLists);
				// Only the new page is drawn, and its rows are appended below the existing ones
				// without clearing container.
				conListShow = rd.commentStructLists;
				}else{
					conListShow = new ArrayList<CommentStruct>();
				}
				showList();
			}
			// For example, page 2 bringing 7 comments gives 27 < 40, so pull-up is switched off;
			// only a refresh turns it back on.
			if(conList.size()<currPage*20){
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
		}
	};
	/**
	 * Replaces the list reference that later merges and callbacks modify.
	 */
	public void setConList(List<CommentStruct> conList) {
        this.conList = conList;
    }
	
	public List<CommentStruct> getConList() {
		return conList;
	}
	/**
	 * Shows the topic or non-topic header, then appends a row for each entry of conListShow. In
	 * topic mode rd must already be set.
	 */
	public void showList(){
		 if (isTopic) {
	            topic.setVisibility(View.VISIBLE);
	            support_tv.setText(rd.zheng_per);
	            not_support_tv.setText(rd.fan_per);

	        } else {
	            not_topic.setVisibility(View.VISIBLE);
	        }
			if(ObjTool.isNotNull(conListShow)){
            for(int i=0;i<conListShow.size();i++){
                addComment(i);
            }
        }
	}
	/**
	 * Threads without a commentLists are skipped entirely.
	 */
	private void addComment(int index){
        final CommentStruct comment = conListShow.get(index);

        if (ObjTool.isNotNull(comment.commentLists)) {
            // The last entry is the comment itself; the ones before it are the quoted floors
            FloorComment floorComments = comment.commentLists.get(comment.commentLists.size() - 1);

            ViewGroup view = (ViewGroup) ((Activity) mContext).getLayoutInflater().inflate(R.layout.comment_list_item, null);
            ImageView avator = (ImageView) view.findViewById(R.id.floor_avater);
            TextView date = (TextView) view.findViewById(R.id.floor_date);
            TextView reply = (TextView) view.findViewById(R.id.reply);
            TextView nickname = (TextView) view.findViewById(R.id.floor_username);
            TextView content = (TextView) view.findViewById(R.id.floor_content);
            date.setText(floorComments.getDate());
            content.setText(floorComments.getContent());
            // When the official flag is "1", a fixed official-reply label replaces the poster's
            // name.
            if ("1".equals(comment.getIs_official())) {
                nickname.setText("官方回复");
            } else {
                nickname.setText(floorComments.getUserName());
            }

            String url=comment.getAvatar();
            AvatarImageLoader.getInstance().display(mContext, avator, comment.getAvatar(), R.drawable.def_user);

            FloorView fv = (FloorView) view.findViewById(R.id.sub_floors);
            // The reply button reuses the popups with this comment as the target; in topic mode
            // the side currently selected is passed on.
            reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTopic) {
                        showCommentTopicPopWin(support_tv.isSelected(),comment);
                    } else {
                        showCommentPopWin(comment);
                    }
                }
            });
            // When the main entry's getId() is -1, the quoted-floor view is hidden; otherwise it
            // is filled.
            if (floorComments.getId() != -1) {


                List<FloorComment> comments = new ArrayList<FloorComment>();
                // Every entry except the last becomes a quoted floor. With 3 entries, entries 0
                // and 1 are quoted and entry 2 is the main row.
                for (int i = 0; i < comment.commentLists.size() - 1; i++) {
                    FloorComment floorComment = comment.commentLists.get(i);
                    comments.add(floorComment);
                }
                fv.setComments(new FloorCommentAdapter(comments));
                fv.setFactory(new FloorViewFactory());
                fv.setBoundDrawer(getResources().getDrawable(R.drawable.bound));
                fv.init();
            } else {
                fv.setVisibility(View.GONE);
            }
            container.addView(view);

        }

    }

}
