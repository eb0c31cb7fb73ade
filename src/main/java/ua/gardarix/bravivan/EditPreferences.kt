/*
 * Shows the app's settings screen from an XML preference tree and connects its entries to actions:
 * an about screen, a consent form, and cloud backup and restore. Backup and restore first check
 * the network and store the chosen action in pendingAction. They then sign in with Google and
 * Firebase unless a Firebase user already exists. The sign-in result comes back through
 * onActivityResult, and on success runPendingAction runs the stored action and clears it. Backup
 * and restore run as main-thread coroutines under one SupervisorJob that onDestroy cancels, and a
 * language change or a finished restore relaunches the app.
 */
package ua.gardarix.bravivan

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceManager
import android.preference.PreferenceScreen
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.storage.StorageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logging.AppLogger
import app.theme.AboutFragment
import app.theme.ConnectivityUtils
import app.theme.LocaleContextWrapper
import app.backup.BackupManager
import utils.Language
import utils.MessageToaster
import utils.StringResources
import w5.AppUpdateHelper
import java.net.HttpURLConnection
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * Registered as its own SharedPreferences listener only between onResume and onPause; only the
 * language key gets a reaction.
 */
class EditPreferences : PreferenceActivity(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Holds PREF_BACKUP or PREF_RESTORE from the start of a flow until sign-in finishes; null
     * means nothing is waiting. It is a plain field, so it lasts only as long as this activity
     * object.
     */
    private var pendingAction: String? = null

    /**
     * Set in onCreate and used by firebaseAuthWithGoogle to sign in, while continueWithSignIn
     * reads the current user from FirebaseAuth.getInstance() directly.
     */
    private var firebaseAuth: FirebaseAuth? = null

    /**
     * Built in onCreate with options that request an ID token and the email; continueWithSignIn
     * starts its sign-in intent.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Stays null unless the device was online and Play services reported SUCCESS when onPostCreate
     * ran; onActivityResult forwards other request codes to it only then.
     */
    private var appUpdateHelper: AppUpdateHelper? = null

    /**
     * Parent job of every coroutine launched through getUiContext; cancelling it in onDestroy
     * stops any backup or restore still running.
     */
    private val scope = SupervisorJob()

    override fun attachBaseContext(newBase: Context) {
        // The language code needs at least two characters, because only the first two are kept: a
        // value such as "uk_UA" gives Locale("uk").
        val locale = Locale(Language.getLanguage().substring(0, 2))
        val newContext = LocaleContextWrapper.wrap(newBase, locale)

        // The wrap happens before attaching, so this activity's resources and strings resolve in
        // the chosen language.
        super.attachBaseContext(newContext)
    }

    private fun handleSignInResult(data: Intent?) {
        // getResult throws ApiException when sign-in failed or was cancelled; that path only logs
        // and shows a toast, leaving pendingAction set.
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)

        try {
            val account = task.getResult(ApiException::class.java)

            AppLogger.info("firebaseAuthWithGoogle:" + account!!.id)

            // The ID token is present because the sign-in options request one; it is exchanged for
            // a Firebase credential.
            firebaseAuthWithGoogle(account.idToken!!)
        } catch (e: ApiException) {
            AppLogger.logError(e, "Google sign in failed")

            StringResources.showStyledToast(this, getString(R.string.msg_sign_in_failed), 2000)
        }
    }

    override fun onPreferenceTreeClick(preferenceScreen: PreferenceScreen, preference: Preference): Boolean {
        super.onPreferenceTreeClick(preferenceScreen, preference)

        // Only sub-screens whose dialog exists get the background and a toolbar; all other
        // preferences pass through, and returning false leaves the click unconsumed.
        if (preference is PreferenceScreen &&
                preference.dialog != null) {
            // Use activity background for sub-screen dialogs, too
            if (preference.dialog.window?.decorView != null) {
                // newDrawable gives the dialog its own drawable from the activity background's
                // constant state rather than sharing one Drawable between two windows; without a
                // constant state the background becomes null.
                preference.dialog.window!!.decorView.setBackgroundDrawable(window.decorView.background.constantState?.newDrawable())
            }

            showSubScreenToolbar(preference)
        }

        return false
    }

    private fun backupData() {
        // Each call launches a new coroutine on the main thread under scope; finally dismisses the
        // progress dialog whether the upload returns or throws.
        CoroutineScope(getUiContext()).launch {
            val progressDialog = ProgressDialog.show(this@EditPreferences,
                    getString(R.string.msg_please_wait), getString(R.string.msg_backup_data))

            try {
                BackupManager.uploadBackup(applicationContext)

                MessageToaster.showColoredToast(this@EditPreferences, getString(R.string.data_backup_success), R.color.colorSuccess, 2000)
            } catch (e: Throwable) {
                AppLogger.logError(e, "Failed to backup data.")

                StringResources.showStyledToast(this@EditPreferences, getString(R.string.msg_backup_error), 3000)
            } finally {
                progressDialog.dismiss()
            }
        }
    }

    private fun restoreData() {
        // Same structure as backupData, but a successful download is followed by a relaunch of the
        // app.
        CoroutineScope(getUiContext()).launch {
            val progressDialog = ProgressDialog.show(this@EditPreferences,
                    getString(R.string.msg_please_wait), getString(R.string.msg_restore_data))

            try {
                BackupManager.downloadBackup(applicationContext)

                // The launch intent starts and this activity finishes right after the download, so
                // the app reads the restored data again from its entry screen.
                restartApp()

                MessageToaster.showColoredToast(this@EditPreferences, getString(R.string.data_restore_success), R.color.colorSuccess, 2000)
            } catch (e: Throwable) {
                AppLogger.logError(e, "Failed to restore data.")

                // A missing remote file arrives as a StorageException with HTTP 404 and gets its
                // own message; a user with no backup sees msg_no_backup_file, and any other
                // failure shows msg_restore_error.
                val errorMessage = if (e is StorageException && e.httpResultCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    getString(R.string.msg_no_backup_file)
                } else {
                    getString(R.string.msg_restore_error)
                }

                StringResources.showStyledToast(this@EditPreferences, errorMessage, 3000)
            } finally {
                progressDialog.dismiss()
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // RC_SIGN_IN marks the Google sign-in result; every other request code goes to
            // appUpdateHelper, if it was created.
            RC_SIGN_IN -> handleSignInResult(data)

            else -> appUpdateHelper?.handleActivityResult(requestCode, resultCode, data)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Only the sign-in objects are set up here; the preference tree, toolbar and update check
        // follow in onPostCreate.
        super.onCreate(savedInstanceState)

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance()

        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()

        // Built once per activity and reused for every sign-in started from this screen.
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    public override fun onDestroy() {
        super.onDestroy()

        scope.cancel()
    }

    override fun onPause() {
        super.onPause()

        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The order matters: the toolbar goes into the activity layout first, then the preference
        // tree is loaded and its listeners are set, then the update check starts.
        addToolbar()

        addPreferences()

        initAppUpdate()
    }

    override fun onResume() {
        super.onResume()

        // Paired with the unregister in onPause, so changes are reported only while this screen is
        // in front.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this)

        // Open the sub-screen named in the intent extras
        val extras = intent.extras
        // The extra holds the key of a PreferenceScreen. It is opened by finding its position in
        // the root adapter, because onItemClick takes a position. If the key is not among the root
        // items, nothing opens. The extra is removed then, so a later resume opens it no more.
        if (extras != null && extras.containsKey(EXTRA_SHOW_FRAGMENT)) {
            val root = findPreference(PREF_ROOT) as PreferenceScreen
            val adapter = root.rootAdapter
            val preference = findPreference(extras.getString(EXTRA_SHOW_FRAGMENT)) as PreferenceScreen
            var i = 0
            val size = adapter.count
            while (i < size) {
                if (adapter.getItem(i) == preference) {
                    // Clicking the root screen at the found position opens that sub-screen as a
                    // tap would.
                    root.onItemClick(null, null, i, 0)
                    break
                }

                i++
            }
            intent.removeExtra(EXTRA_SHOW_FRAGMENT)
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Only a language change reacts; the relaunch rebuilds the activities, so
        // attachBaseContext runs again with the new language.
        if (key == PREF_LANGUAGE) {
            restartApp()
        }
    }

    private fun addPreferences() {
        // Each of the four keys must exist in R.xml.preferences, because the findPreference
        // results are used without null checks; every listener returns true to mark the click
        // handled.
        addPreferencesFromResource(R.xml.preferences)

        val aboutPreference = findPreference(PREF_ABOUT)
        val backupPreference = findPreference(PREF_BACKUP)
        val restorePreference = findPreference(PREF_RESTORE)
        val resetConsentPreference = findPreference(PREF_RESET_CONSENT)

        aboutPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showAboutScreen()

            true
        }

        resetConsentPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showGdprForm()

            true
        }

        backupPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startBackupFlow()

            true
        }

        restorePreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            startRestoreFlow()

            true
        }
    }

    private fun addToolbar() {
        // Climbs three parents up from the list view to the LinearLayout that wraps the content,
        // so it relies on the layout that PreferenceActivity inflates; the toolbar is inserted at
        // index 0, above everything else there.
        val contentWrapper = findViewById<View>(android.R.id.list)!!.parent.parent.parent as LinearLayout

        val toolbarContainer = LayoutInflater.from(this)
                .inflate(R.layout.toolbar_layout, contentWrapper, false) as AppBarLayout

        contentWrapper.addView(toolbarContainer, 0)

        // The toolbar layout must have the Toolbar as the first child of its AppBarLayout; here
        // its navigation button closes the whole activity.
        val toolbar = toolbarContainer.getChildAt(0) as Toolbar
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun showSubScreenToolbar(preferenceScreen: PreferenceScreen) {
        val subScreen = preferenceScreen.dialog

        val contentRoot = subScreen.findViewById<View>(android.R.id.content) as ViewGroup
        val listView: ViewGroup

        // The list's container sits at a different depth by platform version: from Android N (API
        // 24) it is two levels up, and below that one level up as a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            listView = subScreen.findViewById<View>(android.R.id.list)!!.parent.parent as ViewGroup
        } else {
            listView = subScreen.findViewById<View>(android.R.id.list)!!.parent as LinearLayout
        }

        val toolbarContainer = LayoutInflater.from(this).inflate(R.layout.toolbar_layout, listView, false) as AppBarLayout

        listView.addView(toolbarContainer, 0) // Add the toolbar above the list

        val toolbar = toolbarContainer.getChildAt(0) as Toolbar
        toolbar.title = preferenceScreen.title
        // The navigation button dismisses only this sub-screen dialog, which returns to the screen
        // beneath it.
        toolbar.setNavigationOnClickListener { subScreen.dismiss() }
    }

    private fun showAboutScreen() {
        val fragment = AboutFragment()

        // Replaces the whole content area with the about fragment; the back stack entry makes Back
        // return to the preference list with the reverse slide animations.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.slide_from_right_animator,
                        R.animator.slide_to_left_animator, R.animator.slide_from_left_animator,
                        R.animator.slide_to_right_animator)
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit()
    }

    private fun showGdprForm() {
        // The privacy options form is shown only after the consent form loads; a load failure or a
        // show error is only logged, and the user sees nothing.
        UserMessagingPlatform.loadConsentForm(this, {
            UserMessagingPlatform.showPrivacyOptionsForm(this@EditPreferences) { formError ->
                if (formError != null) AppLogger.error("Failed to show GDPR form.")
            }
        }, { AppLogger.error("Failed to show GDPR form.") })
    }

    private fun startBackupFlow() {
        // Offline, only the no-connection dialog appears and pendingAction stays as it was;
        // online, the action is stored and sign-in decides when it runs.
        if (ConnectivityUtils.isOnline(this)) {
            pendingAction = PREF_BACKUP

            continueWithSignIn()
        } else {
            showNoConnectionDialog()
        }
    }

    private fun startRestoreFlow() {
        // Differs from startBackupFlow only in the stored action; a restore still asks for
        // confirmation later in runPendingAction.
        if (ConnectivityUtils.isOnline(this)) {
            pendingAction = PREF_RESTORE

            continueWithSignIn()
        } else {
            showNoConnectionDialog()
        }
    }

    private fun initAppUpdate() {
        // The helper is created only when online with Play services at SUCCESS; otherwise update
        // results in onActivityResult are dropped.
        if (ConnectivityUtils.isOnline(this)) {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val status = googleApiAvailability.isGooglePlayServicesAvailable(this)

            if (status == ConnectionResult.SUCCESS) {
                appUpdateHelper = AppUpdateHelper(this)
                appUpdateHelper!!.init()
            }
        }
    }

    private fun startAppUpdate() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        // Play services are checked again when this is called; if they are present but no helper
        // was created, the ?. call does nothing.
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)

        if (status == ConnectionResult.SUCCESS) {
            try {
                appUpdateHelper?.startUpdate()
            } catch (ex: Throwable) {
                AppLogger.logThrowable(ex)

                StringResources.showStyledToast(this, getString(R.string.msg_error_update), 0)
            }
        } else {
            Toast.makeText(this, getString(R.string.msg_play_services_not_available),
                    Toast.LENGTH_SHORT).show()
        }
    }

    private fun continueWithSignIn() {
        val mAuth = FirebaseAuth.getInstance()

        // Sign in first unless a user is already signed in.
        val currentUser = mAuth.currentUser

        // With no Firebase user, the Google sign-in activity starts and the stored action waits
        // for onActivityResult; with a user, it runs at once.
        if (currentUser == null) {
            val signInIntent = googleSignInClient?.signInIntent

            startActivityForResult(signInIntent, RC_SIGN_IN)
        } else {
            runPendingAction()
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)

        // The completion listener is bound to this activity through the Tasks API, so it is
        // removed if the activity stops before sign-in completes.
        firebaseAuth?.signInWithCredential(credential)?.addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // Sign in succeeded, run the action that needed it
                AppLogger.info("signInWithCredential:success")
                runPendingAction()
            } else {
                // If sign in fails, display a message to the user.
                AppLogger.logWarning(task.exception, "signInWithCredential:failure")
                StringResources.showStyledToast(this, getString(R.string.msg_sign_in_failed), 2000)
            }
        }
    }

    private fun runPendingAction() {
        // Backup starts at once, but restore first asks for confirmation because it ends in a
        // relaunch; an unknown or null value does nothing.
        when (pendingAction) {
            PREF_BACKUP -> backupData()
            PREF_RESTORE -> {
                AlertDialog.Builder(this)
                .setMessage(R.string.msg_confirm_restore)
                .setCancelable(true)
                .setNegativeButton(R.string.label_cancel) { dialog, _ -> dialog.cancel() }
                .setPositiveButton(R.string.label_yes) { _, _ -> restoreData() }
                .create().show()
            }
        }

        // Cleared right after dispatch, even while the restore confirmation is still open, so one
        // sign-in runs the stored action at most once.
        pendingAction = null
    }

    private fun showNoConnectionDialog() {
        // Sign-in, backup and restore need the network.
        AlertDialog.Builder(this)
                .setMessage(R.string.error_network_connection_false)
                .setCancelable(true)
                .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .create().show()
    }

    private fun restartApp() {
        val baseContext = baseContext
        // Starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TASK added and then finishes
        // this activity, so the app comes back through its entry screen.
        val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)

        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun getUiContext(): CoroutineContext {
        // With a SupervisorJob, a failed backup or restore does not cancel the other coroutines,
        // while onDestroy still cancels them all. The coroutines show dialogs and toasts, so they
        // run on the main thread; BackupManager moves its file work to Dispatchers.IO itself.
        return scope + Dispatchers.Main
    }

    companion object {
        /**
         * Marks Google sign-in results in onActivityResult; it must not clash with request codes
         * handled by appUpdateHelper.
         */
        private const val RC_SIGN_IN = 1051

        /**
         * Keys of entries in R.xml.preferences; PREF_BACKUP and PREF_RESTORE also serve as values
         * of pendingAction.
         */
        private const val PREF_ABOUT = "pref_about"
        private const val PREF_BACKUP = "pref_backup"
        private const val PREF_RESTORE = "pref_restore"
        private const val PREF_RESET_CONSENT = "pref_reset_consent"
        private const val PREF_ROOT = "prefs_root"
        private const val PREF_LANGUAGE = "pref_language"

        /**
         * Intent extra whose value is the key of the sub-screen that onResume opens.
         */
        private const val EXTRA_SHOW_FRAGMENT = "preference screen"
    }
}
