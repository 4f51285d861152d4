/*
 * Holds the authorization state for TDLibManager: the listener to notify and whether authorization
 * has finished. Its helper sends an auth query with a handler bound to the state that prompted it.
 */
package com.belbefen.storage.tdlib

import com.belbefen.storage.files.FileManager
import com.belbefen.storage.strings.ResourceManager
import org.drinkless.td.libcore.telegram.TdApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.mp.KoinPlatformTools

class TDLibAuthManager(
    private val tdLibManager: TDLibManager
) : KoinComponent, ResourceManager by KoinPlatformTools.defaultContext().get().get<ResourceManager>(ResourceManager::class) {

    private val fileManager by inject<FileManager>()

    lateinit var authListener: AuthListener

    var isAuthorized = false

    fun sendAuthorizationRequest(query: TdApi.Function, authorizationState: TdApi.AuthorizationState) {
        val handler = AuthorizationRequestHandler(tdLibManager, authorizationState)
        tdLibManager.send(query, handler)
    }
}
