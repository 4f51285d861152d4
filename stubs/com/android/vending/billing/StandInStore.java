// Stand-in: the store behind both billing clients, for a machine with no app store. It lists the
// products that whoever runs the app gives, owns only what a test's own call adds, and answers
// every purchase as not paid (the user cancelled).
package com.android.vending.billing;

import android.os.Bundle;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInStore extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private static final Map<String, SkuDetails> listing = new TreeMap<>();
    private static final Map<String, Long> ownedSubscriptions = new TreeMap<>();
    private static final ArrayList<String> askedProducts = new ArrayList<>();

    /** Lists a subscription; price is the text shown, the currency after a no-break space. */
    public static synchronized void list(String productId, String price, long priceAmountMicros) {
        listing.put(productId, new SkuDetails(price, priceAmountMicros));
    }

    /** The listed products among those asked, ordered by product id. */
    public static synchronized ArrayList<SkuDetails> details(List<String> productIds) {
        ArrayList<SkuDetails> found = new ArrayList<>();
        for (Map.Entry<String, SkuDetails> entry : listing.entrySet()) {
            if (productIds.contains(entry.getKey())) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    /** For tests only: the user owns this subscription, bought at purchaseTime (epoch ms). */
    public static synchronized void own(String productId, long purchaseTime) {
        ownedSubscriptions.put(productId, purchaseTime);
    }

    /** The products that purchases were asked for, oldest first. */
    public static synchronized ArrayList<String> askedProducts() {
        return new ArrayList<>(askedProducts);
    }

    /** Empties the listing, the owned subscriptions and the asked products. */
    public static synchronized void clear() {
        listing.clear();
        ownedSubscriptions.clear();
        askedProducts.clear();
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        synchronized (StandInStore.class) {
            if (BillingClient.SkuType.SUBS.equals(type)) {
                for (Map.Entry<String, Long> owned : ownedSubscriptions.entrySet()) {
                    try {
                        purchases.add(new JSONObject()
                                .put("productId", owned.getKey())
                                .put("purchaseTime", owned.getValue())
                                .put("purchaseToken", owned.getKey() + "." + owned.getValue())
                                .toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        synchronized (StandInStore.class) {
            askedProducts.add(sku);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return bundle;
    }
}
