/*
 * Robolectric tests that start PasteasyService through StartHost on loopback Wi-Fi, then open
 * ProPackActivity and IabActivity against the store data held by IabHelper. Each test launches a
 * screen and pumps the main looper until a background load puts an expected label on screen. It
 * then checks rows built from the screen's list adapter and the purchase state in the
 * SystemManager inventory. Purchases recorded in IabHelper stay in a static map for the whole JVM,
 * so tearDown empties it and every test starts unpaid unless it records a purchase first.
 */
package com.fenratix.pasteasy;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.Purchase;
import com.fenratix.pasteasy.core.inappbilling.InappBilling;
import com.fenratix.pasteasy.core.security.SecurityCipher;
import com.fenratix.pasteasy.core.security.SecurityStore;
import com.fenratix.pasteasy.core.system.PasteasyService;
import com.fenratix.pasteasy.core.system.SystemManager;
import com.fenratix.pasteasy.v2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pro Pack screen and the purchase screen on the store stand-in: what they list, a buy that
 * the store leaves unpaid, and a purchase the store holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    private StartHost host;
    /**
     * Taken from the service the host started, so inventory checks read the same state the screens
     * work against.
     */
    private SystemManager manager;

    @Before
    public void setUp() {
        host = new StartHost();
        LoopbackWifi.connect(host.app);
        // Wi-Fi and the web pages are in place before startService, so the service starts with
        // both available.
        WebStandIn.start();
        manager = PasteasyService.getSystemManager(host.startService());
    }

    @After
    public void tearDown() {
        host.shutdown();
        // the store stand-in keeps its purchases for the JVM; later tests start unpaid
        ((Map<?, ?>) ReflectionHelpers.getStaticField(IabHelper.class, "STORE_PURCHASES")).clear();
    }

    /** Runs the main looper until the screen's background load has shown its answer. */
    private void waitFor(View view, int id, String text) throws InterruptedException {
        // Gives up after 100 rounds; each round advances the looper 50 ms and sleeps 20 ms of real
        // time, about 2 s real and 5 s of looper time in all.
        for (int i = 0; i < 100; i++) {
            host.idle(50);
            View found = view.findViewById(id);
            // The instanceof check also covers a view that is not inflated yet, when findViewById
            // returns null.
            if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
                return;
            }
            // The real-time sleep lets background threads finish their loads between looper runs.
            Thread.sleep(20);
        }
        fail("no " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row reflects the
        // adapter's current data rather than a recycled child.
        return list.getAdapter().getView(position, null, list);
    }

    private ProPackActivity proPack() throws InterruptedException {
        ProPackActivity activity = host.launch(ProPackActivity.class);
        // The buy button's label becomes the price only once the store answer is shown; $2.99 is
        // the price this class expects for the Pro Pack.
        waitFor(activity.getWindow().getDecorView(), R.id.fragment_pro_pack_buy_button, "$2.99");
        return activity;
    }

    private ListView store() throws InterruptedException {
        IabActivity activity = host.launch(IabActivity.class);
        host.idle(50);
        // findViewById returns the first match, which is the title in row 0.
        waitFor(activity.getWindow().getDecorView(), R.id.pro_pack_item_title, "Pro Pack");
        return (ListView) activity.findViewById(android.R.id.list);
    }

    @Test
    public void proPackScreenListsItsFeaturesAndTheStoreProduct() throws Exception {
        ProPackActivity activity = proPack();

        ListView features = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(3, features.getAdapter().getCount());
        // Rows 0 and 2 are checked by title and row 1 by summary, which also pins the order of the
        // three features.
        assertEquals(activity.getString(R.string.pro_pack_screen_capture_title), text(row(features, 0), R.id.pro_pack_item_title_text));
        assertEquals(activity.getString(R.string.pro_pack_unlimited_history_summary), text(row(features, 1), R.id.pro_pack_item_summary));
        assertEquals(activity.getString(R.string.pro_pack_portable_hotspot_title), text(row(features, 2), R.id.pro_pack_item_title_text));
        // not bought: the title and the buy button show
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_prop_pack_header_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_pro_pack_error).getVisibility());
    }

    @Test
    public void purchaseScreenListsTheStoreProducts() throws Exception {
        ListView products = store();

        assertEquals(2, products.getAdapter().getCount());
        assertEquals("$2.99", text(row(products, 0), R.id.iab_item_price));
        assertEquals("Starter Pack", text(row(products, 1), R.id.pro_pack_item_title));
        assertEquals("$0.99", text(row(products, 1), R.id.iab_item_price));
    }

    @Test
    public void buyAttemptEndsUnpaid() throws Exception {
        ListView products = store();
        // Captured before the click, so the result code is read from the purchase screen even if
        // the click puts another activity on top.
        Activity storeScreen = host.top();
        products.performItemClick(row(products, 0), 0, 0);
        host.idle(100);
        // An unpaid buy leaves the row showing its price instead of the purchased label.
        assertEquals("$2.99", text(row(products, 0), R.id.iab_item_price));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(storeScreen).getResultCode());

        ProPackActivity proPack = proPack();
        proPack.findViewById(R.id.fragment_pro_pack_buy_button).performClick();
        // A long idle gives the buy flow time to fail and return to the screen before the header
        // is checked.
        host.idle(1000);
        assertEquals(View.VISIBLE, proPack.findViewById(R.id.fragment_pro_pack_header).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(proPack).getResultCode());

        assertFalse(manager.getInventory().get(InappBilling.SKU_PRO_PACK).isPurchased());
    }

    @Test
    public void purchaseTheStoreHoldsShowsAsBought() throws Exception {
        // The payload is the hash of the SKU followed by SecurityStore's developer payload; the
        // test expects a purchase with this payload to count as bought.
        String payload = SecurityCipher.hash(InappBilling.SKU_PRO_PACK + new SecurityStore(host.app).getDeveloperPayload());
        IabHelper.recordPurchase(new Purchase(InappBilling.SKU_PRO_PACK, 0, payload));

        ListView products = store();
        // Searching the list finds row 0's price first, so this waits until the Pro Pack row shows
        // the purchased label.
        waitFor(products, R.id.iab_item_price, host.app.getString(R.string.iab_purchased));
        // The bought row is disabled, while row 1 keeps its price of $0.99.
        assertFalse(row(products, 0).isEnabled());
        assertEquals("$0.99", text(row(products, 1), R.id.iab_item_price));

        ProPackActivity proPack = proPack();
        host.idle(1000);
        // bought: the header with its buy button is gone
        assertEquals(View.GONE, proPack.findViewById(R.id.fragment_pro_pack_header).getVisibility());
        assertTrue(manager.getInventory().get(InappBilling.SKU_PRO_PACK).isPurchased());
    }
}
