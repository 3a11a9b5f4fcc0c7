/*
 * Holds a code's connection fields (passkey, local IP, port, platform, Wi-Fi SSID and BSSID,
 * public IP) and converts them to and from a pipe-separated string and an Android Parcel. toString
 * writes the seven fields in the order the string constructor reads them. writeToParcel and the
 * private Parcel constructor must likewise stay in step.
 */
package com.fenratix.pasteasy.core.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.core.utility.Utils;

import unnamed.PasteasyCodeCreator;

public class PasteasyCode implements Parcelable {

    private String passkey;
    private String ip;
    private int port = 0;
    private String platform;
    private String bssid = "";
    private String ssid = "";
    private String externalIp = "";

    public PasteasyCode() {
        platform = Utils.PLATFORM_SHORT;
        // Falls back to "a" when Utils.PLATFORM_SHORT fails the ANDROID_PLATFORM_SHORT_FORMS
        // pattern.
        platform = Utils.ANDROID_PLATFORM_SHORT_FORMS.matcher(platform).matches()
                ? platform : "a";
    }

    public PasteasyCode(final String rawString) {
        final String[] tokens = rawString.split("\\|");
        if(tokens.length >= 4) {
            passkey = tokens[0];
            ip = tokens[1];
            // A non-numeric port throws NumberFormatException, which is itself an
            // IllegalArgumentException.
            port = Integer.valueOf(tokens[2]);
            platform = tokens[3];
            switch (tokens.length) {
                // Cases fall through: 7 tokens fill externalIp, bssid and ssid, 6 fill bssid and
                // ssid, 5 fill only ssid; more than 7 tokens hit default and leave all three
                // empty.
                case 7:
                    externalIp = tokens[6];
                case 6:
                    bssid = tokens[5];
                case 5:
                    ssid = tokens[4];
                default:
                    break;
            }
        }else {
           throw new IllegalArgumentException();
        }
        if(passkey == null || ip == null || port <= 0 || platform == null) {
            throw new IllegalArgumentException();
        }
    }

    public String getPasskey() {
        return passkey;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Null can reach these fields through the setters or a parcel, so the getters return an empty
     * string instead; readableString and toString use the raw fields.
     */
    public String getBssid() {
        return bssid == null ? "" : bssid;
    }

    public String getSsid() {
        return ssid == null ? "" : ssid;
    }

    public String getExternalIp() {
        return externalIp == null ? "" : externalIp;
    }

    public void setPasskey(final String passkey) {
        this.passkey = passkey;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setPort(final int port) {
        this.port = port;
    }

    public void setBssid(final String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(final String ssid) {
        this.ssid = ssid;
    }

    public void setExternalIp(final String externalIp) {
        this.externalIp = externalIp;
    }

    public String readableString() {
        return ""
                + "* Local IP Address: " + ip + ":" + port
                + "\n"
                + "* Platform Code: " + platform
                + "\n"
                + "* WiFi SSID: " + ssid
                + "\n"
                + "* WiFi BSSID: " + bssid
                + "\n"
                + "* Public IP Address: " + externalIp;
    }

    @Override
    public String toString() {
        return passkey + "|" + ip + "|" + String.valueOf(port) + "|" + platform +
                "|" + ssid + "|" + bssid + "|" + externalIp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PasteasyCode> CREATOR = new PasteasyCodeCreator();

    /**
     * Must read fields in exactly the order writeToParcel writes them: five strings, platform
     * third, then port last.
     */
    // Entry point used by the parcel creator
    public PasteasyCode(Parcel source, byte marker) {
        // The marker byte is not read; the call just delegates to the private Parcel constructor.
        this(source);
    }

    private PasteasyCode(Parcel source) {
        // Reads six strings and then the int port, the same sequence writeToParcel writes;
        // reordering one method requires the same change in the other.
        passkey = source.readString();
        ip = source.readString();
        platform = source.readString();
        bssid = source.readString();
        ssid = source.readString();
        externalIp = source.readString();
        port = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passkey);
        dest.writeString(ip);
        dest.writeString(platform);
        dest.writeString(bssid);
        dest.writeString(ssid);
        dest.writeString(externalIp);
        dest.writeInt(port);
    }
}
