/*
 * Gives objects a pair of coroutine scopes, one on the main thread and one on the IO dispatcher;
 * build() makes both share one SupervisorJob and one exception handler that logs uncaught
 * failures.
 */
package com.belbefen.util

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface CoroutineScopeOwner {

	val uiScope: CoroutineScope
	val bgScope: CoroutineScope

	companion object {

		fun build(): CoroutineScopeOwner {

			return object : CoroutineScopeOwner {

				private val logTag = LOG_TAG

				/**
				 * A SupervisorJob keeps a failing child from cancelling its siblings; since both
				 * scopes hold this job, cancelling it would stop work in both.
				 */
				private val job = SupervisorJob()

				private val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
					CoroutineExceptionHandler {
					override fun handleException(context: CoroutineContext, exception: Throwable) {
						Log.e(logTag, "", exception)
					}
				}

				private val uiContext = Dispatchers.Main + job + handler
				private val bgContext = Dispatchers.IO + job + handler

				override val uiScope = CoroutineScope(uiContext)
				override val bgScope = CoroutineScope(bgContext)
			}
		}
	}
}
