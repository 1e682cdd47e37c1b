// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

import android.content.Context;
import android.webkit.WebView;

/**
 * Ad session configuration. HTML and JAVASCRIPT sessions give the ad's own web view (d());
 * every other type gives a Context (b()) and the measurement script (c()) for a web view the
 * native publisher builds itself.
 */
public class d {
  private final e type;
  private final Context context;
  private final String script;
  private final WebView webView;

  public d(e type, WebView webView) {
    this(type, null, null, webView);
  }

  public d(e type, Context context, String script) {
    this(type, context, script, null);
  }

  private d(e type, Context context, String script, WebView webView) {
    this.type = type;
    this.context = context;
    this.script = script;
    this.webView = webView;
  }

  public e a() {
    return type;
  }

  public Context b() {
    return context;
  }

  public String c() {
    return script;
  }

  public WebView d() {
    return webView;
  }
}
