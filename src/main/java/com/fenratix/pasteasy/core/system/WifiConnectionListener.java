/*
 * Reacts to connectivity broadcasts by sending the Pasteasy service action 8 when Wi-Fi connects
 * or is connecting, and action 9 when Wi-Fi drops while the service runs. Static flags outlive
 * receiver instances: autoStarted allows one start per network, lastSsid tracks that network, and
 * stopSent stops repeats of the stop.
 */
package com.fenratix.pasteasy.core.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fenratix.pasteasy.core.utility.Persistent;

public class WifiConnectionListener extends BroadcastReceiver {

  private static boolean stopSent = false;
  private static boolean autoStarted = false;
  private static String lastSsid = "";

  @Override
  public void onReceive(Context context, Intent intent) {

    ConnectivityManager connectionManager =
        (ConnectivityManager) context.getSystemService(
            Context.CONNECTIVITY_SERVICE);

    NetworkInfo wifiNetInfo = connectionManager.getNetworkInfo(
        ConnectivityManager.TYPE_WIFI);

    if(wifiNetInfo == null){
      return;
    }
    if (wifiNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      if (wifiNetInfo.isConnectedOrConnecting()) {
        // Re-arms the stop so the next disconnect sends it once more.
        stopSent = false;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // A changed SSID clears autoStarted, so joining another network triggers a new start
        // request.
        if (!lastSsid.equals(wi.getSSID())) {
          lastSsid = wi.getSSID();
          autoStarted = false;
        }
        if (!autoStarted) {        // First contact from a network to respond Paste Easy service
          Persistent persistent = new Persistent(context);
          // Starts only if launch-on-Wi-Fi is stored as enabled or the service already runs;
          // otherwise autoStarted stays false and the next broadcast checks again.
          if (persistent.getLaunchOnWifiStatus() || PasteasyService.isRunning()) {
            Intent serviceIntent = new Intent(context, PasteasyService.class);
            serviceIntent.putExtra("pasteasy.system.ACTION", 8);
            context.startService(serviceIntent);
            autoStarted = true;
          }
        }
      } else  {
        // Clearing autoStarted means the next connection, even to the same SSID, sends a new
        // start.
        autoStarted = false;
        if (PasteasyService.isRunning() && !stopSent) {
          Intent serviceIntent = new Intent(context, PasteasyService.class);
          serviceIntent.putExtra("pasteasy.system.ACTION", 9);
          context.startService(serviceIntent);
          stopSent = true;
        }
      }
    }
  }

}
