// Stand-in for a Google Play services call failure with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    final int status;

    public ApiException(int status) {
        super(String.valueOf(status));
        this.status = status;
    }

    /** the status code */
    public int a() {
        return status;
    }
}
