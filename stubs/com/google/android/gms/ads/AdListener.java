// Stand-in for the Google Mobile Ads SDK's listener; ad services are not rebuilt here.
package com.google.android.gms.ads;

/**
 * Declares fewer callbacks than the SDK's AdListener, which also has onAdFailedToLoad.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
