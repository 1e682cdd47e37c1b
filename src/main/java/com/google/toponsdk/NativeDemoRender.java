/*
 * Builds an AnyThink native ad view in code: a white vertical layout holding a title, a
 * description, and an orange block that stands in for the image. createView creates the three
 * views and keeps them in fields. renderAdView then fills the title and description from the
 * NativeAd and records the three views as the click views that getClickView returns. Because the
 * fields hold only the views from the latest createView, renderAdView must follow the createView
 * of the same view, and one renderer instance serves one ad view at a time.
 */
package com.google.toponsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;
import com.google.privacy.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告自渲染 : a title, a description and an image area, one under the other. The three views
 * are the ad's click views.
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    private Context mContext;
    /**
     * The same list instance is handed out and refilled on each render.
     */
    private List<View> mClickView = new ArrayList<>();
    private TextView title_view;
    private TextView desc_view;
    private TextView image_view;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The 10dp padding is converted to pixels for the current screen density.
        int padding = ViewUtils.dip2px(context, 10);
        layout.setPadding(padding, padding, padding, padding);

        title_view = new TextView(context);
        title_view.setTextColor(Color.BLACK);
        title_view.setTextSize(18);
        layout.addView(title_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        desc_view = new TextView(context);
        desc_view.setTextColor(Color.DKGRAY);
        desc_view.setTextSize(14);
        layout.addView(desc_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 图片位置 , 没有素材时显示占位文字
        image_view = new TextView(context);
        image_view.setText("AD");
        image_view.setTextColor(Color.WHITE);
        image_view.setTextSize(30);
        image_view.setGravity(Gravity.CENTER);
        image_view.setBackgroundColor(Color.rgb(230, 120, 30));
        // A height of 0 with weight 1 makes the image block fill the height left over after the
        // two text rows.
        layout.addView(image_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        title_view.setText(ad.getTitle());
        desc_view.setText(ad.getDescriptionText());
        // Clearing first keeps repeated renders from piling up duplicate click views.
        mClickView.clear();
        mClickView.add(title_view);
        mClickView.add(desc_view);
        mClickView.add(image_view);
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
