/*
 * Holds one ad session: its context and configuration, a random UUID id, a holder for the ad view
 * and a list of friendly obstructions. The constructor chooses the publisher type from
 * adSessionConfiguration.a(), calls its no-argument a(), passes the session to a shared singleton,
 * then hands the publisher the context. The a() method starts the session once. It appends the
 * session to a shared list, and runs shared setup when no sessions were there before. Last, it
 * sends the device volume and the configuration through the publisher.
 */
package com.iab.omid.library.jungroup.adsession;

import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class AdSession extends b {

  public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");

  public final c adSessionContext;
  public final d adSessionConfiguration;
  public final String adSessionId;

  public com.iab.omid.library.jungroup.e.a_2 viewRef;
  public final List<com.iab.omid.library.jungroup.b.c> friendlyObstructions = new ArrayList<>();

  public boolean isStarted = false;
  public boolean isFinished = false;
  public boolean isInitialized;
  public boolean isDetached;
  public com.iab.omid.library.jungroup.publisher.a_2 publisher;

  public AdSession(final c adSessionContext, final d adSessionConfiguration) {
    this.adSessionContext = adSessionContext;
    this.adSessionConfiguration = adSessionConfiguration;

    // Each session gets its own random id.
    this.adSessionId = UUID.randomUUID().toString();
    // Makes viewRef non-null before anything reads it; getAdView returns the held view once
    // setAdView is called with one.
    setAdView(null);

    // HTML and JAVASCRIPT build the one-argument publisher from d(); every other type builds the
    // two-argument one from b() and c().
    if (adSessionConfiguration.a() == e.HTML || adSessionConfiguration.a() == e.JAVASCRIPT) {
      this.publisher = new com.iab.omid.library.jungroup.publisher.b(
          adSessionConfiguration.d()
      );
    } else {
      this.publisher = new com.iab.omid.library.jungroup.publisher.c(
          adSessionConfiguration.b(),
          adSessionConfiguration.c()
      );
    }

    this.publisher.a();

    com.iab.omid.library.jungroup.b.a_2.a().a(this);

    this.publisher.a(adSessionContext);
  }

  public View getAdView() {
    return viewRef.get();
  }

  public boolean isRunning() {
    return isStarted && !isFinished;
  }

  @Override
  public void a() {
    // A second call returns at once, so the session is added and set up only once.
    if (isStarted) {
      return;
    }

    isStarted = true;

    com.iab.omid.library.jungroup.b.a_2 sessionRegistry = com.iab.omid.library.jungroup.b.a_2.c;
    // Read before the add, so the shared setup below runs only for a session that finds the list
    // empty.
    boolean hadActiveSessions = sessionRegistry.b();
    sessionRegistry.b.add(this);

    // the first running session starts the shared state and volume observers
    if (!hadActiveSessions) {
      com.iab.omid.library.jungroup.b.g stateManager = com.iab.omid.library.jungroup.b.g.a();
      com.iab.omid.library.jungroup.b.b lifecycleObserver = com.iab.omid.library.jungroup.b.b.d;
      lifecycleObserver.c = stateManager;
      lifecycleObserver.a = true;
      lifecycleObserver.b_3 = false;
      lifecycleObserver.a();
      com.iab.omid.library.jungroup.walking.b.g.a();
      com.iab.omid.library.jungroup.a.d volumeObserver = stateManager.d;
      volumeObserver.e = volumeObserver.a();
      volumeObserver.b();
      // The observer is registered for Settings.System together with its descendants.
      volumeObserver.a.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    float deviceVolume = com.iab.omid.library.jungroup.b.g.a().a;
    // The volume from the shared state goes out as "setDeviceVolume" through the publisher's c()
    // target.
    com.iab.omid.library.jungroup.b.f.a.a(this.publisher.c(), "setDeviceVolume", deviceVolume);
    this.publisher.a(this, this.adSessionConfiguration);
  }

  public final void setAdView(final View view) {
    this.viewRef = new com.iab.omid.library.jungroup.e.a_2(view);
  }

  @Override
  public void a(final View view, final g friendlyObstructionPurpose, final String reason) {
    // The finished check comes first, so a finished session ignores even a null view instead of
    // throwing.
    if (isFinished) {
      return;
    }

    if (view == null) {
      throw new IllegalArgumentException("FriendlyObstruction is null");
    }

    // Matching is by view, so adding the same view twice keeps the first purpose and reason.
    if (getFriendlyObstruction(view) == null) {
      friendlyObstructions.add(new com.iab.omid.library.jungroup.b.c(view, friendlyObstructionPurpose, reason));
    }
  }

  public final com.iab.omid.library.jungroup.b.c getFriendlyObstruction(View view) {

    for (com.iab.omid.library.jungroup.b.c friendlyObstruction : friendlyObstructions) {
      // Uses reference identity (==), not equals, to match views.
      if (friendlyObstruction.a.get() == view) {
        return friendlyObstruction;
      }
    }

    return null;
  }

  public boolean isNativeOwner() {
    // Compares adSessionContext.a with i.NATIVE; isNativeCreative below does the same with field
    // b.
    return i.NATIVE == adSessionContext.a;
  }

  public boolean isNativeCreative() {
    return i.NATIVE == adSessionContext.b;
  }
}
