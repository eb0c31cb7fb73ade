package app.theme;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import utils.StringResources;

/**
 * The app's ads controller. The static part starts the ads SDK once consent allows it, keeps the
 * ads-removed flag (set when the ad-free purchase is owned; isAdsAllowed answers it) and tells
 * whether the device is online. An instance shows and hides the host's ads container.
 */
public class ConnectivityUtils {
    private static final String PREFERENCES = "bravivan_preferences";
    private static final String KEY_ADS_REMOVED = "ads_removed";

    private final View adsContainer;

    public ConnectivityUtils(View adsContainer) {
        this.adsContainer = adsContainer;
    }

    /** Starts the ads SDK; called after the consent check allows ad requests. */
    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
    }

    /** True when ads are removed (the ad-free purchase is owned). */
    public static boolean isAdsAllowed(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(KEY_ADS_REMOVED, false);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_ADS_REMOVED, removed)
                .apply();
    }

    public static boolean isOnline(Context context) {
        return StringResources.isNetworkAvailable();
    }

    public void show() {
        if (adsContainer != null) {
            adsContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (adsContainer != null) {
            adsContainer.setVisibility(View.GONE);
        }
    }
}
