/*
 * Shows a dimmed dialog card warning that premium access is about to expire, with the expiry date
 * and a button that leads to the premium screen. The host activity must implement PremiumActivity,
 * because the fragment reads the expiry date from it and calls it to open that screen. The card
 * slides up after layout. The close icon, a downward swipe and the button all share one close
 * routine. That routine slides the card back down, and only then runs any follow-up action and
 * dismisses the dialog.
 */
package com.belbefen.ui.premium

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.belbefen.util.OnSwipeTouchListener
import com.rugram.android.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.telegram.messenger.LocaleController

class PremiumExpiringFragment : DialogFragment() {
    companion object

    private lateinit var contentView: CardView

    override fun getTheme(): Int {
        return R.style.Rugram_PopupDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.premium_expiring_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Alpha 128 out of 255 gives a half-transparent black that dims the screen behind the
        // card.
        val background = ColorDrawable(Color.argb(128, 0, 0, 0))
        dialog.window?.setBackgroundDrawable(background)

        // This cast throws a ClassCastException if the host activity does not implement
        // PremiumActivity.
        val premiumActivity = activity as PremiumActivity

        view.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            close()
        }

        view.findViewById<TextView>(R.id.titleView).text =
            LocaleController.getString("PremiumAccount_Title", R.string.PremiumExpiring_Title)

        // The expiry value goes through Date(long), so it is taken as epoch milliseconds. It is
        // formatted as day.month.year and substituted into the localized message template.
        view.findViewById<TextView>(R.id.messageView).text = String.format(
            LocaleController.getString("PremiumExpiring_Message", R.string.PremiumExpiring_Message),
            SimpleDateFormat("dd.MM.yyyy", Locale(LocaleController.getCurrentLanguageName())).format(Date(premiumActivity.premium.premiumExpiringDate))
        )

        val button = view.findViewById<Button>(R.id.button)
        button.text = LocaleController.getString("PremiumExpiring_Button", R.string.PremiumExpiring_Button)

        button.setOnClickListener {
            // The premium screen opens only after the slide-out animation ends, just before the
            // dialog is dismissed.
            close {
                premiumActivity.showPremiumFragment()
            }
        }

        contentView = view.findViewById(R.id.contentView)
        // The card stays hidden until the posted block moves it below its resting place, so it
        // never flashes in its final position first.
        contentView.visibility = View.INVISIBLE

        // Swiping the card down dismisses the dialog
        contentView.setOnTouchListener(OnSwipeTouchListener(
            contentView.context,
            true
        ) { direction: OnSwipeTouchListener.Direction ->
            if (direction == OnSwipeTouchListener.Direction.Bottom) {
                close()
            }
        })

        // Slide the card in from below once it has been laid out
        contentView.post {
            // The height is only known after layout, which is why this runs in post. Shifting the
            // card by its full height places it just out of view below.
            contentView.translationY = contentView.height.toFloat()
            contentView.visibility = View.VISIBLE

            contentView.animate()
                .translationY(0f)
                .setDuration(250)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()
        }
    }

    /**
     * Slides the card down by its own height over 250 ms, then runs endAction and dismisses. It
     * relies on contentView, so it can only be called after onViewCreated has set it.
     */
    private fun close(endAction: () -> Unit = {}) {
        contentView.animate()
            .translationY(contentView.height.toFloat())
            .setDuration(250)
            .setInterpolator(FastOutLinearInInterpolator())
            .withEndAction {
                endAction.invoke()
                // The allowing-state-loss variant avoids an exception if the activity's state was
                // already saved by the time the animation ends.
                dismissAllowingStateLoss()
            }.start()
    }
}
