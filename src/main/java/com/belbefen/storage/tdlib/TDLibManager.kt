/*
 * Owns the TDLib client and its helpers. authorize either reports an existing authorization or
 * creates a client whose updates go to UpdatesHandler. send forwards queries to that client.
 * setAuthListener must be called before authorize, because both paths reach the listener.
 */
package com.belbefen.storage.tdlib

import org.drinkless.td.libcore.telegram.Client
import org.drinkless.td.libcore.telegram.TdApi

class TDLibManager {

    private val authManager = TDLibAuthManager(this)
    private val updatesManager = TDLibUpdatesManager(this)
    val updatesHandler = UpdatesHandler(authManager, updatesManager)
    private val exceptionHandler = ExceptionHandler()
    /**
     * Assigned only in authorize, so calling send before authorize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var client: Client

    fun setAuthListener(authListener: AuthListener) {
        authManager.authListener = authListener
    }

    fun authorize() {
        if (authManager.isAuthorized) {
            authManager.authListener.onAuthorized()
        } else {
            client = Client.create(updatesHandler, exceptionHandler, exceptionHandler, false)
        }
    }

    fun send(query: TdApi.Function, resultHandler: Client.ResultHandler) {
        client.send(query, resultHandler)
    }
}
