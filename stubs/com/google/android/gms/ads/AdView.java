// Stand-in for the Google Mobile Ads SDK's banner view: it shows no ad and uses no network.
// loadAd reports onAdLoaded after the view's next layout, and a click reports onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class AdView extends View {
	private AdListener listener;
	private boolean loading;

	public AdView(Context context) {
		super(context);
		setOnClickListener(v -> listener.onAdOpened());
	}

	/**
	 * setAdSize and setAdUnitId ignore their arguments, while the SDK's AdView stores them; here
	 * the size comes from onMeasure.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * Only flags a pending load and asks for layout, whereas the SDK fetches an ad over the
	 * network.
	 */
	public void loadAd(AdRequest request) {
		loading = true;
		requestLayout();
	}

	// Smart banner: 32, 50 or 90 dp high on screens up to 400 dp, up to 720 dp, or taller.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		// For example, 1920 px at density 3 is 640 dp, so 50 dp, which is 150 px.
		int bannerDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Math.round(bannerDp * metrics.density));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (loading) {
			loading = false;
			// Posted rather than called, so it runs after this layout pass; clearing loading gives
			// one callback per loadAd.
			post(listener::onAdLoaded);
		}
	}
}
