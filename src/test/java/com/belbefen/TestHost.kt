package com.belbefen

import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.vending.billing.StandInStore
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part, as Robolectric plays it: the stand-in store is bound where the billing
 * library looks for the app store.
 */
fun bindStandInStore() {
    val application: Application = RuntimeEnvironment.getApplication()
    StandInStore.clear()
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        Intent(StandInStore.BIND_ACTION).setPackage(StandInStore.PACKAGE),
        ComponentName(StandInStore.PACKAGE, StandInStore::class.java.name),
        StandInStore()
    )
}

/**
 * The store's listing of the three subscriptions.
 */
fun listOffers() {
    StandInStore.list("subscription_for_12_month", "12.00\u00a0USD", 12_000_000)
    StandInStore.list("subscription_for_6_month", "7.20\u00a0USD", 7_200_000)
    StandInStore.list("subscription_for_month", "1.50\u00a0USD", 1_500_000)
}

/**
 * Runs the main looper, its clock too, while the app's own threads work, until condition holds or 5 s pass.
 */
fun waitFor(condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return true
        Thread.sleep(20)
    }
    return false
}

fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/**
 * The texts and hints that a window shows, in layout order.
 */
fun texts(view: View): List<String> =
    views(view).filterIsInstance<TextView>().flatMap { listOf(it.text.toString(), it.hint?.toString() ?: "") }.filter { it.isNotEmpty() }

fun dialogShowing(text: String): Dialog? = shownDialogs().firstOrNull { texts(it.window!!.decorView).contains(text) }
