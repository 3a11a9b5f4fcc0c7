package com.fenratix.pasteasy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: sets Robolectric's shadowed Wi-Fi and connectivity state so the app sees a
 * connected Wi-Fi whose address is this machine's loopback, 127.0.0.1 (netmask 255.0.0.0, so the
 * broadcast address is 127.255.255.255). Unless a proxy is set already, web lookups (the external
 * IP check) go to a closed local port, so nothing leaves the machine.
 */
public final class LoopbackWifi {
    private static final int LOOPBACK = 0x0100007f;     // 127.0.0.1, as WifiInfo/DhcpInfo store it
    private static final int NETMASK = 0x000000ff;      // 255.0.0.0

    private LoopbackWifi() {
    }

    public static void connect(Context context) {
        // A proxy that is already configured is kept. These system properties are JVM-wide and
        // stay set for every later test in the same JVM.
        if (System.getProperty("http.proxyHost") == null) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        // Shadows are set on the application context's services, which are the ones the app reads.
        Context app = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowWifiInfo = shadowOf(wifiInfo);
        try {
            shadowWifiInfo.setInetAddress(InetAddress.getByName("127.0.0.1"));
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        shadowWifiInfo.setSSID("loopback");
        shadowWifiInfo.setBSSID("02:00:00:00:00:01");
        shadowWifiInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowWifiInfo.setNetworkId(1);
        // Wi-Fi is reported as enabled as well as connected.
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);

        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = LOOPBACK;
        dhcpInfo.netmask = NETMASK;
        dhcpInfo.gateway = LOOPBACK;
        dhcpInfo.serverAddress = LOOPBACK;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);

        // Registered both as the Wi-Fi network and as the active one, so a check of either sees a
        // connected Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
    }
}
