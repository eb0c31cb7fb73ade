package ua.gardarix.bravivan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the screen tests share: the app started as Android starts it, the main looper run until the
 * background work has posted its results, and views found by their text.
 */
public final class TestApp {

    /**
     * Robolectric gives every test a new application and data folder but keeps the classes, so the
     * app's singletons would still hold the handles and paths of the test before.
     */
    private static final String[] SINGLETONS = {
            "app.database.DatabaseManager", "app.database.CatalogRepository", "app.database.ArticleRepository",
            "app.database.NotesRepository", "app.database.FavoritesRepository", "app.database.ReminderStore",
            "app.reminders.ReminderRepositoryImpl", "utils.ImageDownloader", "bravivan.player.PlayerCache",
            "com.evernote.android.job.JobManager", "com.google.firebase.analytics.FirebaseAnalytics",
            "com.google.firebase.auth.FirebaseAuth", "com.google.firebase.storage.FirebaseStorage",
            "com.google.firebase.messaging.FirebaseMessaging", "com.google.android.ump.UserMessagingPlatform",
            "com.google.android.gms.ads.MobileAds"};

    private TestApp() {
    }

    public static void reset() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The application made its JobManager before this reset: make it again, as the application does,
        // with no alarm or job scheduler kept from an earlier test's application.
        for (com.evernote.android.job.JobApi api : com.evernote.android.job.JobApi.values()) {
            api.invalidateCachedProxy();
        }
        com.evernote.android.job.JobManager.create(org.robolectric.RuntimeEnvironment.getApplication())
                .addJobCreator(new app.reminders.ReminderJobCreator());
    }

    /** MainActivity started from the launcher, with the databases installed and the menu shown. */
    public static MainActivity startMain() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    public static ActivityController<MainActivity> start(Intent intent) {
        reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Runs the main looper until it has had nothing to do for a while. */
    public static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0, round = 0; quiet < 5 && round < 200; round++) {
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    /** The shown view whose text is exactly the given one, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that takes taps, then lets the app work. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
