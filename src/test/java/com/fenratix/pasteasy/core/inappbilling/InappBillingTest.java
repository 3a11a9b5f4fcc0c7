package com.fenratix.pasteasy.core.inappbilling;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InappBillingTest {

    private final List<String> events = new ArrayList<>();
    private final OnBillingStatusListener listener = new OnBillingStatusListener() {
        @Override
        public void onBillingSetupFailed(String message) {
            events.add("setupFailed");
        }

        @Override
        public void onPurchaseCompleted(String sku) {
            events.add("completed " + sku);
        }

        @Override
        public void onPurchaseCanceled() {
            events.add("canceled");
        }

        @Override
        public void onPurchaseFailed(String message) {
            events.add("failed");
        }
    };

    @After
    public void tearDown() {
        // the store stand-in keeps its purchases for the JVM; later tests start unpaid
        ((Map<?, ?>) ReflectionHelpers.getStaticField(IabHelper.class, "STORE_PURCHASES")).clear();
    }

    @Test
    public void onlyAStorePurchaseWithThisAppsPayloadCounts() {
        Context context = RuntimeEnvironment.getApplication();
        InappBilling billing = new InappBilling(context, listener);
        billing.initialize();

        assertFalse(billing.hasPurchase("com.fenratix.pasteasy.iap2001", "device"));
        billing.purchase(Robolectric.buildActivity(Activity.class).get(), "com.fenratix.pasteasy.iap2001", "inapp", 1001);
        assertEquals("[failed]", events.toString());

        IabHelper.recordPurchase(new Purchase("com.fenratix.pasteasy.iap2002", 0, "forged"));
        assertFalse(billing.hasPurchase("com.fenratix.pasteasy.iap2002", "device"));

        String payload = SecurityCipher.hash("com.fenratix.pasteasy.iap2001" + new SecurityStore(context).getDeveloperPayload());
        IabHelper.recordPurchase(new Purchase("com.fenratix.pasteasy.iap2001", 0, payload));
        assertTrue(billing.hasPurchase("com.fenratix.pasteasy.iap2001", "device"));
        // the answer is kept, so it holds once the store is gone
        billing.terminate();
        assertTrue(new InappBilling(context, listener).hasPurchase("com.fenratix.pasteasy.iap2001", "device"));
    }
}
