/*
 * Lists connection error kinds and maps each to a numeric string from toString, 200 through 207,
 * which ConnectionError places into its error codes.
 */
package com.fenratix.pasteasy.core.utility;

public enum ConnectionError$ErrorCode
{
    UNKNOWN_ERROR,
    SCAN_JOIN_REJECTED_BY_REMOTE_DEVICE_ERROR,
    CONNDEV_JOIN_REJECTED_BY_REMOTE_DEVICE_ERROR,
    CONNDEV_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR,
    SELF_OR_AUTO_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR,
    DECLARE_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR,
    SCAN_JOIN_TIMEOUT_ERROR,
    JOIN_ACCEPTED_TIMEOUT_ERROR
    ;

    @Override
    public final String toString()
    {
        // UNKNOWN_ERROR and any unmatched constant yield "200"; string concatenation calls this
        // method too, so SCAN_JOIN_TIMEOUT_ERROR + "." gives "206.".
        switch (this)
        {
            case SCAN_JOIN_REJECTED_BY_REMOTE_DEVICE_ERROR:
                return "201";
            case CONNDEV_JOIN_REJECTED_BY_REMOTE_DEVICE_ERROR:
                return "202";
            case CONNDEV_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR:
                return "203";
            case SELF_OR_AUTO_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR:
                return "204";
            case DECLARE_REJOIN_REJECTED_BY_REMOTE_DEVICE_ERROR:
                return "205";
            case SCAN_JOIN_TIMEOUT_ERROR:
                return "206";
            case JOIN_ACCEPTED_TIMEOUT_ERROR:
                return "207";
            case UNKNOWN_ERROR:
            default:
                return "200";
        }
    }
}
