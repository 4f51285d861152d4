// Stand-in: see BillingClient. The stand-in store reports no purchases through this client.
package com.android.billingclient.api;

public final class Purchase {
}
