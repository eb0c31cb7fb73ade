package app.backup

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import app.database.DatabaseCopier
import app.database.DatabaseManager
import app.reminders.Reminder
import app.reminders.ReminderRepositoryImpl
import utils.ZipUtils
import app.logging.AppLogger
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.coroutines.resume

/**
 * Backup manager.
 * For backing up parts of the app.
 *
 */
object BackupManager {
    /**
     * Create a backup and upload the backup archive to FireBase Cloud Storage.
     * FireBase storage is under /Backups/<USER>/backup.zip
     *
     * @param context The [Context] to access the app.
     */
    suspend fun uploadBackup(context: Context): Boolean {
        File(buildBackupDir(context)).delete()
        val backupZip = withContext(Dispatchers.IO) {
            // Create the backup archive from preferences, jobs and the user data database
            val backupPreferences = backupPreferences(context)
            val backupJobs = backupJobs(context)
            val userDataDatabase = File(DatabaseCopier.getDatabasesDir(context) +  "userdata.s3db")

            val zipFile = File(buildBackupDir(context),"backup.zip")
            ZipUtils.zip(listOf(backupPreferences, userDataDatabase, backupJobs), zipFile)
            AppLogger.info("ZIP file created: ${zipFile.exists()}")

            return@withContext zipFile
        }

        return suspendCancellableCoroutine { continuation ->
            val uri = Uri.fromFile(backupZip)

            // Create storage reference to Backups/<USER>/backup.zip
            val fireBaseStorage = Firebase.storage
            val storageReference =
                fireBaseStorage.reference.child(
                    "Backups/${FirebaseAuth.getInstance().currentUser?.email}/${uri.lastPathSegment}"
                )

            // Start upload
            val uploadTask = storageReference.putFile(uri)
            uploadTask.addOnSuccessListener {
                AppLogger.info("Successfully uploaded backup archive to Firebase Cloud Storage.")
                continuation.resume(true)
                if (backupZip.exists()) backupZip.delete()
            }.addOnFailureListener { e ->
                AppLogger.error(e,"Failed to upload backup archive to Firebase Cloud Storage.")
                continuation.cancel(e)
                if (backupZip.exists()) backupZip.delete()
            }
        }
    }

    /**
     * Downloads a user's backup archive from FireBase Cloud Storage and restores the respective app components.
     *
     * @param context The [Context] to access the app.
     */
    suspend fun downloadBackup(context: Context): Boolean {
        return suspendCancellableCoroutine { continuation ->
            // Create storage reference to users backups folder
            val fbStorageReference = Firebase.storage
                .reference.child(
                    "Backups/${FirebaseAuth.getInstance().currentUser?.email}/backup.zip"
                )

            val copy = File(buildBackupDir(context), "backup_downloaded.zip")
            copy.parentFile.mkdirs()
            // Delete existing download
            if (copy.exists()) copy.delete()

            // Wrote to file
            fbStorageReference.getFile(copy).addOnSuccessListener {
                // A failed restore reaches the caller as the failed download does
                try {
                    val reDir = File(buildBackupDir(context), "Backups")
                    // delete directory
                    if (reDir.exists()) reDir.deleteRecursively()
                    // recreate directory
                    reDir.mkdirs()

                    ZipUtils.unzip(copy.absolutePath, reDir.absolutePath)
                    restorePreferencesFromFile(context, File(reDir, "prefs.ser"))
                    restoreJobsFromFile(context,  File(reDir, "jobs.ser"))
                    restoreUserDataFromFile(context,  File(reDir, "userdata.s3db"))
                    continuation.resume(true)
                    AppLogger.info("Successfully loaded backup archive from Firebase Cloud Storage.")
                } catch (e: Throwable) {
                    continuation.cancel(e)
                }
            }.addOnFailureListener { e ->
                continuation.cancel(e)
                AppLogger.error(e, "Failed to download backup archive from Firebase Cloud Storage.",)
            }
        }
    }

    /**
     * Create and return a backup of alarms/jobs.
     *
     * @param context The current [Context].
     * @return The backup file.
     */

    private suspend fun backupJobs(context: Context): File {
        return withContext(Dispatchers.IO) {
            AppLogger.info("Starting jobs backup")
            @Suppress("UNCHECKED_CAST")
            val scheduled = ReminderRepositoryImpl.getInstance().getAllScheduled().blockingFirst() as List<Reminder>? ?: emptyList()
            val backupFile = File(buildBackupDir(context),"jobs.ser")
            backupFile.createNewFile()
            ObjectOutputStream(FileOutputStream(backupFile)).use { oos ->
                oos.writeObject(scheduled)
            }
            AppLogger.info("Backup complete: ${backupFile.absolutePath}")

            return@withContext backupFile
        }
    }

    /**
     * Create a backup of [SharedPreferences] and return the backup file.
     *
     * @param context The current [Context].
     * @return The backup file.
     */
    private suspend fun backupPreferences(context: Context): File {
        return withContext(Dispatchers.IO) {
            AppLogger.info("Starting preferences backup")
            // Get current preferences
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val prefs = pref.all
            val backupFile = File(buildBackupDir(context),"prefs.ser")
            backupFile.parentFile.mkdirs()
            backupFile.createNewFile()
            ObjectOutputStream(FileOutputStream(backupFile)).use { oos ->
                oos.writeObject(prefs)
            }
            AppLogger.info("Backup complete: ${backupFile.absolutePath}")

            return@withContext backupFile
        }
    }

    private fun buildBackupDir(context: Context): String {
        return "${context.cacheDir}/Backups"
    }

    private fun restoreJobsFromFile(context: Context, file: File) {
        if (file.exists()) {
            val jobsToRestore = ObjectInputStream(FileInputStream(file)).use { ois ->
                ois.readObject()
            }

            val scheduled = runBlocking {
                    @Suppress("UNCHECKED_CAST")
                    ReminderRepositoryImpl.getInstance().getAllScheduled().blockingFirst() as List<Reminder>? ?: emptyList()
            }

            try {
                ((jobsToRestore as List<Reminder>).forEach {
                    // A one-time reminder whose time passed since the backup is over: the form
                    // takes no past time, and the job can't be scheduled for one.
                    if (it.nextTime >= System.currentTimeMillis()) ReminderRepositoryImpl.getInstance().scheduleReminder(it)
                })
            } catch (e: Throwable) {
                AppLogger.error(e,"Failed to restore jobs")
                throw e
            }
            // The reminders on the device go only once the backup's are in, so a failed restore
            // keeps them.
            scheduled.forEach { ReminderRepositoryImpl.getInstance().deleteReminder(it.listId) }
        }
    }

    private fun restorePreferencesFromFile(context: Context, file: File) {
        if (file.exists()) {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val prefsToRestore = ObjectInputStream(FileInputStream(file)).use { ois ->
                ois.readObject()
            }

            try {
                @Suppress("UNCHECKED_CAST")
                val prefsMap = prefsToRestore as Map<String, *>
                for (entry in prefsMap.entries) {
                    val key = entry.key
                    val v = entry.value
                    val editor = sp.edit()

                    when (v) {
                        is String -> editor.putString(key, v)
                        is Int -> editor.putInt(key, v)
                        is Long -> editor.putLong(key, v)
                        is Float -> editor.putFloat(key, v)
                        is Boolean -> editor.putBoolean(key, v)
                        is Set<*> -> @Suppress("UNCHECKED_CAST") editor.putStringSet(key, v as Set<String>)
                    }

                    editor.apply()
                }
            } catch (e: Throwable) {
                AppLogger.error(e,"Failed to restore preferences")
                throw e
            }
        }
    }

    private fun restoreUserDataFromFile(context: Context, file: File) {
        AppLogger.info("Restoring UserData Database...")
        // The open handle would go on reading the replaced file. The getters wait on the manager,
        // so a reminder's delete still running in the background opens the restored file only.
        val databaseManager = DatabaseManager.getInstance(context)
        synchronized(databaseManager) {
            databaseManager.closeAll()
            file.copyTo(File(DatabaseCopier.getDatabasesDir(context) + "userdata.s3db"), true)
        }
        AppLogger.info("Restored UserData Database.")
    }

}
