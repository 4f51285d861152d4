/*
 * Starts Koin once when the process starts, binding Context to this Application next to the
 * storage and tools modules.
 */
package com.belbefen

import android.app.Application
import android.content.Context
import com.belbefen.di.storageModule
import com.belbefen.di.toolsModule
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            modules(module { single<Context> { this@App } }, storageModule, toolsModule)
        }
    }
}
