/*
 * Game activity that, once the engine has set its content, records itself in AppsConsts.contxt and
 * registers an NDKReciever for native messages. It also offers a connectivity check and an
 * interstitial that is loaded first and shown later.
 */
package net.garmetia.GirlsClothingFactory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppsConsts.contxt = this;
		AndroidNDKHelper.SetNDKReciever(new NDKReciever(this));
	}

	public boolean isConnectingToInternet(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, as in airplane mode, counts as not connected.
		return info != null && info.isConnected();
	}

	public void interAdLoader() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AppsConsts.AD_MOB_INTERSTITIAL_ID);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void displayInterstitial() {
		// Does nothing before interAdLoader runs or while loading; each interAdLoader call
		// replaces the previous ad.
		if (interstitial != null && interstitial.isLoaded())
			interstitial.show();
	}
}
