/*
 * Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, not served): a banner slot
 * that stays empty. It is a plain view group that shows nothing; destroy releases nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
        removeAllViews();
    }
}
