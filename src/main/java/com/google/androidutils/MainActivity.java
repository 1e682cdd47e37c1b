/*
 * A full-screen, title-less activity that hands the application context to the UpushApi and
 * UmengApi helpers on creation and passes itself to RealNameVerify. Its resume, pause and destroy
 * callbacks are forwarded to UmengApi. It also holds a helper that overlays a notice at the bottom
 * of the window, and a standalone main method.
 */
package com.google.androidutils;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ShimingrenzhengUtils.RealNameVerify;
import com.google.ShimingrenzhengUtils.ViewUtils;
import com.google.utils.UmengApi;
import com.google.utils.UpushApi;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        UpushApi.onAppCreate(getApplicationContext());
        UmengApi.onCreate(getApplicationContext());
        RealNameVerify.onCreate(this);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle forward runs after the superclass call, and the same order is used in
        // pause and destroy.
        UmengApi.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengApi.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengApi.onDestroy();
    }
    
    public void test_show_text_view() {
    	String show_txt="健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";
    	// Wrap-content in both directions, so the notice takes only the space its text needs.
    	FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layoutParams.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
    	// The decor view is the parent, so the notice draws over whatever content the activity
    	// has. The last argument, 15, is passed through to show_text_view unchanged.
    	ViewUtils.show_text_view(this, (ViewGroup)this.getWindow().getDecorView(), layoutParams, show_txt, 15);	
    }
    
	/**
	 * Prints the string with its last two characters dropped, so an 18-character value prints its
	 * first 16.
	 */
	public static void main(String args[]) {
		String id_num="11010519900101123X";
		System.out.println(id_num.substring(0,id_num.length()-2));
	}
}
