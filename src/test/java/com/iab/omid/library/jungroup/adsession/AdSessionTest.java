/*
 * Tests AdSession: which publisher type it gets from the content type, that starting it twice
 * starts it once, which scripts it sends to the ad's web view, how friendly obstructions are kept,
 * and which owner flags follow from its configuration. setUp empties b.a_2.c.a and b.a_2.c.b and
 * sets d on b.g.a() to null, so sessions from one test are not counted in the next.
 */
package com.iab.omid.library.jungroup.adsession;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

  /** Records every script call the session hands to the ad's web view. */
  static class RecordingWebView extends WebView {
    final List<String> scripts = new ArrayList<>();

    RecordingWebView(Context context) {
      super(context);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
      // Only records, so no JavaScript runs and the callback is never called.
      scripts.add(script);
    }
  }

  private Context app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    com.iab.omid.library.jungroup.b.a_2.c.a.clear();
    com.iab.omid.library.jungroup.b.a_2.c.b.clear();
    com.iab.omid.library.jungroup.b.g.a().d = null;
  }

  @Test
  public void htmlSessionStartsOnceWithDeviceVolume_nativeGetsOwnWebView() {
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
    // The expected volume is the level as a fraction of the maximum: with a maximum of 15, level 6
    // gives 0.4.
    float volume = 6 / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    RecordingWebView webView = new RecordingWebView(app);
    // An HTML content type with a web view must get publisher.b, which hands back that same web
    // view.
    AdSession html = new AdSession(new c(i.JAVASCRIPT, i.JAVASCRIPT), new d(e.HTML, webView));
    assertTrue(html.publisher instanceof com.iab.omid.library.jungroup.publisher.b);
    assertSame(webView, html.publisher.c());
    assertTrue(com.iab.omid.library.jungroup.b.a_2.c.a.contains(html));
    assertFalse(html.isRunning());

    // Calling a twice checks that the second start does nothing: the session appears once in c.b
    // and the volume script is sent once.
    html.a();
    html.a();
    int started = 0;
    for (AdSession s : com.iab.omid.library.jungroup.b.a_2.c.b) {
      if (s == html) started++;
    }
    assertEquals(1, started);
    int volumeCalls = 0;
    for (String script : webView.scripts) {
      if (script.startsWith("omidBridge.setDeviceVolume(")) {
        assertEquals("omidBridge.setDeviceVolume(" + volume + ")", script);
        volumeCalls++;
      }
    }
    assertEquals(1, volumeCalls);
    assertTrue(webView.scripts.contains("omidBridge.startSession(\"" + html.adSessionId
        + "\",\"HTML\",\"JAVASCRIPT\",\"JAVASCRIPT\")"));
    assertTrue(html.isRunning());
    // Setting isFinished makes isRunning false even after a start.
    html.isFinished = true;
    assertFalse(html.isRunning());

    // A native content type must get publisher.c with a web view of its own, not the HTML
    // session's one.
    AdSession nat = new AdSession(new c(i.NATIVE, i.NATIVE), new d(e.NATIVE, app, "var omid = 1;"));
    assertTrue(nat.publisher instanceof com.iab.omid.library.jungroup.publisher.c);
    assertNotNull(nat.publisher.c());
    assertNotSame(webView, nat.publisher.c());
  }

  @Test
  public void friendlyObstructionKeptOncePerViewAndNullRefused() {
    AdSession session = new AdSession(new c(i.NATIVE, i.NATIVE), new d(e.NATIVE, app, ""));
    View view = new View(app);
    // Adding the same view again keeps its first entry with CLOSE_AD; only the new view adds a
    // second entry, so the count is 2.
    session.a(view, g.CLOSE_AD, null);
    session.a(view, g.OTHER, null);
    session.a(new View(app), g.OTHER, null);
    assertEquals(2, session.friendlyObstructions.size());
    assertEquals(g.CLOSE_AD, session.getFriendlyObstruction(view).b);
    try {
      session.a(null, g.OTHER, null);
      fail("null obstruction accepted");
    } catch (IllegalArgumentException expected) {
      assertEquals("FriendlyObstruction is null", expected.getMessage());
    }
    // Once finished, a null obstruction is ignored instead of throwing, and nothing is added.
    session.isFinished = true;
    session.a(null, g.OTHER, null);
    assertEquals(2, session.friendlyObstructions.size());
  }

  @Test
  public void ownersFollowContextAndAdViewIsTheOneSet() {
    // The two sessions swap NATIVE and JAVASCRIPT in c, and the owner and creative flags must swap
    // with them.
    AdSession nativeOwned = new AdSession(new c(i.NATIVE, i.JAVASCRIPT), new d(e.NATIVE, app, ""));
    assertTrue(nativeOwned.isNativeOwner());
    assertFalse(nativeOwned.isNativeCreative());
    AdSession scriptOwned = new AdSession(new c(i.JAVASCRIPT, i.NATIVE), new d(e.JAVASCRIPT, new WebView(app)));
    assertFalse(scriptOwned.isNativeOwner());
    assertTrue(scriptOwned.isNativeCreative());

    // No ad view until setAdView is called; then it is the very view passed in.
    assertNull(nativeOwned.getAdView());
    View adView = new View(app);
    nativeOwned.setAdView(adView);
    assertSame(adView, nativeOwned.getAdView());
  }
}
