/*
 * Packs the default shared preferences, the stored reminders and the userdata.s3db database into
 * one zip, uploads it to Firebase Cloud Storage under the signed-in user's email, and later
 * downloads and unpacks it to restore all three. backupData serializes preferences and reminders
 * with Java serialization into the cache Backups directory on the IO dispatcher, zips them with
 * the database, then turns the upload task's listeners into a suspend result. restoreData
 * downloads the same key, unzips it into a nested directory, and restores preferences, then
 * reminders, then the database. Both paths share the cache directory and the fixed file names, so
 * a restore looks for exactly the names a backup writes.
 */
package ua.gardarix.bravivan.backup

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitFirstOrNull
import timber.log.Timber
import ua.gardarix.bravivan.Repository
import ua.gardarix.bravivan.manager.Reminder
import ua.gardarix.bravivan.manager.RemindersJobRepository
import ua.gardarix.bravivan.sqlite.DBInstaller
import ua.gardarix.bravivan.util.ZipManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.coroutines.resume

/**
 * Holds no mutable state; every call derives its paths from the given Context and the constants
 * below.
 */
object BackupRepo : Repository.BackupRepository {

    private const val RESTORED_FILE_NAME = "backup_downloaded.zip"
    /**
     * Restore looks for entries under these same names in the unzipped directory; a missing
     * preferences or jobs entry is skipped silently.
     */
    private const val JOBS_FILE_NAME = "jobs.ser"
    private const val PREF_FILE_NAME = "prefs.ser"
    private const val STORAGE_DIR = "Backups"
    private const val BACKUP_FILE_NAME = "backup.zip"

    private fun getBackupDirPath(context: Context) = context.cacheDir.toString() + "/${STORAGE_DIR}"

    override suspend fun backupData(context: Context): Boolean {
        File(getBackupDirPath(context)).delete()
        val backupZip = withContext(Dispatchers.IO) {
            val prefs = createPrefsFile(context)
            val jobs = createJobsFile(context)
            // The file name is appended to getDBPath as is, so that path has to end with a
            // separator for this to point at the database.
            val userData = File(DBInstaller.getDBPath(context) + "userdata.s3db")
            val backupZip = File(getBackupDirPath(context), BACKUP_FILE_NAME)
            // The archive holds these three files; the restore side relies on them being findable
            // under their own names after unzipping.
            ZipManager.zip(listOf(prefs, userData, jobs), backupZip)
            Timber.d("ZIP file created: ${backupZip.exists()}")
            backupZip
        }
        // The upload listeners become the suspend result: success resumes with true, and failure
        // cancels the continuation with the error, so no false value is produced here.
        return suspendCancellableCoroutine<Boolean> { cont ->
            val uri: Uri = Uri.fromFile(backupZip)
            val firebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
            val fileRef =
                Firebase.storage.reference.child("Backups/${firebaseUser?.email}/${uri.lastPathSegment}")
            val uploadTask = fileRef.putFile(uri)
            uploadTask
                .addOnSuccessListener {
                    Timber.d("Successfully uploaded backup archive to Firebase Cloud Storage.")
                    // The local zip is deleted on both success and failure, after the continuation
                    // has been completed.
                    cont.resume(true)
                    if (backupZip.exists()) {
                        backupZip.delete()
                    }
                }
                .addOnFailureListener { t ->
                    Timber.e(
                        t,
                        "Failed to upload backup archive to Firebase Cloud Storage."
                    )
                    cont.cancel(t)
                    if (backupZip.exists()) {
                        backupZip.delete()
                    }
                }
        }
    }

    override suspend fun restoreData(context: Context) = suspendCancellableCoroutine<Boolean> { cont ->
        val user = FirebaseAuth.getInstance().currentUser
        val storageReference = Firebase.storage.reference
        val islandRef = storageReference.child("Backups/${user?.email}/${BACKUP_FILE_NAME}")

        val file = File(getBackupDirPath(context), RESTORED_FILE_NAME)
        // The parent directory is created first so the download has somewhere to write, and a
        // stale copy is removed before it.
        file.parentFile.mkdirs()
        if (file.exists()) {
            file.delete()
        }
        val task = islandRef.getFile(file)
        task
            .addOnSuccessListener {
                // A failed restore reaches the caller as the failed download does
                try {
                    // Unpacking goes into Backups/Backups, apart from the downloaded zip, and is
                    // wiped first so files left by an earlier restore are not read as entries of
                    // this archive.
                    val unzippedDir = File(getBackupDirPath(context), STORAGE_DIR)
                    if (unzippedDir.exists()) {
                        unzippedDir.deleteRecursively()
                    }
                    unzippedDir.mkdirs()
                    ZipManager.unzip(file.absolutePath, unzippedDir.absolutePath)
                    val prefsFile = File(unzippedDir, PREF_FILE_NAME)
                    // Preferences, then reminders, then the database; an exception at any step
                    // skips the later ones and reaches the catch below.
                    restorePrefs(context, prefsFile)
                    val jobsFile = File(unzippedDir, JOBS_FILE_NAME)
                    restoreJobs(context, jobsFile)
                    val userDataFile = File(unzippedDir, "userdata.s3db")
                    restoreUserData(context, userDataFile)
                    cont.resume(true)
                    Timber.d("Successfully loaded backup archive from Firebase Cloud Storage.")
                } catch (t: Throwable) {
                    // Cancelling with the error ends the suspended restoreData call without
                    // returning true.
                    cont.cancel(t)
                }
            }.addOnFailureListener { t ->
                cont.cancel(t)
                Timber.e(
                    t,
                    "Failed to download backup archive from Firebase Cloud Storage."
                )
            }
    }

    private suspend fun createJobsFile(context: Context) = withContext(Dispatchers.IO) {
        Timber.d("Starting jobs backup")
        val reminders: List<Reminder> =
            RemindersJobRepository.getInstance().reminders.awaitFirst() ?: emptyList()
        val file = File(getBackupDirPath(context), JOBS_FILE_NAME)
        // No mkdirs here: backupData calls createPrefsFile first, and that call creates the
        // directory this file goes into.
        file.createNewFile()
        ObjectOutputStream(FileOutputStream(file)).use { oos ->
            oos.writeObject(reminders)
        }
        Timber.d("Backup complete: ${file.absolutePath}")
        file
    }

    private suspend fun createPrefsFile(context: Context) = withContext(Dispatchers.IO) {
        Timber.d("Starting preferences backup")
        // A snapshot of every key and value at this moment; it is written out as a single Map
        // object.
        val preferences = PreferenceManager.getDefaultSharedPreferences(context).all
        val file = File(getBackupDirPath(context), PREF_FILE_NAME)
        file.parentFile.mkdirs()
        file.createNewFile()
        ObjectOutputStream(FileOutputStream(file)).use { oos ->
            oos.writeObject(preferences)
        }
        Timber.d("Backup complete: ${file.absolutePath}")
        file
    }

    private fun restorePrefs(context: Context, prefsFile: File) {
        if (prefsFile.exists()) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val obj: Any? = ObjectInputStream(FileInputStream(prefsFile)).use { ois ->
                ois.readObject()
            }
            try {
                @Suppress("UNCHECKED_CAST")
                obj as Map<String, *>
                for ((key, value) in obj.entries) {
                    // Each entry is committed with its own apply(). Values of any type other than
                    // these six fall through and are not restored, and a Set is assumed to hold
                    // only strings.
                    when (value) {
                        is String -> sharedPrefs.edit().putString(key, value).apply()
                        is Int -> sharedPrefs.edit().putInt(key, value).apply()
                        is Long -> sharedPrefs.edit().putLong(key, value).apply()
                        is Float -> sharedPrefs.edit().putFloat(key, value).apply()
                        is Boolean -> sharedPrefs.edit().putBoolean(key, value).apply()
                        is Set<*> -> @Suppress("UNCHECKED_CAST") sharedPrefs.edit().putStringSet(key, value as Set<String>).apply()
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e, "Failed to restore preferences")
                // Rethrown so the caller's catch cancels the restore instead of resuming with
                // true.
                throw e
            }
        }
    }

    private fun restoreJobs(context: Context, jobsFile: File) {
        if (jobsFile.exists()) {
            val obj: Any? = ObjectInputStream(FileInputStream(jobsFile)).use { ois ->
                ois.readObject()
            }
            // Existing reminders are removed once the backed-up ones are added, so a failed
            // restore keeps them.
            val reminders: List<Reminder> = runBlocking {
                RemindersJobRepository.getInstance().reminders.awaitFirstOrNull()
                    ?: emptyList()
            }
            try {
                @Suppress("UNCHECKED_CAST")
                obj as List<Reminder>
                for (reminder in obj) {
                    RemindersJobRepository.getInstance().addReminder(reminder)
                }
            } catch (e: Throwable) {
                Timber.e(e, "Failed to restore jobs")
                throw e
            }
            // Reached only when every backed-up reminder was added, because a failed add rethrows
            // above.
            for (reminder in reminders) {
                RemindersJobRepository.getInstance().removeReminder(reminder.id)
            }
        }
    }

    private fun restoreUserData(context: Context, userDataDbFile: File) {
        Timber.d("Restoring UserData Database...")
        val dbPath = DBInstaller.getDBPath(context) + "userdata.s3db"
        // Overwrites the live database file; if the archive had no database entry, copyTo throws
        // and the restore is cancelled.
        userDataDbFile.copyTo(File(dbPath), true)
        Timber.d("Restored UserData Database.")
    }
}
