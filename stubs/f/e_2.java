// RxJava 1's Scheduler under the shrunk name the code uses: an rx.Scheduler handing on to a wrapped one.
package f;

import rx.Scheduler;
import rx.internal.schedulers.SchedulerLifecycle;

public final class e_2 extends Scheduler implements f.k.c.h {

    private final Scheduler s;

    public e_2(Scheduler s) {
        this.s = s;
    }

    @Override
    public Worker createWorker() {
        return s.createWorker();
    }

    @Override
    public long now() {
        return s.now();
    }

    /** SchedulerLifecycle.shutdown, when the wrapped scheduler has one */
    @Override
    public void shutdown() {
        if (s instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) s).shutdown();
        }
    }
}
