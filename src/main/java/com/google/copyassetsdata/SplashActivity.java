/*
 * A launch screen that shows an asset image, prepares game data, checks privacy agreement and then
 * opens the activity named com.google.toponsdk.SplashAdActivity. onCreate loads the image and
 * calls copyData when storage access is granted or was requested on an earlier launch. copyData
 * sets dataIsCopy and posts START_MAIN_ACTIVITY 3 s later; when a copy is needed, that work runs
 * on a worker thread. The handler then either shows the protocol dialog or starts the next
 * activity and finishes this one. The static flags outlive the activity, so a second instance in
 * the same process skips straight to the handler.
 */
package com.google.copyassetsdata;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.google.utils.GlobalVar;
import com.google.ShimingrenzhengUtils.PreferenceUtils;
import com.google.utils.SUtils;
import com.google.utils.UpushApi;

import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {
    private final static int START_MAIN_ACTIVITY = 0;
	/**
	 * Static, so it keeps its value across instances. It is written on the copy thread and read on
	 * the main thread by the handler.
	 */
	private static boolean dataIsCopy = false;
    /**
     * Static, so it is true for the rest of the process after the first onCreate.
     */
    private static boolean has_showed = false;
    private final static String SPLASH_IMG="splash_img.png";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread.
     */
    Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case START_MAIN_ACTIVITY:
					// If the data isn't ready, the message is dropped and nothing reposts it.
					if (dataIsCopy) {
						//如果需要用户协议，则检查是否已经同意协议
						if (GlobalVar.need_privacy_policy == 1
								&& false == ProtocalApi
										.getIsAgreeProtocol(SplashActivity.this)) {
							
							// After agreement is saved, the check is posted again after 500 ms.
							// That rerun passes the gate and goes on to launch.
							ProtocalApi.showProtocalDialog(SplashActivity.this,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											SharedInfoService.getInstance(
													SplashActivity.this)
													.setIsAgreeProtocl(true);
											// Clears any launch message still queued so the
											// activity is not started twice.
											myHandler.removeMessages(START_MAIN_ACTIVITY);	
											myHandler.sendEmptyMessageDelayed(
													START_MAIN_ACTIVITY, 500);
										}
									});
							return;
						}
						
						android.content.Intent intent = new Intent();
				        // The target is given only by class name within this package, so it must
				        // be declared in the app manifest or startActivity throws.
				        intent.setClassName(SplashActivity.this.getPackageName(), "com.google.toponsdk.SplashAdActivity");
				        intent.setAction(Intent.ACTION_MAIN);
				        intent.addCategory(Intent.CATEGORY_LAUNCHER);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				        startActivity(intent);
				        SplashActivity.this.finish();

					}

				}
			}
    };
    private boolean has_permission = false;
    private int permissionReqCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	UpushApi.onAppCreate(this);
        super.onCreate(savedInstanceState);

        // A recreated splash in the same process does not copy again; it relies on dataIsCopy from
        // the earlier run.
        if (has_showed) {
            myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 100);
            return;
        } else {
            has_showed = true;
        }
        GlobalVar.initVar(SplashActivity.this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadSplashImg();
        
        // Read before it is set true below. On a first launch without permission the copy is
        // skipped here, and on any later launch it runs whether or not access was granted.
        boolean has_request_permission = PreferenceUtils.getBoolean(SplashActivity.this, "has_request_permission", false, "utils_config");
        
        if (SUtils.isGrantExternalRW(SplashActivity.this) || has_request_permission) {
            // 若已有读写SD卡权限或已请求过权限，则拷贝数据
            copyData();

        }
        PreferenceUtils.setBoolean(SplashActivity.this, "has_request_permission", true, "utils_config");

    }
    
    private void loadSplashImg() {
    	ImageView img = new ImageView(this);
        
        // try-with-resources closes the asset stream. On IOException no content view is set, but
        // the launch flow continues.
        try (InputStream in = SplashActivity.this.getAssets().open(SPLASH_IMG)) {
            img.setImageDrawable(Drawable.createFromStream(in, ""));
            img.setScaleType(ScaleType.FIT_XY);
            img.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
            this.setContentView(img);
        } catch (IOException e) {
            e.printStackTrace();
        }
        

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 triggers the copy without looking at grantResults.
        if (requestCode == 1) {
            has_permission = true;

            try {
                copyData();
            } catch (Exception e) {
                e.printStackTrace();
                // Retries once. A second exception propagates out of the callback.
                copyData();
            }
        }
    }

    private void copyData() {

        // Both calls create their app-specific directories if absent; the returned paths are not
        // used.
        getExternalFilesDir("Download");

        getObbDir();

        SUtils.backupSaveData(this);


        // Copying happens only on first run, a new OBB version or a new app version. Otherwise the
        // launch is scheduled at once.
        if (SUtils.isFirstRun(this) || SUtils.isNewObbVersion(this) || GlobalVar.isNewVersion) {
            new Thread() {
               @Override
               public void run() {

                   super.run();
                   SUtils.copy_data(SplashActivity.this);
                   dataIsCopy = true;
                   // Both branches wait 3000 ms, so the splash stays up at least 3 s after the
                   // data is ready.
                   myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);

               }
           }.start();
        } else {
            dataIsCopy = true; 
            myHandler.sendEmptyMessageDelayed(START_MAIN_ACTIVITY, 3000);
        }
    }

}
