/*
 * Robolectric tests cover backup and restore from the settings screen. Each test opens
 * EditPreferences through SettingsJobsTest's helpers, taps the backup or restore preference by its
 * title, and answers sign-in with an account or with null. A backup is the file backup.zip under
 * firebase-storage/Backups/ and the account name in the app's files folder; the tests read that
 * file or write their own with storeBackup. Restores are judged through NotesRepository,
 * ReminderRepositoryImpl, the default shared preferences, toasts, and whether the settings
 * activity finishes and starts MainActivity. A last test exercises ZipUtils.unzip directly.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.gardarix.bravivan.SettingsJobsTest.goOffline;
import static ua.gardarix.bravivan.SettingsJobsTest.openSettings;
import static ua.gardarix.bravivan.SettingsJobsTest.signIn;
import static ua.gardarix.bravivan.SettingsJobsTest.tapPreference;
import static ua.gardarix.bravivan.SettingsJobsTest.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.articles.Note;
import app.database.DatabaseCopier;
import app.database.NotesRepository;
import app.reminders.Reminder;
import app.reminders.ReminderRepositoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.gardarix.bravivan.EditPreferences;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.TestApp;

import utils.ZipUtils;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    /**
     * The account name also names the backup's folder.
     */
    private static final String ACCOUNT = "gardener@mail.example";

    @Test
    public void backupZipsPreferencesRemindersAndUserDataIntoTheAccountsFolder() throws Exception {
        MainActivity main = TestApp.startMain();
        EditPreferences prefs = openSettings(main);
        tapPreference(prefs.getListView(), "Створити резервну копію");
        signIn(prefs, ACCOUNT);
        // The backup reports its end only by a toast, so the test waits for any toast to appear.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Резервну копію збережено", ShadowToast.getTextOfLatestToast());
        File stored = new File(main.getFilesDir(), "firebase-storage/Backups/" + ACCOUNT + "/backup.zip");
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(stored)) {
            for (ZipEntry entry : java.util.Collections.list(zip.entries())) entries.add(entry.getName());
        }
        // The archive holds exactly these three entries, in this order.
        assertEquals(List.of("prefs.ser", "userdata.s3db", "jobs.ser"), entries);
    }

    @Test
    public void offlineBackupAndRestoreSayThereIsNoConnectionAndAskNoSignIn() {
        EditPreferences prefs = openSettings(TestApp.startMain());
        goOffline(prefs);
        for (String action : new String[] {"Створити резервну копію", "Відновити з резервної копії"}) {
            tapPreference(prefs.getListView(), action);
            // Offline, each action shows a dialog with the no-connection text instead of going on;
            // its negative button closes it.
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertNotNull(TestApp.find(prompt.getWindow().getDecorView(), "Немає з’єднання з Інтернетом"));
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        // Drains every activity started for a result; none may carry request code 1051.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(prefs).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("no sign-in", 1051, started.requestCode);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void restoreBringsBackTheNoteReminderAndPreferencesOfTheBackupThenRestartsTheApp() {
        MainActivity main = TestApp.startMain();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(main);
        NotesRepository.getInstance().saveNote(new Note("Полив", 101, "Поливати щодня"));
        // Due one day ahead, as 86400000 ms is 24 hours.
        ReminderRepositoryImpl.getInstance().scheduleReminder(new Reminder(0, "Троянда", "Полити", "Сад", System.currentTimeMillis() + 86400000L));
        settings.edit().putString("pref_font_size", "18").putBoolean("pref_extended_main_menu", true).apply();
        TestApp.idle();
        EditPreferences prefs = openSettings(main);
        tapPreference(prefs.getListView(), "Створити резервну копію");
        signIn(prefs, ACCOUNT);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        Note note = ((List<Note>) NotesRepository.getInstance().getNotes()).get(0);
        // Note, reminder and preferences are all changed after the backup, so a restore has to
        // undo each change.
        NotesRepository.getInstance().updateNote(new Note(note.getId(), "Полив", 101, "Поливати рідко"));
        Reminder reminder = scheduled().get(0);
        // Rescheduled under the same list id, now due two days ahead (172800000 ms).
        ReminderRepositoryImpl.getInstance().rescheduleReminder(new Reminder(reminder.getListId(), "Бузок", "Обрізати", "Сад", System.currentTimeMillis() + 172800000L));
        settings.edit().putString("pref_font_size", "22").putBoolean("pref_extended_main_menu", false).apply();

        // No: nothing changes
        tapPreference(prefs.getListView(), "Відновити з резервної копії");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        // After No, the reminder changed since the backup is still the one scheduled.
        assertEquals("Бузок", scheduled().get(0).getTitle());
        // Yes: the backup comes back, and the app starts again
        tapPreference(prefs.getListView(), "Відновити з резервної копії");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A confirmed restore finishes the settings activity and starts MainActivity, which the
        // test launches itself from the recorded intent.
        waitFor(prefs::isFinishing);
        Intent restart = shadowOf(prefs).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        TestApp.idle();

        assertEquals("Поливати щодня", ((List<Note>) NotesRepository.getInstance().getNotes()).get(0).getText());
        // Only the backed-up reminder is scheduled; the one rescheduled after the backup is gone.
        assertEquals(1, scheduled().size());
        assertEquals("Троянда", scheduled().get(0).getTitle());
        assertEquals("18", settings.getString("pref_font_size", null));
        assertTrue(settings.getBoolean("pref_extended_main_menu", false));
        assertEquals("Дані відновлено", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreWithNoBackupOfTheAccountSaysSoAndKeepsTheApp() {
        EditPreferences prefs = openSettings(TestApp.startMain());
        tapPreference(prefs.getListView(), "Відновити з резервної копії");
        // Here sign-in comes before the confirm dialog, while the restore test, already signed in
        // by its backup, goes straight to the dialog.
        signIn(prefs, ACCOUNT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Для цього облікового запису резервної копії немає", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs.isFinishing());
    }

    @Test
    public void aCancelledSignInSaysSoAndBacksUpNothing() {
        MainActivity main = TestApp.startMain();
        EditPreferences prefs = openSettings(main);
        tapPreference(prefs.getListView(), "Створити резервну копію");
        // A null account plays the part of a cancelled sign-in.
        signIn(prefs, null);

        assertEquals("Не вдалося увійти в обліковий запис Google", ShadowToast.getTextOfLatestToast());
        // Nothing is written, not even the storage folder.
        assertFalse(new File(main.getFilesDir(), "firebase-storage").exists());
    }

    @Test
    public void aRestoreThatFailsSaysSoAndKeepsTheDevicesRemindersAndOneOverSinceTheBackupIsLeftOut() throws Exception {
        MainActivity main = TestApp.startMain();
        ReminderRepositoryImpl.getInstance().scheduleReminder(new Reminder(0, "Бузок", "Обрізати", "Сад", System.currentTimeMillis() + 86400000L));
        EditPreferences prefs = openSettings(main);
        // A backup whose reminders file holds no list of reminders
        storeBackup(main, "Троянда");
        tapPreference(prefs.getListView(), "Відновити з резервної копії");
        signIn(prefs, ACCOUNT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Не вдалося відновити дані", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.isFinishing());
        // The failed restore leaves the device's own reminder in place.
        assertEquals("Бузок", scheduled().get(0).getTitle());
        assertEquals(1, scheduled().size());

        // A backup made before its one-time reminder was due
        storeBackup(main, new ArrayList<>(List.of(new Reminder(0, "Троянда", "Полити", "Сад", System.currentTimeMillis() - 86400000L),
                new Reminder(0, "Півонія", "Підживити", "Сад", System.currentTimeMillis() + 86400000L))));
        // No sign-in this time; the account from the first restore is used again.
        tapPreference(prefs.getListView(), "Відновити з резервної копії");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(prefs::isFinishing);
        // The reminder that fell due a day ago is not scheduled again; only the one due a day
        // ahead is.
        assertEquals("Півонія", scheduled().get(0).getTitle());
        assertEquals(1, scheduled().size());
    }

    private static void storeBackup(MainActivity main, Object reminders) throws IOException {
        // Serializes the given object as jobs.ser in the cache folder, then zips it with the
        // current userdata.s3db into the account's backup path.
        File jobs = new File(main.getCacheDir(), "jobs.ser");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(jobs))) {
            out.writeObject(reminders);
        }
        File stored = new File(main.getFilesDir(), "firebase-storage/Backups/" + ACCOUNT + "/backup.zip");
        // Creates the account's folders, which a fresh install does not have.
        stored.getParentFile().mkdirs();
        // The database path is joined by plain concatenation, so this relies on getDatabasesDir
        // ending with a separator.
        ZipUtils.INSTANCE.zip(List.of(jobs, new File(DatabaseCopier.getDatabasesDir(main) + "userdata.s3db")), stored);
    }

    @Test
    public void unzipMakesTheFoldersOfItsFilesAndReportsACutArchive() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(dir, "photos.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("photos/rose.txt"));
            // Each "Троянда " is 15 bytes in UTF-8 (7 Cyrillic letters at 2 bytes each, plus a
            // space), so the entry is 1500 bytes.
            out.write("Троянда ".repeat(100).getBytes(StandardCharsets.UTF_8));
        }
        // The entry sits under photos/, so unzip has to create out/photos before writing the file.
        ZipUtils.INSTANCE.unzip(zip.getPath(), new File(dir, "out").getPath());
        assertEquals("Троянда ".repeat(100), new String(Files.readAllBytes(new File(dir, "out/photos/rose.txt").toPath()), StandardCharsets.UTF_8));

        // The local header takes 30 bytes plus the 15-byte entry name, so keeping 60 bytes cuts
        // the archive inside the entry data, and unzip must throw IOException.
        Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 60));
        assertThrows(IOException.class, () -> ZipUtils.INSTANCE.unzip(zip.getPath(), new File(dir, "cut").getPath()));
    }

    @SuppressWarnings("unchecked")
    private static List<Reminder> scheduled() {
        // blockingFirst waits for the first list the scheduled-reminders stream emits and returns
        // it.
        return (List<Reminder>) ReminderRepositoryImpl.getInstance().getAllScheduled().blockingFirst();
    }
}
