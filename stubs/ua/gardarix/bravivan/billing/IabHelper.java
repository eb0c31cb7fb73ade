/*
 * Stand-in for IabHelper, the in-app billing v3 helper of Google's billing sample code (no served
 * package; its AIDL service is Google Play's). It answers as for a user who has paid nothing:
 * setup succeeds, the inventory holds no purchase, and a purchase does not go through (the item is
 * not available). OWNED_SKUS is empty in the program; only tests (code in this package among the
 * tests) put a SKU in it to play a user who owns that item, whose purchase then answers "already
 * owned". Listeners are called at once, on the caller's thread.
 */
package ua.gardarix.bravivan.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    static final Set<String> OWNED_SKUS = Collections.synchronizedSet(new HashSet<>());

    private boolean setupDone = false;
    private boolean disposed = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        synchronized (OWNED_SKUS) {
            for (String sku : OWNED_SKUS) {
                inventory.addPurchase(new Purchase(sku));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        IabResult result = OWNED_SKUS.contains(sku)
                ? new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Unable to buy item")
                : new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Unable to buy item");
        listener.onIabPurchaseFinished(result, null);
    }

    /**
     * No purchase flow ever starts an activity, so no result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
