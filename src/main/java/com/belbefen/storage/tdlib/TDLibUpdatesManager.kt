/*
 * Takes a TDLibManager but keeps no reference to it; its ResourceManager delegate comes from the
 * global Koin context at construction.
 */
package com.belbefen.storage.tdlib

import com.belbefen.storage.strings.ResourceManager
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class TDLibUpdatesManager(
    tdLibManager: TDLibManager
) : KoinComponent, ResourceManager by KoinPlatformTools.defaultContext().get().get<ResourceManager>(ResourceManager::class) {


}
