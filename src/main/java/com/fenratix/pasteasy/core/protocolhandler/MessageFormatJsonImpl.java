/*
 * Implements MessageFormat with org.json. encode writes the type and every declared key into one
 * JSON object. decode copies declared keys from JSON text into a message and reports failure as
 * false.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFormatJsonImpl implements MessageFormat {

    @Override
    public String encode(Message msg) throws Exception {
        String msgStr = null;

        // isValid throws when a mandatory value is missing, so that exception leaves encode before
        // any JSON is built.
        if (msg.isValid()) {
            JSONObject json = new JSONObject();
            json.put(Message.KEY_TYPE, msg.getType());

            Set<String> mandatoryKeys = msg.getMandatoryKeys();
            if (mandatoryKeys != null) {
                for (String key : mandatoryKeys) {
                    json.put(key, msg.getMandatory(key));
                }
            }

            Set<String> optionalKeys = msg.getOptionalKeys();
            if (optionalKeys != null) {
                for (String key : optionalKeys) {
                    // An optional key never set returns null, and JSONObject.put with null omits
                    // the key. A key set to null holds JSONObject.NULL and is written as JSON
                    // null.
                    json.put(key, msg.getOptional(key));
                }
            }
            msgStr = json.toString();
        }

        return msgStr;
    }

    @Override
    public boolean decode(String msg, Message out) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(msg);
            Set<String> mandatoryKeys = out.getMandatoryKeys();

            if (mandatoryKeys != null) {
                for (String key : mandatoryKeys) {
                    // json.get throws JSONException for an absent key, so a missing mandatory
                    // field makes decode return false. Values set before the failure remain in
                    // out.
                    out.setMandatory(key, json.get(key));
                }
            }

            Set<String> optionalKeys = out.getOptionalKeys();
            if (optionalKeys != null) {
                for (String key : optionalKeys) {
                    if (json.has(key)) {
                        out.setOptional(key, json.get(key));
                    }
                }
            }

            success = true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
