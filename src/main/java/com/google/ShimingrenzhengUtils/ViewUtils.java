/*
 * Builds image and text views and places them directly on the activity's decor view, keeping each
 * in view_dict under its asset name so later calls can update, hide or remove it. Queued work goes
 * through mHandler: post_ methods enqueue a message, sometimes delayed, and handleMessage runs the
 * matching show or hide method. onCreate must run first to set the shared context and create the
 * map. The other helpers convert dp to pixels, build sized image views, and show alert, progress
 * and text overlays.
 */
package com.google.ShimingrenzhengUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ViewUtils {

	private static final String TAG = "ViewUtils_xyz";
	/**
	 * Shared by most methods and cast to Activity wherever views are added to its window.
	 * getImageView and dimentionDip2Pix overwrite it with whatever context they receive.
	 */
	public static Context mContext;

	public static void onCreate(Context mContext) {
		ViewUtils.mContext = mContext;
		// Keeps an existing map across repeated onCreate calls, so already tracked entries remain.
		if (view_dict == null) {
			view_dict = new HashMap<String, View>();
		}
	}

	/**
	 * Message codes for mHandler: each post_ method sends one, and handleMessage dispatches on it.
	 */
	private static final int SHOW_TOAST = 0;
	private static final int VIEW_INVISIBLE = 1;
	private static final int VIEW_INVISIBLE_REMOVE = 2;
	private static final int SHOW_COMPLETE_VIEW = 3;
	private static final int SHOW_SHOP_BTN = 4;

	private static final int SET_TEXT_VIEW_TEXT = 5;
	private static final int SHOW_DIAMOND_COUNT = 6;

	private static final boolean IN_DEBUG = false;

	/**
	 * Keys are asset file names plus "diamond_count_tv". Putting an existing key replaces the
	 * entry, but the earlier view stays on screen, no longer tracked.
	 */
	public static HashMap<String, View> view_dict;

	public static void show_log(String log_str) {
	}

	/**
	 * Created without a Looper argument, so it runs messages on the thread where ViewUtils is
	 * first initialized. Every view change posted here happens on that thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String view_name = null;
			switch (msg.what) {
			case SHOW_TOAST:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			case VIEW_INVISIBLE:
				view_name = (String) msg.obj;
				ViewUtils.set_view_invisible(view_name);
				break;
			case VIEW_INVISIBLE_REMOVE:
				view_name = (String) msg.obj;
				ViewUtils.set_view_invisible_and_remove(view_name);
				break;
			case SHOW_COMPLETE_VIEW:
				ViewUtils.show_complete_view("result_bg.png", "menu.png",
						"next_lvl.png");
				break;
			case SHOW_SHOP_BTN:
				ViewUtils.show_shop_btn("show_shop.png");
				break;
			case SET_TEXT_VIEW_TEXT:
				// msg.obj is a two-element array holding the view key first and the new text
				// second. An unknown key is ignored.
				String[] view_name_and_text = (String[]) msg.obj;
				if (!view_dict.containsKey(view_name_and_text[0])) {
					break;
				}
				TextView tv = (TextView) view_dict.get(view_name_and_text[0]);
				tv.setText(view_name_and_text[1]);
				break;
			case SHOW_DIAMOND_COUNT:
				ViewUtils.show_diamond_count("diamond.png");
			default:
				break;
			}
		}
	};

	public static void post_show_toast(String msg_txt) {
		Message msg = mHandler.obtainMessage();
		msg.what = ViewUtils.SHOW_TOAST;
		msg.obj = msg_txt;
		mHandler.sendMessage(msg);
	}

	/**
	 * Stretches the asset over the whole decor view with FIT_XY. Any failure, such as a missing
	 * asset, is only printed, and nothing is added.
	 */
	public static void show_full_screen_img(String img_name) {
		try {
			InputStream img_stream = mContext.getAssets().open(img_name);
			ImageView iv = new ImageView(mContext);
			iv.setImageDrawable(Drawable.createFromStream(img_stream, ""));
			img_stream.close();
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
			root.addView(iv, params);
			view_dict.put(img_name, iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dropping a pending request first keeps rapid repeated calls from queuing more than one
	 * button.
	 */
	public static void post_show_shop_btn() {
		mHandler.removeMessages(SHOW_SHOP_BTN);
		mHandler.sendEmptyMessage(SHOW_SHOP_BTN);
	}

	/**
	 * An 80 dp square, vertically centred on the right edge. Its click only logs.
	 */
	public static void show_shop_btn(String shop_img_name) {
		try {
			InputStream img_stream = mContext.getAssets().open(shop_img_name);
			ImageView iv = new ImageView(mContext);
			iv.setImageDrawable(Drawable.createFromStream(img_stream, ""));
			img_stream.close();
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewUtils.dip2px(mContext, 80),
					ViewUtils.dip2px(mContext, 80));
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
			root.addView(iv, params);
			view_dict.put(shop_img_name, iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "show_shop_btn be click");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds to the nearest pixel. At density 1.5, 36 dp gives 54 + 0.5 = 54.5, cast to 54. At
	 * density 2.0, 80 dp gives 160.
	 */
	public static int dip2px(Context mActivity, float dpValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static void post_show_complete_view() {
		mHandler.removeMessages(SHOW_COMPLETE_VIEW);
		mHandler.sendEmptyMessage(SHOW_COMPLETE_VIEW);
	}

	/**
	 * The background is added first, so the two 120x36 dp buttons added after it draw on top. Both
	 * sit 150 dp above the bottom centre. The menu button is shifted left by its 90 dp right
	 * margin, and the next button right by its 90 dp left margin.
	 */
	public static void show_complete_view(final String img_bg,
			final String img_menu, final String img_next) {
		try {
			ViewUtils.show_full_screen_img(img_bg);

			InputStream img_stream = mContext.getAssets().open(img_menu);
			final ImageView iv = new ImageView(mContext);
			iv.setImageDrawable(Drawable.createFromStream(img_stream, ""));
			img_stream.close();
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewUtils.dip2px(mContext, 120),
					ViewUtils.dip2px(mContext, 36));
			params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			params.bottomMargin = ViewUtils.dip2px(mContext, 150);
			params.rightMargin = ViewUtils.dip2px(mContext, 90);
			ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow()
					.getDecorView();
			root.addView(iv, params);
			view_dict.put(img_menu, iv);

			InputStream img_stream_1 = mContext.getAssets().open(img_next);
			ImageView iv_1 = new ImageView(mContext);
			iv_1.setImageDrawable(Drawable.createFromStream(img_stream_1, ""));
			img_stream_1.close();
			iv_1.setScaleType(ImageView.ScaleType.FIT_XY);
			FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(
					ViewUtils.dip2px(mContext, 120),
					ViewUtils.dip2px(mContext, 36));
			params_1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			params_1.bottomMargin = ViewUtils.dip2px(mContext, 150);
			params_1.leftMargin = ViewUtils.dip2px(mContext, 90);
			ViewGroup root_1 = (ViewGroup) ((Activity) mContext).getWindow()
					.getDecorView();
			root_1.addView(iv_1, params_1);
			view_dict.put(img_next, iv_1);

			// One listener serves both buttons. Either click queues removal of all three views
			// after 1000 ms, using the same asset names they were stored under.
			View.OnClickListener click_lis = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v == iv) {
						Log.e(TAG, "menu btn click");
					} else {
						Log.e(TAG, "next lvl btn click");
					}

					ViewUtils.post_set_view_invisible_and_remove(img_menu, 1000);
					ViewUtils.post_set_view_invisible_and_remove(img_bg, 1000);
					ViewUtils.post_set_view_invisible_and_remove(img_next, 1000);
				}
			};
			iv.setOnClickListener(click_lis);
			iv_1.setOnClickListener(click_lis);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void post_show_diamond_count() {
		mHandler.removeMessages(SHOW_DIAMOND_COUNT);
		mHandler.sendEmptyMessage(SHOW_DIAMOND_COUNT);
	}

	/**
	 * If the asset cannot be opened, the stream stays null and the image view is still created and
	 * added. The count text view sits 40 dp from the right and 11 dp down and starts empty. Fill
	 * it with post_set_text_view_text using the key "diamond_count_tv".
	 */
	public static void show_diamond_count(final String diamond_img_name) {
		InputStream diamond_img_stream = null;
		try {
			diamond_img_stream = mContext.getAssets()
					.open(diamond_img_name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView iv = new ImageView(mContext);
		iv.setImageDrawable(Drawable.createFromStream(diamond_img_stream, ""));
		try {
			if (diamond_img_stream != null) {
				diamond_img_stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewUtils.dip2px(mContext, 50), ViewUtils.dip2px(mContext, 50));
		params.gravity = Gravity.RIGHT;
		ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow()
				.getDecorView();
		root.addView(iv, params);
		view_dict.put(diamond_img_name, iv);

		TextView diamod_count_tv = new TextView(mContext);
		diamod_count_tv.setTextColor(Color.parseColor("#9C9A9B"));
		diamod_count_tv.setTextSize(20.0f);
		FrameLayout.LayoutParams params_1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params_1.gravity = Gravity.RIGHT;
		params_1.rightMargin = ViewUtils.dip2px(mContext, 40);
		params_1.topMargin = ViewUtils.dip2px(mContext, 11);
		root.addView(diamod_count_tv, params_1);
		view_dict.put("diamond_count_tv", diamod_count_tv);
	}

	/**
	 * Unlike the show posts, this is neither delayed nor de-duplicated, so each call updates the
	 * text in order.
	 */
	public static void post_set_text_view_text(String[] tv_name_and_text) {
		Message msg = mHandler.obtainMessage();
		msg.what = ViewUtils.SET_TEXT_VIEW_TEXT;
		msg.obj = tv_name_and_text;
		mHandler.sendMessage(msg);
	}

	/**
	 * delay_time is in milliseconds. The view is only set GONE, so it keeps its view_dict entry
	 * and its place in the layout.
	 */
	public static void post_set_view_invisible(String view_name,
			long delay_time) {
		Message msg = mHandler.obtainMessage();
		msg.what = ViewUtils.VIEW_INVISIBLE;
		msg.obj = view_name;
		mHandler.sendMessageDelayed(msg, delay_time);
	}

	public static void set_view_invisible(String view_name) {
		if (!view_dict.containsKey(view_name)) {
			return;
		}
		view_dict.get(view_name).setVisibility(View.GONE);
	}

	public static void post_set_view_invisible_and_remove(String view_name,
			long delay_time) {
		Message msg = mHandler.obtainMessage();
		msg.what = ViewUtils.VIEW_INVISIBLE_REMOVE;
		msg.obj = view_name;
		mHandler.sendMessageDelayed(msg, delay_time);
	}

	/**
	 * Unknown keys are ignored. Afterwards the key is free for reuse, and later posts for it do
	 * nothing.
	 */
	public static void set_view_invisible_and_remove(String view_name) {
		if (!view_dict.containsKey(view_name)) {
			return;
		}
		view_dict.get(view_name).setVisibility(View.GONE);
		ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		root.removeView(view_dict.get(view_name));
		view_dict.remove(view_name);
	}

	/**
	 * @param imgInputStream
	 *            从Assets里面取到的图片流
	 * @param width_dp
	 *            如果大于0，表示指定宽度（dp），否则原值直接作为布局宽度
	 * @param height_dp
	 *            如果大于0，表示指定高度（dp），否则原值直接作为布局高度
	 * @param position
	 *            位置，如Gravity.CENTER, 888表示不需要设置位置，否则根据该值设置
	 * @param margin
	 *            对应左上右下边距的数组，单位为dp
	 * @param parentLayoutType
	 *            为null时使用FrameLayout的布局参数，否则使用LinearLayout的布局参数
	 */
	public static ImageView getImageView(Context mContext,
			InputStream imgInputStream, int width_dp, int height_dp,
			int position, int[] margin, Object parentLayoutType) {
		// Decodes the stream, then defers to the Drawable overload. The stream is not closed here.
		ViewUtils.mContext = mContext;
		Drawable imgDrawable = getImageDrawable(imgInputStream);
		return getImageView(mContext, imgDrawable, width_dp, height_dp,
				position, margin, parentLayoutType);
	}

	public static Drawable getImageDrawable(InputStream imgInputStream) {
		return Drawable.createFromStream(imgInputStream, null);
	}

	/**
	 * Converts in place, so the caller's array itself ends up holding pixels and is also returned.
	 */
	private static int[] dimentionDip2Pix(Context mContext, int[] dimension) {
		ViewUtils.mContext = mContext;
		for (int i = 0; i < dimension.length; i++) {
			dimension[i] = ViewUtils.dip2px(mContext, dimension[i]);
		}
		return dimension;
	}

	/**
	 * Positive sizes are taken as dp and converted. Zero or negative values pass through
	 * unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) still work. margin needs at least four
	 * entries (left, top, right, bottom), and position 888 leaves gravity at its default.
	 * parentLayoutType is only checked for null.
	 */
	public static ImageView getImageView(Context mContext,
			Drawable imgDrawable, int width_dp, int height_dp, int position,
			int[] margin, Object parentLayoutType) {

		ViewUtils.mContext = mContext;
		ImageView imgView = new ImageView(mContext);
		int[] margin_px = dimentionDip2Pix(mContext, margin);
		if (imgDrawable != null) {
			imgView.setImageDrawable(imgDrawable);
		}
		int width = width_dp;
		int height = height_dp;
		if (width > 0) {
			width = ViewUtils.dip2px(mContext, width);
		}
		if (height > 0) {
			height = ViewUtils.dip2px(mContext, height);
		}
		if (parentLayoutType == null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					width, height);
			if (position != 888) {
				layoutParams.gravity = position;
			}
			layoutParams.setMargins(margin_px[0], margin_px[1], margin_px[2],
					margin_px[3]);
			imgView.setBackgroundColor(Color.TRANSPARENT);
			imgView.setLayoutParams(layoutParams);
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, height);
			if (position != 888) {
				layoutParams.gravity = position;
			}
			layoutParams.setMargins(margin_px[0], margin_px[1], margin_px[2],
					margin_px[3]);
			imgView.setBackgroundColor(Color.TRANSPARENT);
			imgView.setLayoutParams(layoutParams);
		}
		return imgView;
	}

	/**
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            显示内容
	 * @param btn_txts
	 *            按钮文字，第一个为确定按钮，第二个为取消按钮
	 * @param click_listeners
	 *            与按钮文字对应的点击监听
	 */
	public static void show_dialog(String title, String content,
			String[] btn_txts, DialogInterface.OnClickListener[] click_listeners) {
		// The dialog uses the shared mContext and cannot be cancelled. click_listeners needs as
		// many entries as btn_txts uses. Any exception, including one from a short listener array,
		// is swallowed, and no dialog appears.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setMessage(content);
			builder.setCancelable(false);
			if (btn_txts.length > 0) {
				builder.setPositiveButton(btn_txts[0], click_listeners[0]);
			}
			if (btn_txts.length > 1) {
				builder.setNegativeButton(btn_txts[1], click_listeners[1]);
			}
			AlertDialog dialogue = builder.create();
			dialogue.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @param tip_msg
	 *            显示进度条内容，如没网...
	 */
	public static ProgressDialog show_progress_dialog(Context mContext,
			String tip_msg) {
		// Returns the shown dialog so the caller can dismiss it, or null if creating or showing it
		// failed.
		try {
			ProgressDialog mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(tip_msg);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * setTextSize takes scaled pixels by default, so txt_size_dp is applied as sp. The text is
	 * centred inside the view, placed by the given params, and returned so the caller can remove
	 * it later.
	 */
	public static TextView show_text_view(Context mContext,
			ViewGroup root_viewgroup, ViewGroup.LayoutParams params,
			String show_txt, float txt_size_dp) {

		TextView tv = new TextView(mContext);
		tv.setText(show_txt);
		tv.setTextSize(txt_size_dp);
		tv.setGravity(Gravity.CENTER);
		root_viewgroup.addView(tv, params);
		return tv;
	}
}
