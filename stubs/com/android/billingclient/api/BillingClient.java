// Stand-in: the Play billing client, which needs Google Play's billing service. This one connects
// at once and reads the products from StandInStore.
package com.android.billingclient.api;

import android.content.Context;
import com.android.vending.billing.StandInStore;
import java.util.ArrayList;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // The store lists subscriptions alone.
        boolean subscriptions = SkuType.SUBS.equals(params.getSkuType());
        // Answers before returning, whereas the real client answers asynchronously.
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK),
                subscriptions ? StandInStore.details(params.getSkusList()) : new ArrayList<>());
    }

    public static final class Builder {

        /**
         * Drops the listener, so no purchase update ever arrives. The real client reports updates
         * to it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
