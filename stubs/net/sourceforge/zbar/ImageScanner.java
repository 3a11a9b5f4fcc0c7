/*
 * Stand-in for the ZBar image scanner (the ZBar library comes from no registry). It hands the
 * decoding of a Y800 (luminance) frame to zxing. Of the symbol types only QR codes are decoded;
 * Config.ENABLE switches them on and off (symbol 0 means every type, all are on at first). The scan
 * density keys are accepted and have no effect, since zxing picks its own sampling.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class ImageScanner {
    private final Map<Integer, Boolean> enabled = new HashMap<Integer, Boolean>();
    private boolean allEnabled = true;
    private SymbolSet results = new SymbolSet();

    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        if (symbol == 0) {
            allEnabled = value != 0;
            enabled.clear();
        } else {
            enabled.put(symbol, value != 0);
        }
    }

    /**
     * Scans a Y800 image and returns the number of symbols found; getResults holds them.
     */
    public int scanImage(Image image) {
        results = new SymbolSet();
        byte[] data = image.getData();
        if (!isEnabled(Symbol.QRCODE) || data == null || !"Y800".equals(image.getFormat())) {
            // Returns 0 for a frame not in Y800, where ZBar's scanner returns -1.
            return 0;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // The multiple reader tries every set of three finder patterns, so a data area that
            // looks like one does not hide the code, and it finds each code in the frame.
            for (Result result : new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)) {
                results.add(new Symbol(Symbol.QRCODE, result.getText()));
            }
        } catch (ReaderException e) {
            // no QR code in this frame
        } catch (IllegalArgumentException e) {
            // the frame is smaller than its stated size
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private boolean isEnabled(int symbol) {
        Boolean value = enabled.get(symbol);
        return value != null ? value : allEnabled;
    }
}
