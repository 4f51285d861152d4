/*
 * Shows a dialog offering three subscription lengths, filled from the SkuDetails list held by the
 * hosting PremiumActivity's premium object. onViewCreated either dismisses at once when that list
 * is null or empty, or fills in titles, prices, per-month prices and a discount figure, and wires
 * each length to premium.subscribe. A block posted after layout picks either the scroll view or
 * the card to slide up and attaches a swipe-down listener. close() slides that same view back down
 * and then dismisses, so it relies on both view fields having been assigned.
 */
package com.belbefen.ui.premium

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.app.DialogFragment

import androidx.cardview.widget.CardView
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.android.billingclient.api.SkuDetails
import com.belbefen.extensions.openBrowser
import com.belbefen.extensions.toast
import com.belbefen.util.Formatter
import com.belbefen.util.OnSwipeTouchListener
import com.belbefen.util.Premium
import com.rugram.android.R

import org.telegram.messenger.LocaleController

class PremiumFragment : DialogFragment()
{
	/**
	 * Both fields are assigned only after the empty-subscription check passes. close() reads both,
	 * so calling it before that point throws.
	 */
	private lateinit var scrollView: ScrollView
	private lateinit var contentView: CardView
	
	
	override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View
	{
		return inflater.inflate(R.layout.premium_layout, group, false)
	}
	
	override fun onViewCreated(view: View, bundle: Bundle?)
	{
		super.onViewCreated(view, bundle)
		
		dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.argb(128, 0, 0, 0)))
		
		// The cast throws if the fragment is attached to any other activity.
		val premiumActivity = activity as PremiumActivity
		val premium = premiumActivity.premium
		val subscriptions = premium.subscriptions
		
		if (subscriptions == null || subscriptions.isEmpty())
		{
			toast("Google play services unavailable. Please, try again later.")
			// The dismissal is posted rather than called directly, so it runs after onViewCreated
			// has returned.
			view.post {dismissAllowingStateLoss()}
			return
		}
		
		scrollView = view.findViewById(R.id.scrollView)
		// The view stays hidden until the posted block below has measured heights and set the
		// start offset, so the content never shows in its final place before sliding in.
		scrollView.visibility = View.INVISIBLE
		
		contentView = view.findViewById(R.id.contentView)
		
		// The list order is taken as fixed: index 0 is twelve months, 1 is six months and 2 is one
		// month.
		val twelveMonthsSubscription = subscriptions[0]
		val sixMonthsSubscription = subscriptions[1]
		val oneMonthSubscription = subscriptions[2]
		
		view.findViewById<ImageView>(R.id.closeView).setOnClickListener {close()}
		
		view.findViewById<TextView>(R.id.titleView).text = LocaleController.getString("PremiumAccount_Title", R.string.PremiumAccount_Title)
		view.findViewById<TextView>(R.id.messageView).text = LocaleController.getString("PremiumAccount_Message", R.string.PremiumAccount_Message)
		
		// The saving is the yearly price per month as a percentage of the monthly price,
		// subtracted from 100. For example, 24,000,000 and 3,000,000 micros give 24e6*100/12/3e6 =
		// 66.67, which rounds to 67 and yields 33.
		view.findViewById<TextView>(R.id.percentView).text =
			String.format(LocaleController.getString("PremiumAccount_Discount", R.string.PremiumAccount_Discount),
						  100 - Math.rint(twelveMonthsSubscription.priceAmountMicros * 100.0 / 12.0 / oneMonthSubscription.priceAmountMicros).toInt())
		
		view.findViewById<TextView>(R.id.freeWeekView).text = LocaleController.getString("PremiumAccount_FreeWeek", R.string.PremiumAccount_FreeWeek)
		
		val duration12MonthView = view.findViewById<TextView>(R.id.duration12MonthView)
		duration12MonthView.text = LocaleController.getString("PremiumAccount_Duration12Month", R.string.PremiumAccount_Duration12Month)
		// Each row passes a different Premium.Subscription value; the price shown beside it comes
		// from the matching list index.
		duration12MonthView.setOnClickListener {premium.subscribe(activity, Premium.Subscription.SubscriptionFor12Month)}
		view.findViewById<TextView>(R.id.duration12MonthAmountView).text = twelveMonthsSubscription.price
		// The per-month figure is the total micros divided by the length in months, formatted by
		// Formatter, with the currency text cut from the formatted price appended.
		view.findViewById<TextView>(R.id.duration12MonthInMonthView).text =
			String.format(LocaleController.getString("PremiumAccount_MessageInMonth", R.string.PremiumAccount_MessageInMonth),
						  Formatter.formatBalanceMicros(twelveMonthsSubscription.priceAmountMicros / 12.0) + " " + getCurrency(twelveMonthsSubscription))
		
		val duration6MonthView = view.findViewById<TextView>(R.id.duration6MonthView)
		duration6MonthView.text = LocaleController.getString("PremiumAccount_Duration6Month", R.string.PremiumAccount_Duration6Month)
		duration6MonthView.setOnClickListener {premium.subscribe(activity, Premium.Subscription.SubscriptionFor6Month)}
		view.findViewById<TextView>(R.id.duration6MonthAmountView).text = sixMonthsSubscription.price
		view.findViewById<TextView>(R.id.duration6MonthInMonthView).text =
			String.format(LocaleController.getString("PremiumAccount_MessageInMonth", R.string.PremiumAccount_MessageInMonth),
						  Formatter.formatBalanceMicros(sixMonthsSubscription.priceAmountMicros / 6.0) + " " + getCurrency(sixMonthsSubscription))
		
		val duration1MonthView = view.findViewById<TextView>(R.id.duration1MonthView)
		duration1MonthView.text = LocaleController.getString("PremiumAccount_Duration1Month", R.string.PremiumAccount_Duration1Month)
		duration1MonthView.setOnClickListener {premium.subscribe(activity, Premium.Subscription.SubscriptionForMonth)}
		view.findViewById<TextView>(R.id.duration1MonthAmountView).text = oneMonthSubscription.price
		// The one-month row needs no division, so it reuses the store's own formatted price.
		view.findViewById<TextView>(R.id.duration1MonthInMonthView).text =
			String.format(LocaleController.getString("PremiumAccount_MessageInMonth", R.string.PremiumAccount_MessageInMonth),
						  oneMonthSubscription.price)
		
		val rulesView = view.findViewById<TextView>(R.id.rulesView)
		val rulesString1 = LocaleController.getString("PremiumAccount_CancelSubscriptionMessage", R.string.PremiumAccount_CancelSubscriptionMessage)
		val rulesString2 = LocaleController.getString("PremiumAccount_CancelSubscriptionMessageTerms", R.string.PremiumAccount_CancelSubscriptionMessageTerms)
		val rulesString3 = LocaleController.getString("PremiumAccount_CancelSubscriptionMessage2", R.string.PremiumAccount_CancelSubscriptionMessage2)
		val rulesString4 = LocaleController.getString("PremiumAccount_CancelSubscriptionMessagePrivacyPolicy", R.string.PremiumAccount_CancelSubscriptionMessagePrivacyPolicy)
		// Without LinkMovementMethod, taps on the ClickableSpans below would not reach onClick.
		rulesView.movementMethod = LinkMovementMethod.getInstance()
		val spannableString = SpannableString("$rulesString1 $rulesString2 $rulesString3 $rulesString4.")
		// Each span covers the first place its phrase appears in the joined text, so an identical
		// earlier phrase would receive the link instead.
		var urlStart = spannableString.indexOf(rulesString2)
		spannableString.setSpan(object : ClickableSpan() {
			override fun onClick(view: View) {
				openBrowser(view.context, "https://premium-app.example/terms/")
			}
		}, urlStart, urlStart + rulesString2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		urlStart = spannableString.indexOf(rulesString4)
		spannableString.setSpan(object : ClickableSpan() {
			override fun onClick(view: View) {
				openBrowser(view.context, "https://premium-app.example/privacy/")
			}
		}, urlStart, urlStart + rulesString4.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		rulesView.text = spannableString
		
		// Posted so both views have been measured before their heights are compared.
		scrollView.post {
			
			val contentLay: View
			
			// When the card is taller than the scroll viewport, the whole scroll view slides;
			// otherwise only the card moves. The swipe listener gets false or true to match, and a
			// downward swipe in either case calls close().
			if (scrollView.height < contentView.height)
			{
				contentLay = scrollView
				scrollView.setOnTouchListener(OnSwipeTouchListener(scrollView.context, false) { direction: OnSwipeTouchListener.Direction ->
					if (direction == OnSwipeTouchListener.Direction.Bottom)
					{
						close()
					}
				})
			} else
			{
				contentLay = contentView
				scrollView.setOnTouchListener(OnSwipeTouchListener(scrollView.context, true) { direction: OnSwipeTouchListener.Direction ->
					if (direction == OnSwipeTouchListener.Direction.Bottom)
					{
						close()
					}
				})
			}
			
			// The chosen view starts one full height below its resting place and is revealed while
			// still offset, then eases up to zero over 250 ms.
			contentLay.translationY = contentLay.height.toFloat()
			scrollView.visibility = View.VISIBLE
			
			contentLay.animate().translationY(0f).setDuration(250).setInterpolator(LinearOutSlowInInterpolator()).start()
		}
	}
	
	// Currency is the part of the price after the last non-breaking space
	private fun getCurrency(skuDetails: SkuDetails): String
	{
		val price = skuDetails.price
		var spacePosition = -1
		
		// The scan runs backward so the last non-breaking space is found. If there is none,
		// spacePosition stays -1.
		for (i in price.length - 1 downTo 0)
		{
			val c = price[i]
			
			if (c == '\u00a0')
			{
				spacePosition = i
				break
			}
		}
		
		return price.substring(spacePosition + 1)
	}
	
	/**
	 * The same height comparison as on entry picks the view, so exit mirrors the entry animation.
	 */
	fun close(onEnd: () -> Unit = {}) {
		val contentLay: View = if (scrollView.height < contentView.height) scrollView else contentView
		// onEnd runs before the dismissal. isAdded guards against dismissing a fragment that was
		// detached while the 250 ms animation ran.
		contentLay.animate().translationY(contentLay.height.toFloat()).setDuration(250).setInterpolator(FastOutLinearInInterpolator()).withEndAction {
			onEnd()

			if (isAdded) {
				dismissAllowingStateLoss()
			}
		}.start()
	}
	
	/**
	 * The dialog takes its look from this style rather than from the theme set on the activity.
	 */
	override fun getTheme(): Int
	{
		return R.style.Rugram_PopupDialog
	}
	
	companion object
}
