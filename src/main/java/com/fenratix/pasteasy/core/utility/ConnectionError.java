/*
 * Builds user-facing connection errors with a title, a code and a message read from Android string
 * resources. Each static factory fills all three fields on a new instance and formats the message
 * with the code as its first argument, followed by any details passed in. Scan-join codes join the
 * error code and the subcode with a dot, e.g. "206.1".
 */
package com.fenratix.pasteasy.core.utility;

import android.content.Context;

import com.fenratix.pasteasy.v2.R;

public class ConnectionError
{
    /**
     * Assigned only by the factories below; the getters expose them and no setters exist.
     */
    private String message;
    private String code;
    private String title;

    public static ConnectionError unknownError(Context context, String errorMessage)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        // Both enum operands become strings through their toString, giving "206.0".
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.UNKNOWN_ERROR;
        // The format receives the code and then the caller's text, so the resource's placeholders
        // must follow that order.
        error.message = String.format(context.getString(R.string.scan_join_timeout_unknown_error_message), error.code, errorMessage);

        return error;
    }

    public static ConnectionError differentSsidError(Context context, String advertisedSsid, String connectedSsid)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.DIFFERENT_SSID_ERROR;
        // Placeholders take the code, the advertised SSID, then the connected SSID.
        error.message = String.format(context.getString(R.string.scan_join_timeout_ssid_error_message), error.code, advertisedSsid, connectedSsid);

        return error;
    }

    public static ConnectionError differentBssidError(Context context)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.DIFFERENT_BSSID_ERROR;
        // Only the code is supplied, so this resource may use no placeholder beyond that first
        // argument.
        error.message = String.format(context.getString(R.string.scan_join_timeout_bssid_error_message), error.code);

        return error;
    }

    public static ConnectionError apIsolationError(Context context)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.AP_ISOLATION_ERROR;
        error.message = String.format(context.getString(R.string.scan_join_timeout_ap_isolation_error_message), error.code);

        return error;
    }

    public static ConnectionError apIsolationWithFirewallError(Context context)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.AP_ISOLATION_WITH_FIREWALL_ERROR;
        // Differs from apIsolationError only in subcode 4 and its message resource.
        error.message = String.format(context.getString(R.string.scan_join_timeout_ap_isolation_with_firewall_error_message), error.code);

        return error;
    }

    public static ConnectionError differentNetworkError(Context context, String localIpAddress, String remoteNodeIpAddress)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.scan_join_timeout_error_title);
        error.code = ConnectionError$ErrorCode.SCAN_JOIN_TIMEOUT_ERROR + "." + ConnectionError$ScanJoinTimeoutErrorSubcode.DIFFERENT_NETWORK_ERROR;
        // Arguments are the code, the local address, then the remote node's address.
        error.message = String.format(context.getString(R.string.scan_join_timeout_different_network_error_message), error.code, localIpAddress, remoteNodeIpAddress);

        return error;
    }

    public static ConnectionError joinAcceptedTimeoutError(Context context, String errorMessage)
    {
        ConnectionError error = new ConnectionError();

        error.title = context.getString(R.string.join_accepted_timeout_error_title);
        // No subcode here: the code is the bare "207".
        error.code = ConnectionError$ErrorCode.JOIN_ACCEPTED_TIMEOUT_ERROR.toString();
        error.message = String.format(context.getString(R.string.join_accepted_timeout_error_message), error.code, errorMessage);

        return error;
    }

    public String getCode()
    {
        return code;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Private, so instances come only from the static factories.
     */
    private ConnectionError()
    {
    }
}
