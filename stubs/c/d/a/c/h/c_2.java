// Stand-in for the Play services OnFailureListener.
package c.d.a.c.h;

public interface c_2 {
    void onFailure(Exception e);
}
