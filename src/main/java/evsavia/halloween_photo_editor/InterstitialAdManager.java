/*
 * Keeps one interstitial ad in a static field so any screen can preload it, check whether it has
 * loaded and show it. Showing sets the field to null, so isInterstitialReady stays false until
 * preloadInterstitial runs again.
 */
package evsavia.halloween_photo_editor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {

	private static InterstitialAd interstitialAd;

	public static void preloadInterstitial(Context mContext) {
		// Built on the application context so that the stored ad does not hold on to the calling
		// activity.
		interstitialAd = new InterstitialAd(mContext.getApplicationContext());
		interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.interestial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	public static boolean isInterstitialReady() {
		return interstitialAd != null ? interstitialAd.isLoaded() : false;
	}

	public static void showInterstitial() {
		if(interstitialAd != null){
			interstitialAd.show();
			interstitialAd = null;
		}
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
