/*
 * Key-value store for nullable strings and long arrays. Callers depend only on this interface,
 * because create returns the SharedPreferences-backed implementation.
 */
package com.belbefen.storage.settings

import android.content.Context

interface Settings {

    fun getString(key: String, default: String?): String?

    fun setString(key: String, value: String?)

    fun getLongArray(key: String, default: LongArray?): LongArray?

    fun setLongArray(key: String, value: LongArray?)

    companion object {

        fun create(context: Context): Settings {
            return SettingsImpl(context)
        }
    }
}
