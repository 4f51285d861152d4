package com.belbefen.di

import com.belbefen.storage.files.FileManager
import com.belbefen.storage.settings.Settings
import com.belbefen.storage.strings.ResourceManager
import org.koin.dsl.module

/**
 * Each single is built once on first request; get() needs its type registered in the container.
 */
val storageModule = module {
    single { FileManager.create(get()) }
    single { Settings.create(get()) }
    single { ResourceManager.create(get()) }
}
