// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.b;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

/** Hands a call to the measurement script inside a web view: omidBridge.method(args...). */
public class f {
  public static final f a = new f();

  public void a(WebView webView, String method, Object... args) {
    if (webView == null) {
      Log.d("Omid_bridge", "no web view for " + method);
      return;
    }
    StringBuilder js = new StringBuilder("omidBridge.").append(method).append('(');
    for (int n = 0; n < args.length; n++) {
      if (n > 0) {
        js.append(',');
      }
      Object arg = args[n];
      if (arg instanceof Number || arg instanceof Boolean || arg == null) {
        js.append(arg);
      } else {
        js.append(JSONObject.quote(arg.toString()));
      }
    }
    js.append(')');
    webView.evaluateJavascript(js.toString(), null);
  }
}
