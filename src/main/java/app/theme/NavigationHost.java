/*
 * Base activity that every screen runs in. onCreate sets the layout, checks storage, builds the
 * toolbar and inflates the main content. It then either starts the database install fragment or
 * loads the root menu on a background thread. Once the menu arrives it fills the drawer and calls
 * onMenuPopulated. Attaching a fragment creates or updates the ads controller while ads are on.
 * Back presses are handled in layers: first the open drawer, then the article web history, then
 * the social bar, then the fragment back stack.
 */
package app.theme;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import app.article.ArticleTextFragment;
import app.database.DatabaseCopier;
import app.database.DatabaseInstallFragment;
import app.logging.AppLogger;
import app.menu.MainMenuFragment;
import app.menu.MenuHelper;

import ua.gardarix.bravivan.EditPreferences;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.billing.Billing;
import ua.gardarix.bravivan.feedback.FeedbackFragment;
import ua.gardarix.bravivan.navigation.SocialButtonsBar;

import utils.Language;
import utils.StringResources;

/**
 * Shared shell for the app's activities: toolbar, navigation drawer, ads, billing, search and back
 * handling. Subclasses implement onMenuPopulated.
 */
public abstract class NavigationHost extends AppCompatActivity {

    /**
     * Stays null while ads are removed, because onAttachFragment returns before creating it.
     */
    private ConnectivityUtils adController;
    /**
     * Set again on each onCreateOptionsMenu. onResume uses it to collapse a search left open.
     */
    private SearchView searchView;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Created by setupNavigationDrawer, so it is null until the root menu has loaded.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the menu-load subscriptions. It is disposed in onDestroy so a load still running no
     * longer reaches this activity.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    protected NavigationHost() {}

    public ConnectivityUtils getAdController() {
        return adController;
    }

    /**
     * Set only in initializeInAppBilling. Any use has to allow for null.
     */
    protected Billing billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate because super.onCreate restores fragments. The
        // onAttachFragment calls it triggers look up R.id.adsContainer, which must already exist.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. When storage is not mounted the activity finishes and the
        // process exits before anything below runs.
        checkExternalStorageAvailability();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        toolbar = findViewById(R.id.toolbar);
        setupToolbar(getString(R.string.app_name));
        drawerLayout = findViewById(R.id.drawer_layout);

        FrameLayout frameLayout = findViewById(R.id.content_frame);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.content_main, frameLayout, false);
        // Index 0 puts the inflated content before any other children of the frame, so those
        // children are drawn over it.
        frameLayout.addView(viewGroup, 0);

        //if latest DB is not present in storage, run updater
        if (!DatabaseCopier.isDatabaseReady(this)) {
            // loadMenu is not called on this path, so the drawer stays empty until
            // refreshNavigation runs.
            launchDataBaseUpdateFragment();
        } else {
            loadMenu();
        }

        initializeInAppBilling();
    }

    private void launchDataBaseUpdateFragment() {
        // The tag lookup stops a second install fragment being added when the activity is
        // recreated and the fragment manager has already restored the first one.
        final String TASK_FRAGMENT_TAG = "task_fragment";
        // Create persistent DB install task fragment
        if (getSupportFragmentManager().findFragmentByTag(TASK_FRAGMENT_TAG) == null) {
            DatabaseInstallFragment taskFragment = new DatabaseInstallFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(taskFragment, TASK_FRAGMENT_TAG)
                    .commit();

        }
    }

    private void initializeInAppBilling()
    {
        //init InAppBilling if non God-Mode
        if (!ConnectivityUtils.isAdsAllowed(this)) {
            // Check Google Play services availabliy
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int playServicesAvailable = apiAvailability.isGooglePlayServicesAvailable(this);
            if (playServicesAvailable == ConnectionResult.SUCCESS) {
                // Without Play services, or when ConnectivityUtils.isAdsAllowed is true, billing
                // stays null. onActivityResult and onDestroy check for that, and
                // onRemoveAdsClicked catches any Throwable.
                billingManager = new Billing(this);
                billingManager.onCreate();
            }
        }
    }

    private void checkExternalStorageAvailability() {
        if (!StringResources.isExternalStorageMounted()) {
            try {
                // The exception is thrown and caught at once only to hand it to the logger. finish
                // and System.exit then end the activity and the process.
                throw new IllegalStateException("External memory not available. Quitting app.");
            } catch (IllegalStateException e) {
                StringResources.showStyledToast(getApplicationContext(), getString(R.string.error_storage_read_unavailable), Toast.LENGTH_LONG);
                AppLogger.error(e, e.getMessage());
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Billing results are forwarded only when the billing helper exists.
        if (billingManager != null)
            billingManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String localeStr = Language.getLanguage();
        // Only the first two characters are used, so "uk-UA" becomes the locale "uk". The stored
        // code needs at least two characters.
        Locale locale = new Locale(localeStr.substring(0, 2)); //2-letter code
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only the incoming uiMode, such as night mode, is kept. Everything else is reset to the
        // base context's configuration, so the locale set by LocaleContextWrapper.wrap is not
        // overridden.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    public void loadMenu()
    {
        disposable.add(Observable.fromCallable(() -> {
            // The menu is built on the io scheduler and delivered on the main thread. If it fails,
            // the error is only logged: the drawer is not set up and onMenuPopulated is not
            // called.
            return (List<String>) MenuHelper.buildMenu(this, 0);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> {
            setupNavigationDrawer(list);
            //start launcher fragment
            onMenuPopulated();
        }, e -> {
            AppLogger.error(e, "Error getting root menu list");
        }));

    }

    /**
     * Implement in derived class
     */
    abstract public void onMenuPopulated();

    /**
     * After the databases are installed the drawer menu is built again, as loadMenu does.
     */
    public void refreshNavigation() {
        loadMenu();
    }

    /**
     * Shows or hides the progress view over the fragment container.
     */
    public void showProgress(boolean visible) {
        // The lookup can fail when the layout has no progress view, and then the call does
        // nothing.
        View progressView = findViewById(R.id.progress_view);
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs the inventory query of the billing helper again, which removes the ads when the
     * ad-free purchase is owned. Without billing (no Play services, ads already removed) there is
     * nothing to restore.
     */
    public void restorePurchases() {
        if (billingManager != null) {
            billingManager.restorePurchases();
        }
    }

    private void setupToolbar(String title)
    {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The home button is enabled so the drawer toggle created later can show its indicator in
        // it.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        applyFontForToolbarTitle(toolbar);
    }

    private void applyFontForToolbarTitle(Toolbar toolbar)
    {
        // Only the first TextView whose text equals the app name gets the font. A toolbar showing
        // any other title keeps the default typeface.
        for(int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if(view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/SegoeBravivan.otf");

                CharSequence title = tv.getText();
                if (title.equals(getString(R.string.app_name))) {
                    tv.setTypeface(titleFont);
                    break;
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        // Each time the menu is built, the search view starts collapsed and without focus.
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconified(true);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
        }

        // The remove-ads item is hidden when the ad-free purchase is already owned, and also when
        // Play services are unavailable, because billing cannot run then.
        if (ConnectivityUtils.isAdsAllowed(this)) {
            MenuItem item = menu.findItem(R.id.action_remove_ads);
            item.setVisible(false);
        }
        else {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int playServicesAvailable = apiAvailability.isGooglePlayServicesAvailable(this);
            if (playServicesAvailable != ConnectionResult.SUCCESS) {
                MenuItem item = menu.findItem(R.id.action_remove_ads);
                item.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        // Handle shown in toolbar item clicks
        int id = item.getItemId();
        // Only settings returns immediately. The other branches still pass the item to
        // drawerToggle and super, and the result comes from those. drawerToggle is null until
        // the root menu has loaded.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, EditPreferences.class);
            startActivity(intent);
            return true;
        }

        else if(id == R.id.action_rate_app)
        {
            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The store app is tried first. When no activity handles the market scheme, the
                // same package page opens in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }

        else if (id == R.id.action_feedback) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            FeedbackFragment fragment = new FeedbackFragment();
            transaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
            // This is the same transaction as replaceFragment, with the same animations, and it is
            // added to the back stack so Back returns from feedback.
            transaction.replace(R.id.content_view, fragment).addToBackStack(null).commit();
        }

        else if (id == R.id.action_remove_ads) {
            onRemoveAdsClicked();
        }

        // The rate, feedback and remove-ads branches still reach this line, so their return value
        // depends on the drawer toggle or super.
        if ((drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item)) {
            isHandled = true;
        }

        return isHandled;
    }

    public void onRemoveAdsClicked() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int playServicesAvailable = apiAvailability.isGooglePlayServicesAvailable(this);
        // Play services are checked again here, because the click can come from outside the
        // options menu, which already hides the item.
        if (playServicesAvailable == ConnectionResult.SUCCESS) {

            // billingManager may be null here. Every Throwable, including one from that, ends as
            // the purchase-error toast.
            try {
                billingManager.purchaseRemoveAds();
            } catch (Throwable throwable) {
                AppLogger.logThrowable(throwable);
                StringResources.showStyledToast(this, getString(R.string.purchase_error), Toast.LENGTH_SHORT);
            }
        }
        else {
            // A plain Toast is used here, while the purchase error above uses the styled toast.
            Toast.makeText(this, getString(R.string.toast_error_google_services_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A search view left expanded when the screen was left is collapsed again, and loses
        // focus, on return.
        if (searchView!= null && !searchView.isIconified()) {
            searchView.clearFocus();
            searchView.setIconified(true);
            searchView.onActionViewCollapsed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (adController != null)
            adController.hide();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Returns before any controller is created, so when ads are removed adController stays
        // null and nothing is shown.
        if (ConnectivityUtils.isAdsAllowed(NavigationHost.this))
            return;

        //init ads controller
        View adsContainer = findViewById(R.id.adsContainer);
        // Built once, on the first fragment attach while ads are on, then reused. onStop hides
        // it.
        if (adController == null)
            adController = new ConnectivityUtils(adsContainer);

        //ads hidden only with MainMenuFragment
        if (!(fragment instanceof MainMenuFragment)) {
            // Every fragment except the main menu shows the ads container. The main menu hides it.
            adController.show();
        } else {
            adController.hide();

        }

    }

    /**
     * Expects a mutable list that has at least two items once the quiz title is removed. Otherwise
     * the insert index becomes negative.
     */
    public void setupNavigationDrawer(final List<String> menuItems)
    {
        //move quizzes to the third position from the end
        menuItems.remove(getString(R.string.title_quiz));
        // The quiz is added even if it was not in the list. For example, [A,B,C,Quiz,D,E] becomes
        // [A,B,C,D,E], and inserting at 5−2=3 gives [A,B,C,Quiz,D,E].
        menuItems.add(menuItems.size() - 2, getString(R.string.title_quiz));
        // This runs after the insert. If restore was among the last two, the quiz ends up
        // second to last.
        menuItems.remove(getString(R.string.title_restore));

        // A new toggle is created on each call, which replaces the one onOptionsItemSelected
        // consults.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open,  R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);

        NavigationView navigationView = findViewById(R.id.navigationview);

        //disable tinting to enable drawable icons
        navigationView.setItemIconTintList(null);

        Menu menu = navigationView.getMenu();
        // loadMenu runs again on every new intent; the items are built anew, not added twice.
        menu.clear();
        // The family item is added before the loop, in its own group, so it is always first.
        menu.add(R.id.menu_group_homepage, Menu.NONE, Menu.NONE, R.string.title_family).setIcon(MenuHelper.iconFor(getString(R.string.title_family), this));

        for (int i = 0; i < menuItems.size(); i++) {
            String item = menuItems.get(i);

            MenuItem menuItem;
            // Positions 0–5 go to categories, 6–7 to diseases and 8 onward to misc. With the quiz
            // inserted third from the end, a list of ten items puts the quiz at index 7, among the
            // diseases.
            if (i < 6) {
                menuItem = menu.add(R.id.menu_group_categories, Menu.NONE, Menu.NONE, item);
            } else if (i > 5 && i < 8) {
                menuItem = menu.add(R.id.menu_group_diseases, Menu.NONE, Menu.NONE, item);
            } else {
                menuItem = menu.add(R.id.menu_group_misc, Menu.NONE, Menu.NONE, item);
            }

            menuItem.setIcon(MenuHelper.iconFor(item, this));
        }

        // Settings is added after the loop, so it is always the last drawer item.
        menu.add(R.id.menu_group_preferences, Menu.NONE, Menu.NONE, R.string.title_settings).setIcon(MenuHelper.iconFor(getString(R.string.title_settings), this));

        navigationView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            // The title is read before the delay. MenuHelper.handleClick dispatches on that label,
            // not on the item.
            String title = menuItem.getTitle().toString();
            //open fragment with a small delay
            new Handler().postDelayed(
                    () -> MenuHelper.handleClick(title, NavigationHost.this), 200);
            // Returning true marks the item as selected in the navigation view.
            return true;
        });

        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void onBackPressed() {
        //close navigation drawer if open by clicking back button
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_view);
            // An article page with web history goes back within its WebView before the fragment
            // itself is left.
            if (currentFragment instanceof ArticleTextFragment &&
                    ((ArticleTextFragment) currentFragment).getWebView().canGoBack()) {
                ((ArticleTextFragment) currentFragment).getWebView().goBack();
            }
            else {
                if (currentFragment instanceof MainMenuFragment) {
                    //if social buttons active hide them first
                    SocialButtonsBar socialBar = ((MainMenuFragment)currentFragment).getSocialBar();
                    // An open social bar is closed first. Back leaves the main menu only when the
                    // bar is closed or absent.
                    if (socialBar != null && socialBar.isOpen()) {
                        socialBar.slideIn();
                    }
                    else {
                        super.onBackPressed();
                    }

                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Fragments added through replaceFragment are on the back stack, so Back pops
                    // them here instead of closing the activity.
                    getSupportFragmentManager().popBackStack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    protected void onDestroy() {
        //destroy adView content
        AdView adView = findViewById(R.id.adView);
        if (adView != null)
            adView.destroy();

        disposable.dispose();
        if (billingManager != null)
            billingManager.onDestroy();

        super.onDestroy();
    }

    public void replaceFragment(Fragment fragment)
    {
        // The four animations are enter, exit, pop-enter and pop-exit. Adding to the back stack
        // lets onBackPressed return to the previous fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.content_view, fragment).addToBackStack(null).commit();
    }
}
