// zxing's BarcodeFormat under the shrunk name the code uses (QR_CODE and one other).
package c.d.d;

public enum a_2 {
    AZTEC, QR_CODE
}
