// zxing's Writer under the shrunk name the code uses.
package c.d.d;

import java.util.Map;

public interface g {

    /** encode */
    c.d.d.j.b_2 a(String contents, a_2 format, int width, int height, Map<c_2, ?> hints) throws h;
}
