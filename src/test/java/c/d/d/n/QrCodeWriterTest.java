package c.d.d.n;

import static org.junit.Assert.*;

import c.d.d.c_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Map;
import org.junit.Test;

public class QrCodeWriterTest {

    @Test
    public void matchesZxingsWriterCellForCell() throws Exception {
        assertEquals(new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 100, 80),
                new a_2().a("hello", c.d.d.a_2.QR_CODE, 100, 80, null).m);
        assertEquals(new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 0, 0,
                        Map.of(EncodeHintType.ERROR_CORRECTION, "H", EncodeHintType.MARGIN, 1)),
                new a_2().a("hello", c.d.d.a_2.QR_CODE, 0, 0, Map.of(c_2.ERROR_CORRECTION, "H", c_2.MARGIN, 1)).m);
    }

    @Test
    public void rejectsEmptyContentsOtherFormatsAndNegativeSizes() {
        assertEquals("Found empty contents", error("", c.d.d.a_2.QR_CODE, 1));
        assertEquals("Can only encode QR_CODE, but got AZTEC", error("a", c.d.d.a_2.AZTEC, 1));
        assertEquals("Requested dimensions are too small: -1x-1", error("a", c.d.d.a_2.QR_CODE, -1));
    }

    private static String error(String contents, c.d.d.a_2 format, int size) {
        return assertThrows(IllegalArgumentException.class,
                () -> new a_2().a(contents, format, size, size, null)).getMessage();
    }
}
