// Stand-in for the in-app billing helper's purchase record (the real store helper is not served by
// any registry). State 0 means purchased.
package com.android.vending.billing;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    private final String developerPayload;

    public Purchase(String sku, int purchaseState, String developerPayload) {
        this.sku = sku;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
