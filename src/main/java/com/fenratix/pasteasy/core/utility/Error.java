/*
 * Represents an error as a map of code, title and message strings, built from Android string
 * resources by static factories that each call createError with one code. Factories whose message
 * takes details format it after creation and store the result through updateMessage. The map
 * travels through a Parcel as a Serializable inside a Bundle under the key "Error", and the
 * private Parcel constructor reads it back from there.
 */
package com.fenratix.pasteasy.core.utility;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenratix.pasteasy.v2.R;

import java.util.HashMap;

import unnamed.ErrorCreator;

public class Error implements Parcelable
{
    /**
     * These keys name the three entries that every factory-made Error holds.
     */
    public static final String KEY_ERROR_MESSAGE = "pasteasy.error.key.message";
    public static final String KEY_ERROR_CODE = "pasteasy.error.key.code";
    public static final String KEY_ERROR_TITLE = "pasteasy.error.key.title";

    /**
     * Empty after new Error(), and null if a parcel carries no bundle or no "Error" entry.
     */
    private HashMap<String, Object> values;

    /**
     * Delegates to the private Parcel constructor and ignores the byte.
     */
    public Error(Parcel in, byte unused)
    {
        this(in);
    }

    public static Error error200(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_200);
    }

    public static Error error201(Context context, String errorMessage)
    {
        Error error = createError(context, Error$ErrorCode.ERROR_CODE_201);
        // Only errorMessage is passed as a format argument here; the code is not, unlike in
        // error2061 and error207.
        error.updateMessage(String.format(error.getMessage(), errorMessage));
        return error;
    }

    public static Error error202(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_202);
    }

    public static Error error203(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_203);
    }

    public static Error error204(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_204);
    }

    public static Error error205(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_205);
    }

    public static Error error2060(Context context)
    {
        // The message is stored as read from the resource, with no format arguments applied.
        return createError(context, Error$ErrorCode.ERROR_CODE_206_0);
    }

    public static Error error2061(Context context, String advertisedSsid, String connectedSsid)
    {
        Error error = createError(context, Error$ErrorCode.ERROR_CODE_206_1);
        // The code is passed first, then the advertised and connected SSIDs in parameter
        // order.
        error.updateMessage(String.format(error.getMessage(), error.getCode(), advertisedSsid, connectedSsid));
        return error;
    }

    public static Error error2062(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_206_2);
    }

    public static Error error2063(Context context)
    {
        return createError(context, Error$ErrorCode.ERROR_CODE_206_3);
    }

    public static Error error207(Context context, String errorMessage)
    {
        Error error = createError(context, Error$ErrorCode.ERROR_CODE_207);
        // Code first, then the caller's text, the same order
        // ConnectionError.joinAcceptedTimeoutError uses for this resource.
        error.updateMessage(String.format(error.getMessage(), error.getCode(), errorMessage));
        return error;
    }

    /**
     * Each case reads three resources into the map; the 206 and 207 cases take title and message
     * from the scan-join and join-accepted timeout resources that ConnectionError also formats,
     * while 200 to 205 have resources of their own.
     */
    private static Error createError(Context context, Error$ErrorCode code)
    {
        Error error = new Error();
        switch (code)
        {
            case ERROR_CODE_201:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_201_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_201_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_201_message));
                break;
            case ERROR_CODE_202:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_202_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_202_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_202_message));
                break;
            case ERROR_CODE_203:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_203_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_203_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_203_message));
                break;
            case ERROR_CODE_204:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_204_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_204_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_204_message));
                break;
            case ERROR_CODE_205:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_205_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_205_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_205_message));
                break;
            case ERROR_CODE_206_0:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_206_0_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.scan_join_timeout_error_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.scan_join_timeout_unknown_error_message));
                break;
            case ERROR_CODE_206_1:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_206_1_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.scan_join_timeout_error_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.scan_join_timeout_ssid_error_message));
                break;
            case ERROR_CODE_206_2:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_206_2_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.scan_join_timeout_error_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.scan_join_timeout_bssid_error_message));
                break;
            case ERROR_CODE_206_3:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_206_3_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.scan_join_timeout_error_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.scan_join_timeout_ap_isolation_error_message));
                break;
            case ERROR_CODE_207:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_207_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.join_accepted_timeout_error_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.join_accepted_timeout_error_message));
                break;
            case ERROR_CODE_200:
            // ERROR_CODE_200 shares this branch with any code not listed above, so a new enum
            // value without a case gets the 200 texts.
            default:
                error.values.put(KEY_ERROR_CODE, context.getString(R.string.error_code_200_code));
                error.values.put(KEY_ERROR_TITLE, context.getString(R.string.error_code_200_title));
                error.values.put(KEY_ERROR_MESSAGE, context.getString(R.string.error_code_200_message));
        }
        return error;
    }

    public Error()
    {
        // The Parcel path skips this constructor, so values is assigned there instead.
        values = new HashMap<String, Object>();
    }

    public String getCode()
    {
        // The cast expects a String; the factories store only strings, and an Error built with new
        // Error() returns null here.
        return (String)values.get(KEY_ERROR_CODE);
    }

    public String getTitle()
    {
        return (String)values.get(KEY_ERROR_TITLE);
    }

    public String getMessage()
    {
        // After error201, error2061 or error207 this is the formatted text; for the other
        // factories it is the resource string itself.
        return (String)values.get(KEY_ERROR_MESSAGE);
    }

    public void updateMessage(String message)
    {
        // Replaces only the message entry; code and title keep their values.
        values.put(KEY_ERROR_MESSAGE, message);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the whole map is stored as one value.
        bundle.putSerializable("Error", values);
        out.writeBundle(bundle);
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Error from a parcel.
     */
    public static final Parcelable.Creator<Error> CREATOR = new ErrorCreator();

    private Error(Parcel in)
    {
        Bundle bundle = in.readBundle();
        // With no bundle, values keeps its default of null.
        if(bundle != null)
        {
            // The unchecked cast expects the writer to have stored this map type under "Error", as
            // writeToParcel does.
            values = (HashMap<String, Object>) bundle.getSerializable("Error");
        }
    }
}
