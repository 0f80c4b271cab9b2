/*
 * Shows a swipeable full-screen gallery of image URLs handed in through the intent, tracks which
 * page is visible, and downloads the visible image into the public Pictures directory. onCreate
 * runs init, which wires the views before setupHeaderBar reads the extras and builds the pager.
 * Page changes from the adapter feed onPageChanged, which keeps the one-based currentIndex that
 * the download button reads. The download runs as a task on the application's worker handler and
 * reports back through messages to handler, which shows toasts. Touch dispatch is intercepted so a
 * short tap outside the bottom strip closes the screen, and static and instance helpers register
 * files with MediaStore or the media scanner.
 */
package com.belvebex.zbmy.main.activity;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.main.config.AppConfig;
import com.belvebex.zbmy.main.common.MessageHandler;
import com.belvebex.zbmy.zizhou.R;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.Task;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import com.ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

public class PicsWatchGalleryDowloadActivity extends BaseActivity{
	private GalleryViewPager galleryPager;
	private TextView titleView, pageNumView, pageCountView;
	private UrlPagerAdapter galleryAdapter;
	/**
	 * One-based number of the visible page; the download code subtracts one to index imageUrls,
	 * and it stays 1 until setupHeaderBar reads the index extra.
	 */
	private int currentIndex = 1;
	private List<String> imageUrls = null;
	private ImageView downloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_pics_watch_gallery_dowload);
		init();
	}

	@Override
	protected void initViews() {
		super.initViews();
		galleryPager = (GalleryViewPager) findViewById(R.id.viewPager);
		titleView = (TextView) findViewById(R.id.titTv);
		pageNumView = (TextView) findViewById(R.id.pageNumTv);
		pageCountView = (TextView) findViewById(R.id.pageNumCount);
		downloadButton = (ImageView) findViewById(R.id.img_download);
        notTopicView = findViewById(R.id.not_topic);
	}

	@Override
	protected void setupHeaderBar() {
		// Without the imageUrls extra the activity closes, and the else branch keeps the rest of
		// setup from running on a null list.
		if(!ObjTool.isNotNull(getIntent().getSerializableExtra("imageUrls"))){
			finish();
		}else{
			imageUrls = (List<String>) getIntent().getSerializableExtra("imageUrls");
			// The index extra is zero-based and defaults to 0, so it is shifted to one-based here;
			// e.g. index 2 gives currentIndex 3, the third image.
			currentIndex = getIntent().getIntExtra("index", 0)+1;
			downloadButton.setOnClickListener(clickListener);
			headerHolder.headLeftTv.setOnClickListener(clickListener);
			headerHolder.headRightTv.setVisibility(View.GONE);
			setupGallery();
		}
	}
    
	/**
	 * Shared by the download icon and the header's left view; matching on the view id lets one
	 * listener serve both.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headLeft:
				goBack();
				break;

			case R.id.img_download:
				// Guards the list lookup: with 3 URLs and currentIndex 3 it downloads
				// imageUrls.get(2), while a currentIndex past the list size does nothing.
				if(imageUrls.size() >= currentIndex) {
					String url = imageUrls.get(currentIndex - 1);
					downloadImage(url);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Order matters: initViews must fill downloadButton and the pager before setupHeaderBar
	 * attaches listeners and builds the gallery, or those calls hit null fields.
	 */
	void init() {
		context = this;
		label = getResources().getString(R.string.PicsWatchGalleryActivity);
		initViews();
		setupHeaderBar();
	}

	void setupGallery() {
		if(ObjTool.isNotNull(imageUrls)) {
			// An adapter that already exists is kept, so repeated setup calls reuse it instead of
			// building a new one.
			if (galleryAdapter == null) {
				galleryAdapter = new UrlPagerAdapter(context, imageUrls);
			}
			galleryPager.setOffscreenPageLimit(3);
			galleryPager.setAdapter(galleryAdapter);
			galleryPager.setCurrentItem(currentIndex - 1);

			galleryAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
				public void onItemChange(int position) {
					onPageChanged(position);
				}
			});
			// Called directly so the page counters show the starting page at once instead of
			// staying empty until the first change event.
			onPageChanged(currentIndex - 1);
		}

	}

	/**
	 * Converts the adapter's zero-based position back to the one-based currentIndex; e.g. position
	 * 4 in a list of 10 shows "5" and " | 10".
	 */
	void onPageChanged(int pos) {
		currentIndex = pos + 1;
		pageNumView.setText(currentIndex+"");
		pageCountView.setText(" | "+imageUrls.size()+"");
	}

	/**
	 * Reports whether DemoPicture.jpg exists in the public Pictures directory.
	 */
	boolean hasDemoPicture(String filename){
		// filename is not used here, as it is hard-coded in this demo
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File demoPicture = new File(pictures, "DemoPicture.jpg");
		return demoPicture .exists();
	}

	/**
	 * Asks the media scanner, by broadcast through the given context, to index the single file at
	 * filePath.
	 */
	public static void broadcastScanFile(String filePath, Context context){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(intent);
	}
	/**
	 * Registers an existing JPEG file with MediaStore under the given title and display name, then
	 * queries the new row back and logs its DATA paths. Any exception is printed and swallowed, so
	 * the result only reflects whether external storage is mounted, not whether the insert worked.
	 */
	public static boolean insertImageRecord(String filePath,String name) {
		String insertPath = filePath;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //有SD卡
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATE_TAKEN, new Date()
						.getTime());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.Images.Media.DATA, insertPath);

				values.put(MediaStore.Images.Media.TITLE, name);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
				Application instance = CustomApplication.getInstance();
				ContentResolver conResolver = instance
						.getContentResolver();
				Uri tOur = conResolver
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				Cursor ca = conResolver.query(tOur, null,
						MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg" },
						MediaStore.Images.Media.DATE_TAKEN);
				try {
					// Walks the cursor backwards from the last row; the do-while reads the last
					// row before moveToPrevious is first checked.
					ca.moveToLast();
					ca.getCount();
					do {
						String childName = ca.getString(ca
								.getColumnIndex(MediaStore.Images.Media.DATA));
						LogUtils.e("path2:" + childName);
					} while (ca.moveToPrevious());
				} finally {
					ca.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Like insertImageRecord but for PNG files and without a title; after inserting the row it
	 * broadcasts a scan request for the same path. It returns true whenever storage is mounted,
	 * even if the insert threw.
	 */
	public static boolean insertPngImage(String filePath) {
		String insertPath = filePath;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			LogUtils.e("path==" + filePath);
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATE_TAKEN, new Date()
						.getTime());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
				values.put(MediaStore.Images.Media.DATA, insertPath);

				Application instance = CustomApplication.getInstance();
				ContentResolver conResolver = instance
						.getContentResolver();
				conResolver
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.parse("file://" + insertPath));

				instance.sendBroadcast(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} else {
			return false;
		}
	}


	public static final String SCAN_DIR_ACTION = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
	/**
	 * Adds the file at targetPath to MediaStore titled md5(url) plus the URL's image suffix, the
	 * same name downloadImage gives the file; a missing file is logged rather than thrown.
	 */
	private void insertImageToMediaStore(Context context, String targetPath, String url){
		File insertPic = new File(targetPath);
		try {
			MediaStore.Images.Media.insertImage(this.context.getContentResolver(),
					insertPic.getAbsolutePath(),
					MD5Tool.md5(url) +
							StringTool.getImageSuffix(url),
					null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Saves the image as Pictures/md5(url)+suffix, creating the directory first, so the same URL
	 * always maps to the same file name. The task runs only if FileManager returns one; it is
	 * posted to the application's worker handler, and its outcome reaches the user as message 1 or
	 * 2 on handler.
	 */
	private void downloadImage(final String imageUrl) {
		AppTool.tlMsg(context, "开始下载");
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(!pictures.exists()){
			pictures.mkdirs();
		}
		Task asyncTask = FileManager.instance().downLoadFileToUrl(context, imageUrl, pictures.getAbsolutePath() + "/" +
				MD5Tool.md5(imageUrl) +
				StringTool.getImageSuffix(imageUrl));
		if(asyncTask != null) {
			asyncTask.addListener(new ITaskListener<ITask>() {
				@Override
				public void onStarted(ITask iTask, Object o) {

				}

				@Override
				public void onCanceled(ITask iTask, Object o) {

				}

				@Override
				public void onFail(ITask iTask, Object[] objects) {
					// The listener callbacks only send message codes; the toasts themselves are
					// shown by handler.
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(ITask iTask, Object[] objects) {
					handler.sendEmptyMessage(1);
					String targetPath = Environment.getExternalStorageDirectory() + AppConfig.IMG_SAVE_PATH +
							MD5Tool.md5(imageUrl) +
							StringTool.getImageSuffix(imageUrl);
				}
			});
			CustomApplication.getWorkerHandler().post(asyncTask);
		}

	}
	/**
	 * Instance counterpart of broadcastScanFile, sending the scan request through the given
	 * context.
	 */
	public void sendScanFileBroadcast(Context context, String filePath){
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(new File(filePath))); // 需要更新的文件
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Same as sendScanFileBroadcast but with the SCAN_DIR_ACTION string, passing a directory path
	 * as the data URI.
	 */
	public void sendScanDirBroadcast(Context context, String filePath){
		Intent mediaScanIntent = new Intent(
				SCAN_DIR_ACTION);
		mediaScanIntent.setData(Uri.fromFile(new File(filePath))); // 需要更新的文件
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Creates the Pictures directory if needed and asks the media scanner to scan the fixed
	 * DemoPicture.jpg path, logging the scanned path and resulting URI when done.
	 */
	void scanDemoPicture() {
		File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(path, "DemoPicture.jpg");

		path.mkdirs();
		// Start the scanning service
		Context context = this;
		MediaScannerConnection.scanFile(context,
			new String[] { file.toString() }, null,
			new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					LogUtils.e("Scanned " + path + ":");
					LogUtils.e("-> uri=" + uri);
				}
			});

	}

	/**
	 * Deletes the fixed DemoPicture.jpg; the boolean from delete is ignored, so a missing file
	 * passes silently.
	 */
	void deleteDemoPicture() {
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File demoPicture = new File(pictures, "DemoPicture.jpg");
		demoPicture.delete();
	}
	/**
	 * Raw screen coordinates kept from ACTION_DOWN to ACTION_UP so dispatchTouchEvent can measure
	 * how far a touch moved.
	 */
	protected int touchDownX, touchDownY, touchOffsetX, touchOffsetY;

	/**
	 * Bottom strip whose height marks the area where touches pass through untouched; assigned in
	 * initViews, which must run before any touch arrives.
	 */
	protected View notTopicView;
	// a tap above the bottom bar closes the gallery
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int notTopicHeight = notTopicView.getHeight();
		boolean flag = false;
		// A touch below the screen height minus the strip height lands in the bottom strip and is
		// dispatched normally, with no tap detection.
		if (ev.getRawY() > PhoneUtil.getDMHeight(context) - notTopicHeight) {
			flag = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = (int) ev.getRawX();
					touchDownY = (int) ev.getRawY();

					break;

				case MotionEvent.ACTION_UP:
					touchOffsetX = (int) ev.getRawX() - touchDownX;
					touchOffsetY = (int) ev.getRawY() - touchDownY;
					// Both offsets under 10 pixels counts as a tap: down at (200,300) and up at
					// (205,306) gives offsets 5 and 6, closing the activity and consuming the
					// event, while an up at (260,300) is a 60-pixel swipe and passes on to the
					// pager.
					if (Math.abs(touchOffsetX) < 10
							&& Math.abs(touchOffsetY) < 10) {
						finish();
						return true;
					}
					break;
			}
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}

	/**
	 * Turns the download listener's codes into toasts: 1 for success, naming
	 * AppConfig.IMG_SAVE_PATH, and 2 for failure; other codes are ignored.
	 */
	private MessageHandler handler = new MessageHandler(this){
		@Override
		protected void onHandleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					AppTool.tlMsg(context, "图片成功下载到"+AppConfig.IMG_SAVE_PATH);
					break;

				case 2:
					AppTool.tlMsg(context, "下载失败");
					break;
				default:
					break;
			}
		}
	};
}
