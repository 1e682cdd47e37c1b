/*
 * Places a bottom-centred health advisory text on the activity's decor view, removes it again, and
 * opens an exit confirmation dialog. The text view is kept in a static field so hide detaches the
 * same instance that show added.
 */
package com.google.ShimingrenzhengUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ShowView {

	private static TextView health_text_view;

	/**
	 * The context must be an Activity, because the text is attached straight to its window's decor
	 * view.
	 */
	public static void show_health_text_view(Context mContext) {

		String show_txt = "健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		health_text_view = ViewUtils.show_text_view(mContext, root, params, show_txt, 15.0f);
	}

	public static void hidehealth_text_view(Context mContext) {
		if (health_text_view != null) {
			ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
			root.removeView(health_text_view);
		}
	}

	/**
	 * The dialog is built on ViewUtils.mContext, so ViewUtils.onCreate must run first. Only the
	 * confirm button gets a listener, and the null one just closes the dialog.
	 */
	public static void show_exit_dialog(Context mContext) {
		ViewUtils.show_dialog("提示", "您要退出游戏吗?", new String[] { "确定", "取消" }, new DialogInterface.OnClickListener[] {
				new MyOnClickListener(mContext, MyOnClickListener.EXIT_GAME), null });
	}

}
