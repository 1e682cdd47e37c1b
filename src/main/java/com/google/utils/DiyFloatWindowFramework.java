/*
 * Manages one draggable overlay container that is added to and removed from the WindowManager as
 * an application window placed at a dp position. The constructors store position and size in dp;
 * onCreate or floatWindowsInit then builds the layout params and a hidden FrameLayout, replacing
 * any earlier one, which callers fill through get_float_frameLayout. showFloatWindows adds it and
 * closeFloatWindows removes it, and the container's visibility serves as the shown or hidden flag
 * for both. If show is called before the container exists, it retries through a handler every 3
 * seconds until it does. The class is also the touch listener, moving the window by the finger's
 * drag when JuHeParams allows it.
 */
package com.google.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.privacy.utils.ViewUtils;

/// 一些项目可能需要自定义 视图
/// 封装了一些公用方法
public class DiyFloatWindowFramework implements View.OnTouchListener {

    /**
     * Message code the handler uses to retry showFloatWindows.
     */
    private final int SHOW_FLOAT_WINDOW = 4;
    private FrameLayout float_frameLayout;
    private WindowManager float_window;
    private WindowManager.LayoutParams float_params;
    private final String TAG = "floatWindow_xyz";

    private Context mContext;

    /**
     * Window offset in dp, converted to px by dip2px when floatWindowsInit builds the params.
     */
    private int ad_pos_x = 0;
    private int ad_pos_y = 0;
    /**
     * Last raw screen coordinates of the current gesture in px, used for the drag delta and reset
     * to 0 on ACTION_UP.
     */
    private float x = 0, y = 0;
    /**
     * Container size passed through dip2px in floatWindowsInit; the defaults are the WRAP_CONTENT
     * constant.
     */
    private int float_window_width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int float_window_height = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs this
     * object, and it handles only the show retry.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_FLOAT_WINDOW:
                    showFloatWindows();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts ACTION_MOVE steps applied in the current gesture; more than 8 makes onTouch consume
     * ACTION_UP.
     */
    int touch_move_count = 0;

    /**
     * Must run, directly or through floatWindowsInit, before show can add anything.
     */
    public void onCreate() {
        initAd();
    }

    /**
     * Leaves mContext null, so floatWindowsInit needs one of the constructors that take a context.
     */
    public DiyFloatWindowFramework() {
    }

    public DiyFloatWindowFramework(Context context){
        mContext = context;
        // In dp, like the other constructors: floatWindowsInit converts them to px.
        ad_pos_x = 10;
        ad_pos_y = ViewUtils.get_phone_width_or_height(mContext, false);
        // The y offset is half of the value ViewUtils returns for false.
        ad_pos_y /= 2;
    }

    public DiyFloatWindowFramework(Context context, int pos_x, int pos_y){
        mContext = context;
        ad_pos_x = pos_x;
        ad_pos_y = pos_y;
    }
    public DiyFloatWindowFramework(Context context, int pos_x, int pos_y, int width, int height){
        mContext = context;
        ad_pos_x = pos_x;
        ad_pos_y = pos_y;
        float_window_width = width;
        float_window_height = height;
    }

    // 悬浮窗默认使用这个显示
    private void initAd() {
        floatWindowsInit();
    }

    /**
     * 初始化悬浮窗的内容
     */
    public void floatWindowsInit() {
        // Detaches any container from an earlier call before it is replaced; removeView throws
        // when the view is not attached (it is attached only while shown), so the exception is
        // ignored.
        if (float_window != null) {
            try {
                float_window.removeView(float_frameLayout);
            } catch (Exception e) {

            }
        }
        float_window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float_params = new WindowManager.LayoutParams();
        float_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        float_params.format = PixelFormat.TRANSPARENT;
        float_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        float_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch modal, so the overlay takes no key focus and touches outside
        // it reach the windows behind.
        float_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // With LEFT | TOP, params.x and params.y are px offsets from the top-left corner, which
        // onTouch shifts directly.
        float_params.gravity = Gravity.LEFT | Gravity.TOP;
        float_params.x = ViewUtils.dip2px(mContext, ad_pos_x);
        float_params.y = ViewUtils.dip2px(mContext, ad_pos_y);
        float_frameLayout = new FrameLayout(mContext);
        float_frameLayout.setOnTouchListener(this);
        // GONE marks the container as not added; show and close rely on this flag.
        float_frameLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams param_frameLayout = new FrameLayout.LayoutParams(ViewUtils.dip2px(mContext, float_window_width),
                ViewUtils.dip2px(mContext, float_window_height));
        float_frameLayout.setLayoutParams(param_frameLayout);
    }

    /**
     * Lets child views forward their touches here, so dragging a child also moves the window.
     */
    public void set_on_touch_listener(View view) {
        view.setOnTouchListener(this);
    }

    // 专门给外界 留的接口，让 view 更新
    public FrameLayout get_float_frameLayout() {
        return float_frameLayout;
    }
    
    /**
     * 关闭悬浮窗
     */
    public void closeFloatWindows() {
        // Null means floatWindowsInit never ran.
        if (float_frameLayout == null) {
            return;
        }
        // GONE means the view is not attached, and removing it again would throw.
        if (float_frameLayout.getVisibility() == View.GONE) {
            Log.e(TAG, "悬浮球已经关闭了,不需要重复关闭....");
            return;
        }
        // Removed synchronously before the flag is cleared, so a later show can add it again.
        float_window.removeViewImmediate(float_frameLayout);
        float_frameLayout.setVisibility(View.GONE);
        Log.e(TAG, "悬浮球关闭了....");
    }

    public void closeFloatWindowsWithLog(String log){
        Log.e(TAG, "悬浮球关闭原因 ; " + log);
        closeFloatWindows();
    }

    /**
     * 显示悬浮窗
     */
    public void showFloatWindows() {
        Log.e(TAG, "float_params is null :" + (float_params == null));
        if (float_frameLayout == null) {
            Log.e(TAG, "悬浮球 尚未初始化完毕稍候再试....");
            // Clears any pending retry so only one retry is queued at a time.
            mHandler.removeMessages(SHOW_FLOAT_WINDOW);
            mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
            return;
        }
        // VISIBLE means it is already added; adding the same view twice throws.
        if (float_frameLayout.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "悬浮球正在显示中不需要重复显示....");
            return;
        }
        float_window.addView(float_frameLayout, float_params);
        float_frameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Moves the window by the raw finger delta. Example: params.x 30, last x 100 and raw x 112
        // give 30 + 12 = 42, and x becomes 112 for the next step. Returning false lets clicks
        // still reach the view, while an ACTION_UP after more than 8 moves returns true to consume
        // it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_move_count = 0;
                x = event.getRawX();
                y = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the exact string "0" disables dragging; any other value allows it.
                if (!JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE.equals("0")) {
                    touch_move_count++;
                    float_params.x = (int) (float_params.x + (event.getRawX() - x));
                    float_params.y = (int) (float_params.y + (event.getRawY() - y));
                    float_window.updateViewLayout(float_frameLayout, float_params);
                    x = event.getRawX();
                    y = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                x = 0;
                y = 0;
                if (touch_move_count > 8) {
                    return true;
                }
                break;
        }
        return false;
    }
}
