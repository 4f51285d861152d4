package com.belbefen.util

import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.round
import org.telegram.messenger.LocaleController

object Formatter {

	fun formatBalanceMicros(balanceMicros: Double): String {
		// Micros to whole cents, e.g. 1234567 becomes 1.23.
		val balance = round(balanceMicros * 0.0001) * 0.01
		val nf = DecimalFormat.getInstance(Locale(LocaleController.getCurrentLanguageName())) as DecimalFormat
		var w = nf.format(balance)
		val dfs = nf.decimalFormatSymbols
		val ds = dfs.decimalSeparator
		val i = w.indexOf(ds)
		// Pads to two decimals: "1" gets "00", "1.5" gets "0".
		if (i == -1) {
			w += "${ds}00"
		} else if (i == w.length - 2) {
			w += "0"
		}
		return w
	}
}
