/*
 * Sets up process-wide state when the app starts. onCreate stores the static application context
 * and reads the device language and the screen density. It then resolves an images directory,
 * builds the injection component, initialises time-zone data and registers the reminder job
 * creator. Last, it installs a default handler that logs any uncaught exception and ends the
 * process.
 */
package ua.gardarix.bravivan;

import utils.StringResources;

import android.app.Application;
import android.content.Context;

import com.evernote.android.job.JobManager;
import com.jakewharton.threetenabp.AndroidThreeTen;

import java.io.File;
import java.util.Locale;

import app.theme.ResultListener;

import app.reminders.ReminderJobCreator;

import app.logging.AppLogger;

public class BraviVanApplication extends Application {

    /**
     * Holds 320 only until onCreate replaces it with the value measured by StringResources.
     */
    public static int screenDensity = 320;

    private static Context appContext;
    /**
     * Static so any class can reach it through getComponent; it is null until onCreate has run.
     */
    private static ResultListener component;

    private String language;
    private String imagesPath;

    public static ResultListener getComponent() {
        return component;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void handleUncaught(Thread thread, Throwable ex) {
        logAndExit(ex);
    }

    protected ResultListener createComponent() {

        return AppComponent.builder()
                .setAppModule(new FirebaseAnalyticsModule(this))
                .build();
    }

    public String getLanguage() {
        return language;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void logAndExit(Throwable ex) {
        AppLogger.error(ex, "Uncaught exception!");

        System.exit(1);
    }

    @Override
    public void onCreate() {

        appContext = getApplicationContext();
        // Read once at start-up, so a locale change made while the process lives is not reflected
        // here.
        language = Locale.getDefault().getLanguage();

        super.onCreate();

        screenDensity = StringResources.getScreenDensity(this);

        // getExternalFilesDir returns null when shared storage is unavailable; in that case the
        // path falls back to internal storage.
        File storage = getExternalFilesDir(null);
        if (storage == null) {
            storage = getFilesDir();
        }

        // The path always ends with a separator, for example "<files dir>/images/", so callers can
        // append a file name directly.
        imagesPath = storage.getPath() + File.separator + "images" + File.separator;

        component = createComponent();

        AndroidThreeTen.init(this);

        JobManager.create(this).addJobCreator(new ReminderJobCreator());

        // Replaces the default crash handling for every thread: logAndExit logs the throwable and
        // exits with status 1.
        Thread.setDefaultUncaughtExceptionHandler
                ((thread, ex) -> this.handleUncaught(thread, ex));
    }
}
