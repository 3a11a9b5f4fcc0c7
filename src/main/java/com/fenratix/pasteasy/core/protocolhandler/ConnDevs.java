/*
 * A string map describing a connected device with the keys uuid, ip, udpport and pass, all kept as
 * strings. It is built empty or parsed from a JSON string, and toString serializes it back to
 * JSON.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnDevs {

    private final Map<String, String> values;

    public ConnDevs() {
        values = new HashMap<>();
    }

    public ConnDevs(String jsonStr) {
        values = new HashMap<>();
        // A JSONException from bad JSON or a missing key is only printed. Keys read before the
        // failure stay in the map, and the getters for the rest return null.
        try {
            JSONObject jo = new JSONObject(jsonStr);
            values.put("uuid", jo.getString("uuid"));
            values.put("ip", jo.getString("ip"));
            values.put("udpport", jo.getString("udpport"));
            values.put("pass", jo.getString("pass"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUuid() {
        return values.get("uuid");
    }

    public String getIp() {
        return values.get("ip");
    }

    public String getPort() {
        return values.get("udpport");
    }

    public String getPasskey() {
        return values.get("pass");
    }

    public void setUuid(String value) {
        values.put("uuid", value);
    }

    public void setIp(String value) {
        values.put("ip", value);
    }

    public void setPort(String value) {
        values.put("udpport", value);
    }

    public void setPasskey(String value) {
        values.put("pass", value);
    }

    @Override
    public String toString() {
        // Prints the map as a JSON object, pass included.
        return new JSONObject(values).toString();
    }
}
