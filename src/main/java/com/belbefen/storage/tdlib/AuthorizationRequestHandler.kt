/*
 * Handles TDLib's reply to an authorization query sent by TDLibAuthManager. For most errors it
 * replays the authorization state that caused the query through UpdatesHandler. For example, a
 * WaitPassword state asks the listener for a password again. Error codes 8, 400 and 429 end
 * without any retry unless the message matches first.
 */
package com.belbefen.storage.tdlib

import org.drinkless.td.libcore.telegram.Client
import org.drinkless.td.libcore.telegram.TdApi

class AuthorizationRequestHandler(
    private val tdLibManager: TDLibManager,
    private val authorizationState: TdApi.AuthorizationState
) : Client.ResultHandler {

    override fun onResult(result: TdApi.Object) {
        when (result.constructor) {
            TdApi.Error.CONSTRUCTOR -> {
                val error = result as TdApi.Error
                val message = error.message
                when {
                    // A wrong code or password replays the same state, so the user is prompted
                    // again with the same hint.
                    message == "PHONE_CODE_INVALID" || message == "PASSWORD_HASH_INVALID" -> {
                        tdLibManager.updatesHandler.updateAuthorizationState(authorizationState)
                    }
                    // Checked after the message match, so a 400 carrying PHONE_CODE_INVALID still
                    // prompts again; these codes are ignored.
                    error.code == 8 || error.code == 400 || error.code == 429 -> {
                    }
                    else -> {
                        // Any other error also replays the state; for example, code 500 prompts
                        // again just as a wrong password does.
                        tdLibManager.updatesHandler.updateAuthorizationState(authorizationState)
                    }
                }
            }
            else -> {
                // Non-error results are ignored here.
            }
        }
    }

    private companion object
}
