/*
 * Stores reminders, plant names and user tasks in three tables of the user database obtained from
 * DatabaseManager, behind a lazily created shared instance. Every insert and read first runs
 * CREATE TABLE IF NOT EXISTS for its table, then executes SQL built by concatenation, with text
 * values quoted by DatabaseUtils.sqlEscapeString. Reads query on the calling thread at call time
 * and wrap the finished list in an Observable. deleteReminder instead hands its work to the io
 * scheduler and reports the outcome through the two logging helpers.
 */
package app.database;

import utils.DebugLog;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import app.logging.AppLogger;
import app.reminders.Reminder;
import io.reactivex.schedulers.Schedulers;
import ua.gardarix.bravivan.BraviVanApplication;
import io.reactivex.Observable;

public class ReminderStore {
   private static ReminderStore instance;
   /**
    * Reassigned from DatabaseManager.getInstance at the start of every method that touches the
    * database, not only in the constructor.
    */
   private DatabaseManager dbHelper;

   private ReminderStore() {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
   }

   public static synchronized ReminderStore getInstance() {
      if (instance == null) {
         instance = new ReminderStore();
      }

      return instance;
   }

   // A null date accepts every reminder.
   private static boolean matchesDate(LocalDate date, Reminder reminder) {
      // Only the calendar day counts: the reminder's date-time is cut down to a LocalDate, so any
      // time of day on the requested day matches.
      LocalDate reminderDate = reminder.getDateTime().toLocalDate();
      return date == null || reminderDate.isEqual(date);
   }

   /**
    * Called only through deleteReminder's fromCallable, so it runs on an io thread; an exception
    * from execSQL reaches the error callback instead of the true result.
    */
   private Boolean deleteReminderById(int reminderId) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      String deleteQuery = "DELETE FROM reminders WHERE id = " + reminderId;
      this.dbHelper.getUserDatabase().execSQL(deleteQuery);
      return true;
   }

   private static void logReminderDeleted(int reminderId, Boolean removed) {
      DebugLog.log("Reminder with id <" + reminderId + "> was deleted from reminder archive.");
   }

   private static void logArchiveError(Throwable throwable) {
      AppLogger.logError(throwable, "Error removing reminder from archive");
   }

   public void insertReminder(Reminder reminder) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      // The columns are filled as follows: id from getListId, name from getTitle, task from
      // getNote, time from getNextTime, repmode from getRepeatType, repvalue from
      // getRepeatInterval and note from getLocation. String.valueOf turns a null title into the
      // text null, which sqlEscapeString quotes, so the row stores that four-letter string rather
      // than SQL NULL.
      String insertQuery = "INSERT INTO reminders (id, name, task, time, repmode, repvalue, note) VALUES (" + reminder.getListId() + "," + DatabaseUtils.sqlEscapeString(String.valueOf(reminder.getTitle())) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(reminder.getNote())) + ",'" + String.valueOf(reminder.getNextTime()) + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(reminder.getRepeatType())) + "," + reminder.getRepeatInterval() + "," + DatabaseUtils.sqlEscapeString(String.valueOf(reminder.getLocation())) + ")";
      // Must precede the insert: on a new database the INSERT would fail without the table.
      this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS reminders (id INT, name TEXT, task TEXT, time TEXT, repmode TEXT, repvalue INT, note TEXT);");
      this.dbHelper.getUserDatabase().execSQL(insertQuery);
   }

   public Observable loadReminders(final LocalDate date) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      List reminders = new ArrayList();
      Cursor cursor = null;

      try {
         this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS reminders (id INT, name TEXT, task TEXT, time TEXT, repmode TEXT, repvalue INT, note TEXT);");
         String querySQL = "SELECT * FROM reminders";
         cursor = this.dbHelper.getUserDatabase().rawQuery(querySQL, null);

         while(cursor.moveToNext()) {
            String title = cursor.getString(cursor.getColumnIndex("name"));
            String task = cursor.getString(cursor.getColumnIndex("task"));
            String note = cursor.getString(cursor.getColumnIndex("note"));
            String repType = cursor.getString(cursor.getColumnIndex("repmode"));
            int listId = cursor.getInt(cursor.getColumnIndex("id"));
            int repeatValue = cursor.getInt(cursor.getColumnIndex("repvalue"));
            // The time column is TEXT holding the number insertReminder wrote. Anything parseLong
            // cannot read throws NumberFormatException out of this method, after the finally block
            // has closed the cursor.
            long triggerTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));
            Reminder reminder = new Reminder(listId, title, task, note, triggerTime, repType, repeatValue);
            reminders.add(reminder);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }

      // toList gathers the matches, so a subscriber gets exactly one list, which is empty when the
      // table is empty or no reminder falls on the date.
      return Observable.fromIterable(reminders).filter(m -> matchesDate(date, (Reminder)m)).toList().toObservable();
   }

   public Observable getPlantNames(String languageCode) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      // DISTINCT and ORDER BY give a sorted list without repeats, even when insertPlantName stored
      // one name twice for a language.
      String query = "SELECT DISTINCT name FROM plant_names WHERE language = " + DatabaseUtils.sqlEscapeString(String.valueOf(languageCode)) + " ORDER BY name ASC";
      List plantNames = new ArrayList();
      Cursor cursor = null;

      try {
         this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS plant_names (name TEXT, language TEXT);");
         cursor = this.dbHelper.getUserDatabase().rawQuery(query, null);

         while(cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            plantNames.add(name);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }

      // The query has already run on the calling thread. Subscribing later does not re-read the
      // table, so the list reflects the database at call time; getUserTasks behaves the same way.
      return Observable.just(plantNames);
   }

   public Observable getUserTasks(String languageCode) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      String query = "SELECT DISTINCT task FROM user_tasks WHERE language = " + DatabaseUtils.sqlEscapeString(String.valueOf(languageCode)) + " ORDER BY task ASC";
      List taskList = new ArrayList();
      Cursor cursor = null;

      try {
         this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS user_tasks (task TEXT, language TEXT);");
         cursor = this.dbHelper.getUserDatabase().rawQuery(query, null);

         while(cursor.moveToNext()) {
            String task = cursor.getString(cursor.getColumnIndex("task"));
            taskList.add(task);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }

      return Observable.just(taskList);
   }

   public void deleteReminder(int listId) {
      // Returns at once: fromCallable defers the delete until subscription, subscribeOn puts it on
      // an io thread, and the outcome is only logged. The Disposable is dropped, so callers can
      // neither wait for nor cancel the delete.
      Observable.fromCallable(() -> this.deleteReminderById(listId)).subscribeOn(Schedulers.io()).subscribe(isRemoved -> logReminderDeleted(listId, isRemoved), ex -> logArchiveError(ex));
   }

   public void insertPlantName(String name, String languageCode) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      String insertQuery = "INSERT INTO plant_names (name, language) VALUES (" + DatabaseUtils.sqlEscapeString(name) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(languageCode)) + ");";
      this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS plant_names (name TEXT, language TEXT);");
      this.dbHelper.getUserDatabase().execSQL(insertQuery);
   }

   public void insertUserTask(String taskName, String languageCode) {
      this.dbHelper = DatabaseManager.getInstance(BraviVanApplication.getAppContext());
      String insertQuery = "INSERT INTO user_tasks (task, language) VALUES (" + DatabaseUtils.sqlEscapeString(taskName) + "," + DatabaseUtils.sqlEscapeString(String.valueOf(languageCode)) + ");";
      this.dbHelper.getUserDatabase().execSQL("CREATE TABLE IF NOT EXISTS user_tasks (task TEXT, language TEXT);");
      this.dbHelper.getUserDatabase().execSQL(insertQuery);
   }
}
