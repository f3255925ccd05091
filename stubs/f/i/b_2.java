// RxJava 1's Exceptions under the shrunk name the code uses: hands on to rx.exceptions.Exceptions.
package f.i;

import rx.exceptions.Exceptions;

import java.util.List;

public final class b_2 {

    /** throwIfAny */
    public static void c(List<? extends Throwable> exceptions) {
        Exceptions.throwIfAny(exceptions);
    }
}
