// zxing's QR Encoder under the shrunk name the code uses: hands on to com.google.zxing.qrcode.encoder.Encoder.
package c.d.d.n.c;

import c.d.d.h;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

public final class c_2 {

    /** Encoder.encode, with the level and hints translated by name and WriterException wrapped in h */
    public static f_2 n(String content, c.d.d.n.b.a_2 level, Map<c.d.d.c_2, ?> hints) throws h {
        Map<EncodeHintType, Object> zh = null;
        if (hints != null) {
            zh = new EnumMap<>(EncodeHintType.class);
            for (Map.Entry<c.d.d.c_2, ?> e : hints.entrySet()) {
                Object v = e.getValue();
                zh.put(EncodeHintType.valueOf(e.getKey().name()), v instanceof c.d.d.n.b.a_2 ? zl((c.d.d.n.b.a_2) v) : v);
            }
        }
        try {
            return new f_2(Encoder.encode(content, zl(level), zh));
        } catch (WriterException e) {
            throw new h(e);
        }
    }

    private static ErrorCorrectionLevel zl(c.d.d.n.b.a_2 level) {
        return ErrorCorrectionLevel.valueOf(level.name());
    }
}
