/*
 * Receives TDLib updates and drives the auth flow. An authorization state comes either from an
 * update or from a replay by AuthorizationRequestHandler. It then either asks the listener for a
 * password and sends the answer back, or marks the manager authorized and notifies the listener.
 * All other states are ignored.
 */
package com.belbefen.storage.tdlib

import org.drinkless.td.libcore.telegram.Client
import org.drinkless.td.libcore.telegram.TdApi

class UpdatesHandler(
    private val authManager: TDLibAuthManager,
    updatesManager: TDLibUpdatesManager
) : Client.ResultHandler {

    override fun onResult(update: TdApi.Object) {
        when (update.constructor) {

            // Only authorization state updates are handled; everything else is ignored.
            TdApi.UpdateAuthorizationState.CONSTRUCTOR -> updateAuthorizationState((update as TdApi.UpdateAuthorizationState).authorizationState)

            else -> {}
        }
    }

    fun updateAuthorizationState(authorizationState: TdApi.AuthorizationState) {
        when (authorizationState.constructor) {

            TdApi.AuthorizationStateWaitPassword.CONSTRUCTOR -> {
                with(authManager) {
                    // The callback sends CheckAuthenticationPassword with the typed password and
                    // this same state, so a rejected password comes back into this branch through
                    // the request handler.
                    authListener.onPasswordRequest((authorizationState as TdApi.AuthorizationStateWaitPassword).passwordHint) {
                        sendAuthorizationRequest(
                            TdApi.CheckAuthenticationPassword(it),
                            authorizationState
                        )
                    }
                }
            }

            TdApi.AuthorizationStateReady.CONSTRUCTOR -> {
                // Set before the callback, so a later authorize call reports success without
                // creating a new client.
                authManager.isAuthorized = true
                authManager.authListener.onAuthorized()
            }
            else -> {}
        }
    }
}
