/*
 * Lets the user position and scale an image and returns the clipped result. start opens the screen
 * for result with request code 4101 and the source path under "path". setupContent checks that the
 * file exists, makes sure a cropIcon directory exists, decodes the image into ClipImageLayout, and
 * wires the right title button. A tap on that button clips the image on a worker thread, saves it
 * as a PNG, and sets RESULT_OK with the new path under the same "path" key. It then messages
 * finishHandler so that finish runs on the main thread. onDestroy recycles the decoded bitmap.
 */
package com.peltebex.halomerchant.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.app.cropimage.ClipImageLayout;
import com.peltebex.app.cropimage.ImageUtil;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;

import java.io.File;

import library.ui.file.FileUtil;

public class CropImageActivity extends HaloBaseHttpAppActivity {
	private ClipImageLayout clipLayout;
	private Bitmap bitmap;
	
	/**
	 * Used both for the incoming source path and for the outgoing cropped path, so the caller
	 * reads the result under the same key.
	 */
	private static final String EXTRA_PATH = "path";
	
	public static void start(Activity activity, String path) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		activity.startActivityForResult(intent, 4101);
		activity.overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
	}
	
	@Override
	public void initParams(Bundle params) {
		setContentView(R.layout.activity_crop);
	}
	
	@Override
	public void initView() {
		clipLayout = ViewUtil.findView(rootView,
				R.id.id_clipImageLayout);
	}
	
	@Override
	public void setupContent() {
		super.setupContent();
		centerTitleView.setText(getResources().getString(R.string.move_and_scale));
		rightTitleView.setText(getResources().getString(R.string.finish));
		String path = getIntent().getStringExtra(EXTRA_PATH);
		// On a missing or empty path the method returns before the finish button gets a listener,
		// so the screen stays open and only shows the toast.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			ToastUtil.show(this, "图片加载失败");
			return;
		}
		
		File iconDir;
		if (FileUtil.isAvailable())
			iconDir = new File(FileUtil.getDirectory(this), "cropIcon");
		else
			iconDir = new File(FileUtil.getDirectory(this), "cropIcon");
		// The trailing slash lets a file name be appended directly to build the output path.
		final String cropDir = iconDir.getAbsolutePath() + "/";
		File cropDirFile=new File(cropDir);
		if(!cropDirFile.exists()){
			cropDirFile.mkdirs();
		}
		// Kept in a field rather than a local so onDestroy can recycle it.
		bitmap = ImageUtil.decodeBitmap(path, 600, 600);		
		clipLayout.setBitmap(bitmap);
		rightTitleView.setOnClickListener(new ClickListener() {
			
			@Override
			public void onViewClick(View view) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Bitmap cropBitmap = clipLayout.clip();
						// Names the file by the current milliseconds, so each crop writes a new
						// file unless two saves fall in the same millisecond.
						String iconPath = cropDir + System.currentTimeMillis()
								+ ".png";
						ImageUtil.saveBitmap(cropBitmap, iconPath);
						Intent intent = new Intent();
						intent.putExtra(EXTRA_PATH, iconPath);
						// setResult is called before the finish message is sent, so the result is
						// in place when finish runs.
						setResult(Activity.RESULT_OK, intent);
						// finish is routed through the handler so it runs on the main thread
						// rather than on this worker thread.
						finishHandler.sendEmptyMessage(MSG_FINISH);
					}
				}).start();
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
	
	private static final int MSG_FINISH = 0;
	/**
	 * Created without a Looper argument during activity construction, so it is bound to the main
	 * thread and handleMessage runs there.
	 */
	private Handler finishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
}
