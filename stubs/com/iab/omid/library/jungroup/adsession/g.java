// Stand-in for the ad-measurement (OMID) library class AdSession calls: written from AdSession's calls only.
package com.iab.omid.library.jungroup.adsession;

/** Why a view over the ad is a friendly obstruction. */
public enum g {
  VIDEO_CONTROLS,
  CLOSE_AD,
  NOT_VISIBLE,
  OTHER
}
