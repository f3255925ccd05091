// RxJava 1's SchedulerLifecycle under the shrunk name the code uses.
package f.k.c;

public interface h {

    void shutdown();
}
