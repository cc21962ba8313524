/*
 * Stand-in for AdMob's interstitial ad: a request loads at once, and show() counts the ad in
 * shown, logs it and closes it again.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    public static int shown;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        shown++;
        Log.i("InterstitialAd", "shown " + adUnitId);
        if (adListener != null) {
            // AdMob calls onAdClosed only when the user dismisses the ad; here show() calls it at
            // once.
            adListener.onAdClosed();
        }
    }
}
