// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.publisher;

import android.webkit.WebView;

/** Web-view publisher: the ad's own web view (HTML and JAVASCRIPT sessions). */
public class b extends a_2 {
  private final WebView webView;

  public b(WebView webView) {
    this.webView = webView;
  }

  @Override
  public WebView c() {
    return webView;
  }
}
