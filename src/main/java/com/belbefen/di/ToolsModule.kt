package com.belbefen.di

import com.belbefen.storage.tdlib.TDLibManager
import com.belbefen.ui.feed.FeedManager
import org.koin.dsl.module

/**
 * Both managers are built once, on first injection, and shared app-wide.
 */
val toolsModule = module {
    single { TDLibManager() }

    single { FeedManager() }
}
