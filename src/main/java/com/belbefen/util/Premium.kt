/*
 * Tracks whether the user holds any of three subscriptions and starts purchases, using two billing
 * clients: a BillingProcessor answers ownership, subscribing and activity results, while a
 * BillingClient connection fetches SKU details. Construction initializes the processor and
 * connects the client; once connected, updateState fetches details and asks the processor to
 * reload owned purchases. The processor's callbacks run checkPremium on the IO scope, which writes
 * the premium flag and expiry and then notifies premiumListener on the main scope.
 */
package com.belbefen.util

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Premium(activity: Activity) : BillingProcessor.IBillingHandler, CoroutineScopeOwner {

	/**
	 * duration is in milliseconds: 30 days, 182.625 days (15778800000) and 365.25 days.
	 */
	enum class Subscription(val key: String, val duration: Long) {
		SubscriptionForMonth(
			"subscription_for_month",
			30 * 24 * 3600 * 1000L
		),
		SubscriptionFor6Month(
			"subscription_for_6_month",
			15778800000L
		),
		SubscriptionFor12Month(
			"subscription_for_12_month",
			31557600000L
		)
	}

	val isPremiumUser: Boolean
		get() = _isPremiumUser

	private var _isPremiumUser: Boolean = false

	val premiumExpiringDate: Long
		get() = _premiumExpiringDate

	private var _premiumExpiringDate: Long = 0

	var premiumListener: PremiumListener? = null

	val subscriptions: List<SkuDetails>?
		get() = _subscriptions

	private var _subscriptions: List<SkuDetails>? = null

	private val delegate: CoroutineScopeOwner = CoroutineScopeOwner.build()

	override val uiScope: CoroutineScope get() = delegate.uiScope
	override val bgScope: CoroutineScope get() = delegate.bgScope

	private val billingClient: BillingClient
	private val billingProcessor: BillingProcessor

	init {
		billingClient = BillingClient.newBuilder(activity).setListener(this::handlePurchases)
			.enablePendingPurchases().build()
		billingProcessor = BillingProcessor(
			activity,
			"YOUR_LICENSE_KEY", // Put your Base64 Encoded Public Key
			this
		)
		billingProcessor.initialize()

		connect()
	}

	fun release() {
		billingProcessor.release()
	}

	override fun onBillingInitialized() {
		checkPremium(false)
	}

	override fun onBillingError(errorCode: Int, error: Throwable?) {
		Log.e(LOG_TAG, "onBillingError($errorCode)", error)
	}

	override fun onProductPurchased(productId: String, details: TransactionDetails?) {
		checkPremium(true)
	}

	override fun onPurchaseHistoryRestored() {
		checkPremium(false)
	}

	fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
		
		return billingProcessor.handleActivityResult(requestCode, resultCode, data)
	}

	fun subscribe(activity: Activity, subscription: Subscription) {
		
		billingProcessor.subscribe(activity, subscription.key)
	}

	/**
	 * isPremiumPurchase is true only when called from onProductPurchased, so
	 * premiumPurchaseListener fires just after a new purchase while the other callbacks only
	 * refresh the flag.
	 */
	private fun checkPremium(isPremiumPurchase: Boolean) {

		bgScope.launch {

			var isPremiumUser = false
			var premiumExpiringDate = 0L

			// Subscriptions are checked in declaration order and a later match overwrites the
			// expiry, so with both the monthly and the 12-month one active, purchase time T of the
			// 12-month one gives T + 31557600000.
			Subscription.values().forEach { subscription ->

				val subscriptionId = subscription.key

				if (billingProcessor.isSubscribed(subscriptionId)) {

					isPremiumUser = true

					premiumExpiringDate = billingProcessor.getSubscriptionTransactionDetails(subscriptionId)!!
						.purchaseInfo.purchaseData.purchaseTime.time + subscription.duration
				}
			}

			_isPremiumUser = isPremiumUser
			_premiumExpiringDate = premiumExpiringDate

			// The listener is captured before switching to the main scope, so both callbacks go to
			// the same listener even if premiumListener is replaced in between.
			premiumListener?.also { listener ->

				uiScope.launch {

					listener.isPremiumUserListener(isPremiumUser)

					if (isPremiumPurchase) {

						listener.premiumPurchaseListener()
					}
				}
			}
		}
	}

	private fun handlePurchases(result: BillingResult, purchases: List<Purchase>?) {}

	internal fun connect() {

		bgScope.launch {
			billingClient.startConnection(object : BillingClientStateListener {

				override fun onBillingSetupFinished(billingResult: BillingResult) {
					if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
						updateState()
					}
				}

				override fun onBillingServiceDisconnected() {
					// A lost connection schedules a fresh connect() after 10 seconds on the looper
					// from AndroidUtils, and this repeats on each disconnect.
					Handler(AndroidUtils.requireLooper()).postDelayed({ connect() }, 10 * 1000L)
				}

			})
		}
	}

	fun updateState() {

		// SKU details need a ready client; the processor reload runs either way.
		if (billingClient.isReady) {

			requestSubscriptionDetails()
		}

		billingProcessor.loadOwnedPurchasesFromGoogle()
	}

	private fun requestSubscriptionDetails() {

		val params = SkuDetailsParams.newBuilder().setSkusList(Subscription.values().map { it.key })
			.setType(BillingClient.SkuType.SUBS).build()

		billingClient.querySkuDetailsAsync(params) { result, details ->
			if (result.responseCode == BillingClient.BillingResponseCode.OK) {

				// On a non-OK result the previous list stays, and it is null until the first
				// success.
				_subscriptions = details
			}
		}
	}

	interface PremiumListener {

		fun isPremiumUserListener(isPremiumUser: Boolean)
		fun premiumPurchaseListener()
	}
}
