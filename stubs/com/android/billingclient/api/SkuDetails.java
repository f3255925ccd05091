// Stand-in for a catalog product's details.
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    /** the sku */
    public String b() {
        return sku;
    }
}
