/*
 * Collects RxJava subscriptions so they can be unsubscribed together; once it is unsubscribed, any
 * later addition is unsubscribed at once instead of being stored. The volatile disposed flag gives
 * a lock-free early exit, and each change to the set is checked again under the instance lock, so
 * add, remove and unsubscribe can run concurrently without losing a subscription.
 */
package app.disposables;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 代理缓存容器
 */
public final class CompositeDisposable implements Subscription {

    /**
     * 缓存容器
     */
    private Set<Subscription> disposables;
    /**
     * 判断容器是否已回收资源
     */
    private volatile boolean disposed;

    /**
     * 添加缓存
     *
     * @param disposable Disposable
     */
    public void add(Subscription disposable) {
        // A subscription that is already unsubscribed is dropped and never stored.
        if (disposable.isUnsubscribed()) return;

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    // The set is created on the first add and set back to null on unsubscribe;
                    // adding the same subscription twice stores it once because it is a HashSet.
                    if (disposables == null) disposables = new HashSet<>(4);

                    disposables.add(disposable);
                    return;
                }
            }
        }
        // Reached only when the container is already disposed, so the late addition is released
        // rather than kept.
        disposable.unsubscribe();
    }

    /**
     * 判断容器是否已回收
     *
     * @return boolean
     */
    @Override
    public boolean isUnsubscribed() {
        return disposed;
    }

    /**
     * 释放当前容器的代理
     */
    @Override
    public void unsubscribe() {
        if (!disposed) {
            Set<Subscription> set;
            synchronized (this) {
                if (disposed) return;

                disposed = true;
                // The set is detached inside the lock but released outside it, so child
                // unsubscribe calls never run while this lock is held.
                set = disposables;
                disposables = null;
            }
            disposeAll(set);
        }
    }

    /**
     * 从容器中移除代理，移除成功时释放该代理
     */
    public void remove(Subscription disposable) {
        if (disposed) return;

        boolean removed;
        synchronized (this) {
            if (disposed) return;
            if (disposables == null) return;
            removed = disposables.remove(disposable);
        }
        // A subscription that was not found in the set is neither removed nor unsubscribed.
        if (removed) disposable.unsubscribe();
    }

    /**
     * 逐个释放集合中的代理，并将收集到的异常交给 Exceptions.throwIfAny 处理
     *
     * @param disposables Collection
     */
    private static void disposeAll(Collection<Subscription> disposables) {
        if (disposables == null) return;

        List<Throwable> exs = null;
        for (Subscription disposable : disposables) {
            try {
                disposable.unsubscribe();
            } catch (Throwable ex) {
                // The list is created only on the first failure, so it stays null when no child
                // throws, and the remaining children are still unsubscribed after a failure.
                if (exs == null) {
                    exs = new ArrayList<>();
                }
                exs.add(ex);
            }
        }
        Exceptions.throwIfAny(exs);
    }
}
