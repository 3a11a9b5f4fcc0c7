// Stand-in for the in-app billing helper (the real store helper is not served by any registry).
// A plain store with nothing paid: setup succeeds, inventories hold no purchase but the details of
// the products in its catalogue, and a purchase flow ends with "billing unavailable". Only a
// test's own call to recordPurchase may put a purchase in the store.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Map<String, Purchase> STORE_PURCHASES = new HashMap<>();

    /** The store's catalogue: the app's products as its store listing would describe them. */
    private static final Map<String, SkuDetails> STORE_PRODUCTS = new HashMap<>();

    static {
        STORE_PRODUCTS.put("com.fenratix.pasteasy.iap0100", new SkuDetails("com.fenratix.pasteasy.iap0100",
                "inapp", "$0.99", "Starter Pack", "Plain text without signature and photos without watermark"));
        STORE_PRODUCTS.put("com.fenratix.pasteasy.iap1002", new SkuDetails("com.fenratix.pasteasy.iap1002",
                "inapp", "$2.99", "Pro Pack", "Screen capture, unlimited history and portable hotspot"));
    }

    private boolean setupDone;
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Both arguments are ignored here; the Play sample's helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store records a purchase, which later inventories report. */
    public static void recordPurchase(Purchase purchase) {
        synchronized (STORE_PURCHASES) {
            STORE_PURCHASES.put(purchase.getSku(), purchase);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Calls back before returning; the Play sample's helper answers only after binding to the
        // billing service.
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing is unavailable on this device."), null);
    }

    /** No purchase flow ever waits for an activity result here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws IabException {
        if (!setupDone || disposed) {
            throw new IllegalStateException("IabHelper is not set up.");
        }
        Inventory inventory = new Inventory();
        synchronized (STORE_PURCHASES) {
            for (String sku : skus) {
                Purchase purchase = STORE_PURCHASES.get(sku);
                if (purchase != null) {
                    inventory.addPurchase(purchase);
                }
                if (querySkuDetails && STORE_PRODUCTS.containsKey(sku)) {
                    inventory.addSkuDetails(STORE_PRODUCTS.get(sku));
                }
            }
        }
        return inventory;
    }

    public void dispose() {
        disposed = true;
    }
}
