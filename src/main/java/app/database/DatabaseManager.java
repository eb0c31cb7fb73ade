/*
 * Opens the content and user SQLite databases on first request and hands the same handle to every
 * later caller until closeAll closes both, after which the next request reopens the files. The
 * handles live in static fields shared by all callers, and the path comes from the first context
 * passed to getInstance.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import app.logging.AppLogger;

import io.requery.android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static DatabaseManager instance = null;
    private static SQLiteDatabase contentDb = null;
    private static SQLiteDatabase userDb = null;
    private String databasesPath = "";

    private DatabaseManager(Context context) {
        databasesPath = context.getApplicationInfo().dataDir + "/databases/";
    }

    private void closeContentDb() {
        if (contentDb != null) {
            contentDb.close();
        }
        contentDb = null;
    }

    private void closeUserDb() {
        if (userDb != null) {
            userDb.close();
        }
        userDb = null;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    void checkOpen(SQLiteDatabase database) {
        // Both getters catch this exception and only log it, then return the handle anyway.
        if (!database.isOpen()) {
            throw new SQLiteException("Database closed");
        }
    }

    public void closeAll() {
        closeContentDb();
        closeUserDb();
    }

    /**
     * Synchronized so that two threads asking first open only one handle.
     */
    public synchronized SQLiteDatabase getContentDatabase() {
        if (contentDb == null)
            contentDb = SQLiteDatabase.openOrCreateDatabase(databasesPath + "bravivan.s3db", null);

        try {
            checkOpen(contentDb);
        } catch (SQLiteException e) {
            AppLogger.error(e, "Getting content database failed");
        }
        return contentDb;
    }

    public synchronized SQLiteDatabase getUserDatabase() {
        if (userDb == null)
            userDb = SQLiteDatabase.openOrCreateDatabase(databasesPath + "userdata.s3db", null);

        try {
            checkOpen(userDb);
        } catch (SQLiteException e) {
            AppLogger.error(e, "Getting userdata database failed");
        }
        return userDb;
    }
}
