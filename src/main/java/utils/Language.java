/*
 * Returns the content language tag from the pref_language setting, falling back to the device
 * language.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ua.gardarix.bravivan.BraviVanApplication;

public abstract class Language {
    public static String getLanguage() {
        Context context = BraviVanApplication.getAppContext();

        // Without an application context the preference cannot be read, so the Russian tag is
        // returned.
        if (context == null) {
            return "ru-RU";
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String language = sp.getString("pref_language", "auto");

        if (language.equals("auto")) {
            String deviceLanguage = ((BraviVanApplication)context.getApplicationContext()).getLanguage();

            // Only the device language "uk" maps to "uk-UA"; every other language gives "ru-RU".
            if (deviceLanguage.equals("uk")) {
                return "uk-UA";
            } else {
                return "ru-RU";
            }
        }

        // Any setting other than "auto" is returned exactly as stored.
        return language;
    }
}
