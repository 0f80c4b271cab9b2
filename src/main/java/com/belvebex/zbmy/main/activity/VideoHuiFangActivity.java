/*
 * Plays one recorded time window of a stream in a Vitamio VideoView, and shows detail,
 * related-item and comment panels beneath it. onCreate fixes the orientation from the "type"
 * extra, reads the window bounds and ids from the intent in setupHeaderBar, then loadData fetches
 * the content record and the stream URL (asking first when not on Wi-Fi). streamUrlCallback
 * appends the start and end of the window to that URL, and playUrl hands it to the player, whose
 * onPrepared sizes the panel, starts playback and seeks to resumePosition. Seeking does not seek
 * the player: it builds a new URL whose window starts later, and seekOffset records that shift so
 * the bars and clocks still measure from startMillis. One Handler drives a once-a-second progress
 * refresh while controls are visible, plus a 3-second auto-hide. Portrait and landscape controls
 * share the same state; onConfigurationChanged swaps between them.
 */
package com.belvebex.zbmy.main.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.protollib.model.ReliveCast;
import com.jalrirex.protollib.util.MATool;
import com.belvebex.zbmy.main.adapter.ContentCardAdapter;
import com.belvebex.zbmy.main.adapter.SeriesAdapter;
import com.belvebex.zbmy.main.task.AddFavoriteTask;
import com.belvebex.zbmy.main.task.CollectTask;
import com.belvebex.zbmy.main.task.ContentTask;
import com.belvebex.zbmy.main.task.PlayUrlTask;
import com.belvebex.zbmy.main.task.RelatedTask;
import com.belvebex.zbmy.main.task.StreamUrlTask;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.model.ContentStruct;
import com.belvebex.zbmy.main.util.ActivityHelper;
import com.belvebex.zbmy.main.util.ClickUtil;
import com.belvebex.zbmy.main.util.tool.ContentCache;
import com.belvebex.zbmy.main.util.time.TimeUtil;
import com.belvebex.zbmy.main.util.user.UserSession;
import com.belvebex.zbmy.main.util.helper.ShareHelper;
import com.belvebex.zbmy.main.view.LoadingView;
import com.belvebex.zbmy.main.view.XCommentPListView;
import com.belvebex.zbmy.main.view.dialog.ExitDialog;
import com.belvebex.zbmy.main.view.popupwindow.PopupWindowComment;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.NetCallBack;
import com.ocean.util.AppTool;
import com.ocean.util.DateTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 视频播放
 */
public class VideoHuiFangActivity extends BaseActivity {

	/**
	 * Category id, content id and title from the intent extras; isTopic relabels the third tab. A
	 * related-item click overwrites catId and conId before reloading.
	 */
	String catId;
	String conId;
	String conTitle;
	boolean isTopic;
	FrameLayout contentContainer;
	RadioGroup tabGroup;
	private RadioButton backRadio;
	private RadioButton detailRadio;
	View detailView;
	TextView titleView;
	TextView keywordsView;
	TextView contentView;
	TextView timeView;
	ImageView scView;
	ImageView shareView;
	ImageView qpView;
	ImageView closeView;
	View relatedView;
	ListView relatedList;
	ArrayList<ContentStruct> relatedItems;
	ContentCardAdapter relatedAdapter;
	View seriesView;
	GridView seriesGrid;
	SeriesAdapter seriesAdapter;
	int seriesIndex;
	private View commentView;
	XCommentPListView commentList;
	PopupWindowComment commentPopup;
	ContentStruct content;
	protected long responseTime;
	protected long requestStartTime;
	protected String baseUrl;

	private ExitDialog confirmDialog;
	LinearLayout bottomContainer;
	LoadingView loadingView;
	RelativeLayout videoPanel;
	String videoUrl = "";
	/**
	 * Milliseconds from startMillis at which the current stream begins. It is added to the player
	 * position.
	 */
	long seekOffset = 0;
	/** Milliseconds within the current stream at which onPrepared starts playback. */
	long resumePosition = 0;
	RelativeLayout.LayoutParams portraitParams = null;
	RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	/**
	 * 消息
	 */
	private static final int MSG_PROGRESS = 990;
	private static final int MSG_HIDE = 991;

	AudioManager audioManager;
	int volume;

	PortraitControls portraitControls;

	LandscapeTopPane landscapeTop;

	LandscapeControls landscapeBottom;

	LandscapeLeftPane landscapeLeft;

	/**
	 * Video height divided by width; 0.75 matches the width*3/4 panel that setupHeaderBar uses
	 * before any stream is prepared.
	 */
	float aspectRatio = 0.75f;
	private VideoView videoView;
	private TextView fromView;
	private String androidUrl;
	private String iosUrl;
	/**
	 * Epoch milliseconds parsed from the intent; duration is endMillis - startMillis, the length
	 * of the whole window, and is used when the player has no duration yet and to turn seek-bar
	 * progress into an offset.
	 */
	private long startMillis;
	private long endMillis;
	private long duration;
	private ContentResolver contentResolver;
	private String playBillId;
	private String channelName;
	private boolean isHuiFang;
	private int playType;

	/**
	 * True while a control pane is shown; the progress loop only reschedules itself while this
	 * stays true.
	 */
	boolean controlsVisible = false;

	int maxVolume = 0;
	/**
	 * True from the moment a seek bar is touched until it is released, so updateProgress leaves
	 * the bars alone while the user drags.
	 */
	private boolean seeking;
	/**
	 * Tab keys; currentTab keeps the comment tab from being rebuilt when it is picked again.
	 */
	String[] tabs = { "zx", "xg", "pl" };

	String currentTab = tabs[0];
	String tempText = "";
	private String prepareTime = "";
	private String endTime = "";
	/**
	 * Every message first hides the loading view. MSG_PROGRESS refreshes the bars and re-posts
	 * itself after 1000 ms only while not seeking, controls are visible and the player is playing,
	 * so the loop stops on its own once any of these fails. MSG_HIDE hides all panes.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			switch (msg.what) {
			case MSG_PROGRESS:
				updateProgress();
				if (!seeking && controlsVisible && videoView != null && videoView.isPlaying()) {

					msg = obtainMessage(MSG_PROGRESS);
					handler.sendMessageDelayed(msg, 1000);
				}
				break;
			case MSG_HIDE:
				hideControls();
				break;
			}
		}
	};
	/**
	 * Report strings filled in onPrepared and sent by goBack; they stay "0s" if no stream was ever
	 * prepared.
	 */
	private String videoLength = "0s";
	private String loadingLength = "0s";

	/**
	 * Order matters: views must exist before setupHeaderBar wires listeners and reads the intent,
	 * and both must be done before loadData starts network work.
	 */
	private void init() {
		context = this;
		label = getResources().getString(R.string.VideoDBActivity);
		initViews();
		setupHeaderBar();
		loadData();
	}

	private void initSeriesView() {
		seriesView = LayoutInflater.from(context).inflate(
				R.layout.view_vp_serias, null);
		seriesGrid = (GridView) seriesView.findViewById(R.id.series_gv);
	}

	private void initRelatedView() {
		relatedView = LayoutInflater.from(context).inflate(
				R.layout.view_vp_rel, null);
		relatedList = (ListView) relatedView.findViewById(R.id.rel_lv);
	}

	/**
	 * Moves to the next episode only when the content has episodes and the index is not yet the
	 * last; for a list of 3 with seriesIndex 2, it calls goBack instead.
	 */
	private void playNext() {
		if (content.getSeriestotal() > 0) {
			if (seriesIndex < content.getSerialList().size() - 1) {
				// Next episodes always start in portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				seriesIndex++;
				playEpisode(seriesIndex);
			} else {
				goBack();
			}
		} else {
			goBack();
		}
	}

	/**
	 * Returns the position in milliseconds from startMillis and updates whichever control set
	 * matches the requested orientation; it returns 0 while seeking or when there is no player.
	 */
	private long updateProgress() {
		long currentPosition = 0;
		long total = 0;
		if (videoView != null) {
			if (!seeking) {
				// Example: after seeking to 900,000 ms, a player position of 60,000 gives
				// currentPosition 960,000.
				currentPosition = seekOffset + videoView.getCurrentPosition();

				//总的时间  videoView.getDuration()
                // The current stream begins seekOffset ms into the window, so the offset is added
                // back to cover the whole window.
                total = videoView.getDuration() > 0 ? seekOffset + videoView.getDuration() : 0;
                // Before the player reports a duration, the full window length from the intent
                // stands in, so the bar still has a scale.
                if (total <= 0) {
					total = duration;
				}
                //透明进度比例
				int bufferPercentage = videoView.getBufferPercentage();

				// Bars run 0..1000 (set in setupHeaderBar). With currentPosition 960,000 and total
				// 3,600,000, progress is 266; a buffer of 50% shows as secondary progress 500.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					if (portraitControls.seekBar != null) {
						if (total > 0) {
                            // progress runs from 0 to 1000
                            long pos = 1000L * currentPosition / total;
							portraitControls.seekBar.setProgress((int) pos);
						}
						if (bufferPercentage > 0) {
							portraitControls.seekBar
									.setSecondaryProgress(bufferPercentage * 10);
						}
					}
					LogUtils.e("-----shu"+StringTool.stringForTime(total)+":"+StringTool.stringForTime(currentPosition));
					if (portraitControls.totalTimeView != null) {
						portraitControls.totalTimeView.setText(StringTool
								.stringForTime(total));
					}
					if (portraitControls.currentTimeView != null) {
						portraitControls.currentTimeView.setText(StringTool
								.stringForTime(currentPosition));
					}
				} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					// Same mapping as portrait; the total label gets a leading slash so it reads
					// as "current/total".
					if (landscapeBottom.progressBar != null) {
						if (total > 0) {
							// use long to avoid overflow
                            long pos = 1000L * currentPosition / total;
							landscapeBottom.progressBar.setProgress((int) pos);
						}
						if (bufferPercentage > 0) {
							landscapeBottom.progressBar
									.setSecondaryProgress(bufferPercentage * 10);
						}
					}
					if (landscapeBottom.totalTimeView != null) {
						landscapeBottom.totalTimeView.setText("/"
								+ StringTool.stringForTime(total));
					}
					if (landscapeBottom.currentTimeView != null) {
						landscapeBottom.currentTimeView.setText(StringTool
								.stringForTime(currentPosition));
					}
				}
			}
		}
		return currentPosition;
	}

	/** 在画面切换时同步进度 */
	private void syncSeekProgress() {
		// Runs after a rotation. In portrait it writes the portrait bar's value back to itself; in
		// landscape it copies the portrait bar's value onto the landscape bar.
		if (videoView != null && !seeking) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (portraitControls.seekBar != null) {
					int progress = portraitControls.seekBar.getProgress();
					portraitControls.seekBar.setProgress(progress);
				}
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (landscapeBottom.progressBar != null) {
					int progress = portraitControls.seekBar.getProgress();
					landscapeBottom.progressBar.setProgress(progress);
				}
			}
		}
	}

	/**
	 * Shows the pane for the current orientation and refreshes the volume bar and the clock. It
	 * starts the progress loop at once and restarts the 3-second hide timer; removing MSG_HIDE
	 * first keeps an earlier timer from cutting the new period short.
	 */
	private void showControls() {
		controlsVisible = true;
		syncVolume();

		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			landscapeTop.pane.setVisibility(View.VISIBLE);
			landscapeBottom.pane.setVisibility(View.VISIBLE);
			landscapeTop.sysTimeView.setText(StringTool.getSystemTime());
		} else {
			portraitControls.pane.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(MSG_PROGRESS);
		handler.removeMessages(MSG_HIDE);
		handler.sendEmptyMessageDelayed(MSG_HIDE, 3000);

	}

	class Holder {
		/** pane */
		RelativeLayout pane;

		/** image view */
		ImageView iconView;

		/** arrow */
		ImageView arrowView;

	}

	/**
	 * Top landscape pane: title, back control and a system-time label refreshed each time controls
	 * are shown.
	 */
	class LandscapeTopPane {
		/** pane */
		RelativeLayout pane;

		/** video name */
		TextView nameView;

		TextView backView;

		/** system time */
		TextView sysTimeView;
	}

	/**
	 * Bottom landscape pane: clocks, progress bar (0..1000), volume bar (0..maxVolume) and
	 * play/zoom buttons.
	 */
	class LandscapeControls {
		/** pane */
		LinearLayout pane;

		/** current time */
		TextView currentTimeView;

		/** total time */
		TextView totalTimeView;

		/** progress */
		SeekBar progressBar;

		/** volume */
		SeekBar volumeBar;

		/** play pause */
		ImageView playButton;

		ImageView zoomButton;
	}

	/**
	 * Portrait control pane; the airplay view is hidden in initViews but still gets the click
	 * listener.
	 */
	class PortraitControls {
		/** pane */
		RelativeLayout pane;

		/** play pause view */
		ImageView playPauseView;

		/** total time view */
		TextView totalTimeView;

		/** current time view */
		TextView currentTimeView;

		/** zoom view */
		ImageView zoomView;

		/** seekBar */
		SeekBar seekBar;
		public ImageView airplayView;
	}

	/**
	 * Left landscape pane; it is only ever hidden in this class, never shown.
	 */
	class LandscapeLeftPane {
		/** pane */
		RelativeLayout pane;
		/** scButton */
		ImageView scButton;

	}

	/**
	 * Reads the current music-stream volume so the bar reflects changes made with the hardware
	 * keys while the controls were hidden.
	 */
	private void syncVolume() {
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		landscapeBottom.volumeBar.setProgress(volume);
		landscapeBottom.volumeBar.setMax(maxVolume);
	}

	/**
	 * Removing MSG_PROGRESS stops the refresh loop; all four panes are hidden whatever the
	 * orientation.
	 */
	private void hideControls() {
		controlsVisible = false;

		// remove progress message
		handler.removeMessages(MSG_PROGRESS);

		// hidden controls
		landscapeTop.pane.setVisibility(View.GONE);
		landscapeBottom.pane.setVisibility(View.GONE);
		landscapeLeft.pane.setVisibility(View.GONE);
		portraitControls.pane.setVisibility(View.GONE);
	}

	/**
	 * Swaps the detail view into the shared container; the source line is hidden when ObjTool
	 * rejects copyfrom, and the same value fills keywordsView.
	 */
	private void showDetail() {
		contentContainer.removeAllViews();
		titleView.setText(content.getTitle());
		if (!ObjTool.isNotNull(content.getCopyfrom())) {
			fromView.setVisibility(View.GONE);
		}
		keywordsView.setText(content.getCopyfrom());
		contentView.setText(content.getDescription());
		timeView.setText(content.getUpdateTime());
		contentContainer.addView(detailView);
	}

	/**
	 * Related items are fetched only the first time; later visits reuse relatedItems.
	 */
	private void showRelated() {
		contentContainer.removeAllViews();
		contentContainer.addView(relatedView);
		if (!ObjTool.isNotNull(relatedItems)) {
			loadRelated();
		}
	}

	private void showSeries() {
		contentContainer.removeAllViews();
		contentContainer.addView(seriesView);
		if (ObjTool.isNotNull(content)
				&& ObjTool.isNotNull(content.getSerialList())) {
			showSeriesList();
		} else {
			AppTool.tsMsg(context, "无剧集数据");
		}
	}

	/**
	 * The comment list is set up only when it holds no items yet, so switching back to it keeps
	 * the loaded page.
	 */
	private void showComments() {
		contentContainer.removeAllViews();
		contentContainer.addView(commentView);
		if (!ObjTool.isNotNull(commentList.getConList())) {
			commentList.initCatID(catId, conId, conTitle, isTopic, "VideoHuifang");
		}

	}

	/**
	 * Needs a logged-in user, otherwise opens LoginActivity. It sends the player's own position in
	 * whole seconds, e.g. 75,400 ms becomes "75", and logs a click event.
	 */
	private void collect() {

		if (UserSession.isLogin()) {
			showLoading();
			new CollectTask(collectCallback).execute(content.getCatid(),
					content.getId(), UserSession.getUserId(),String.valueOf(videoView.getCurrentPosition()/1000));
			clickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(context, label, "btn_click",
					JSONArray.toJSONString(clickInfo));
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Same login rule as collect; the task result or error is shown as a toast by
	 * subscribeCallback.
	 */
	private void subscribe() {

		if (UserSession.isLogin()) {
			showLoading();
			new AddFavoriteTask(subscribeCallback).execute(content.getCatid(),
					content.getId(), UserSession.getUserId());
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * The icon shows the action the next tap will take: the play icon while paused, the pause icon
	 * while playing.
	 */
	private void togglePlayLandscape() {
		if (videoView.isPlaying()) {
			landscapeBottom.playButton.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			landscapeBottom.playButton.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	private void togglePlayPortrait() {
		if (videoView.isPlaying()) {
			portraitControls.playPauseView
					.setImageResource(R.drawable.lb_play_an);
			videoView.pause();
		} else {
			portraitControls.playPauseView
					.setImageResource(R.drawable.lb_zt_an);
			videoView.start();
		}
	}

	/**
	 * One listener serves both orientations' controls and the detail view's buttons, told apart by
	 * view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.p_t_share:
				if (!ClickUtil.isFastClick()) {
					ShareHelper.share(context, content.url, content.thumb,
							content.getTitle(), label);
				}
				break;
			case R.id.p_t_qp:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.p_t_sc:
				subscribe();
				break;
			case R.id.p_play_pause_iv:
				togglePlayPortrait();
				break;
			case R.id.p_zoomin_iv:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case R.id.l_back_tv:
				// A "type" 1 launch is fixed to landscape in onCreate and onResume, so the back
				// and zoom-out controls do nothing for it.
				if (playType != 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.close_iv:
				goBack();
				break;
			case R.id.l_btm_zoomout_iv:
				if (playType != 1) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.l_btm_playpause_iv:
				togglePlayLandscape();
				break;
			case R.id.l_left_sc:
				subscribe();
				break;
			case R.id.l_left_sq:
				collect();
				break;
			}

		}
	};
	/**
	 * Progress maps straight to the music-stream volume index, since the bar's max is
	 * getStreamMaxVolume; flag 0 shows no system volume UI.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			volume = progress;

		}
	};
	private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// Only updates the clock text while dragging; the actual seek happens in
			// onStopTrackingTouch.
			long newPosition = (videoView.getDuration() * progress) / 1000;
			String time = StringTool.stringForTime(newPosition);

			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (landscapeBottom.currentTimeView != null) {
					landscapeBottom.currentTimeView.setText(time);
				}
			} else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (portraitControls.currentTimeView != null) {
					portraitControls.currentTimeView.setText(time);
				}

				// In portrait, moving the bar by hand also resumes paused playback.
				if (fromUser && videoView != null && !videoView.isPlaying()) {
					// Runs only for user drags in portrait; programmatic setProgress calls from
					// updateProgress pass fromUser false.
					videoView.start();
				}
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			// Stops both timers so the bar is neither overwritten nor hidden during the drag.
			seeking = true;
			handler.removeMessages(MSG_PROGRESS);
			handler.removeMessages(MSG_HIDE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Seeks by asking the server for a new window. With duration 3,600,000 ms and progress
			// 250, the new stream starts at startMillis + 900,000 and still ends at endMillis.
			videoUrl = baseUrl + "&wsStreamTimeABS="
					+ formatTime(startMillis + (duration * seekBar.getProgress()) / 1000) + "&wsStreamTimeABSEnd="
					+ formatTime(endMillis);
			// Recorded so updateProgress can add the skipped 900,000 ms back to the player's
			// position, which restarts near zero.
			seekOffset = (duration * seekBar.getProgress()) / 1000;
			// A seek must not reapply a bookmark or pause position from an earlier stream.
			resumePosition = 0;
			// Reuses the already prepared listeners on videoView; baseUrl is set only by
			// streamUrlCallback.
			videoView.setVideoURI(Uri.parse(videoUrl));
			seeking = false;
			handler.sendEmptyMessage(MSG_PROGRESS);
			handler.sendEmptyMessageDelayed(MSG_HIDE, 3000);

		}
	};

	NetCallBack playUrlCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			if (ObjTool.isNotNull(args)) {
				requestUrl = "" + args[0];
				LogUtils.e("#####:"+requestUrl);
				videoUrl = requestUrl;
				playUrl(videoUrl);
			}
		}
	};
	protected String requestUrl;
	/**
	 * Used for episodes through PlayUrlTask. The time window is appended only for a recorded
	 * launch with androidUrl and both bounds present; otherwise the URL plays as returned.
	 */
	NetCallBack hfUrlCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			if (ObjTool.isNotNull(args)) {
				videoUrl = "" + args[0];
				if (isHuiFang && ObjTool.isNotNull(androidUrl)&&ObjTool.isNotNull(startMillis)&&ObjTool.isNotNull(endMillis)) {
					requestStartTime = System.currentTimeMillis();
					LogUtils.e("android_url_hf=="+androidUrl);
					LogUtils.e("ios_url_hf=="+iosUrl);
					videoUrl = videoUrl + "&wsStreamTimeABS=" + formatTime(startMillis)
							+ "&wsStreamTimeABSEnd=" + formatTime(endMillis);
				}
				playUrl(videoUrl);
			}
		}
	};
	/**
	 * First playback path, started by loadData. It stores the bare URL in baseUrl so later seeks
	 * can rebuild it with a different start time.
	 */
	NetCallBack streamUrlCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			LogUtils.e("zb的requesttime=1===" + ((responseTime - requestStartTime) / 1000));
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			// requestStartTime is set only in hfUrlCallback, so this logged interval depends on
			// which callback ran first.
			responseTime = System.currentTimeMillis();
			LogUtils.e("zb的requesttime====" + ((responseTime - requestStartTime) / 1000));
			if (ObjTool.isNotNull(args)) {
				baseUrl = "" + args[0];
				videoUrl = baseUrl + "&wsStreamTimeABS=" + formatTime(startMillis)
						+ "&wsStreamTimeABSEnd=" + formatTime(endMillis);
				Log.e("videoUrl========", videoUrl);
				playUrl(videoUrl);
			}
		}
	};

	/**
	 * 格式化时间
	 */
	public static String formatTime(long startMillis) {
		// Produces a 14-digit local-time stamp in the yyyyMMddHHmmss pattern for the
		// wsStreamTimeABS parameters; a new SimpleDateFormat per call avoids sharing one
		// formatter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date(startMillis));
	}

	/**
	 * Stores the content record that most other handlers read, puts its title on the landscape top
	 * pane, and opens the comment tab.
	 */
	NetCallBack contentCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			hideLoading();
			if (ObjTool.isNotNull(args)) {
				// Until this runs, content is null, and the tab listener ignores every selection.
				content = (ContentStruct) args[0];
				if(ObjTool.isNotNull(content.getTitle())){
					landscapeTop.nameView.setText(content.getTitle());
				}

				if (commentList != null) {
					commentList.initCatID(catId, conId, conTitle, isTopic,"VideoHuifang");
				}
				showComments();
			}

		}
	};

	/**
	 * Caches the list in relatedItems so showRelated does not fetch again.
	 */
	NetCallBack relatedCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			hideLoading();
			if (ObjTool.isNotNull(args)) {
				// The callback passes an untyped Object, so this cast is unchecked.
				relatedItems = (ArrayList<ContentStruct>) args[0];
				showRelatedList();
			} else {
				AppTool.tsMsg(context, "无相关信息");
			}
		}
	};

	NetCallBack subscribeCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			hideLoading();
			if (ObjTool.isNotNull(args)) {
				AppTool.tsMsg(context, "" + args[0]);
			}
		}
	};
	NetCallBack collectCallback = new NetCallBack() {

		@Override
		public void onError(Object... args) {
			hideLoading();
			AppTool.tsMsg(context, "" + args[0]);
		}

		@Override
		public void onSuccess(Object... args) {
			hideLoading();
			if (ObjTool.isNotNull(args)) {
				AppTool.tsMsg(context, "" + args[0]);
			}
		}
	};

	/**
	 * Searches by the content's keywords with the first configured search type, starting at page
	 * "1".
	 */
	private void loadRelated() {
		new RelatedTask(relatedCallback).execute(content.getKeywords(),
				AppConfig.SEARCH_TYPES[0], "1");
	}

	/**
	 * The adapter is built once and then reused. Tapping the episode already playing does nothing;
	 * any other starts that episode.
	 */
	private void showSeriesList() {
		if (ObjTool.isNotNull(content.getSerialList())) {
			if (seriesAdapter == null) {
				seriesAdapter = new SeriesAdapter(content.getSerialList(),
						context);
			}
			seriesGrid.setAdapter(seriesAdapter);
			seriesGrid.setSelection(seriesIndex);
			seriesGrid
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (seriesIndex != position) {
								playEpisode(position);
							}
						}
					});
		} else {
			AppTool.tsMsg(context, "无连续剧数据");
		}
	}

	/**
	 * Marks the chosen episode, then resolves its URL; playback continues in hfUrlCallback and
	 * playUrl.
	 */
	private void playSerial() {
		markSerialPlaying();
		new PlayUrlTask(hfUrlCallback).execute(content.getSerialList()
				.get(seriesIndex).url);
	}

	/**
	 * Leaves exactly one entry flagged isPlaying, the one at seriesIndex, and refreshes the grid
	 * if it exists.
	 */
	private void markSerialPlaying() {
		for (int i = 0; i < content.getSerialList().size(); i++) {
			if (i == seriesIndex) {
				content.getSerialList().get(i).isPlaying = true;
			} else {
				content.getSerialList().get(i).isPlaying = false;
			}
		}
		if (seriesAdapter != null) {
			seriesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Picture-and-text ("2") and gallery ("3") items open their own activities and close this one;
	 * any other type reloads this screen in place with the new ids.
	 */
	public void showRelatedList() {
		if (ObjTool.isNotNull(relatedItems)) {
			relatedAdapter = new ContentCardAdapter(relatedItems, context);
			relatedList.setAdapter(relatedAdapter);
			relatedList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// content is replaced before the type check, so even the in-place
							// reload works on the clicked item.
							content = relatedItems.get(position);
							if (content.getContenttype().equals("2")) { // 图文
								Intent intent = new Intent(context,
										TxtImgNewActivity.class);
								intent.putExtra("catID", content.getCatid());
								intent.putExtra("conID", content.getId());
								startActivity(intent);
								finish();
							} else if (content.getContenttype().equals("3")) { // 图集
								Intent intent = new Intent(context,
										PicsWatchGalleryActivity.class);
								intent.putExtra("catID", content.getCatid());
								intent.putExtra("conID", content.getId());
								startActivity(intent);
								finish();
							} else {
								catId = content.getCatid();
								conId = content.getId();
								loadData();
							}
						}
					});
		} else {
			AppTool.tsMsg(context, "无相关视频数据...");
		}

	}

	/**
	 * 播放分集
	 * 
	 * @param position
	 */
	void playEpisode(int position) {
		// Stops the current stream before the URL lookup so two streams never play together.
		videoView.stopPlayback();
		seriesIndex = position;
		playSerial();
	}

	/**
	 * 播放视频url
	 * 
	 * @param url
	 */
	void playUrl(String url) {
		// An empty URL shows a toast and leaves the screen; otherwise it records the content and
		// restarts the player with fresh listeners.
		LogUtils.e("hf的url===="+url);
		if (ObjTool.isNotNull(url)) {
			ContentCache.record(content);
			if (videoView != null) {
				videoView.stopPlayback();
			}
			// Looked up again because onDestroy sets the field to null.
			videoView = (VideoView) findViewById(R.id.videoview);
			videoView.refreshDrawableState();
			loadingView.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(url);
			// Start time for loadingLength, captured by the prepared listener.
			long start = TimeUtil.currentTime();
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					prepareTime = TimeUtil.currentTime() + "";
					// Whole seconds from setVideoURI to prepared, e.g. 3,400 ms gives "3s";
					// videoLength is the window length, e.g. 5,400,000 ms gives "5400s".
					loadingLength = (TimeUtil.currentTime() - start) / 1000 + "s";
					videoLength = (endMillis - startMillis) / 1000 + "s";

					//视频自带 视频高度比上视频宽度
					aspectRatio = (float) mp.getVideoHeight()
							/ mp.getVideoWidth();
					// portraitParams becomes non-null here, which onResume checks;
					// setPortraitLayout below rebuilds it at width*3/4.
					portraitParams = new RelativeLayout.LayoutParams(
							PhoneUtil.getDMWidth(context), (int) (PhoneUtil
							.getDMWidth(context) * aspectRatio));
					portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

					// Chooses the layout from the actual configuration, not the requested
					// orientation, since a rotation may still be pending.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						setFullscreenLayout();
					} else {
						setPortraitLayout();
					}

					// A press on the video toggles the controls; returning true consumes the whole
					// gesture.
					videoView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								if (controlsVisible) {
									hideControls();
								} else {
									showControls();
								}
							}

							return true;
						}
					});

					// Starts first and then seeks to resumePosition, which is stream-relative and
					// 0 after a fresh seek.
					mp.start();
					// Resume at resumePosition ms within the stream once started. It is zero
					// unless a bookmark or a pause has set it.
					mp.seekTo(resumePosition);
					hideControls();
					// The loading view stays up for 2 seconds after prepare before it is hidden.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							loadingView.setVisibility(View.GONE);
						}
					}, 2000);

				}
			});
			// Both branches act the same: any player error shows its codes in a toast and leaves
			// the screen.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case 1:
						AppTool.tsMsg(context, "播放视频失败,错误码(" + what + "," + extra
								+ ")");
						goBack();
						break;
					default:
						AppTool.tsMsg(context, "播放视频失败,错误码(" + what + "," + extra
								+ ")");
						goBack();
						break;
					}
					return true;
				}
			});
			// When the window ends, playNext moves to the next episode or leaves.
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							playNext();
						}
					});

		} else {
			AppTool.tsMsg(context, "影片地址为空");
			goBack();
		}
	}

	@Override
	public void initViews() {
		// Views for the detail, episode, related and comment tabs are inflated once here and
		// swapped into contentContainer later.
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		contentContainer = (FrameLayout) findViewById(R.id.content_container);
		tabGroup = (RadioGroup) findViewById(R.id.tab_rg);
		portraitControls = new PortraitControls();
		portraitControls.pane = (RelativeLayout) findViewById(R.id.p_btm_pane_container);
		portraitControls.playPauseView = (ImageView) findViewById(R.id.p_play_pause_iv);
		portraitControls.totalTimeView = (TextView) findViewById(R.id.p_total_time);
		portraitControls.currentTimeView = (TextView) findViewById(R.id.p_current_time);
		portraitControls.zoomView = (ImageView) findViewById(R.id.p_zoomin_iv);
		portraitControls.seekBar = (SeekBar) findViewById(R.id.p_seekbar);
		videoView = (VideoView) findViewById(R.id.videoview);
		backRadio = (RadioButton) findViewById(R.id.rd_jjxg);
		backRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		detailRadio = (RadioButton) findViewById(R.id.rd_xq);
		loadingView = (LoadingView) findViewById(R.id.video_pb);
		loadingView.setVisibility(View.VISIBLE);
		closeView = (ImageView) findViewById(R.id.close_iv);
		videoPanel = (RelativeLayout) findViewById(R.id.video_panel_container);
		landscapeTop = new LandscapeTopPane();
		landscapeTop.pane = (RelativeLayout) findViewById(R.id.l_top_pane_container);
		landscapeTop.backView = (TextView) findViewById(R.id.l_back_tv);
		landscapeTop.nameView = (TextView) findViewById(R.id.l_v_name_tv);
		landscapeTop.sysTimeView = (TextView) findViewById(R.id.l_sys_time_tv);
		landscapeBottom = new LandscapeControls();
		landscapeBottom.pane = (LinearLayout) findViewById(R.id.l_btm_pane_container);
		landscapeBottom.currentTimeView = (TextView) findViewById(R.id.l_btm_current_time);
		landscapeBottom.totalTimeView = (TextView) findViewById(R.id.l_btm_total_time);
		landscapeBottom.progressBar = (SeekBar) findViewById(R.id.l_btm_video_seekbar);
		landscapeBottom.volumeBar = (SeekBar) findViewById(R.id.l_btm_voice_seekbar);
		landscapeBottom.playButton = (ImageView) findViewById(R.id.l_btm_playpause_iv);
		landscapeBottom.zoomButton = (ImageView) findViewById(R.id.l_btm_zoomout_iv);

		portraitControls.airplayView = (ImageView) findViewById(R.id.z_p_airplay_iv);
		portraitControls.airplayView.setVisibility(View.GONE);
		landscapeLeft = new LandscapeLeftPane();
		landscapeLeft.pane = (RelativeLayout) findViewById(R.id.l_left_pane_container);
		landscapeLeft.scButton = (ImageView) findViewById(R.id.l_left_sc);

		// The detail view's share, full-screen and other buttons live in this inflated layout, not
		// in the activity layout; its sc button starts hidden.
		detailView = LayoutInflater.from(context).inflate(
				R.layout.view_vp_detail_db, null);
		fromView = (TextView) detailView.findViewById(R.id.fromstr);
		titleView = (TextView) detailView.findViewById(R.id.title_tv);
		keywordsView = (TextView) detailView.findViewById(R.id.keywords_tv);
		contentView = (TextView) detailView.findViewById(R.id.content_tv);
		timeView = (TextView) detailView.findViewById(R.id.inputtime_tv);
		scView = (ImageView) detailView.findViewById(R.id.p_t_sc);
		shareView = (ImageView) detailView.findViewById(R.id.p_t_share);
		qpView = (ImageView) detailView.findViewById(R.id.p_t_qp);
		scView.setVisibility(View.GONE);

		// 分集剧
		initSeriesView();

		// 相关信息
		initRelatedView();

		// 读者评论
		commentView = LayoutInflater.from(context).inflate(
				R.layout.view_vp_comlist, null);
		commentList = (XCommentPListView) commentView
				.findViewById(R.id.com_lv);
	}

	/**
	 * Both branches hide the controls and re-acquire the wake lock; only the layout differs.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			/** landscape mode */
			hideControls();
			setLandscapeMode();
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} else {
			/** portrait mode */
			hideControls();
			setPortraitMode();
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}

		// Runs after the new mode is laid out so the visible bar shows the current position.
		syncSeekProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Type 1 launches start in landscape; everything else starts in portrait.
		playType = getIntent().getIntExtra("type", 0);
		if (playType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keep-screen-on and show-when-locked must be set before setContentView builds the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.act_video_play_huifang);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Not reference counted, so the extra acquire calls in onResume and onConfigurationChanged
		// are all undone by the single release in onPause.
		wakeLock = this.powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, className);
		wakeLock.setReferenceCounted(false);
		init();
		// If the device is already landscape at creation, the bottom tabs are hidden and the panel
		// fills the screen.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			findViewById(R.id.con_btm_container).setVisibility(View.GONE);
			findViewById(R.id.video_panel_container).setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field makes later handler messages, which check for null, skip the player.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the position within the current stream; onPrepared seeks to it the next time a
		// stream is prepared.
		if(ObjTool.isNotNull(videoView)){
			// Keeps the played position so the next onPrepared seekTo resumes from here.
			resumePosition = videoView.getCurrentPosition();
		}
		if (videoView != null) {
			videoView.pause();
		}
		// Releases so the screen may sleep while the activity is in the background.
		if (this.wakeLock != null)
			this.wakeLock.release();
	}

	@SuppressLint("Wakelock")
	@Override
	protected void onResume() {
		super.onResume();
		// Type 1 stays landscape; for other types, once a stream has been prepared this returns to
		// portrait.
		ActivityHelper.setCurrentActivity(this);

		if (playType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Runs after the playType check. Once a video has been prepared portraitParams is set, and
		// for other types this later request decides the orientation.
		if (portraitParams != null && playType != 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Resumes the paused player directly; it does not reload the URL.
		if (videoView != null) {
			videoView.start();
		}

		if (this.wakeLock != null) {
			this.wakeLock.acquire();
		}
	}

	@Override
	public void setupHeaderBar() {
		// The intent must carry both wsStreamTimeABS and wsStreamTimeABSEnd as decimal
		// epoch-millisecond strings; Long.parseLong throws NumberFormatException on a missing or
		// non-numeric value.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		isTopic = getIntent().getBooleanExtra("isTopic", false);
		androidUrl = getIntent().getStringExtra("android_url_hf");
		iosUrl = getIntent().getStringExtra("ios_url_hf");
		startMillis = Long.parseLong(getIntent().getStringExtra(
				"wsStreamTimeABS"));
		endMillis = Long.parseLong(getIntent().getStringExtra(
				"wsStreamTimeABSEnd"));
		duration = endMillis - startMillis;
		playBillId = getIntent().getStringExtra("playBillID");
		channelName = getIntent().getStringExtra("title");
		isHuiFang = getIntent().getBooleanExtra("isHuiFang", false);
		// Topic content relabels the third tab.
		if (isTopic) {
			((RadioButton) tabGroup.getChildAt(2)).setText("话题互动");

		}
		// Initial panel height is three quarters of the screen width, e.g. 1080 px wide gives 810
		// px.
		RelativeLayout.LayoutParams playPanelParam = new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context)
						* 3 / 4);
		playPanelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		playPanelParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		videoPanel.setLayoutParams(playPanelParam);
		// A bookmark is given in seconds and stored in milliseconds, e.g. "90" becomes 90,000 for
		// the first onPrepared seek.
		String bookMarkTime = getIntent().getStringExtra("bookMarkTime");

		// Without both ids no listeners are wired: a toast is shown and the screen is left.
		if (ObjTool.isNotNull(catId) && ObjTool.isNotNull(conId)) {

			if (ObjTool.isNotNull(bookMarkTime)) {
				resumePosition = Long.parseLong(bookMarkTime) * 1000L;
			}

			audioManager = (android.media.AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// 竖屏按钮
			scView.setOnClickListener(clickListener);
			shareView.setOnClickListener(clickListener);
			qpView.setOnClickListener(clickListener);

			closeView.setOnClickListener(clickListener);
			portraitControls.airplayView.setOnClickListener(clickListener);
			portraitControls.playPauseView.setOnClickListener(clickListener);
			portraitControls.zoomView.setOnClickListener(clickListener);
			// A max of 1000 matches the per-mille values that updateProgress writes and that
			// onStopTrackingTouch reads back.
			portraitControls.seekBar.setMax(1000);
			portraitControls.seekBar.setOnSeekBarChangeListener(progressListener);
			// Both control panes swallow touches on their own background so they do not reach the
			// video underneath.
			portraitControls.pane.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// 横屏按钮
			landscapeTop.backView.setOnClickListener(clickListener);
			landscapeTop.sysTimeView.setText(StringTool.getSystemTime());

			landscapeLeft.scButton.setOnClickListener(clickListener);
			landscapeBottom.playButton.setOnClickListener(clickListener);
			landscapeBottom.zoomButton.setOnClickListener(clickListener);
			landscapeBottom.progressBar.setMax(1000);
			landscapeBottom.progressBar
					.setOnSeekBarChangeListener(progressListener);
			// The volume bar's range is the device's music-stream maximum, and its initial value
			// is the current volume read above.
			landscapeBottom.volumeBar.setMax(maxVolume);
			landscapeBottom.volumeBar.setProgress(volume);
			landscapeBottom.volumeBar.setOnSeekBarChangeListener(volumeListener);
			landscapeBottom.pane.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});

			// Tab choices are ignored until contentCallback has set content; picking the rd_jjxg
			// tab closes the screen.
			tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int id) {
					if (content != null) {
						switch (id) {
						case R.id.rd_xq:
							currentTab = tabs[0];
							showDetail();
							break;
						case R.id.rd_jjxg:
							finish();
							break;
						case R.id.rd_pl:
							// Choosing the comment tab again does not rebuild it.
							if (!currentTab.equalsIgnoreCase(tabs[2])) {
								currentTab = tabs[2];
								showComments();
							}
							break;
						}
					}
				}
			});
		} else {
			// goBack also sends the playback report, which is skipped here because no stream has
			// been prepared.
			AppTool.tsMsg(context, "栏目ID或内容ID为空");
			goBack();
		}
	}

	/**
	 * 设置竖屏界面
	 */
	void setPortraitLayout() {
		// Undoes the flags that setFullscreenLayout adds.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0);
		// Rebuilds the portrait panel at width*3/4, replacing the aspect-based params made in
		// onPrepared.
		portraitParams = new RelativeLayout.LayoutParams(
				PhoneUtil.getDMWidth(context), PhoneUtil.getDMWidth(context)
						* 3 / 4);
		portraitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		portraitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The second setVideoLayout call takes effect, so portrait uses scale mode.
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		videoPanel.setLayoutParams(portraitParams);
		videoPanel.invalidate();
	}

	@Override
	protected void goBack() {
		// Sends one playback report before leaving; it includes the channel, the window start, the
		// title and the timings filled in by onPrepared.
		endTime = TimeUtil.currentTime() + "";

		// prepareTime starts empty and is filled by onPrepared; the ObjTool check decides whether
		// the report is sent.
		if (ObjTool.isNotNull(prepareTime)) {
			ReliveCast reliveCast = new ReliveCast();
			reliveCast.setCast_channel(channelName);
			reliveCast.setCast_datetime(DateTool.parseDateString(startMillis,
					"yyyy-MM-dd HH:mm:ss"));
			reliveCast.setCast_title(conTitle);
			reliveCast.setEnd_time(endTime.substring(0,10));
			reliveCast.setStart_time(prepareTime.substring(0,10));
			reliveCast.setVideo_length(videoLength);
			reliveCast.setLoading_length(loadingLength);
			MATool.getInstance().sendActionLog(context, "回放页面",
					"relive_cast", JSONObject.toJSONString(reliveCast));
		}
		// The base class handles the actual navigation after the report.
		super.goBack();
	}

	/**
	 * 设置全屏界面
	 */
	void setFullscreenLayout() {
		// Fills the whole window and hides the status bar; the panel takes fullParams, which match
		// the parent.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		videoPanel.setLayoutParams(fullParams);
		videoPanel.invalidate();
		hideControls();

	}

	/**
	 * 设置横屏界面
	 */
	void setLandscapeMode() {
		// Landscape hides the tabs and the close button; the landscape panes are set visible and
		// then hidden at once by hideControls, so they appear only on a tap.
		setFullscreenLayout();
		bottomContainer.setVisibility(View.GONE);
		closeView.setVisibility(View.GONE);
		portraitControls.pane.setVisibility(View.GONE);
		landscapeTop.pane.setVisibility(View.VISIBLE);
		landscapeBottom.pane.setVisibility(View.VISIBLE);
		hideControls();
	}

	/**
	 * 设置竖屏界面
	 */
	void setPortraitMode() {
		// Portrait shows its tabs, close button and control pane, and hides the three landscape
		// panes.
		setPortraitLayout();

		landscapeTop.pane.setVisibility(View.GONE);
		landscapeBottom.pane.setVisibility(View.GONE);
		landscapeLeft.pane.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.VISIBLE);
		portraitControls.pane.setVisibility(View.VISIBLE);
		closeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the content fetch and the stream URL fetch together; their callbacks run
	 * independently, so playback can begin before content arrives.
	 */
	void loadData() {
		// 不是WIFI的话提示继续加载
		if (!PhoneUtil.isWifi(context)) {
			confirmDialog = new ExitDialog(context, R.style.MyDialog,
					new ExitDialog.MyEOnclickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							// 点击确认
							case R.id.button_ok:
								// Confirming repeats the Wi-Fi path; cancelling closes the screen
								// without fetching.
								new ContentTask(contentCallback).execute(catId,
										conId);
								// androidUrl is URL-decoded before the lookup; URLDecoder.decode
								// throws if the extra is missing.
								new StreamUrlTask(streamUrlCallback).execute(URLDecoder.decode(androidUrl),0);
								confirmDialog.dismiss();
								break;
							case R.id.button_cancle:
								confirmDialog.dismiss();
								finish();
								break;
							}
						}
					}, "当前不是wifi网络，是否继续？");
			confirmDialog.show();
		} else {
			// On Wi-Fi no prompt is shown.
			new ContentTask(contentCallback).execute(catId, conId);
			new StreamUrlTask(streamUrlCallback).execute(URLDecoder.decode(androidUrl),0);
		}

	}

}
