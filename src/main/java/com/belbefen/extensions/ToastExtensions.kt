/*
 * Shows short toasts from a string resource or from text, and a DialogFragment forwards to its
 * activity. Null or blank text shows the error_unknown string instead.
 */
package com.belbefen.extensions

import android.app.DialogFragment
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.rugram.android.R

fun Context.toast(@StringRes stringResId: Int) {
    toast(getString(stringResId))
}

fun Context.toast(text: CharSequence?) {
    when {
        // The fallback passes through the resource overload, so the error_unknown text goes
        // through this check again.
        text.isNullOrBlank() -> toast(R.string.error_unknown)

        else -> Toast.makeText(
            this, text.toString(),
            Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Returns null and shows nothing while the fragment has no activity.
 */
infix fun DialogFragment.toast(text: CharSequence?) = activity?.toast(text)
