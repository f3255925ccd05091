/*
 * Checks that this QRCodeWriter renders the same BitMatrix as the library's own writer, and that
 * it rejects bad input with its exact messages.
 */
package c.d.d.n;

import static org.junit.Assert.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import java.util.Map;
import org.junit.Test;

public class QrCodeWriterTest {

    @Test
    public void matchesZxingsWriterCellForCell() throws Exception {
        var zxing = new com.google.zxing.qrcode.QRCodeWriter();
        assertEquals(zxing.encode("hello", BarcodeFormat.QR_CODE, 100, 80),
                new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 100, 80));
        // Hint values go through toString, so the string "H" and the Integer 1 both work; a 0x0
        // request yields the smallest matrix that holds the code and its margin.
        var hints = Map.of(EncodeHintType.ERROR_CORRECTION, "H", EncodeHintType.MARGIN, 1);
        assertEquals(zxing.encode("hello", BarcodeFormat.QR_CODE, 0, 0, hints),
                new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 0, 0, hints));
    }

    @Test
    public void rejectsEmptyContentsOtherFormatsAndNegativeSizes() {
        assertEquals("Found empty contents", error("", BarcodeFormat.QR_CODE, 1));
        assertEquals("Can only encode QR_CODE, but got AZTEC", error("a", BarcodeFormat.AZTEC, 1));
        assertEquals("Requested dimensions are too small: -1x-1", error("a", BarcodeFormat.QR_CODE, -1));
    }

    /**
     * Passes size as both width and height, so -1 gives "-1x-1".
     */
    private static String error(String contents, BarcodeFormat format, int size) {
        return assertThrows(IllegalArgumentException.class,
                () -> new QRCodeWriter().encode(contents, format, size, size)).getMessage();
    }
}
