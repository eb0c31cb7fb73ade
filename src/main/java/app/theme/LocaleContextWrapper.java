package app.theme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a screen its resources in the chosen locale: wrap, called from attachBaseContext, returns
 * a context whose configuration carries that locale.
 */
public class LocaleContextWrapper extends ContextWrapper {

    private LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // The application's resources follow too: what reads strings through the application
        // context (the catalog's "all" label and track suffix, the audio title suffix) must match
        // the screens' language.
        context.getApplicationContext().getResources().updateConfiguration(configuration, null);
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }
}
