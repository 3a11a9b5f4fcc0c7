/*
 * Renders a group ID as a 700x700 QR code bitmap with ZXing, drawing set modules in a colour
 * resource and the rest transparent, and holds that bitmap until recycle. All three methods lock
 * on the instance, so obtain can't see a bitmap that generate is still filling on another thread.
 */
package com.fenratix.pasteasy.core.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fenratix.pasteasy.v2.R;

import java.util.EnumMap;
import java.util.Map;

public class GroupIdFormat {

    private Bitmap qrBitmap;

    public synchronized void generate(Context ownerCtx, final String groupID) {
        final Map<EncodeHintType,Object> hintMap = new EnumMap<>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        final int widthHeight = 700;

        hintMap.put(EncodeHintType.MARGIN, 1); /* default = 4 */

        Writer writer = new QRCodeWriter();
        try {
            final BitMatrix bitMatrix = writer.encode(groupID,
                    BarcodeFormat.QR_CODE, widthHeight, widthHeight,
                    hintMap);

            qrBitmap = Bitmap.createBitmap(widthHeight, widthHeight, Bitmap.Config.ARGB_8888);
            final int blackColor = ownerCtx.getResources().getColor(R.color.v2_black_87_opacity);

            for (int i = 0; i < widthHeight; i++) {
                for (int j = 0; j < widthHeight; j++) {
                    // setPixel takes (x, y), so i is the column and j the row, the same order
                    // BitMatrix.get uses.
                    qrBitmap.setPixel(i, j, bitMatrix.get(i, j) ? blackColor : Color.TRANSPARENT);
                }
            }
        } catch (WriterException e) {
            // On failure qrBitmap keeps whatever it held before, possibly null, so obtain then
            // returns that earlier value.
            e.printStackTrace();
        }
    }

    public synchronized Bitmap obtain() {
        return qrBitmap;
    }

    public synchronized void recycle() {
        if(qrBitmap != null) {
            // Nulling after recycle makes a second recycle a no-op and makes obtain return null
            // instead of a recycled bitmap.
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
