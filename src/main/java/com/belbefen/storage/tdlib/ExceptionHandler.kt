/*
 * Logs every reported exception under LOG_TAG; TDLibManager passes it as both exception handlers.
 */
package com.belbefen.storage.tdlib

import android.util.Log
import com.belbefen.util.LOG_TAG
import org.drinkless.td.libcore.telegram.Client

class ExceptionHandler : Client.ExceptionHandler {

    override fun onException(e: Throwable) {
        Log.e(LOG_TAG, "onException", e)
    }
}
