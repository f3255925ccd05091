// Stand-in for FirebaseDynamicLinks: the pending link is the launching intent's data.
package c.d.b.f;

import android.content.Intent;

import c.d.a.c.h.f_2;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /** getInstance */
    public static a_2 b() {
        return INSTANCE;
    }

    /** getDynamicLink: succeeds with the intent's data Uri, or with null when it has none */
    public f_2<b_2> a(Intent intent) {
        return new f_2<>(intent.getData() == null ? null : new b_2(intent.getData()), null);
    }
}
