// RxJava 1's RxJavaHooks under the shrunk name the code uses: hands on to rx.plugins.RxJavaHooks.
package f.m;

import f.e_2;
import rx.Scheduler;
import rx.plugins.RxJavaHooks;

public final class c_2 {

    /** onComputationScheduler; the given scheduler comes back as is when the hook leaves it alone */
    public static e_2 d(e_2 scheduler) {
        Scheduler s = RxJavaHooks.onComputationScheduler(scheduler);
        return s instanceof e_2 ? (e_2) s : new e_2(s);
    }
}
