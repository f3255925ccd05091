// Stand-in for a store purchase: its token and product.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    final String token;
    final String sku;

    Purchase(String token, String sku) {
        this.token = token;
        this.sku = sku;
    }

    /** the purchase token */
    public String b() {
        return token;
    }

    /** the purchased sku */
    public String d() {
        return sku;
    }

    /** the owned purchases (always answered OK) */
    public static class PurchasesResult {
        final List<Purchase> list;

        PurchasesResult(List<Purchase> list) {
            this.list = list;
        }

        public int getResponseCode() {
            return 0;
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }
}
