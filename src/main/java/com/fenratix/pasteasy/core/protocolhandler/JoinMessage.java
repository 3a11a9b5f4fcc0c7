/*
 * Models the Join request, which carries a list of connected devices plus source and destination
 * passkeys as mandatory values. Devices are kept as a JSONArray of objects and converted to and
 * from ConnDevs on access. MessageDecoder decodes this message and passes it to
 * onJoinMessageDecoded.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JoinMessageCreator;

public class JoinMessage extends ClipMessage implements Parcelable {

    public static final String MSG_TYPE = "Join";

    public JoinMessage(MessageFormat format) throws Exception {
        super(MSG_TYPE, format,
                new String[] {
                        "conndevs",
                        "srcpass",
                        "dstpass"
                },
                null);
    }

    /**
     * Unlike JoinAcceptedMessage, the stored value is cast directly, with no mapping of null to an
     * empty string.
     */
    public String getSourcePasskey() {
        return ((String) getMandatory("srcpass"));
    }

    public String getDestinationPasskey() {
        return ((String) getMandatory("dstpass"));
    }

    /**
     * Builds ConnDevs the same way as JoinAcceptedMessage does; elements raising JSONException are
     * printed and skipped.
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
     * Serialises every device through toString into a fresh JSONArray, which replaces any earlier
     * value.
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

    public JoinMessage(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<JoinMessage> CREATOR = new JoinMessageCreator();
}
