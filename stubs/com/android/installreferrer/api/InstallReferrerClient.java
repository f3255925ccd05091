// Stand-in for the Play Store install referrer client. There is no store: the referrer recorded for this
// install is read from the system property "install.referrer" (set by the start command or a test).
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {

    /** newBuilder(context) */
    public static Builder c(Context context) {
        return new Builder();
    }

    private static String recorded() {
        return System.getProperty("install.referrer");
    }

    /** startConnection: 0 (OK) when the store recorded a referrer for this install, else 2 (FEATURE_NOT_SUPPORTED) */
    public void d(InstallReferrerStateListener listener) {
        String referrer = recorded();
        listener.onInstallReferrerSetupFinished(referrer != null && !referrer.isEmpty() ? 0 : 2);
    }

    /** getInstallReferrer */
    public ReferrerDetails b() throws RemoteException {
        return new ReferrerDetails(recorded());
    }

    /** endConnection: nothing to close */
    public void a() {
    }

    public static class Builder {

        /** build */
        public InstallReferrerClient a() {
            return new InstallReferrerClient();
        }
    }
}
