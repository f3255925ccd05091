// zxing's BitMatrix under the shrunk name the code uses: hands on to com.google.zxing.common.BitMatrix.
package c.d.d.j;

import com.google.zxing.common.BitMatrix;

public final class b_2 {

    /** the zxing matrix behind this one; read cells with m.get(x, y) */
    public final BitMatrix m;

    public b_2(int width, int height) {
        m = new BitMatrix(width, height);
    }

    /** setRegion */
    public void i(int left, int top, int width, int height) {
        m.setRegion(left, top, width, height);
    }

    @Override
    public String toString() {
        return m.toString();
    }
}
