// zxing's WriterException under the shrunk name the code uses.
package c.d.d;

public final class h extends Exception {

    public h(Throwable cause) {
        super(cause);
    }
}
