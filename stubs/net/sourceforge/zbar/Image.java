/*
 * Stand-in for a ZBar image (the ZBar library comes from no registry): a frame of the given size
 * and format. Only YV12 (and other planar YUV camera formats, whose first plane is luminance) to
 * Y800 (luminance only) conversion is supported.
 */
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    byte[] getData() {
        return data;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    String getFormat() {
        return format;
    }

    /**
     * Converts to another format. Y800 is the luminance plane, which YUV camera formats hold first.
     */
    public Image convert(String format) {
        Image image = new Image(width, height, format);
        if ("Y800".equals(format) && data != null) {
            byte[] luminance = new byte[width * height];
            System.arraycopy(data, 0, luminance, 0, Math.min(data.length, luminance.length));
            image.setData(luminance);
        } else {
            // Other target formats keep the same bytes unconverted; ZBar would convert them.
            image.setData(data);
        }
        return image;
    }
}
