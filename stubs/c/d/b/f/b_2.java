// Stand-in for PendingDynamicLinkData.
package c.d.b.f;

import android.net.Uri;

public class b_2 {

    private final Uri link;

    public b_2(Uri link) {
        this.link = link;
    }

    /** getLink */
    public Uri a() {
        return link;
    }
}
