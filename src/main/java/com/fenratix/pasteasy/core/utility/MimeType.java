package com.fenratix.pasteasy.core.utility;

/**
 * MIME type constants and lookups by file extension.
 */
public class MimeType
{
    /**
     * TIF, TIFF and DUMMY are defined but are not accepted by isSupported.
     */
    public static final String TEXT = "text/plain",
                               HTML = "text/html",
                               JSON = "application/json",
                               JPEG = "image/jpeg",
                               PNG = "image/png",
                               GIF = "image/gif",
                               TIF = "image/tif",
                               TIFF = "image/tiff",
                               BMP = "image/bmp",
                               DUMMY = "dummy";

    /**
     * Gets the mime type for a specified file extension.
     * @param extension Specified extension.
     * @return Related MimeType or dummy MimeType.
     */
    public static String fromExtension(String extension)
    {
        // Extensions match case-insensitively with or without a leading dot, e.g. ".JPG" gives
        // "image/jpeg"; null or unknown gives "dummy".
        return extension == null ? DUMMY : !extension.equalsIgnoreCase("json") && !extension.equalsIgnoreCase(".json") ? !extension.equalsIgnoreCase("txt") && !extension.equalsIgnoreCase(".txt") ? !extension.equalsIgnoreCase("jpeg") && !extension.equalsIgnoreCase("jpg") && !extension.equalsIgnoreCase(".jpeg") && !extension.equalsIgnoreCase(".jpg") ? !extension.equalsIgnoreCase("png") && !extension.equalsIgnoreCase(".png") ? !extension.equalsIgnoreCase("gif") && !extension.equalsIgnoreCase(".gif") ? !extension.equalsIgnoreCase("bmp") && !extension.equalsIgnoreCase(".bmp") && !extension.equalsIgnoreCase("bm")
                && !extension.equalsIgnoreCase(".bm") ? !extension.equalsIgnoreCase("html") && !extension.equalsIgnoreCase(".html") && !extension.equalsIgnoreCase("htm") && !extension.equalsIgnoreCase(".htm") ? "dummy" : "text/html" : "image/bmp" : "image/gif" : "image/png" : "image/jpeg" : "text/plain" : "application/json";
    }

    /**
     * Determines if specified MimeType is a supported one.
     * @param mimeType Specified MimeType.
     * @return MimeType is supported or not.
     */
    public static boolean isSupported(String mimeType)
    {
        // Null or empty input is unsupported; comparison is exact and case-sensitive, so
        // "IMAGE/PNG" is rejected.
        return mimeType == null || mimeType.isEmpty() ? false : mimeType.equals("text/plain") || mimeType.equals("text/html") || mimeType.equals("image/jpeg") || mimeType.equals("image/png") || mimeType.equals("image/gif") || mimeType.equals("image/bmp") || mimeType.equals("application/json");
    }

    /**
     * Determines if specified MimeType is a text one.
     * @param mimeType Specified MimeType.
     * @return MimeType is supported text or not.
     */
    public static boolean isTextTypeSupported(String mimeType)
    {
        // Literal first so a null mimeType returns false instead of throwing.
        return "text/plain".equals(mimeType) || "text/html".equals(mimeType);
    }

    /**
     * Determines if specified MimeType is an image one.
     * @param mimeType Specified MimeType.
     * @return MimeType is supported image or not.
     */
    public static boolean isImageTypeSupported(String mimeType)
    {
        // TIFF types are not treated as supported images here.
        return "image/jpeg".equals(mimeType) || "image/png".equals(mimeType) || "image/gif".equals(mimeType) || "image/bmp".equals(mimeType);
    }
}
