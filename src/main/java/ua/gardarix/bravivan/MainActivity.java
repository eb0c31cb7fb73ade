/*
 * Hosts the main content fragment and routes incoming intents, notification taps and Firebase
 * dynamic links to an article, a category, a reminder or an external URL. onCreate requests
 * permissions, starts the ad consent flow, creates the notification channels and passes the launch
 * intent to handleIntent; onNewIntent runs handleIntent again and reloads the menu. Most open
 * paths only store the chosen fragment in currentFragment, and onMenuPopulated commits it, or
 * MainMenuFragment, and then clears it. openArticle commits directly once the database is ready.
 * Dynamic links are fetched only when DatabaseCopier reports the database ready, or later through
 * onDatabaseInstalled after setDatabaseReady(true).
 */
package ua.gardarix.bravivan;

import app.menu.BaseSectionFragment;
import app.menu.MainMenuFragment;

import app.article.ArticleTextFragment;
import app.article.SelectableTextView;

import utils.StringResources;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import android.app.NotificationChannel;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.apkmanager.dialog.abror;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.theme.Article;
import app.theme.ConnectivityUtils;
import app.theme.NavigationHost;

import app.database.CatalogRepository;
import app.database.DatabaseCopier;
import app.database.DatabaseManager;

import app.reminders.Reminder;
import app.reminders.ReminderFragment;

import app.logging.AppLogger;

public class MainActivity extends NavigationHost {

    /**
     * Non-null when the activity is recreated; the fragment manager then restores the content
     * itself, so onMenuPopulated and the "open article" action leave it alone.
     */
    private Bundle savedState;
    /**
     * The fragment waiting to be shown: the open methods set it, and onMenuPopulated commits it
     * and sets it back to null.
     */
    private Fragment currentFragment;
    private View adsContainer;

    private ConsentInformation consentInformation;

    /**
     * Read only by onDatabaseInstalled; code outside this class sets it through setDatabaseReady.
     */
    private boolean databaseReady;

    public void fetchDynamicLink() {
        // Reads the link from getIntent(). The listeners are bound to this activity, so the Tasks
        // API drops them when the activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, MainActivity.this::handleDynamicLink)
                .addOnFailureListener(this, MainActivity::logDynamicLinkError);
    }

    public void setDatabaseReady(boolean value) {
        databaseReady = value;
    }

    /**
     * The databases are installed: the dynamic link that handleIntent could not open before is
     * fetched now.
     */
    public void onDatabaseInstalled() {
        if (databaseReady) {
            fetchDynamicLink();
        }
    }

    public void setAdsVisible(boolean value) {
        // findViewById gives null when the layout has no adsContainer; visibility requests are
        // then ignored.
        if (adsContainer != null) {
            int visibility = value ? View.VISIBLE : View.GONE;
            adsContainer.setVisibility(visibility);
        }
    }

    /**
     * Write debug info to logs.
     */
    void initLogs() {
        AppLogger.info("Logs initiated.");
    }

    @Override
    public void onActionModeStarted(android.view.ActionMode mode) {
        super.onActionModeStarted(mode);

        // Only a text selection inside a SelectableTextView gets the custom menu; every other
        // action mode keeps the system menu.
        if (getCurrentFocus() instanceof SelectableTextView) {

            mode.setTitle(null);

            android.view.Menu menu = mode.getMenu();

            MenuItem copy = null;

            for (int i = 0; i < menu.size(); i++) {
                // The copy item is found by comparing its title with the platform copy string; if
                // several items match, the last one wins.
                if (menu.getItem(i).getTitle().toString().equals(getString(android.R.string.copy))) {
                    copy = menu.getItem(i);
                }
            }
            // Clearing removes every system action. Copy is then added back under its original
            // item id, so the action mode still treats it as copy.
            menu.clear();

            if (copy != null) {
                menu.add(Menu.NONE, copy.getItemId(), 0, getString(android.R.string.copy));
                // Index 0 is the copy item, because the menu was just cleared and this is its only
                // entry.
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.outline_content_copy_24));
            }

            mode.getMenuInflater().inflate(R.menu.text_selection_menu, menu);
            menu.findItem(R.id.save_to_notes)
                    .setOnMenuItemClickListener(menuItem -> onSaveToNotes(mode, menuItem));

            menu.findItem(R.id.report_error)
                    .setOnMenuItemClickListener(menuItem -> onReportError(mode, menuItem));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        abror.sD(this);
        PermissionHelper.requestPermissions(this);

        super.onCreate(savedInstanceState);

        this.savedState = savedInstanceState;

        adsContainer = findViewById(R.id.adsContainer);

        // Consent is set up before handleIntent, so an article opened from the launch intent can
        // show ads once consent allows it.
        initConsent();
        createNotificationChannels();
        handleIntent(getIntent());

        FirebaseInstallations.getInstance().getToken(false)
                .addOnCompleteListener(MainActivity::logTokenResult);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the databases that DatabaseManager opened, since the activity that used them is
        // gone.
        DatabaseManager.getInstance(this).closeAll();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // fetchDynamicLink reads getIntent(): the new intent's link, not the one the app started with.
        setIntent(intent);

        handleIntent(intent);

        loadMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so that initLogs runs once the user grants the permissions.
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    private void initConsent() {
        ConsentRequestParameters params =
                (new ConsentRequestParameters.Builder()).build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update runs asynchronously. On success requestConsentForm shows the form if
        // required; on failure the error is only logged.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                MainActivity.this::requestConsentForm,
                MainActivity::logConsentError);

        // Uses consent stored from an earlier session, so ads can start before the asynchronous
        // update finishes; onConsentUpdated checks again afterwards.
        if (consentInformation.canRequestAds()) {
            ConnectivityUtils.initialize(this);
        }
    }

    private void createNotificationChannels() {

        // Notification channels exist only on API 26 and later; creating a channel whose id
        // already exists does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(
                    new NotificationChannel("bravivan-reminders", getString(R.string.reminder_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT));

            notificationManager.createNotificationChannel(
                    new NotificationChannel("bravivan_notifications", getString(R.string.notifications_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private void dismissNotification(Intent intent) {
        // A missing extra gives 0, so notification id 0 is cancelled.
        int notificationId = intent.getIntExtra("notification_id", 0);
        NotificationManagerCompat.from(this).cancel(notificationId);
    }

    private void handleAction(String action, Intent intent) {
        switch (action) {
            case "open reminder":
                dismissNotification(intent);
                openReminder(intent);
                break;
            case "open category":
                openFragmentFromExtras(intent);
                break;
            case "disable ads":
                // Only when billingManager is set: the ads container is shown now, and 500 ms
                // later enableAds restores purchases and hides it again.
                if (billingManager != null) {
                    setAdsVisible(true);
                    new Handler().postDelayed(MainActivity.this::enableAds, 500);
                }
                break;
            case "open article":
                // On a recreated activity the restored fragment stays in place and the intent's
                // article is ignored.
                if (savedState == null) {
                    openArticleFromIntent(intent);
                }
                break;
            case Intent.ACTION_VIEW:
                Uri data = intent.getData();
                // Example: "?id=calendar" opens the current-year section, "?id=noads" restores
                // purchases, and "?id=a12b3" is stripped to the digits "123", which opens article
                // 123.
                String idString = data.getQueryParameter("id");

                int idValue;

                if (idString != null) {
                    if (idString.equals("calendar")) {

                        intent.putExtra(getString(R.string.category_class),
                                BaseSectionFragment.class.getName());

                        intent.putExtra(getString(R.string.category_name),
                                getString(R.string.current_year));
                        openFragmentFromExtras(intent);
                        return;
                    } else if (idString.equals("noads")) {
                        restorePurchases();
                        return;
                    }

                    idString = idString.replaceAll("[\\D]", "");
                    // An id with no digit at all names no article.
                    if (idString.isEmpty()) {
                        return;
                    }
                } else {
                    // Used only when there is no id parameter. For the path
                    // "/docs/456-title.html", group 1 is "456"; a path that does not match opens
                    // nothing.
                    Pattern p = Pattern.compile("^.+/(\\d+).+\\.html");
                    Matcher m = p.matcher(data.getPath());
                    if (!m.matches()) {
                        return;
                    }
                    idString = m.group(1);
                }
                idValue = Integer.parseInt(idString);
                openArticle(idValue, null);
                break;
        }
    }

    /**
     * A numeric id opens the matching catalog article. An unknown id, or any failure such as a
     * non-numeric id, opens the whole link in a browser instead. A missing or empty id does
     * nothing.
     */
    private void handleDeepLink(Uri deepLink) {
        AppLogger.info("Deep link detected:%s", deepLink.toString());
        String idString = deepLink.getQueryParameter("id");


        if (idString == null || idString.isEmpty()) {
            return;
        }

        try {
            int idValue = Integer.parseInt(idString);
            Article article = CatalogRepository.getInstance().getItem(idValue);

            // getItem answers an unknown id with an empty article of id 0.
            if (article.getId() == 0) {
                openUrl(deepLink.toString());
            } else {
                openArticle(article.getId(), article.getTitle());
            }

        } catch (Throwable th) {
            AppLogger.logThrowable(th);

            openUrl(deepLink.toString());
        }
    }

    private void handleDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
        if (pendingDynamicLinkData != null) {
            Uri deepLink = pendingDynamicLinkData.getLink();
            if (deepLink != null) {
                handleDeepLink(deepLink);
            }
        }
    }

    /**
     * Order matters here. The dynamic link is fetched first, then the "action" extra overrides the
     * intent action. A known article_id opens that article and returns early, skipping the action.
     * Otherwise a url extra is opened in the browser, and the action is still handled after it.
     */
    private void handleIntent(Intent intent) {

        if (DatabaseCopier.isDatabaseReady(this)) {
            fetchDynamicLink();
        }

        String action = intent.getAction();

        if (intent.getExtras() != null && intent.getExtras().containsKey("action")) {
            action = intent.getExtras().getString("action");
        }

        if (intent.getExtras() != null) {
            String idString = intent.getStringExtra("article_id");
            String url = intent.getStringExtra("url");

            if (idString != null) {
                try {
                    int idValue = Integer.parseInt(idString);

                    Article article = CatalogRepository.getInstance().getItem(idValue);

                    // Id 0 marks an article the catalog does not know, so control falls through to
                    // the url extra.
                    if (article.getId() != 0) {
                        openArticle(idValue, article.getTitle());
                        return;
                    }
                } catch (Throwable throwable) {
                    // A bad number or a failed lookup is only logged, and handling continues with
                    // url and action.
                    AppLogger.error(throwable, "Failed to open article");
                }
            }

            if (url != null) {
                openUrl(url);
            }
        }

        if (action != null) {
            handleAction(action, intent);
        }
    }

    private static void logConsentError(FormError consentError) {
        AppLogger.warn("%s: %s", consentError.getErrorCode(), consentError.getMessage());
    }

    /**
     * Called after the consent form closes or turns out not to be needed; consentError is null
     * when nothing went wrong.
     */
    private void onConsentUpdated(FormError consentError) {
        if (consentError != null) {
            AppLogger.warn("%s: %s", consentError.getErrorCode(), consentError.getMessage());
        }
        if (consentInformation.canRequestAds()) {
            ConnectivityUtils.initialize(this);
        }
    }

    private static void logTokenResult(Task<InstallationTokenResult> task) {
        if (!task.isSuccessful()) {
            AppLogger.logException(task.getException(), "getInstanceId failed");
            return;
        }

        AppLogger.info("Firebase token received");
    }

    /**
     * Returning false leaves the click unconsumed, so it is still passed on to the action mode.
     * The mode is finished 150 ms after the selection handler has been called.
     */
    private boolean onReportError(ActionMode mode, MenuItem menuItem) {
        Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (activeFragment instanceof ArticleTextFragment) {
            ((ArticleTextFragment) activeFragment).getSelectionHandler().handle("errorFeedback");
        }
        new Handler().postDelayed(mode::finish, 150);

        return false;
    }

    /**
     * Same flow as onReportError, but asks the article fragment's selection handler to save the
     * selection to notes.
     */
    private boolean onSaveToNotes(ActionMode mode, MenuItem menuItem) {
        Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.content_view);
        if (activeFragment instanceof ArticleTextFragment) {
            ((ArticleTextFragment) activeFragment).getSelectionHandler().handle("saveToNotes");
        }
        new Handler().postDelayed(mode::finish, 150);

        return false;
    }

    private static void logDynamicLinkError(Exception exception) {
        AppLogger.logException(exception, "getDynamicLink:onFailure");
    }

    private void enableAds() {
        restorePurchases();
        setAdsVisible(false);
    }

    /**
     * articleTitle may be null, as on the ACTION_VIEW and dynamic-link paths; the id alone is
     * enough to build the fragment.
     */
    private void openArticle(int articleId, String articleTitle) {
        Bundle bun = new Bundle();
        bun.putInt("article_id", articleId);
        bun.putString("article_title", articleTitle);

        setAdsVisible(true);
        currentFragment = new ArticleTextFragment();
        currentFragment.setArguments(bun);

        if (!DatabaseCopier.isDatabaseReady(this)) {
            // On a first start the article could not be read yet: onMenuPopulated shows it once
            // the databases are in.
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, currentFragment).commit();
    }

    /**
     * The class named in the extras must be a Fragment subclass with a public no-argument
     * constructor. Any failure is only printed, and currentFragment keeps its previous value. The
     * fragment is shown only when onMenuPopulated runs.
     */
    private void openFragmentFromExtras(Intent intent) {
        if (intent.hasExtra(getString(R.string.category_class))) {
            Bundle bndl = intent.getExtras();
            String fragmentClassName = bndl.getString(getString(R.string.category_class));

            String fragmentName = bndl.getString(getString(R.string.category_name));

            try {
                Class<? extends Fragment> fragmentClass =
                        Class.forName(fragmentClassName, false, getClassLoader()).asSubclass(Fragment.class);
                currentFragment = fragmentClass.newInstance();

                Bundle bun = new Bundle();
                bun.putString(getString(R.string.category_name), fragmentName);

                currentFragment.setArguments(bun);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void openReminder(Intent intent) {
        Reminder reminder = intent.getParcelableExtra("reminder");
        if (reminder != null) {
            // The reminder fragment is only stored here; it appears when onMenuPopulated commits
            // it.
            currentFragment = ReminderFragment.newInstance(this, reminder);
        } else {
            // Without a reminder, currentFragment stays as it was, so onMenuPopulated shows either
            // that fragment or the main menu.
            StringResources.showStyledToast(MainActivity.this, getString(R.string.toast_error_reminder_open), Toast.LENGTH_SHORT);
        }
    }

    private void openArticleFromIntent(Intent intent) {
        Bundle bndl = intent.getExtras();
        // A missing article_id extra reads as 0.
        openArticle(bndl.getInt("article_id"), bndl.getString("article_title"));
    }

    private void requestConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentUpdated);
    }

    @Override
    public void onMenuPopulated() {
        // On a recreated activity nothing is committed here, because the restored fragment is
        // already in place.
        if (savedState == null) {
            if (currentFragment == null) {
                currentFragment = new MainMenuFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view, currentFragment).commit();

            // Cleared so that a later menu population does not commit the same fragment again.
            currentFragment = null;
        }
    }
}
