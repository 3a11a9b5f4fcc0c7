/*
 * Base for the protocol messages shown here. It sets the mandatory keys shared by every message
 * and merges in each subclass's extra mandatory and optional keys. It then fills default values
 * and exposes getters and setters that cast over Message's key store. Subclasses pass their type
 * name and extra tags to the constructor. The setters declare whatever Message's setMandatory or
 * setOptional may throw.
 */
package com.fenratix.pasteasy.core.protocolhandler;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.utility.JSONHelper;
import com.fenratix.pasteasy.core.utility.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class ClipMessage extends Message implements Parcelable {
    protected ClipMessage(String msgType, MessageFormat messageFormat, String[] mandatoryTags, String[] optionalTags) throws Exception {
        super(msgType, messageFormat);

        // Thirteen shared mandatory keys. grpuuid, srcuuid, guid, kind and udpport get no default
        // below and are left for callers to set.
        Set<String> mandatoryKeys = new HashSet<>(
                Arrays.asList(
                        "grpuuid",
                        "srcuuid",
                        "guid",
                        "hostname",
                        "platform",
                        "model",
                        "kind",
                        "version",
                        "grpalias",
                        "privategrp",
                        "tag",
                        "usrinfo",
                        "udpport"
        ));

        // A null array adds nothing, and a duplicate key collapses into one entry in the HashSet.
        if (mandatoryTags != null) {
            Collections.addAll(mandatoryKeys, mandatoryTags);
        }

        setMandatoryKeys(mandatoryKeys);

        // dstuuid is the only shared optional key, read and written as the remote source id.
        Set<String> optionalKeys = new HashSet<>(
                Arrays.asList(
                        "dstuuid"
        ));

        if (optionalTags != null) {
            Collections.addAll(optionalKeys, optionalTags);
        }

        setOptionalKeys(optionalKeys);

        setMandatory("hostname",    Utils.getDeviceName());
        setMandatory("platform",    Utils.PLATFORM);
        setMandatory("model",       Utils.MODEL);
        // The version is stored as the string "5", which matches the String cast in getVersion.
        setMandatory("version",     "5");

        // Defaults are an empty alias and tag, a private group and an empty usrinfo object.
        // ClipboardUpdateMessage and ClipboardResponseMessage overwrite the tag.
        setMandatory("grpalias",    "");
        setMandatory("privategrp",  true);
        setMandatory("tag",         "");
        setMandatory("usrinfo",     new JSONObject());
    }

    public String getGroupId() {
        return (String) getMandatory("grpuuid");
    }

    public String getSourceId() {
        return (String) getMandatory("srcuuid");
    }

    public String getRemoteSourceId() {
        Object remoteSource = getOptional("dstuuid");
        // If the stored value prints as "null", for example JSONObject.NULL or the string "null",
        // the result is "". Otherwise the value is cast to String. A Java null returned by
        // getOptional would throw NullPointerException at toString.
        return "null".equals(remoteSource.toString()) ? "" : (String) remoteSource;
    }

    public String getGuid() {
        return (String) getMandatory("guid");
    }

    public String getHostname() {
        return (String) getMandatory("hostname");
    }

    public String getPlatform() {
        return (String) getMandatory("platform");
    }

    public String getModel() {
        return (String) getMandatory("model");
    }

    public String getKind() {
        return (String) getMandatory("kind");
    }

    public String getVersion() {
        return (String) getMandatory("version");
    }

    public String getGroupAlias() {
        return (String) getMandatory("grpalias");
    }

    public boolean getPrivateGroup() {
        // The default is true, from the constructor. A stored value that is not a Boolean makes
        // this cast throw.
        return (boolean) getMandatory("privategrp");
    }

    public String getTag() {
        return (String) getMandatory("tag");
    }

    public UserInfo getUserInfo() {
        // usrinfo is kept as a JSONObject and converted to a map for UserInfo. A JSONException
        // from JSONHelper.toMap gives an empty UserInfo instead of failing.
        JSONObject usrinfo = (JSONObject) getMandatory("usrinfo");

        UserInfo userInfo;
        try {
            userInfo = new UserInfo().setMap(JSONHelper.toMap(usrinfo));
        } catch (JSONException e) {
            e.printStackTrace();
            userInfo = new UserInfo();
        }

        return userInfo;
    }

    public int getUdpPort() {
        Object value = getMandatory("udpport");

        int iValue = 0;
        if (value != null) {
            // A Double such as 5353.0 is truncated to 5353 by intValue. Any other value is cast to
            // Integer, as setUdpPort stores it, so a Long would throw ClassCastException. A null
            // gives 0.
            if (value instanceof Double) {
                iValue = ((Double) value).intValue();
            } else {
                iValue = (int) value;
            }
        }

        return iValue;
    }

    public void setGroupId(String groupId) throws Exception {
        setMandatory("grpuuid", groupId);
    }

    public void setSourceId(String sourceId) throws Exception {
        setMandatory("srcuuid", sourceId);
    }

    public void setRemoteSourceId(String sourceId) throws Exception {
        setOptional("dstuuid", sourceId);
    }

    public void setGuid(String guid) throws Exception  {
        setMandatory("guid", guid);
    }

    public void setHostname(String hostname) throws Exception  {
        setMandatory("hostname", hostname);
    }

    public void setPlatform(String platform) throws Exception  {
        setMandatory("platform", platform);
    }

    public void setModel(String model) throws Exception  {
        setMandatory("model", model);
    }

    public void setKind(String kind) throws Exception  {
        setMandatory("kind", kind);
    }

    public void setVersion(String version) throws Exception {
        setMandatory("version", version);
    }

    public void setGroupAlias(String groupAlias) throws Exception {
        setMandatory("grpalias", groupAlias);
    }

    public void setPrivateGroup(boolean privateGroup) throws Exception {
        setMandatory("privategrp", privateGroup);
    }

    public void setTag(String tag) throws Exception {
        setMandatory("tag", tag);
    }

    public void setUserInfo(UserInfo userInfo) throws Exception {
        // A null or empty UserInfo leaves the current usrinfo unchanged, which by default is an
        // empty JSONObject.
        if (userInfo == null || userInfo.isEmpty()) {
            return; // do nothing
        }

        JSONObject jsonObject = JSONHelper.toJSON(userInfo.getMap());
        setMandatory("usrinfo", jsonObject);
    }

    public void setUdpPort(int port) throws Exception {
        setMandatory("udpport", port);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    /**
     * This constructor runs only Message's Parcel constructor. It skips the key sets and defaults
     * that the other constructor builds.
     */
    protected ClipMessage(Parcel in) {
        super(in);
    }
}
