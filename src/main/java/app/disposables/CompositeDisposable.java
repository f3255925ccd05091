package app.disposables;

import f.g;
import f.i.b_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 代理缓存容器
 */
public final class CompositeDisposable implements g {

    /**
     * 缓存容器
     */
    private Set<g> disposables;
    /**
     * 判断容器是否已回收资源
     */
    private volatile boolean disposed;

    /**
     * 添加缓存
     *
     * @param disposable Disposable
     */
    public void add(g disposable) {
        if (disposable.b()) return;

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (disposables == null) disposables = new HashSet<>(4);

                    disposables.add(disposable);
                    return;
                }
            }
        }
        disposable.c();
    }

    /**
     * 判断容器是否已回收
     *
     * @return boolean
     */
    @Override
    public boolean b() {
        return disposed;
    }

    /**
     * 释放当前容器的代理
     */
    @Override
    public void c() {
        if (!disposed) {
            Set<g> set;
            synchronized (this) {
                if (disposed) return;

                disposed = true;
                set = disposables;
                disposables = null;
            }
            disposeAll(set);
        }
    }

    /**
     * 从容器中移除代理，移除成功时释放该代理
     */
    public void remove(g disposable) {
        if (disposed) return;

        boolean removed;
        synchronized (this) {
            if (disposed) return;
            if (disposables == null) return;
            removed = disposables.remove(disposable);
        }
        if (removed) disposable.c();
    }

    /**
     * 逐个释放集合中的代理，并将收集到的异常交给 b_2.c 处理
     *
     * @param disposables Collection
     */
    private static void disposeAll(Collection<g> disposables) {
        if (disposables == null) return;

        List<Throwable> exs = null;
        for (g disposable : disposables) {
            try {
                disposable.c();
            } catch (Throwable ex) {
                if (exs == null) {
                    exs = new ArrayList<>();
                }
                exs.add(ex);
            }
        }
        b_2.c(exs);
    }
}
