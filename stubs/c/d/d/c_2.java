// zxing's EncodeHintType under the shrunk name the code uses; names match com.google.zxing.EncodeHintType.
package c.d.d;

public enum c_2 {
    ERROR_CORRECTION, MARGIN
}
