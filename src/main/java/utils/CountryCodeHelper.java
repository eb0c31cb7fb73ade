/*
 * Finds the device's two-letter country code from telephony data and stores the first one found in
 * default shared preferences, so later calls skip detection.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

import app.logging.AppLogger;

public abstract class CountryCodeHelper {
    // Returns the cached country code, detecting and caching it on first use
    public static String getCountryCode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        String code = sp.getString("data10", null);

        if (code != null) {
            return code;
        }

        // A null result is not stored, so detection runs again on every call until a code is
        // found.
        code = detectCountryCode(context);

        if (code != null) {
            sp.edit().putString("data10", code).apply();
            return code;
        }

        return null;
    }

    private static String detectCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm.getSimCountryIso();

            if (code != null && code.length() == 2) {
                // The code is lower-cased with Locale.US so the result ignores the device locale's
                // case rules. Codes whose length is not 2 are ignored.
                return code.toLowerCase(Locale.US);
            }

            if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                code = tm.getNetworkCountryIso();

                if (code != null && code.length() == 2) {
                    return code.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing telephony service, is logged and yields null.
            AppLogger.logException(e);
        }

        return null;
    }
}
