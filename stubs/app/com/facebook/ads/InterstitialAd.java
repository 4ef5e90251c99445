// Stand-in for the ad network's SDK (not rebuilt): it has no ad to give, so every load ends in onError.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onError(this, new AdError());
	}

	/**
	 * Always false here, unlike the SDK after a successful load.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public boolean show() {
		return false;
	}

	public void destroy() {
		listener = null;
	}
}
