package com.fenratix.pasteasy;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.pasteasy.v2.R;
import com.fenratix.pasteasy.view.utility.WebContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The FAQ, privacy and terms screens fetch their pages (served here by the web stand-in) once the
 * service is bound and list the entries; the licence screen lists the bundled notices.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContentScreensTest {

    private StartHost host;

    @Before
    public void setUp() {
        WebStandIn.start();
        host = new StartHost();
        LoopbackWifi.connect(host.app);
        host.startService();
    }

    /** The fragment's list once its adapter is set; the page arrives from a worker thread. */
    private ListAdapter listed(Activity activity) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus 10 ms real sleep, since the page is fetched
        // on another thread and handed to the screen through the looper.
        for (int i = 0; i < 500; i++) {
            host.idle(10);
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            if (list != null && list.getAdapter() != null) {
                return list.getAdapter();
            }
            // A screen that gives up finishes itself; stopping here lets the failure report its
            // toast at once instead of polling out the remaining rounds.
            if (activity.isFinishing()) {
                break;
            }
            Thread.sleep(10);
        }
        // fail throws, so the return below is never reached.
        fail("nothing listed; toast: " + ShadowToast.getTextOfLatestToast());
        return null;
    }

    private static WebContent item(ListAdapter adapter, int position) {
        // Assumes the adapter holds WebContent items; any other item type throws
        // ClassCastException.
        return (WebContent) adapter.getItem(position);
    }

    @Test
    public void faqListsTheServedQuestions() throws Exception {
        ListAdapter faq = listed(host.launch(FaqActivity.class));

        assertEquals(3, faq.getCount());
        assertEquals("What does Pasteasy do?", item(faq, 0).getTitle());
        // The answer's HTML is shown as plain text.
        assertEquals("Open the connect page on both devices, then scan the code of one with the other.",
                item(faq, 1).getContent());
        // With no view to reuse and no parent, getView inflates a fresh row, whose title and
        // content views are read below.
        View row = faq.getView(2, null, null);
        assertEquals("Why can't my devices find each other?",
                ((TextView) row.findViewById(R.id.web_content_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.web_content_content)).getText().toString()
                .contains("both devices are on the same Wi-Fi network"));
    }

    @Test
    public void privacyListsTheServedSections() throws Exception {
        ListAdapter privacy = listed(host.launch(PrivacyActivity.class));

        assertEquals(2, privacy.getCount());
        assertEquals("What we collect", item(privacy, 0).getTitle());
        assertEquals("Purchases are handled by the app store.", item(privacy, 1).getContent());
    }

    @Test
    public void termsShowTheServedText() throws Exception {
        ListAdapter terms = listed(host.launch(TncActivity.class));

        assertEquals(1, terms.getCount());
        assertEquals("Terms and conditions", item(terms, 0).getTitle());
        assertTrue(item(terms, 0).getContent().contains("the app comes without warranty"));
    }

    @Test
    public void faqToastsAndClosesWhenTheSiteCannotBeReached() throws Exception {
        int closedPort;
        // Binding port 0 gets a free loopback port; the block closes the socket, so nothing
        // listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // With http.proxyPort set to that closed port, the page fetch cannot connect, which is the
        // case this test needs.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            Activity faq = host.launch(FaqActivity.class);
            // Polls until the screen finishes, at most 500 rounds of 10 ms sleep plus 10 ms looper
            // time.
            for (int i = 0; i < 500 && !faq.isFinishing(); i++) {
                Thread.sleep(10);
                host.idle(10);
            }
            assertTrue(faq.isFinishing());
            assertEquals(faq.getString(R.string.activity_help_faq_error), ShadowToast.getTextOfLatestToast());
        } finally {
            WebStandIn.start();
        }
    }

    @Test
    public void licencesListTheBundledNotices() throws Exception {
        ListAdapter licences = listed(host.launch(LicenseActivity.class));

        // Six notices are listed; the first one is the ZBar entry, which carries MIT licence text.
        assertEquals(6, licences.getCount());
        View first = licences.getView(0, null, null);
        assertEquals("ZBar scanner for Android",
                ((TextView) first.findViewById(R.id.license_subtitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.license_content)).getText().toString().startsWith("The MIT License"));
        // The Apache entry gathers four libraries under one title.
        View last = licences.getView(5, null, null);
        assertEquals("Libraries", ((TextView) last.findViewById(R.id.license_title)).getText().toString());
        assertTrue(((TextView) last.findViewById(R.id.license_subtitle)).getText().toString().contains("PreferenceFragment"));
        assertTrue(((TextView) last.findViewById(R.id.license_content)).getText().toString().contains("Apache License"));
    }
}
