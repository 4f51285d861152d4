// Stand-in: see BillingClient. One product as the store lists it.
package com.android.billingclient.api;

public final class SkuDetails {

    private final String price;
    private final long priceAmountMicros;

    public SkuDetails(String price, long priceAmountMicros) {
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
