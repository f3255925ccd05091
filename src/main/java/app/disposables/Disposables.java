/*
 * Supplies one shared Subscription that always reports itself as unsubscribed and does nothing on
 * unsubscribe, for places that need a subscription but have nothing to release.
 */
package app.disposables;

import rx.Subscription;

/**
 * 代理类
 */
public final class Disposables {

    /**
     * 共享的空代理实例
     */
    private final static EmptyDisposable EMPTY = new EmptyDisposable();

    /**
     * 获取共享的空代理以供全局调用
     *
     * @return Subscription
     */
    public static Subscription empty() {
        return EMPTY;
    }

    /**
     * 始终处于已释放状态的空代理
     */
    static final class EmptyDisposable implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }

}
