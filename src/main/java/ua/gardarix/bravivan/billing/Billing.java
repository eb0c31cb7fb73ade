package ua.gardarix.bravivan.billing;

import android.app.Activity;
import android.content.Intent;

import timber.log.Timber;

import app.theme.ConnectivityUtils;
import app.theme.NavigationHost;

import ua.gardarix.bravivan.R;

import utils.XorCipher;

public class Billing {

    // Debug tag, for logging
    private static final String LOG_TAG = "BraviVan_Billing";

    // SKUs for our products
    private static final String SKU_REMOVE_ADS = "ad_free";
    private static final String SKU_PREMIUM = "premium";

    // Request code for the purchase flow
    private static final int RC_REQUEST = 10111;

    private Activity activity;
    private IabHelper iabHelper;
    private String payload = "";


    public Billing(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {

        String storeKey = activity.getString(R.string.apikey);
        String encodedKey = XorCipher.decodeBase64Xor(storeKey, "YOUR_DECRYPTION_KEY");

        iabHelper = new IabHelper(activity, encodedKey);

        iabHelper.enableDebugLogging(false);

        Timber.d("Starting setup.");
        iabHelper.startSetup(result -> {
            Timber.d("Setup finished.");

            if (!result.isSuccess()) {
                // Oh noes, there was a problem.
                Timber.e("Problem setting up in-app billing: " + result);
                return;
            }

            if (iabHelper == null) return;

            Timber.d("Setup successful. Querying inventory.");
            iabHelper.queryInventoryAsync(false, gotInventoryListener);
        });
    }


    /**
     * Queries the owned items again; an owned ad-free purchase removes the ads.
     */
    public void restorePurchases() {
        if (iabHelper == null) return;

        iabHelper.queryInventoryAsync(false, gotInventoryListener);
    }

    public void purchaseRemoveAds() {
        activity.runOnUiThread(() -> iabHelper.launchPurchaseFlow(
                activity, SKU_REMOVE_ADS, RC_REQUEST, purchaseFinishedListener, payload));
    }


    /**
     * @return true if the result was handled by the billing helper or the helper is not set up
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (iabHelper == null)
            return true;

        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            return false;
        }

        Timber.d("onActivityResult handled by IABUtil.");
        return true;
    }


    private void removeAds() {
        if (!ConnectivityUtils.isAdsAllowed(activity)) {
            ConnectivityUtils.setAdsRemoved(activity, true);
            // The controller exists only once a fragment has been attached.
            ConnectivityUtils adController = ((NavigationHost) activity).getAdController();
            if (adController != null) adController.hide();
        }
    }



    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Timber.d("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (iabHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Timber.e("Failed to query inventory: " + result);
                return;
            }

            Timber.d("Query inventory successful.");

            if (inventory.hasPurchase(SKU_REMOVE_ADS)) {
                removeAds();
            }
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = (result, purchase) -> {
        Timber.d("Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Timber.e("Error purchasing: " + result);

            // Item already owned
            if (result.getResponse() == 7) {
                removeAds();
            }
            return;
        }

        Timber.d("Purchase successful.");

        if (purchase.getSku().equals(SKU_REMOVE_ADS)) {
            removeAds();
        }
    };

    public void onDestroy() {
        Timber.d("Destroying IabHelper.");
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }
}
