/*
 * Turns a micro-unit balance into a two-decimal string in the current app language's number
 * format, padding the fraction to two digits.
 */
package com.belbefen.util

import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.round
import org.telegram.messenger.LocaleController

object Formatter {

	fun formatBalanceMicros(balanceMicros: Double): String {
		// 1234567 micros scales to 123.4567, rounds to 123 and becomes 1.23; 1200000 gives 1.2,
		// which the padding below turns into 1.20.
		val balance = round(balanceMicros * 0.0001) * 0.01
		val nf = DecimalFormat.getInstance(Locale(LocaleController.getCurrentLanguageName())) as DecimalFormat
		var formatted = nf.format(balance)
		val ds = nf.decimalFormatSymbols.decimalSeparator
		val i = formatted.indexOf(ds)
		if (i == -1) {
			formatted += "${ds}00"
		} else if (i == formatted.length - 2) {
			formatted += "0"
		}
		return formatted
	}
}
