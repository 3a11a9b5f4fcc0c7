/*
 * Models the JoinAccepted reply, which holds a list of connected devices, source and destination
 * passkeys and the latest clipboard timestamp in milliseconds, all as mandatory values. Device
 * entries are stored as a JSONArray of JSON objects and are converted to and from ConnDevs on
 * every get or set. The passkey getters turn JSON null into an empty string. MessageDecoder
 * decodes this message, and it is parcelled through the superclass.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JoinAcceptedMessageCreator;

public class JoinAcceptedMessage extends ClipMessage implements Parcelable {

    public static final String MSG_TYPE = "JoinAccepted";

    public JoinAcceptedMessage(MessageFormat format) throws Exception {
        super(MSG_TYPE, format,
                new String[] {
                        "conndevs",
                        "srcpass",
                        "dstpass",
                        "latest_clipboard_timestamp_ms"
                },
                null);
    }

    /**
     * Accepts both Integer and Long because parsed JSON numbers small enough for an int arrive as
     * Integer.
     */
    public long getLatestTimestampMs() {
        long latestTimestampMs;
        Object timestampItem = getMandatory("latest_clipboard_timestamp_ms");
        if (timestampItem instanceof Integer) {
            latestTimestampMs = (Integer) timestampItem;
        } else {
            latestTimestampMs = (Long) timestampItem;
        }
        return latestTimestampMs;
    }

    public void setLatestTimestampMs(long val) throws Exception {
        setMandatory("latest_clipboard_timestamp_ms", val);
    }

    /**
     * A JSON null is stored as JSONObject.NULL, whose toString is "null", so it comes back as "".
     * A passkey that is literally the text null also becomes "".
     */
    public String getSourcePasskey() {
        Object val = getMandatory("srcpass");
        return ("null".equals(val.toString())) ? "" : ((String) val);
    }

    public String getDestinationPasskey() {
        Object val = getMandatory("dstpass");
        return ("null".equals(val.toString())) ? "" : ((String) val);
    }

    /**
     * Each array element is re-serialised and handed to the ConnDevs constructor. An element that
     * raises JSONException, such as one that is not a JSON object, is printed and skipped, so the
     * list can be shorter than the array. An empty array gives an empty list.
     */
    public List<ConnDevs> getConnectedDevices() {
        JSONArray devs = ((JSONArray) getMandatory("conndevs"));
        List<ConnDevs> connectedDevices = new ArrayList<>();
        for (int i = 0; i < devs.length(); i++) {
            try {
                ConnDevs connDevs = new ConnDevs(devs.getJSONObject(i).toString());
                connectedDevices.add(connDevs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return connectedDevices;
    }

    public void setSourcePasskey(String passkey) throws Exception {
        setMandatory("srcpass", passkey);
    }

    public void setDestinationPasskey(String passkey) throws Exception {
        setMandatory("dstpass", passkey);
    }

    /**
     * Requires each ConnDevs.toString() to produce JSON object text; otherwise the JSONObject
     * constructor throws before setMandatory runs and nothing is stored. Any earlier array is
     * replaced, not merged.
     */
    public void setConnectedDevices(List<ConnDevs> devs) throws Exception {
        JSONArray connected = new JSONArray();
        for (ConnDevs conn : devs) {
            connected.put(new JSONObject(conn.toString()));
        }
        setMandatory("conndevs", connected);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public JoinAcceptedMessage(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<JoinAcceptedMessage> CREATOR = new JoinAcceptedMessageCreator();
}
