// Stand-in for the Play Store install referrer library's answer: what the store recorded for this install.
package com.android.installreferrer.api;

public class ReferrerDetails {

    private final String referrer;

    ReferrerDetails(String referrer) {
        this.referrer = referrer;
    }

    /** the install referrer string */
    public String a() {
        return referrer;
    }
}
