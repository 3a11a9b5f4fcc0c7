/*
 * Declares the purchase-result callback and three result codes that are distinct single bits (1,
 * 2, 4).
 */
package com.fenratix.pasteasy.core.system;

public interface OnPurchaseStatusListener {
    public static final int PURCHASE_STATUS_COMPLETED = 0x01;
    public static final int PURCHASE_STATUS_FAILED = 0x02;
    public static final int PURCHASE_STATUS_CANCELED = 0x04;

    void onPurchaseFinished(final int result, final String messageToDisplay);
}
