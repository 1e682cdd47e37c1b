// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.publisher;

import android.content.Context;
import android.webkit.WebView;

/** Native publisher: builds its own web view and loads the measurement script into it. */
public class c extends a_2 {
  private final Context context;
  private final String script;
  private WebView webView;

  public c(Context context, String script) {
    this.context = context;
    this.script = script;
  }

  @Override
  public void a() {
    webView = new WebView(context);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadDataWithBaseURL(null, "<html><head><script>" + (script == null ? "" : script)
        + "</script></head></html>", "text/html", "UTF-8", null);
    super.a();
  }

  @Override
  public WebView c() {
    return webView;
  }
}
