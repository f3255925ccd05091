// zxing's QRCode under the shrunk name the code uses: hands on to com.google.zxing.qrcode.encoder.QRCode.
package c.d.d.n.c;

import com.google.zxing.qrcode.encoder.QRCode;

public final class f_2 {

    private final QRCode code;

    f_2(QRCode code) {
        this.code = code;
    }

    /** getMatrix */
    public b_2 a() {
        return code.getMatrix() == null ? null : new b_2(code.getMatrix());
    }
}
