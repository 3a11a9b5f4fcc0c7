/*
 * Lists the causes of a scan-join timeout; toString gives the digits 1 to 5, and 0 for
 * UNKNOWN_ERROR or any other value.
 */
package com.fenratix.pasteasy.core.utility;

public enum ConnectionError$ScanJoinTimeoutErrorSubcode
{
    UNKNOWN_ERROR,
    DIFFERENT_SSID_ERROR,
    DIFFERENT_BSSID_ERROR,
    AP_ISOLATION_ERROR,
    AP_ISOLATION_WITH_FIREWALL_ERROR,
    DIFFERENT_NETWORK_ERROR
    ;

    @Override
    public final String toString()
    {
        // These digits form the part after the dot in codes such as "206.3".
        switch (this)
        {
            case DIFFERENT_SSID_ERROR:
                return "1";
            case DIFFERENT_BSSID_ERROR:
                return "2";
            case AP_ISOLATION_ERROR:
                return "3";
            case AP_ISOLATION_WITH_FIREWALL_ERROR:
                return "4";
            case DIFFERENT_NETWORK_ERROR:
                return "5";
            case UNKNOWN_ERROR:
            default:
                return "0";
        }
    }
}
