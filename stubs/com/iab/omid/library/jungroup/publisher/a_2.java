// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.publisher;

import android.webkit.WebView;

import com.iab.omid.library.jungroup.adsession.AdSession;
import com.iab.omid.library.jungroup.adsession.c;
import com.iab.omid.library.jungroup.adsession.d;

/** Publisher: talks to the measurement script in its web view c(). */
public abstract class a_2 {
  private c sessionContext;

  /** Sets the publisher up; its web view's context reaches the state manager. */
  public void a() {
    WebView webView = c();
    if (webView != null) {
      com.iab.omid.library.jungroup.b.g.a().a(webView.getContext());
    }
  }

  public void a(c adSessionContext) {
    this.sessionContext = adSessionContext;
  }

  public abstract WebView c();

  /** Starts the session in the script: id, content type, impression and creative owners. */
  public void a(AdSession adSession, d configuration) {
    com.iab.omid.library.jungroup.b.f.a.a(c(), "startSession", adSession.adSessionId,
        configuration.a().name(),
        sessionContext == null ? null : sessionContext.a.name(),
        sessionContext == null ? null : sessionContext.b.name());
  }
}
