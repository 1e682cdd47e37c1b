/*
 * Static helpers that build Android views in code and size them from dp values: image views, text
 * views, buttons and frame layouts, each with FrameLayout or LinearLayout params. They also look
 * up resource IDs by name, show alert and progress dialogs, read screen size and paint rounded
 * backgrounds. The shared static mContext is overwritten by init and by most builders. It is the
 * context used by show_dialog, getLayoutResourceId, getIdResourceId and the two-argument
 * getResourceId, so one of those setters must run first. An instance also acts as a touch listener
 * that moves a floating window by drag deltas and uses the static handler to reattach its click
 * listener afterwards.
 */
package com.google.privacy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ViewUtils implements View.OnClickListener ,View.OnTouchListener {
	private static final String TAG = "ViewUtils_xyz";
	/**
	 * Holds whichever context was passed last; each builder call replaces it.
	 */
	static private Context mContext = null;
	private static ViewUtils currentClass = null;

	/**
	 * Builds a non-cancelable dialog on mContext. The first text goes with listeners[0] as the
	 * positive button and the second with listeners[1] as the negative one; texts past two are
	 * ignored. listeners must be at least as long as the texts used. Any exception is caught, and
	 * then nothing is shown.
	 */
	public static void show_dialog(String title,String content, final String[] btn_txts,final DialogInterface.OnClickListener[] listeners) {
		try{
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(title);
			dialog.setMessage(content);
			dialog.setCancelable(false);
			if(btn_txts.length > 0) {
				dialog.setPositiveButton(btn_txts[0], listeners[0]);
			}
			if(btn_txts.length > 1) {
				dialog.setNegativeButton(btn_txts[1], listeners[1]);
			}
			dialog.create().show();		
		} catch(Exception e) {

		}

	}
	
	/**
	 * getIdentifier returns 0 when no resource of that name and type exists.
	 */
	public static int getLayoutResourceId(String tmp_string) {
		return mContext.getResources().getIdentifier(tmp_string,"layout",mContext.getPackageName());
	}
	public static int getIdResourceId(String tmp_string) {
		return mContext.getResources().getIdentifier(tmp_string,"id",mContext.getPackageName());
	}
	
	/**
	 * A null activity also gives 0, so callers can treat 0 as "not found" in every case.
	 */
	public static int getResourceId(Activity act,String res_type,String res_name) {
		if(act==null) {
			return 0;
		}
		return act.getResources().getIdentifier(res_name,res_type,act.getPackageName());
	}
	
	/**
	 * Takes the type first and the name second, the reverse of getIdentifier's argument order.
	 */
	public static int getResourceId(String res_dir,String res_name) {
		return mContext.getResources().getIdentifier(res_name,res_dir,mContext.getPackageName());
	}

	public static void closeFloatWindowsWithLog(String logMsg) {

	}
	public static void floatWindowsInit(Context context) {
	}

	public static void floatWindowsImg_Click() {
		closeFloatWindows();
	}
	public static void closeFloatWindows() {

	}
	public static void showFloatWindows() {

	}
	private static void hideFloatWindowTip() {

	}
	@Override
	public void onClick(View v) {
	}
	private static WindowManager float_window = null;
	private static FrameLayout float_frameLayout = null;
	private static WindowManager.LayoutParams float_params = null;
	private static ImageView floatWindowsImg = null;
	private static ImageView floatWindowsTipImg = null;
	private static float x = 0; 
	private static float y = 0; 
	private static boolean canShowFloat = true;
	private static final int SET_FLOATWINDOWIMG_LISTENNER = 0;
	private static final int SHOW_FLOAT_WINDOW = 1;
	private static final int HIDE_FLOAT_WINDOW_TIP = 2;
	/**
	 * Created at class load, so it uses the looper of the thread that first touches the class. It
	 * receives the messages onTouch posts to restore the click listener.
	 */
	private static Handler mHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case SET_FLOATWINDOWIMG_LISTENNER:
				floatWindowsImg.setOnClickListener(currentClass);
				break;
			case SHOW_FLOAT_WINDOW:
				canShowFloat = true;
				showFloatWindows();
				break;
			case HIDE_FLOAT_WINDOW_TIP:
				hideFloatWindowTip();
				break;
			}


		}

	};
	
	/**
	 * An instance field, while x and y are static and shared by every instance.
	 */
	long oldTime = System.currentTimeMillis();
	@Override
	public boolean onTouch (View v, MotionEvent event) {
		switch (event.getAction()) {   
		case MotionEvent.ACTION_DOWN:     
			// Raw screen coordinates are used, so moving the window under the finger does not
			// change the reference point.
			x = event.getRawX();     
			y = event.getRawY();   
			oldTime = System.currentTimeMillis();
			break;   
		case MotionEvent.ACTION_MOVE:     
			float nowX = event.getRawX();     
			float nowY = event.getRawY();     
			// Only the change since the last event is applied; for example, from x=100 to 130 the
			// window's x grows by 30.
			float movedX = nowX - x;     
			float movedY = nowY - y;     
			x = nowX;     
			y = nowY;     
			float_params.x=(int) (float_params.x+movedX);     
			float_params.y=(int) (float_params.y+movedY);  
			float_window.updateViewLayout(float_frameLayout, float_params);  
			break;
		case MotionEvent.ACTION_UP:

			// The click listener is detached so lifting after a drag does not count as a tap. The
			// handler puts it back.
			floatWindowsImg.setOnClickListener(null);

			// A press shorter than 140 ms gets the listener back at once, so the tap still
			// registers; 300 ms counts as a drag and waits 500 ms.
			long newTime = System.currentTimeMillis();
			//短按时立即恢复点击监听，拖动后延迟恢复
			if(newTime - oldTime < 140)
				mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENNER);
			else
				mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENNER, 500);  

			// Reset so the next ACTION_DOWN starts from fresh coordinates.
			x = 0;
			y = 0;
			break;

		default:
			break;
		}            
		// Returning false leaves the event unconsumed, so the view's click handling still sees it.
		return false; 
	}
	
	public static void init(Context context) {
		mContext = context;
	}
	
	/**
	 * The source name is null. createFromStream returns null when the stream can't be decoded.
	 */
	public static Drawable getImageDrawable(InputStream imgInputStream) {
		return Drawable.createFromStream(imgInputStream, null);	
	}
	
	public static void hideChildView(ViewGroup vg) {
		// INVISIBLE keeps each child's layout space, unlike GONE.
		for(int i=0;i< vg.getChildCount();i++) {
			vg.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	
	public static void setChildViewCanNotClick(ViewGroup vg) {
		// Only direct children are changed; deeper descendants keep their clickability.
		for(int i=0;i< vg.getChildCount();i++) {
			vg.getChildAt(i).setClickable(false);
		}
	}
	
	public static ImageView getImageView(Context context,InputStream imgInputStream,int width,int height,int position,int[] margin,Object parentLayoutType) {
		mContext = context;
		return getImageView(context, getImageDrawable(imgInputStream), width, height, position, margin,parentLayoutType);
	}
	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
	 */
	public static int dip2px(Context mActivity, float dpValue) {
		// 资源对象
		Resources r = mActivity.getResources(); // 取得资源文件管理者
		DisplayMetrics dm = r.getDisplayMetrics(); // 取得屏幕（显示）度量
		float density = dm.density; // 取得屏幕逻辑密度

		// 对需要转换单位的 数字进行转换
		return (int) (dpValue * density + 0.5f);

	}
	/**
	 * This is the inverse of dip2px: 28 px at density 2.75 gives 28 / 2.75 + 0.5, so 10 dp.
	 */
	public static int px2dip(Context mActivity, float pxValue) {
		// 资源对象
		Resources r = mActivity.getResources(); // 取得资源文件管理者
		DisplayMetrics dm = r.getDisplayMetrics(); // 取得屏幕（显示）度量
		float density = dm.density; // 取得屏幕逻辑密度

		// 对需要转换单位的 数字进行转换
		return (int) (pxValue / density + 0.5f);

	}
	/**
	 * @return 屏幕的宽 (is_width) 或高 , in dp.
	 */
	public static int get_phone_width_or_height(Context context, boolean is_width) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int px = is_width ? dm.widthPixels : dm.heightPixels;
		// Truncates rather than rounds: 1080 px at density 2.75 is about 392.7, so 392.
		return (int) (px / dm.density);
	}
	/**
	 * 隐藏虚拟按键 : immersive full screen with the navigation bar hidden.
	 */
	public static void hide_virtual_button(Activity activity) {
		// STICKY lets a swipe show the bar for a moment before it hides again, and
		// LAYOUT_HIDE_NAVIGATION lays content out behind it.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
	}
	public static ImageView getImageView(Context context,Drawable imgDrawable,int width,int height,int position,int[] margin,Object parentLayoutType) {
		mContext = context;
		ImageView img = new ImageView(mContext);
		FrameLayout.LayoutParams   param  = null ;
		LinearLayout.LayoutParams   param2  = null ;
		// Converts the margins in place, so the caller's array holds pixels afterwards.
		int fl_arr[] = dimentionDip2Pix(mContext,margin);
		img.setImageDrawable(imgDrawable);
		// Non-positive sizes are kept as they are, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass
		// through. 50 dp at density 3 becomes 150 px.
		width = (width<=0?width:dip2px(mContext,width));
		height = (height<=0?height:dip2px(mContext,height));
		// Only nullness matters: null gives FrameLayout params, and any other object gives
		// LinearLayout params.
		if(parentLayoutType == null)
			param = new FrameLayout.LayoutParams(width,height);
		else
			param2 =  new LinearLayout.LayoutParams(width,height );
		// 888 means "leave gravity unset", so the params keep their default.
		if (position != 888) {
			if(parentLayoutType == null)
				param.gravity = position;
			else
				param2.gravity = position;
		}
		if(parentLayoutType == null) {
			param.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			img.setBackgroundColor(Color.TRANSPARENT) ;
			img.setLayoutParams(param) ;		
		} else {
			param2.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			img.setBackgroundColor(Color.TRANSPARENT) ;
			img.setLayoutParams(param2) ;
		}
		return img;
	}
	/**
	 * 画圆角
	 *
	 * @param layout  容器
	 * @param angle   圆角半径
	 * @param colour  颜色
	 * @param isRounded  各个角是否是圆角   boolean[] { true, true, true, true }
	 */
	public static void drawCornerView(View layout, int angle, int colour,
			boolean[] isRounded) {
		float strokeWidth = 0; // 边框宽度
		float roundness = angle;// 圆角半径
		float[] outerR = new float[8];
		// 外圆角大小
		float[] innerR = new float[8];

		// The radii array holds x/y pairs per corner, so i/2 maps each pair to one isRounded entry.
		// isRounded needs at least 4 entries, and corners marked false stay square.
		for (int i = 0; i < 8; i++) {
			if (isRounded[i / 2]) {
				outerR[i] = roundness + strokeWidth;
				// 内圆角大小
				innerR[i] = roundness;
			}
		}

		RoundRectShape rr = new RoundRectShape(outerR, new RectF(strokeWidth,
				strokeWidth, strokeWidth, strokeWidth), innerR);

		ShapeDrawable sd = new ShapeDrawable(rr);

		// colour is a full ARGB int, so its alpha also applies.
		sd.getPaint().setColor(colour);

		// setBackground exists from API 16; older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			layout.setBackground(sd);
		else
			layout.setBackgroundDrawable(sd);
	}
	/**
	 * 获取TextView,宽度,高度：wrap_content
	 *
	 * @param msg      内容
	 * @param color    文字颜色
	 * @param textSize 文字大小
	 * @param gravity    Gravity类型
	 */
	public static TextView getTextView(Context context,String msg,int color,int textSize,int gravity) {
		mContext = context;
		// Defaults are zero margins and the non-null 1, which selects LinearLayout params, with
		// wrap-content size.
		return getTextView(context,msg,color,textSize,gravity,new int[4], 1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	public static TextView getTextView(Context context,String msg,int color,int textSize,int gravity,int[] margin,Object parentLayoutType,int width,int height) {
		mContext = context;
		int fl_arr[] = dimentionDip2Pix(context, margin);
		TextView text_view = new TextView(mContext);
		text_view.setText(msg);
		// -1 is the sentinel for "keep the default color". It equals opaque white, so white can't
		// be set through this parameter.
		if(color!=-1)
			text_view.setTextColor(color);
		// The int size is read as scaled pixels (sp) by setTextSize.
		text_view.setTextSize(textSize);
		text_view.setGravity(gravity);

		width = (width<=0?width:dip2px(mContext,width));
		height = (height<=0?height:dip2px(mContext,height));

		if(parentLayoutType == null) {
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
			param.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			text_view.setLayoutParams(param);
		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
			param.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			text_view.setLayoutParams(param);
		}
		return text_view;
	}
	public static Button getButton(Context context,String btn_txt,int width,int height,Drawable backgroundImg,int textColor) {
		mContext = context;
		Button btn = new Button(mContext);
		btn.setText(btn_txt);
		// mContext is cast to Activity, so a non-Activity context throws ClassCastException here.
		btn.setWidth(dip2px((Activity)mContext,width));
		btn.setHeight(dip2px((Activity)mContext,height));
		btn.setTextColor(textColor);
		return btn;
	}
	/**
	 * @return 当前屏幕宽高中较小的一边
	 */
	public static int getPhoneWidth(Context context) {
		mContext = context;
		// Sizes come from the default display in pixels. A 1080 x 2340 screen returns 1080 in
		// either orientation.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int  phone_width = wm.getDefaultDisplay().getWidth();
		int  phone_heigh = wm.getDefaultDisplay().getHeight();
		if(phone_heigh < phone_width)
			phone_width = phone_heigh;
		return phone_width;
	}

	/**@return 当前app的图标*/
	public static Drawable getIcon(Context context) {
		mContext = context;
		// loadIcon falls back to the system default icon when the app declares none.
		return context.getApplicationInfo().loadIcon(mContext.getPackageManager());
	}
	
	/**
	 * @return  一个经过处理的frameLayout容器
	 */
	public static FrameLayout getFrameLayout(Context context,int width,int height,int gravity,int[] margin,int backgroudColor,Object parentLayoutType) {
		mContext = context;
		int fl_arr[] = dimentionDip2Pix(context,margin);
		FrameLayout fl = new FrameLayout(mContext);
		FrameLayout.LayoutParams param=null;
		LinearLayout.LayoutParams param2 = null;

		// Same size rules as getImageView: non-positive values stay layout constants, and positive
		// ones are dp converted to px.
		width = (width<=0?width:dip2px(mContext,width));
		height = (height<=0?height:dip2px(mContext,height));
		if (parentLayoutType==null)
			param = new FrameLayout.LayoutParams(width, height);
		else
			param2 = new LinearLayout.LayoutParams(width, height); 

		if (gravity!=888) {
			if(parentLayoutType == null)
				param.gravity = gravity;
			else
				param2.gravity = gravity;
		}
		if (parentLayoutType == null) {
			param.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			fl.setLayoutParams(param);
		} else {
			param2.setMargins(fl_arr[0], fl_arr[1], fl_arr[2], fl_arr[3]);
			fl.setLayoutParams(param2);
		}
		// Applied in every case; pass 0 for a fully transparent background.
		fl.setBackgroundColor(backgroudColor);
		return fl;
	}

	/**
	 * @param margin
	 * @return dimentionPix == dimentionDip*Density,$$$注意$$$ margin的length必须为4,$$$注意$$$
	 */
	private static int[] dimentionDip2Pix(Context context,int[] margin) {
		mContext = context;
		// Writes back into the given array, so passing the same array to a second builder scales
		// it again. For example, 10 dp at density 3 becomes 30, then 90.
		for(int i=0 ; i<margin.length ; i++) {
			margin[i] = dip2px(mContext,margin[i]);
		}
		return margin;
	}

	/**
	 * @return 一个 AlertDialog.Builder
	 */
	public static AlertDialog.Builder getEditDialog(Context context,String tips,String editTextTip,final String negativeButton,final String positiveButton,
			String defaultString,final Class class1, Method method,final ArrayList<Object> args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		return  builder;
	}

	/**
	 *
	 * @param context
	 * @param tip_msg
	 * @return 返回一个显示的progressDilog
	 */
	public static ProgressDialog show_progress_dialog(Context context, String tip_msg) {
		try {
			// Returns null when building or showing the dialog throws, so callers must check
			// before dismissing it.
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(tip_msg);
			progressDialog.setCancelable(false);
			progressDialog.show();
			return progressDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
