/*
 * Hosts the premium dialogs and the messaging sign-in. onCreate builds a Premium tied to this
 * activity and makes the activity its listener. It then makes the activity the TDLibManager's auth
 * listener and starts authorization. Premium's answer decides which dialog shows: the expiry
 * dialog for a subscriber, the offers otherwise. A purchase closes the offers. Sign-in callbacks
 * may come from any thread, so they are moved to the UI thread before touching views. Activity
 * results go to Premium first, and Premium is released as the activity is destroyed.
 */
package com.belbefen.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.DialogFragment
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import com.belbefen.extensions.toast
import com.belbefen.storage.tdlib.AuthListener
import com.belbefen.storage.tdlib.TDLibManager
import com.belbefen.ui.premium.PremiumActivity
import com.belbefen.ui.premium.PremiumExpiringFragment
import com.belbefen.ui.premium.PremiumFragment
import com.belbefen.util.Premium
import com.rugram.android.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainActivity : Activity(), PremiumActivity, Premium.PremiumListener, AuthListener, KoinComponent {

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var premium: Premium

    private val tdLibManager by inject<TDLibManager>()

    /**
     * The last dialog that showOnce created. showOnce reuses it while it is still added, and
     * replaces it once it has been dismissed.
     */
    private var premiumFragment: PremiumFragment? = null
    private var premiumExpiringFragment: PremiumExpiringFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        premium = Premium(this)
        premium.premiumListener = this
        tdLibManager.setAuthListener(this)
        tdLibManager.authorize()
    }

    override fun showPremiumFragment() {
        premiumFragment = showOnce(premiumFragment) { PremiumFragment() }
    }

    override fun isPremiumUserListener(isPremiumUser: Boolean) {
        if (isPremiumUser) {
            premiumExpiringFragment = showOnce(premiumExpiringFragment) { PremiumExpiringFragment() }
        } else {
            showPremiumFragment()
        }
    }

    override fun premiumPurchaseListener() {
        // Nothing happens when no offer dialog was ever shown (null) or it is already gone (not
        // added).
        premiumFragment?.takeIf { it.isAdded }?.close()
    }

    /**
     * The billing library may report twice at a start, so a dialog still shown is kept.
     */
    private fun <T : DialogFragment> showOnce(shown: T?, create: () -> T): T {
        // A dialog still added is returned untouched. A null or dismissed one makes way for a
        // fresh instance.
        if (shown != null && shown.isAdded) {
            return shown
        }
        return create().also {
            it.show(fragmentManager, null)
            // Runs the show transaction now, so isAdded is already true when the method returns. A
            // second report in the same pass would otherwise find the dialog not yet added and
            // show a second copy.
            fragmentManager.executePendingTransactions()
        }
    }

    override fun onPasswordRequest(hint: String, callback: (String) -> Unit) {
        // Building views and dialogs needs the UI thread.
        runOnUiThread {
            val passwordView = EditText(this)
            passwordView.hint = hint
            passwordView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            AlertDialog.Builder(this)
                .setView(passwordView)
                .setPositiveButton(android.R.string.ok) { _, _ -> callback(passwordView.text.toString()) }
                .show()
        }
    }

    override fun onAuthorized() {
        runOnUiThread { toast(R.string.auth_signedIn) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Premium gets the first look. The Activity's own handling runs only for results Premium
        // does not claim.
        if (!premium.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Premium is released while the activity is still valid, before the base class tears it
        // down.
        premium.release()
        super.onDestroy()
    }
}
