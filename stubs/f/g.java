// RxJava 1's Subscription under the shrunk names the code uses.
package f;

public interface g {

    /** isUnsubscribed */
    boolean b();

    /** unsubscribe */
    void c();
}
