/*
 * Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, not served). There is no
 * ad network to set up: initializing the SDK only keeps the context it was started with (null until
 * then), and no ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static Context startedWith;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        startedWith = context;
    }
}
