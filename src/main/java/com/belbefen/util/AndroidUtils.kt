package com.belbefen.util

import android.os.Looper

object AndroidUtils {

	/**
	 * The calling thread's Looper, or the main Looper where that thread has none.
	 */
	fun requireLooper(): Looper = Looper.myLooper() ?: Looper.getMainLooper()
}
