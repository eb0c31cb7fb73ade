/*
 * Stand-in for Inventory of Google's in-app billing v3 sample code (no served package): the
 * purchases a user owns, by SKU.
 */
package ua.gardarix.bravivan.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
