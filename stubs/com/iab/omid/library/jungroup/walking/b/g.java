// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.walking.b;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.iab.omid.library.jungroup.adsession.AdSession;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tree walker: while sessions run and the app is in the foreground, checks every 200 ms whether
 * each running session's ad view is shown and tells its script when that changes.
 */
public class g {
  private static final long WALK_MS = 200;
  private static final Map<AdSession, Boolean> shown = new WeakHashMap<>();
  private static Handler handler;
  private static boolean started;

  private static final Runnable walk = new Runnable() {
    @Override
    public void run() {
      if (!com.iab.omid.library.jungroup.b.a_2.c.b()) {
        started = false;
        return;
      }
      if (com.iab.omid.library.jungroup.b.g.a().b) {
        for (AdSession session : com.iab.omid.library.jungroup.b.a_2.c.b) {
          if (!session.isRunning()) {
            continue;
          }
          View view = session.getAdView();
          boolean isShown = view != null && view.isShown();
          if (!Boolean.valueOf(isShown).equals(shown.put(session, isShown))) {
            com.iab.omid.library.jungroup.b.f.a.a(session.publisher.c(), "setState", isShown ? "visible" : "hidden");
          }
        }
      }
      handler.postDelayed(this, WALK_MS);
    }
  };

  public static void a() {
    if (started) {
      return;
    }
    started = true;
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.postDelayed(walk, WALK_MS);
  }
}
