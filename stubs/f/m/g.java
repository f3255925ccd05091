// RxJava 1's RxJavaSchedulersHook under the shrunk name the code uses: hands on to rx.plugins.RxJavaSchedulersHook.
package f.m;

import f.e_2;
import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;

public final class g {

    private final RxJavaSchedulersHook hook;

    g(RxJavaSchedulersHook hook) {
        this.hook = hook;
    }

    private static e_2 w(Scheduler s) {
        return s == null ? null : new e_2(s);
    }

    /** getComputationScheduler */
    public e_2 g() {
        return w(hook.getComputationScheduler());
    }

    /** getIOScheduler */
    public e_2 i() {
        return w(hook.getIOScheduler());
    }

    /** getNewThreadScheduler */
    public e_2 j() {
        return w(hook.getNewThreadScheduler());
    }

    /** createComputationScheduler */
    public static e_2 a() {
        return w(RxJavaSchedulersHook.createComputationScheduler());
    }

    /** createIoScheduler */
    public static e_2 c() {
        return w(RxJavaSchedulersHook.createIoScheduler());
    }

    /** createNewThreadScheduler */
    public static e_2 e() {
        return w(RxJavaSchedulersHook.createNewThreadScheduler());
    }
}
