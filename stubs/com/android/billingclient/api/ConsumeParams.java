// Stand-in for the consume call's parameters: the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {

    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        final ConsumeParams params = new ConsumeParams();

        /** sets the purchase token */
        public Builder b(String token) {
            params.token = token;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }
}
