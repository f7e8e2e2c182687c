// Stand-in for the Google Mobile Ads SDK's ad sizes; AdView measures the smart banner itself.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no width or height, unlike the SDK's AdSize constants.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
