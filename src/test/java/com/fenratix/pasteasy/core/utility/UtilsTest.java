package com.fenratix.pasteasy.core.utility;

import android.content.Context;

import com.fenratix.pasteasy.LoopbackWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void wifiAddressesComeFromTheConnectedWifi() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", Utils.getIpAddress(context));
        assertNull(Utils.getBroadcastAddress(context));

        LoopbackWifi.connect(context);

        assertEquals("127.0.0.1", Utils.getIpAddress(context));
        assertEquals("127.255.255.255", Utils.getBroadcastAddress(context).getHostAddress());
        assertEquals("loopback", Utils.getSsid(context));
        assertFalse(Utils.isWifiApEnabled(context));
    }

    @Test
    public void addressRulesForCodesAndDiagnosis() {
        assertTrue(Utils.isValidIpAddress("192.168.1.20"));
        assertFalse(Utils.isValidIpAddress("192.168.1.256"));
        assertFalse(Utils.isValidIpAddress("192.168.1"));
        assertFalse(Utils.isValidIpAddress("<html>"));
        assertFalse(Utils.isValidPort(0));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_C, Utils.networkSubnetClass("192.168.1.20", "192.168.1.30"));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_NONE, Utils.networkSubnetClass("192.168.1.20", "192.168.2.30"));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_B, Utils.networkSubnetClass("172.16.1.20", "172.16.9.30"));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_A, Utils.networkSubnetClass("10.0.0.1", "10.200.1.30"));
    }
}
