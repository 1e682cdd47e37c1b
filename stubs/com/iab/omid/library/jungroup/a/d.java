// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.a;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.iab.omid.library.jungroup.adsession.AdSession;

/** Device volume observer: a = context, e = last volume read (music stream, 0..1). */
public class d extends ContentObserver {
  public final Context a;
  public float e;

  public d(Handler handler, Context context) {
    super(handler);
    this.a = context;
  }

  /** Reads the music stream volume as a share of its maximum. */
  public float a() {
    AudioManager audioManager = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    if (max <= 0) {
      return 0f;
    }
    return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
  }

  /** Hands the volume read to the state manager. */
  public void b() {
    com.iab.omid.library.jungroup.b.g.a().a = e;
  }

  @Override
  public void onChange(boolean selfChange) {
    float volume = a();
    if (volume != e) {
      e = volume;
      b();
      for (AdSession session : com.iab.omid.library.jungroup.b.a_2.c.b) {
        com.iab.omid.library.jungroup.b.f.a.a(session.publisher.c(), "setDeviceVolume", e);
      }
    }
  }
}
