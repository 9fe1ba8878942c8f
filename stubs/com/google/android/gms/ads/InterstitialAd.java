// Stand-in for the Google Mobile Ads interstitial (play-services-ads is not served): it counts as
// loaded once loadAd was called, and show() uses it up; it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean charge;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		charge = true;
	}

	public boolean isLoaded() {
		return charge;
	}

	public void show() {
		charge = false;
	}
}
