// zxing's QR ErrorCorrectionLevel under the shrunk name the code uses; names match zxing's.
package c.d.d.n.b;

public enum a_2 {
    L, M, Q, H
}
