/*
 * Keeps what the user enters, namely plant names and tasks per language, and an archive of
 * reminders in the user-data database from DBConnector. Every method except
 * removeReminderFromArchive issues CREATE TABLE IF NOT EXISTS before touching its table, so those
 * calls work on a fresh database. Reads run synchronously and wrap an already-built list in an
 * Observable; reminder removal alone is handed to the RxJava IO scheduler. Reminders are written
 * column by column in archiveReminder and rebuilt into Reminder objects in getRemindersArchive.
 */
package ua.gardarix.bravivan.sqlite;

import android.database.Cursor;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.manager.Reminder;
import ua.gardarix.bravivan.util.Logger;

/**
 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
 * instance.
 */
public class SQLiteUserDataRepository implements Repository.UserDataRepository {

    private static SQLiteUserDataRepository instance;

    private DBConnector dbConnector;

    private SQLiteUserDataRepository() {
        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());
    }

    public static synchronized SQLiteUserDataRepository getInstance() {
        if (instance == null) {
            instance = new SQLiteUserDataRepository();
        }
        return instance;
    }

    @Override
    public Observable<List<String>> getUserInputNames(String locale) {
        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        String query = "SELECT DISTINCT name FROM plant_names WHERE language = ? ORDER BY name ASC";

        List<String> plantNames = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Creating the table first means a first-time read returns an empty list instead of
            // failing on a missing table.
            dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS plant_names (name TEXT, language TEXT);");
            cursor = dbConnector.getUserDataDB().rawQuery(query, new String[]{locale});
            while (cursor.moveToNext()) {
                plantNames.add(cursor.getString(cursor.getColumnIndex("name")));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return Observable.just(plantNames);
    }

    @Override
    public void saveUserInputName(String name, String locale) {
        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        String query = "INSERT INTO plant_names (name, language) VALUES (?, ?);";

        dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS plant_names (name TEXT, language TEXT);");
        // Inserts are not deduplicated; repeated names are stored again and collapsed by DISTINCT
        // when read back.
        dbConnector.getUserDataDB().execSQL(query, new Object[]{name, locale});
    }

    @Override
    public Observable<List<String>> getUserTasks(String locale) {
        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        String query = "SELECT DISTINCT task FROM user_tasks WHERE language = ? ORDER BY task ASC";

        List<String> tasks = new ArrayList<>();

        Cursor cursor = null;

        try {
            dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS user_tasks (task TEXT, language TEXT);");
            cursor = dbConnector.getUserDataDB().rawQuery(query, new String[]{locale});
            while (cursor.moveToNext()) {
                tasks.add(cursor.getString(cursor.getColumnIndex("task")));
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return Observable.just(tasks);
    }

    @Override
    public void saveUserTask(String task, String language) {
        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        String query = "INSERT INTO user_tasks (task, language) VALUES (?, ?);";

        dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS user_tasks (task TEXT, language TEXT);");
        // Same pattern as saveUserInputName: ensure the table exists, then insert with bound
        // arguments.
        dbConnector.getUserDataDB().execSQL(query, new Object[]{task, language});
    }

    public void archiveReminder(Reminder reminder) {

        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        String query = "INSERT INTO reminders (id, name, task, time, repmode, repvalue, note) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?)";

        // Most values pass through String.valueOf, so a null becomes the text "null"; time is
        // stored as text and parsed back with Long.parseLong when read.
        Object[] args = new Object[]{
                reminder.getId(),
                String.valueOf(reminder.getName()),
                String.valueOf(reminder.getTask()),
                String.valueOf(reminder.getTime()),
                String.valueOf(reminder.getRepetitionMode()),
                reminder.getRepetitionValue(),
                String.valueOf(reminder.getNote())
        };

        dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS reminders (id INT, name TEXT, task TEXT, time TEXT, repmode TEXT, repvalue INT, note TEXT);");
        dbConnector.getUserDataDB().execSQL(query, args);
    }

    public void removeReminderFromArchive(int id) {

        // The delete runs on the IO scheduler and this method returns at once; the outcome is only
        // logged, and any exception goes to Timber rather than to the caller.
        Observable.fromCallable(()-> {
            dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

            // id is an int, so concatenating it yields a numeric literal.
            String query = "DELETE FROM reminders WHERE id = "+id;

            dbConnector.getUserDataDB().execSQL(query);
            return true;
        })
                .subscribeOn(Schedulers.io())
                .subscribe(success -> Logger.v("Reminder with id <"+id+"> was deleted from reminder archive."),
                        throwable -> Timber.e(throwable, "Error removing reminder from archive"));
    }

    /**
     * Get reminders from archive by given date
     * @param date date to filter by, or null for all reminders
     * @return list of reminders
     */
    public Observable<List<Reminder>> getRemindersArchive(LocalDate date) {

        dbConnector = DBConnector.getInstance(BraviVanApplication.getAppContext());

        List<Reminder> reminders = new ArrayList<>();

        Cursor cursor = null;

        try {
            dbConnector.getUserDataDB().execSQL("CREATE TABLE IF NOT EXISTS reminders (id INT, name TEXT, task TEXT, time TEXT, repmode TEXT, repvalue INT, note TEXT);");

            // All reminders are loaded; date filtering happens afterwards in memory.
            cursor = dbConnector.getUserDataDB().rawQuery("SELECT * FROM reminders",null);
            while (cursor.moveToNext()) {

                String name = cursor.getString(cursor.getColumnIndex("name"));
                String task = cursor.getString(cursor.getColumnIndex("task"));
                String note = cursor.getString(cursor.getColumnIndex("note"));
                String repetionMode = cursor.getString(cursor.getColumnIndex("repmode"));
                int ID = cursor.getInt(cursor.getColumnIndex("id"));
                int repetitionValue = cursor.getInt(cursor.getColumnIndex("repvalue"));
                // Long.parseLong throws NumberFormatException if the stored time is not a decimal
                // number, e.g. the text "null".
                long time = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));

                // The constructor takes note before time, unlike the column order used when
                // archiving.
                Reminder reminder = new Reminder(ID, name, task, note, time, repetionMode, repetitionValue);

                reminders.add(reminder);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A null date keeps every reminder; otherwise only those whose getDate() falls on that day
        // are kept, and the result is emitted as one list, possibly empty.
        return Observable.fromIterable(reminders)
                .filter(reminder -> {
                    LocalDate reminderDate = reminder.getDate().toLocalDate();
                    return date == null || reminderDate.isEqual(date);
                })
                .toList()
                .toObservable();
    }
}
