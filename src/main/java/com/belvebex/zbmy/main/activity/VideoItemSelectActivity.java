/*
 * Lists the videos that the MediaStore holds directly inside one folder, and returns the path of
 * the chosen one. onCreate reads the folder from the intent, wires up the list and starts
 * loadVideos. loadVideos runs queryVideos off the main thread, then swaps the result into videos
 * and refreshes the adapter. The adapter and onItemClick both index the videos field, so a row
 * position maps to the list last shown.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.model.Video;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.StringTool;

import java.io.File;
import java.util.ArrayList;

/**
 * The videos of the folder chosen on VideoFolderSelectActivity (extras "folder" and "foldername"),
 * newest first. Picking one returns RESULT_OK with its path in the extra "data".
 */
public class VideoItemSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Only the columns that queryVideos reads; DATE_MODIFIED is in seconds since the epoch.
	 */
	private static final String[] videoQueryProjection = new String[] { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };

	private String folder;
	/**
	 * Replaced, not filled, when the query finishes; it starts empty, so the list shows no rows
	 * until then.
	 */
	private ArrayList<Video> videos = new ArrayList<Video>();
	private ListView videoListView;
	private TextView noDataView;
	private VideoListAdapter videoAdapter = new VideoListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_item_select);
		pageName = "本地视频";
		folder = getIntent().getStringExtra("folder");

		((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("foldername"));
		findViewById(R.id.title_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noDataView = (TextView) findViewById(R.id.nodata);
		videoListView = (ListView) findViewById(R.id.video_list);
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnItemClickListener(this);
		loadVideos();
	}

	private void loadVideos() {
		// doInBackground catches every exception, so onPostExecute always runs and hides this
		// progress.
		showProgress("视频搜寻中..");
		new AsyncTask<Void, Void, ArrayList<Video>>() {
			@Override
			protected ArrayList<Video> doInBackground(Void... params) {
				try {
					// A failing query gives an empty list, which onPostExecute shows as the
					// no-data view.
					return queryVideos();
				} catch (Exception e) {
					e.printStackTrace();
					return new ArrayList<Video>();
				}
			}

			@Override
			protected void onPostExecute(ArrayList<Video> result) {
				hideLoading();
				// onPostExecute runs on the main thread, so swapping the list and notifying
				// together keeps getCount and getView consistent.
				videos = result;
				videoAdapter.notifyDataSetChanged();
				noDataView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/** the readable videos directly in the folder, newest first */
	private ArrayList<Video> queryVideos() {
		ArrayList<Video> list = new ArrayList<Video>();
		// Without a folder extra nothing is queried and the no-data view appears.
		if (folder == null) {
			return list;
		}
		// The LIKE pattern on the path matches every file under the folder, subfolders included,
		// and SQLite's LIKE ignores ASCII case; rows come newest first by modification time.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoQueryProjection,
				MediaStore.Video.Media.DATA + " LIKE ?", new String[] { folder + File.separator + "%" },
				MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// query may return null; that also yields an empty list.
		if (cursor == null) {
			return list;
		}
		try {
			int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
			int timeIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
			int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
			int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
			while (cursor.moveToNext()) {
				String url = cursor.getString(dataIndex);
				if (url == null) {
					continue;
				}
				File file = new File(url);
				// Keeps only readable files whose parent is the folder itself, ignoring case like
				// the LIKE match. For folder /sdcard/DCIM, /sdcard/DCIM/a.mp4 passes but
				// /sdcard/DCIM/sub/b.mp4 is skipped.
				if (!file.canRead() || !folder.equalsIgnoreCase(file.getParent())) {
					continue;
				}
				Video video = new Video(url, cursor.getLong(timeIndex), cursor.getLong(durationIndex));
				video._id = cursor.getLong(idIndex);
				list.add(video);
			}
		} finally {
			// Closed in finally so that a failure while reading rows still releases the cursor.
			cursor.close();
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("data", videos.get(position).url);
		setResult(RESULT_OK, data);
		finish();
	}

	private class VideoListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return videos.size();
		}

		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when no recycled row is passed in; both text views are refilled on
				// every call.
				convertView = LayoutInflater.from(VideoItemSelectActivity.this).inflate(R.layout.item_video_select, parent, false);
			}
			Video video = videos.get(position);
			((TextView) convertView.findViewById(R.id.video_name)).setText(new File(video.url).getName());
			((TextView) convertView.findViewById(R.id.video_duration)).setText(StringTool.stringForTime(video.duration));
			return convertView;
		}
	}
}
