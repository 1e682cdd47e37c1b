// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.b;

import com.iab.omid.library.jungroup.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;

/** Session registry: a holds every session built, b the sessions started. */
public class a_2 {
  public static final a_2 c = new a_2();

  public final Collection<AdSession> a = new ArrayList<>();
  public final Collection<AdSession> b = new ArrayList<>();

  public static a_2 a() {
    return c;
  }

  /** Registers a session as it is built. */
  public void a(AdSession adSession) {
    a.add(adSession);
  }

  /** True when at least one session has been started. */
  public boolean b() {
    return !b.isEmpty();
  }
}
