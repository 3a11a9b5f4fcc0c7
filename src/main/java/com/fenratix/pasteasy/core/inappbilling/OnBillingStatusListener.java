/*
 * Receives billing setup failures and each purchase's result: completed, canceled, or failed with
 * a message.
 */
package com.fenratix.pasteasy.core.inappbilling;

public interface OnBillingStatusListener {
    void onBillingSetupFailed(final String message);
    void onPurchaseCompleted(final String sku);
    void onPurchaseCanceled();
    void onPurchaseFailed(final String message);
}
