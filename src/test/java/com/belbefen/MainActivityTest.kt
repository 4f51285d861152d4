/*
 * Runs MainActivity end to end against StandInStore and the test Client. It covers the offers for
 * an unpaid user, the toast when nothing is listed, the expiry dialog for a subscriber, and
 * password retries. Billing and sign-in answer on other threads. So every check polls through
 * waitFor, which also runs the main looper.
 */
package com.belbefen

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.android.vending.billing.StandInStore
import com.belbefen.ui.MainActivity
import com.rugram.android.R
import java.text.SimpleDateFormat
import java.util.Date
import org.drinkless.td.libcore.telegram.Client
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Clears StandInStore and binds it again before each test, so listings and owned subscriptions
     * never carry over.
     */
    @Before
    fun host() = bindStandInStore()

    @After
    fun stop() = stopKoin()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun anUnpaidUserSeesTheOffersAndATapAsksTheStore() {
        listOffers()
        val activity = start()

        assertTrue(waitFor { dialogShowing("Premium") != null })
        val offer = dialogShowing("Premium")!!
        val shown = texts(offer.window!!.decorView)
        // These are the listOffers prices. 12.00/12 gives 1.00 a month and 7.20/6 gives 1.20. The
        // monthly plan stays 1.50, and 1 − 1.00/1.50 rounds to 33%. Listed prices keep their
        // no-break space, while per-month texts use a plain one.
        listOf("Save 33% with a year", "12.00\u00a0USD", "1.00 USD a month", "7.20\u00a0USD", "1.20 USD a month",
            "1.50\u00a0USD", "1.50\u00a0USD a month").forEach { assertTrue(it, shown.contains(it)) }

        offer.findViewById<View>(R.id.duration12MonthView).performClick()
        // The tap reached StandInStore's buy intent. The store answers that the user cancelled, so
        // the user stays unpaid.
        assertEquals(listOf("subscription_for_12_month"), StandInStore.askedProducts())
        assertFalse(activity.premium.isPremiumUser)
    }

    @Test
    fun withNoOffersTheOfferScreenToastsAndCloses() {
        // listOffers is not called, so the store lists nothing.
        start()

        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Google play services unavailable. Please, try again later." })
        // The password prompt is an AlertDialog and stays up, since the client asks for a password
        // first. Any other dialog, the offers included, must have closed.
        assertTrue(waitFor { shownDialogs().all { it is AlertDialog } })
    }

    @Test
    fun aSubscriberSeesTheExpiryDateAndCanOpenTheOffers() {
        val bought = 1_700_000_000_000L
        // The cast follows from the assertions: Premium must end a month plan 30 days after
        // purchase. 30·24·3600 = 2,592,000 fits an Int, and multiplying by 1000L widens it to
        // Long, giving 2,592,000,000 ms.
        val expiry = bought + 30 * 24 * 3600 * 1000L
        StandInStore.own("subscription_for_month", bought)
        listOffers()
        val activity = start()

        assertTrue(waitFor { dialogShowing("Premium is ending soon") != null })
        assertTrue(activity.premium.isPremiumUser)
        assertEquals(expiry, activity.premium.premiumExpiringDate)
        val expiring = dialogShowing("Premium is ending soon")!!
        // The dialog formats the date in the default time zone, which is what SimpleDateFormat
        // uses here.
        val date = SimpleDateFormat("dd.MM.yyyy").format(Date(expiry))
        assertTrue(texts(expiring.window!!.decorView).contains("Your Premium subscription ends on $date."))

        expiring.findViewById<View>(R.id.button).performClick()
        assertTrue(waitFor { !expiring.isShowing && dialogShowing("Premium") != null })
        val offer = dialogShowing("Premium")!!
        offer.findViewById<View>(R.id.closeView).performClick()
        assertTrue(waitFor { !offer.isShowing })
    }

    @Test
    fun aWrongPasswordAsksAgainAndTheRightOneSignsIn() {
        // Client reads the hint when it is created, so the account is set before the activity
        // starts.
        Client.setAccount("open sesame", "The usual one")
        start()

        assertTrue(waitFor { dialogShowing("The usual one") != null })
        val first = enterPassword("guess")
        // The identity check (!==) demands a new dialog with the same hint. This shows the wrong
        // password was rejected and asked for again.
        assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog() !== first && dialogShowing("The usual one") != null })
        enterPassword("open sesame")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Signed in" })
    }

    private fun enterPassword(password: String): AlertDialog {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // single() fails if the dialog holds no EditText or several.
        views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return dialog
    }
}
