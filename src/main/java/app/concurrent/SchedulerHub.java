/*
 * Keeps one lazily created, process-wide hub of three RxJava schedulers and hands out the first of
 * them through RxJavaHooks. Each scheduler comes from the registered RxJavaSchedulersHook, or from
 * the matching default factory when the hook returns null. getInstance publishes a single hub with
 * a compare-and-set loop, so every caller gets the same instance. A thread that loses the race
 * shuts down its own hub's lifecycle-aware schedulers.
 */
package app.concurrent;

import rx.Scheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 线程调度池中心-方便管理调度池
 */
public final class SchedulerHub {

    /**
     * 单例容器
     */
    private static final AtomicReference<SchedulerHub> instance = new AtomicReference<>();
    /**
     * 调度池
     */
    private final Scheduler networkScheduler;
    private final Scheduler computeScheduler;
    private final Scheduler ioScheduler;

    /**
     * 私有化类实例
     * <p>优先使用配置提供的调度池，未提供时创建默认调度池</p>
     */
    private SchedulerHub() {
        RxJavaSchedulersHook schedulers = RxJavaPlugins.getInstance().getSchedulersHook();

        // networkScheduler takes the hook's computation scheduler, computeScheduler takes its IO
        // scheduler and ioScheduler takes its new-thread scheduler; any null result is replaced by
        // the matching RxJavaSchedulersHook factory.
        Scheduler network = schedulers.getComputationScheduler();
        this.networkScheduler = network != null ? network : RxJavaSchedulersHook.createComputationScheduler();
        Scheduler compute = schedulers.getIOScheduler();
        this.computeScheduler = compute != null ? compute : RxJavaSchedulersHook.createIoScheduler();
        Scheduler io = schedulers.getNewThreadScheduler();
        this.ioScheduler = io != null ? io : RxJavaSchedulersHook.createNewThreadScheduler();
    }

    //----------------------------------------外部使用------------------------------------------------

    /**
     * 获取网络操作调度池
     *
     * @return Scheduler
     */
    public static Scheduler getScheduler() {
        // Every call passes the stored scheduler through RxJavaHooks.onComputationScheduler, so an
        // installed hook can wrap or replace it without rebuilding the hub.
        return RxJavaHooks.onComputationScheduler(getInstance().networkScheduler);
    }

    /**
     * 获取调度池单例
     *
     * @return SchedulerHub
     */
    private static SchedulerHub getInstance() {
        SchedulerHub schedulerHub;
        for (; ; ) {
            schedulerHub = instance.get();
            if (schedulerHub != null) return schedulerHub;
            schedulerHub = new SchedulerHub();
            // Only the thread whose compareAndSet succeeds returns its new hub; the others loop,
            // and their next get() returns the winner.
            if (instance.compareAndSet(null, schedulerHub)) return schedulerHub;
            // 竞争失败时关闭多余实例的调度池
            schedulerHub.shutdownSchedulers();
        }
    }

    /**
     * 关闭任务
     */
    synchronized void shutdownSchedulers() {
        // Only schedulers that implement SchedulerLifecycle are shut down; any other Scheduler is
        // left as it is.
        if (networkScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) networkScheduler).shutdown();
        }
        if (computeScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) computeScheduler).shutdown();
        }
        if (ioScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) ioScheduler).shutdown();
        }
    }
}
