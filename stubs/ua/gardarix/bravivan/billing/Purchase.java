/*
 * Stand-in for Purchase of Google's in-app billing v3 sample code (no served package): an owned
 * item, by SKU.
 */
package ua.gardarix.bravivan.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:inapp):" + sku;
    }
}
