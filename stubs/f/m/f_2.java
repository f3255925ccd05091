// RxJava 1's RxJavaPlugins under the shrunk name the code uses: hands on to rx.plugins.RxJavaPlugins.
package f.m;

import rx.plugins.RxJavaPlugins;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    /** getInstance */
    public static f_2 c() {
        return INSTANCE;
    }

    /** getSchedulersHook */
    public g f() {
        return new g(RxJavaPlugins.getInstance().getSchedulersHook());
    }
}
