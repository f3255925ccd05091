package app.concurrent;

import f.e_2;
import f.k.c.h;
import f.m.c_2;
import f.m.f_2;
import f.m.g;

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
    private final e_2 networkScheduler;
    private final e_2 computeScheduler;
    private final e_2 ioScheduler;

    /**
     * 私有化类实例
     * <p>优先使用配置提供的调度池，未提供时创建默认调度池</p>
     */
    private SchedulerHub() {
        g schedulers = f_2.c().f();

        e_2 network = schedulers.g();
        this.networkScheduler = network != null ? network : g.a();
        e_2 compute = schedulers.i();
        this.computeScheduler = compute != null ? compute : g.c();
        e_2 io = schedulers.j();
        this.ioScheduler = io != null ? io : g.e();
    }

    //----------------------------------------外部使用------------------------------------------------

    /**
     * 获取网络操作调度池
     *
     * @return Scheduler
     */
    public static e_2 getScheduler() {
        return c_2.d(getInstance().networkScheduler);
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
            if (instance.compareAndSet(null, schedulerHub)) return schedulerHub;
            // 竞争失败时关闭多余实例的调度池
            schedulerHub.shutdownSchedulers();
        }
    }

    /**
     * 关闭任务
     */
    synchronized void shutdownSchedulers() {
        if (networkScheduler instanceof h) {
            ((h) networkScheduler).shutdown();
        }
        if (computeScheduler instanceof h) {
            ((h) computeScheduler).shutdown();
        }
        if (ioScheduler instanceof h) {
            ((h) ioScheduler).shutdown();
        }
    }
}
