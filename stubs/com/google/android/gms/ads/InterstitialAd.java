// Stand-in for the Google Mobile Ads SDK's interstitial: no network; show() logs its ad unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Marks the ad loaded at once; the SDK loads asynchronously, and isLoaded stays false
		// until then.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only logs the line the tests count and clears loaded, so a second show needs another loadAd;
	 * the SDK opens a full-screen ad.
	 */
	public void show() {
		Log.d("InterstitialAd", "Shown: " + adUnitId);
		loaded = false;
	}
}
