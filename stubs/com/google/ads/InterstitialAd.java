// Stand-in for the old AdMob SDK (an ad service, not rebuilt): no ad network is reachable, so a
// load reports that no ad came and the interstitial is never ready.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void stopLoading() {
    }
}
