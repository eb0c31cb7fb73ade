package app.database;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.logging.AppLogger;

/**
 * Copies the bundled database files from the assets folder "databases" into the app's database
 * directory. It also records the installed version in preferences.
 */
public class DatabaseCopier {
    private Context context;

    DatabaseCopier(Context context) {
        this.context = context;
    }

    private static boolean databaseExists(String databaseName, Context context) {
        File file = new File(getDatabasesDir(context) + databaseName);
        return file.exists();
    }

    private void copyAsset(String database) throws IOException {
        String databasesDir = getDatabasesDir(context);
        File directory = new File(databasesDir);

        if (!directory.exists()) {
            directory.mkdirs();
        }

        String outFileName = databasesDir + database;
        // Overwrites any existing file with that name. Both streams are closed on every path.
        try (InputStream inputStream = context.getAssets().open("databases" + File.separator + database);
             OutputStream outputStream = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;

            // Copies in 1 KB chunks until read reports no more bytes.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        }
    }

    public static String getDatabasesDir(Context context) {
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    private int getStoredVersion() {
        return context.getApplicationContext()
                .getSharedPreferences("bravivan_preferences", Context.MODE_PRIVATE)
                .getInt("DB_version", 0);
    }

    public static boolean isDatabaseReady(Context context) {
        int version = context.getApplicationContext()
                .getSharedPreferences("bravivan_preferences", Context.MODE_PRIVATE)
                .getInt("DB_version", 0);

        // A missing version key reads as 0, so a copied file without a stored version never counts
        // as ready.
        return databaseExists("bravivan.s3db", context) &&
                version >= 179;
    }

    void installDatabases() throws IOException {
        // Read before the version is overwritten below, so the upgrade check sees the previous
        // value.
        int version = getStoredVersion();

        // Open handles would keep reading the files replaced below, so they are closed first.
        DatabaseManager.getInstance(context).closeAll();
        try {
            // The content database is always replaced. The user database is copied only when it is
            // absent, which keeps existing favorites and notes.
            copyAsset("bravivan.s3db");
            if (!databaseExists("userdata.s3db", context)) {
                copyAsset("userdata.s3db");
            } else if (version < 23) {
                // Existing user databases from older versions lack the favorites type column.
                FavoritesRepository.getInstance().addTypeColumn();
            }
            // Stored only after the copies succeeded, so a failed copy is not taken as installed.
            context.getApplicationContext()
                    .getSharedPreferences("bravivan_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("DB_version", 179)
                    .apply();
        } catch (IOException e) {
            AppLogger.error(e, "Error copying database");
            // Passed on, so that the caller does not report a failed copy as installed.
            throw e;
        }
    }
}
