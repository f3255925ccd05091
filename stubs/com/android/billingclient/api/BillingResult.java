// Stand-in for a billing call's result: response code and debug message.
package com.android.billingclient.api;

public class BillingResult {

    final int code;
    final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getResponseCode() {
        return code;
    }

    public String getDebugMessage() {
        return message;
    }
}
