// Stand-in for the Play services OnSuccessListener.
package c.d.a.c.h;

public interface d_2<T> {
    void onSuccess(T result);
}
