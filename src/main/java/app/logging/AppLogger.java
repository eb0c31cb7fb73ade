package app.logging;

import timber.log.Timber;

/**
 * The app's logger, a thin layer over Timber: errors go to Timber.e, warnings to Timber.w and
 * progress messages to Timber.d. Messages are Timber format strings. Nothing is printed until a
 * tree is planted.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void error(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void logError(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logException(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logThrowable(Throwable t) {
        Timber.e(t);
    }

    public static void logMessage(String message) {
        Timber.e(message);
    }

    public static void info(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void logWarning(Throwable t, String message) {
        Timber.w(t, message);
    }
}
