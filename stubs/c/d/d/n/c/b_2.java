// zxing's QR ByteMatrix under the shrunk name the code uses: hands on to com.google.zxing.qrcode.encoder.ByteMatrix.
package c.d.d.n.c;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class b_2 {

    private final ByteMatrix m;

    b_2(ByteMatrix m) {
        this.m = m;
    }

    /** getWidth */
    public int e() {
        return m.getWidth();
    }

    /** getHeight */
    public int d() {
        return m.getHeight();
    }

    /** get */
    public byte b(int x, int y) {
        return m.get(x, y);
    }
}
