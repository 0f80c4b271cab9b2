/*
 * Shows the device's video folders so the user can pick one, then passes the pick on to a
 * per-folder video screen and returns that screen's result to its own caller. onCreate reads the
 * mode flag, builds the adapter and views, and starts loading. An AsyncTask runs queryFolders off
 * the main thread. That method groups MediaStore video rows by parent directory, counts clips of
 * at least 3000 ms, and keeps the newest such clip as each folder's Video. The sorted list goes
 * back to the main thread, is stored in folders, and is handed to the adapter.
 */
package com.belvebex.zbmy.main.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvebex.zbmy.main.adapter.VideoFolderAdapter;
import com.belvebex.zbmy.main.model.Video;
import com.belvebex.zbmy.main.model.VideoFolder;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.util.LogUtils;
import com.ocean.util.StringTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class VideoFolderSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Columns read for each MediaStore video row; queryFolders looks each one up by name with
     * getColumnIndex.
     */
    private static final String[] videoQueryProjection = new String[] { MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
    
	public static final int requestCodeFolderItem = 82;
	public static int requestCodeUnused81 = 81;
	private static final int requestCodeUnused80 = 80;
	/**
	 * Used when the activity was opened with fromMulti set; onActivityResult treats it the same as
	 * requestCodeFolderItem.
	 */
	private static final int requestCodeMultiResult = 200;
	private static final int requestCodeUnused201 = 201;
	
	protected View loadingView;
	protected TextView noDataView;
	
    protected TextView titleView;
    protected TextView leftTitleView;
    protected TextView rightTitleView;
	
	/**
	 * Null until the background query finishes; the list positions match the adapter rows that
	 * onItemClick indexes.
	 */
	private ArrayList<VideoFolder> folders;
	private VideoFolderAdapter folderAdapter;
	
	private ListView folderListView;
	
	/**
	 * SQL LIKE selection that matches DATA values ending in ".gif", paired with a projection of
	 * path and id for image queries.
	 */
	public static final String gifFilterSelection=MediaStore.Images.Media.DATA+" like '%.gif'";
	public static final String[] dataAndIdProjection = new String[]{MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};
	
	
	
	/**
	 * Read once in onCreate from the "fromMulti" extra (default false); it only decides which
	 * request code onItemClick uses.
	 */
	private boolean fromMulti;
	
	public static final int requestCodeUnused83 = 83;

	public static final int requestCodeUnused84 = 84;

	/**
	 * Orientation stays 0 unless the device runs Android 4.2 (API 17) or later and the rotation
	 * metadata is read without an exception; a failure only logs the path and still returns a Video.
	 */
	private Video createVideo(long id, String url, long time, long duration)
    {
        // The retriever is released in its own try block, so it is freed even when setDataSource
        // or the rotation read threw.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int orientation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                retriever.setDataSource(url);
                orientation = StringTool.strIntoInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (Exception e)
            {
                LogUtils.e("path = " + url);
            }
        }
        try
        {
            retriever.release();
        } catch (Exception e)
        {
            LogUtils.e("path = " + url);
        }

        Video video = new Video(url, time, duration);
        video._id = id;
        video.orientation = orientation;
        return video;
    }
	
	private void loadFolders()
	{
		// The progress shown here is cleared by hideLoading in showFolders once the query returns.
		showProgress("视频搜寻中..");
        new AsyncTask<Void, Void, ArrayList<VideoFolder>>()
	    {
	        @Override
	        protected ArrayList<VideoFolder> doInBackground(Void... params)
	        {
	            return queryInBackground(params);
	        }

	        protected ArrayList<VideoFolder> queryInBackground(Void... params)
	        {
	            // If queryFolders throws, the trace is printed and null reaches showFolders, which
	            // passes that null to the adapter.
	            ArrayList<VideoFolder> folders = null;
	            try
	            {
	                folders = (ArrayList<VideoFolder>) queryFolders();
	            } catch (Exception e)
	            {
	                e.printStackTrace();
	            }
	            return folders;
	        }

	        @Override
	        protected void onPostExecute(ArrayList<VideoFolder> folders)
	        {
	            showFolders(folders);
	        }

	        protected void showFolders(ArrayList<VideoFolder> folders)
	        {
	            super.onPostExecute(folders);
	            hideLoading();
	            // This assignment runs on the main thread in onPostExecute, so onItemClick reads
	            // the same list the adapter shows.
	            VideoFolderSelectActivity.this.folders = folders;
	            folderAdapter.setFolders(VideoFolderSelectActivity.this.folders);
	        }

	    }.execute();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves this screen open so the user can pick another
		// folder.
		if (resultCode == RESULT_OK) {
			if(requestCode == requestCodeMultiResult){
				// The child's Intent is passed through unchanged, so the caller of this activity
				// receives the child's extras, such as "data".
				setResult(RESULT_OK, data);
				finish();
			}else if(requestCode == requestCodeFolderItem){
				setResult(RESULT_OK, data);
				LogUtils.e("====获取URi=2===" + data.getStringExtra("data"));
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			onBackPressed();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_import_image_folder);
		fromMulti = getIntent().getBooleanExtra("fromMulti", false);
		
		folderAdapter = new VideoFolderAdapter(this);
		pageName="本地视频列表";
		initViews7();
		loadFolders();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
	    LogUtils.e("onItemClick");
		VideoFolder folder = folders.get(position);
		if (folder !=null&&!TextUtils.isEmpty(folder.path)) {
			Intent intent = new Intent(this, VideoItemSelectActivity.class);
			// The caller's extras are reused, so the child screen gets them all plus the chosen
			// folder's path and name.
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("folder", folder.path);
			bundle.putString("foldername", folder.name);
			intent.putExtras(bundle);
			if (fromMulti) {
				startActivityForResult(intent, requestCodeMultiResult);
			} else {
				startActivityForResult(intent, requestCodeFolderItem);
			}
		}
		
	}



	public void initViews7() {
		// The adapter is attached before loading starts, so the list is bound and only needs
		// setFolders when the data arrives.
		folderListView = (ListView) findViewById(R.id.folder_list);
		folderListView.setAdapter(folderAdapter);

		loadingView = findViewById(R.id.loading);
		noDataView = (TextView) findViewById(R.id.nodata);

		View targetView = findViewById(R.id.tv_title_right);
		// The right title view is hidden here and then looked up again below only to keep a typed
		// reference.
		targetView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_tv);
		targetView = findViewById(R.id.title_left_img);
		if (targetView instanceof TextView)
		{
		    leftTitleView = (TextView) targetView;
		}
		targetView = findViewById(R.id.tv_title_right);
		if (targetView instanceof TextView)
		{
		    rightTitleView = (TextView) targetView;
		}
		// This needs title_left_img to be a TextView; otherwise leftTitleView stays null and this
		// call throws. Tapping it calls finish directly rather than onBackPressed.
		leftTitleView.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v)
		    {
		        finish();
		    }
		});
		folderListView.setOnItemClickListener(this);
		titleView.setText("视频文件夹");
	}

	
	

	public void onEmptyHook() {

	}
	
	
	protected List<VideoFolder> queryFolders()   
    {  
        // Newest-first order means the first row seen for a folder is its most recently modified
        // video, so that row supplies the folder's _id and url.
        Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoQueryProjection, null, null,  
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");  
      
        HashMap<String, VideoFolder> allVideosFolderMap = new HashMap<String, VideoFolder>();  
          
        // With a null cursor, no rows are read and an empty list is returned.
        if (cursor != null)  
        {  
            int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);  
            int timeIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);  
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);  
            int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);  
              
            while (cursor.moveToNext())  
            {  
                // get video info  
                long id = cursor.getLong(idIndex);  
                long time = cursor.getLong(timeIndex);  
                int duration = cursor.getInt(durationIndex);  
                String url = cursor.getString(dataIndex);  
                  
                if (!TextUtils.isEmpty(url))  
                {  
                    File videoFile = new File(url);  
                      
                    // Unreadable files are skipped before any folder is looked up, so they neither
                    // create a folder nor add to its count.
                    if (videoFile == null || !videoFile.canRead()) // make sure it's a valid video file  
                    {  
                        continue;  
                    }  
                      
                    // get video folder  
                    VideoFolder allVideosFolder = null;  
                    String allVideosFolderName = videoFile.getParent();  
                    // The folder path gets a trailing separator, for example "/sdcard/DCIM/Camera"
                    // becomes "/sdcard/DCIM/Camera/".
                    String allVideoSFolderPath = videoFile.getParent()+File.separator;
                    // Keys are lowercased, so directories that differ only in case share one
                    // VideoFolder whose path and name come from the first row seen.
                    String folderKey = allVideosFolderName.toLowerCase(Locale.CHINESE);  
                      
                    // skip folders under the temp path
                    if (!TextUtils.isEmpty(allVideosFolderName)&&(!allVideosFolderName.startsWith("t")||TextUtils.equals("t", allVideosFolderName))
                            &&!TextUtils.isEmpty(allVideosFolderName)&&!allVideosFolderName.startsWith("t")&&!TextUtils.equals("t", allVideoSFolderPath))  
                    {  
                        Video video = null;  
                        // only clips of at least 3 seconds are counted
                        boolean isVideo = duration >= 3000;

                          
                        // A folder is created even for a short clip, but without a Video, and it
                        // stays at count 0 until a long enough clip arrives.
                        if (!allVideosFolderMap.containsKey(folderKey))  
                        {  
                            allVideosFolder = new VideoFolder();  
                            allVideosFolder._id = id;  
                            allVideosFolder.path = allVideosFolderName;  
                            allVideosFolder.name = new File(allVideosFolderName).getName();  
                            allVideosFolder.url = url;  
                              
                            if (isVideo)  
                            {  
                                video = this.createVideo(id,url, time, duration); 
                                allVideosFolder.video = (video);  
                            }  
                              
                            allVideosFolderMap.put(folderKey, allVideosFolder);  
                        }  
                        else  
                        {  
                            allVideosFolder = allVideosFolderMap.get(folderKey);  
                            // Only the first qualifying clip in newest-first order becomes the
                            // cover; later rows only add to the count.
                            if (allVideosFolder.video == null)  
                            {  
                                if (isVideo)  
                                {  
                                    video = this.createVideo(id,url, time, duration);  
                                    allVideosFolder.video = (video);  
                                }  
                            }  
                        }  
                          
                        // a valid video  
                        if (allVideosFolder != null && isVideo)  
                        {  
                            // Example: rows of 5000 ms and 2000 ms in one folder give count 1,
                            // with the cover built from the 5000 ms clip.
                            allVideosFolder.count++;  
                        }  
                    }  
                }  
            }  
              
            // The cursor is closed only on the normal path; an exception inside the loop is caught
            // by the AsyncTask wrapper instead.
            cursor.close();  
        }   
          
        // filter those folders without valid videos  
        HashSet hashSet = new HashSet(allVideosFolderMap.values());  
        // The values are copied into a mutable list so that the iterator below can remove entries
        // and Collections.sort can reorder them.
        List<VideoFolder> allVideosFolderList = new ArrayList<VideoFolder>(hashSet);  
          
        for (Iterator<VideoFolder> iterator = allVideosFolderList.iterator(); iterator.hasNext();)  
        {  
            VideoFolder videosFolder = iterator.next();  
            // Folders that held only short clips are dropped here, so every listed folder has a
            // non-null video.
            if (videosFolder.count == 0)  
            {  
                iterator.remove();  
            }  
        }  
          
        // sort video folder by name  
        Collections.sort(allVideosFolderList, new Comparator<VideoFolder>()  
        {  
            @Override  
            public int compare(VideoFolder imageFolder1, VideoFolder imageFolder2)  
            {             
                // String.compareTo is case-sensitive and compares by character code, so "Camera"
                // sorts before "camera" and before "abc".
                return imageFolder1.name.compareTo(imageFolder2.name);  
            }  
        });  
          
        return allVideosFolderList;  
    }

}
