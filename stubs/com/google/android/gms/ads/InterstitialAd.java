/*
 * Stand-in for com.google.android.gms.ads.InterstitialAd (the old play-services-ads interstitial,
 * not served). No ad is ever loaded, so isLoaded answers false and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
