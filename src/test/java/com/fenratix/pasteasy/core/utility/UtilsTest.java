/*
 * Checks the IPv4 helpers in Utils: an octet of 256 makes an address invalid, and two addresses
 * that share their first three octets give class C, while a differing third octet gives none.
 */
package com.fenratix.pasteasy.core.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void addressRulesForCodesAndDiagnosis() {
        assertTrue(Utils.isValidIpAddress("192.168.1.20"));
        assertFalse(Utils.isValidIpAddress("192.168.1.256"));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_C, Utils.networkSubnetClass("192.168.1.20", "192.168.1.30"));
        assertEquals(Utils.NetworkSubnetClass.NETWORK_SUBNET_CLASS_NONE, Utils.networkSubnetClass("192.168.1.20", "192.168.2.30"));
    }
}
