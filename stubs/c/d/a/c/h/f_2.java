// Stand-in for the Play services Task: already complete, with a result or a failure; listeners run at once.
package c.d.a.c.h;

import android.app.Activity;

public class f_2<T> {

    private final T result;
    private final Exception failure;

    /** a complete task: failed when failure is not null */
    public f_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** addOnSuccessListener */
    public f_2<T> e(Activity activity, d_2<? super T> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    /** addOnFailureListener */
    public f_2<T> c(Activity activity, c_2 listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
