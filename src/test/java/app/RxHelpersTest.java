/*
 * Tests that SchedulerHub hands out one shared scheduler, taken from the registered RxJava hook or
 * else the default computation scheduler. It also tests that CompositeDisposable unsubscribes each
 * item exactly once and collects their failures.
 */
package app;

import static org.junit.Assert.*;

import app.concurrent.SchedulerHub;
import app.disposables.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rx.Observable;
import rx.Scheduler;
import rx.exceptions.CompositeException;
import rx.plugins.*;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RxHelpersTest {

    /**
     * Counts unsubscribe calls in n and, when e is set, throws it after counting, so a failing
     * item still reads as unsubscribed.
     */
    static class D implements rx.Subscription {
        int n;
        RuntimeException e;

        public boolean isUnsubscribed() { return n > 0; }

        public void unsubscribe() { n++; if (e != null) throw e; }
    }

    /**
     * Clears SchedulerHub's private static instance by reflection so the next getScheduler builds
     * afresh under the current hooks, then returns the name of the thread a callable runs on.
     */
    static String threadOfSharedScheduler() throws Exception {
        var f = SchedulerHub.class.getDeclaredField("instance");
        f.setAccessible(true);
        ((AtomicReference<?>) f.get(null)).set(null);
        Scheduler s = SchedulerHub.getScheduler();
        assertSame(s, SchedulerHub.getScheduler());
        return Observable.fromCallable(() -> Thread.currentThread().getName()).subscribeOn(s).toBlocking().single();
    }

    @Test
    public void schedulerHubSharesTheHooksSchedulerElseTheDefault() throws Exception {
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            public Scheduler getComputationScheduler() {
                return Schedulers.from(Executors.newSingleThreadExecutor(r -> new Thread(r, "hook")));
            }
        });
        assertEquals("hook", threadOfSharedScheduler());
        RxJavaPlugins.getInstance().reset();
        // Without the hook, work runs on RxJava's default computation threads.
        assertTrue(threadOfSharedScheduler().startsWith("RxComputationScheduler"));
    }

    @Test
    public void compositeKeepsRemovesAndDisposesItsItemsOnce() {
        CompositeDisposable all = new CompositeDisposable();
        D kept = new D(), removed = new D(), bad = new D(), worse = new D(), done = new D(), late = new D();
        bad.e = new IllegalStateException();
        worse.e = new IllegalArgumentException();
        // done is unsubscribed before it is added, so its n is already 1.
        done.unsubscribe();
        for (D d : new D[] {kept, removed, bad, worse, done}) all.add(d);
        all.remove(removed);
        // "10" means removed.n is 1 and kept.n is 0: removing unsubscribes only the removed item.
        assertEquals("10", "" + removed.n + kept.n);
        assertFalse(all.isUnsubscribed());
        // Both throwing items are reported together in one CompositeException, so the first
        // failure does not stop the rest.
        assertEquals(2, assertThrows(CompositeException.class, all::unsubscribe).getExceptions().size());
        all.unsubscribe();
        all.add(late);
        assertTrue(all.isUnsubscribed());
        // Every count is 1: the second unsubscribe repeats nothing, late is unsubscribed on being
        // added, and done is not unsubscribed again.
        for (D d : new D[] {kept, removed, bad, worse, done, late}) assertEquals(1, d.n);
        assertTrue(Disposables.empty().isUnsubscribed());
    }
}
