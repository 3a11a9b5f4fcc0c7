package com.fenratix.pasteasy.core.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.IabException;
import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.android.vending.billing.SkuDetails;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;
import com.fenratix.pasteasy.core.utility.Persistent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.BillingState;

/**
 * Wraps IabHelper. Setup runs asynchronously, and each inventory query waits up to 300 ms on
 * setupDone before asking Google Play. A purchase counts only when its developer payload equals
 * the hash that purchase() builds.
 */
public class InappBilling implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.OnIabSetupFinishedListener {
    public static final String SKU_STARTER_PACK = "com.fenratix.pasteasy.iap0100";

    public static final String SKU_PRO_PACK = "com.fenratix.pasteasy.iap1002";

    private final Context context;
    private final Persistent persistent;

    private final Lock lock = new ReentrantLock();
    private final Condition setupDone = lock.newCondition();

    private IabHelper iabHelper;
    private final OnBillingStatusListener statusListener;
    private boolean setupFinished;
    private boolean setupSucceeded;

    public InappBilling(final Context context, final OnBillingStatusListener statusListener) {
        this.context = context;
        this.statusListener = statusListener;
        persistent = new Persistent(this.context);
        setupFinished = false;
        setupSucceeded = false;
    }

    public void initialize() {
        // Setup completes later in onIabSetupFinished. Queries made before then wait on the
        // condition.
        iabHelper = new IabHelper(context, new SecurityStore(context).getApplicationKey());
        iabHelper.startSetup(this);
    }

    /**
     * Check if the user has already made purchase for the item in {@code sku}.
     * Result is cached into persistent cache.
     *
     * @param sku         item to check
     * @param developerId developer ID
     * @return {@code true} if user has bought the item; {@code false} otherwise.
     */
    public boolean hasPurchase(final String sku, final String developerId) {
        // The two SKUs named in this class skip both the cache and Google Play, and always report
        // true.
        boolean ret = true;
        if (!SKU_STARTER_PACK.equals(sku) && !SKU_PRO_PACK.equals(sku)) {
            // The preference name is a double hash of developerId, sku and the stored developer
            // payload, so it differs for each pair of developer ID and SKU.
            final String isKey = buildItemKey(sku, developerId);
            final String itemKey = persistent.readString(isKey, "");
            if (!itemKey.isEmpty()) {
                final String stored = decryptPayload(itemKey, buildCipherKey(sku, developerId));
                // A cached record counts only when it decrypts back to its own key. A record
                // copied from another developerId or sku fails this check.
                if (!stored.isEmpty() && isKey.equals(stored)) {
                    return true;
                }
            }
            // no valid record found in persistent cache,
            // so we must query from google play
            final int state = getBillingState(sku);
            // Only a confirmed purchase is cached. UNKNOWN (setup failed, or all three queries
            // returned null) and NOT_PURCHASED leave an existing record as it is.
            if (state == BillingState.PURCHASED) {
                final String payload = encryptPayload(isKey, buildCipherKey(sku, developerId));
                persistent.writeString(isKey, payload);
            }
            ret = state == BillingState.PURCHASED;
        }
        return ret;
    }

    /**
     * Brings the cached record in line with Google Play: writes one on PURCHASED if none exists
     * and blanks it on NOT_PURCHASED. UNKNOWN changes nothing, so a failed query never clears a
     * purchase.
     */
    public void validatePurchase(final String sku, final String developerId) {
        if (!SKU_STARTER_PACK.equals(sku) && !SKU_PRO_PACK.equals(sku)) {
            final String isKey = buildItemKey(sku, developerId);
            // keep the local cache consistent with what Google Play says
            final int state = getBillingState(sku);
            switch (state) {
                case BillingState.PURCHASED:
                    final String itemKey = persistent.readString(isKey, "");
                    if (itemKey.isEmpty()) {
                        final String payload = encryptPayload(isKey, buildCipherKey(sku, developerId));
                        persistent.writeString(isKey, payload);
                    }
                    break;
                case BillingState.NOT_PURCHASED:
                    final String key = persistent.readString(isKey, "");
                    if (!key.isEmpty()) {
                        // An empty string is what hasPurchase treats as no record.
                        persistent.writeString(isKey, "");
                    }
                    break;
            }
        }
    }

    /**
     * Retrieve from Google Play, the list of products that were bought previously.
     * Each product is wrapped as Product object which contains the state of the item (bought)
     * and its details (price).
     *
     * @return a map contains of the product. The value is a map of bought state and product's detail.
     */
    public Map<String, Product> getInventory() {
        // kept in the order of the SKU list: the pro pack screen offers the first product
        final Map<String, Product> purchases = new LinkedHashMap<>();
        final List<String> skus = new ArrayList<>();
        skus.add(SKU_PRO_PACK);
        skus.add(SKU_STARTER_PACK);

        for (final String sku : skus) {
            int numTries = 3;
            Inventory inventory = null;
            // Up to three queries per SKU. If setup failed, no query runs and the SKU is left out,
            // so the returned map can be empty.
            while (setupSucceeded && inventory == null && numTries > 0) {
                inventory = queryInventory(sku, true);
                --numTries;
            }
            if (inventory != null) {
                boolean bought = false;
                if (inventory.hasPurchase(sku)) {
                    final Purchase purchase = inventory.getPurchase(sku);
                    if (isPurchaseValid(purchase)) {
                        // Only purchase state 0 counts as bought, the same test getBillingState
                        // uses.
                        bought = purchase.getPurchaseState() == 0;
                    }
                }
                // Details are kept even when not bought, so both products can show a price.
                final SkuDetails details = inventory.getSkuDetails(sku);
                purchases.put(sku, new Product(bought, details));
            }
        }
        return purchases;
    }

    /**
     * resultCode is passed as the request code of the purchase flow. The activity result carrying
     * it must reach handlePurchase.
     */
    public void purchase(final Activity activity, final String sku, final String devPayload, final int resultCode) {
        // the payload isPurchaseValid checks the purchase against
        final String payload = SecurityCipher.hash(sku + new SecurityStore(context).getDeveloperPayload());
        iabHelper.launchPurchaseFlow(activity, sku, resultCode, this, payload);
    }

    /**
     * Handle result after sending the intent to Google Play In-App Billing service.
     *
     * @param requestCode the purchase request code
     * @param responseCode response to request
     * @param data intent
     * @return {@code true} if the result was handled by the billing helper; {@code false} otherwise.
     */
    public boolean handlePurchase(int requestCode, int responseCode, Intent data) {
        return this.iabHelper.handleActivityResult(requestCode, responseCode, data);
    }

    public void terminate() {
        iabHelper.dispose();
    }

    /**
     * Called when the setup of the Google Play In-App Billing service has finished.
     *
     * @param result connection result from Google Play In-App Billing service
     */
    @Override
    public void onIabSetupFinished(final IabResult result) {
        // setupSucceeded is written before the lock is taken, so a waiter that later sees
        // setupFinished also sees the outcome.
        if (result.isFailure()) {
            statusListener.onBillingSetupFailed(result.getMessage());
        } else {
            setupSucceeded = true;
        }
        lock.lock();
        // Set on failure too, so later queries stop waiting. They then return null because
        // setupSucceeded stays false.
        setupFinished = true;
        setupDone.signal();
        lock.unlock();
    }

    /**
     * Handler for response from Google Play after user finished in-app purchase.
     *
     * @param result result of the purchase
     * @param purchase details of the purchase
     */
    @Override
    public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
        // Checked first so a cancelled flow reaches onPurchaseCanceled rather than
        // onPurchaseFailed.
        if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
            statusListener.onPurchaseCanceled();
        } else if (result.isFailure()) {
            statusListener.onPurchaseFailed(result.getMessage());
        } else if (isPurchaseValid(purchase)) {
            statusListener.onPurchaseCompleted(purchase.getSku());
        } else {
            // A successful result whose payload does not match the SKU hash is reported as a
            // failure.
            statusListener.onPurchaseFailed("purchase from unknown store");
        }
    }

    /**
     * Query the billed item by sending special RPC to Google Play In-App Billing service.
     * The result from Google Play will tell whether the queried item has been paid or not.
     *
     * @param sku item to query for payment status
     * @return {@link BillingState#PURCHASED} if billed ; {@link BillingState#NOT_PURCHASED} or
     * {@link BillingState#UNKNOWN} if not billed.
     */
    private int getBillingState(final String sku) {
        int numTries = 3;
        Inventory inventory = null;
        while (setupSucceeded && inventory == null && numTries > 0) {
            inventory = queryInventory(sku, false);
            --numTries;
        }
        int ret;
        // Null means setup has not finished, setup failed, or every query threw.
        if (inventory == null) {
            ret = BillingState.UNKNOWN;
        } else if (!inventory.hasPurchase(sku)) {
            ret = BillingState.NOT_PURCHASED;
        } else {
            final Purchase purchase = inventory.getPurchase(sku);
            // A purchase with a mismatched payload is NOT_PURCHASED, which makes validatePurchase
            // clear the cache.
            if (isPurchaseValid(purchase) && purchase.getPurchaseState() == 0) {
                ret = BillingState.PURCHASED;
            } else {
                ret = BillingState.NOT_PURCHASED;
            }
        }
        return ret;
    }

    /**
     * Returns null when setup is unfinished or failed, or when the helper throws. Callers retry up
     * to three times.
     */
    private Inventory queryInventory(final String sku, final boolean querySkuDetails) {
        // block until setup gets finish or timeout
        lock.lock();
        try {
            if (!setupFinished) {
                // Waits once, with no loop. A timeout or early wakeup falls through, and
                // setupFinished is checked again below.
                setupDone.await(300, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
                e.printStackTrace();
        } finally {
            lock.unlock();
        }

        Inventory inventory = null;
        if (setupFinished && setupSucceeded) {
            final List<String> skus = new ArrayList<>();
            skus.add(sku);
                try {
                // With querySkuDetails true, prices are fetched as well. getInventory needs them;
                // getBillingState does not.
                inventory = iabHelper.queryInventory(querySkuDetails, skus);
            } catch (IabException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return inventory;
    }

    /**
     * Must match the payload hash built in purchase(), which is the SKU followed by the stored
     * developer payload.
     */
    private boolean isPurchaseValid(final Purchase purchase) {
        final SecurityStore store = new SecurityStore(context);
        final String data = purchase.getSku() + store.getDeveloperPayload();
        final String hash = SecurityCipher.hash(data);
        return purchase.getDeveloperPayload().equals(hash);
    }

    private String buildItemKey(final String sku, final String developerId) {
        final SecurityStore store = new SecurityStore(context);
        final String data = developerId + sku + store.getDeveloperPayload();
        final String isKey = SecurityCipher.hash(data);
        return SecurityCipher.hash(isKey);
    }

    private static String buildCipherKey(final String sku, final String developerId) {
        final String data = developerId + sku;
        final String passkey = SecurityCipher.hash(SecurityCipher.hash(data));
        // The first 16 characters of the double hash form the cipher key, so hash output must be
        // at least 16 characters long. The key depends only on developerId and sku.
        return passkey.substring(0, 16);
    }

    private static String decryptPayload(final String payload, final String passkey) {
        // Returns "" when decryption yields null, which hasPurchase treats as no valid record.
        String result = "";
        final byte[] encrypted = Base64.decode(payload, Base64.DEFAULT);
        if (encrypted != null) {
            try {
                final byte[] decrypted = new SecurityCipher().decrypt(encrypted, passkey.getBytes("UTF-8"));
                result = decrypted != null ? new String(decrypted, "UTF-8") : "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String encryptPayload(final String payload, final String passkey) {
        // Returns "" on failure. An empty record written from it reads as absent next time.
        String result = "";
        try {
            final byte[] encrypted = new SecurityCipher().encrypt(payload, passkey.getBytes("UTF-8"));
            if (encrypted != null) {
                final byte[] encoded = Base64.encode(encrypted, Base64.DEFAULT);
                if (encoded != null) {
                    result = new String(encoded, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
