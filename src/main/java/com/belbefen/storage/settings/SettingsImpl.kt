/*
 * Persists settings in a private SharedPreferences file named after the package. Strings are
 * stored as they are. Long arrays are encoded into one string with longsToByteString and decoded
 * with byteStringToLongs on read. Each setter writes in its own edit block, which applies
 * asynchronously.
 */
package com.belbefen.storage.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.belbefen.util.byteStringToLongs
import com.belbefen.util.longsToByteString

internal class SettingsImpl(
    context: Context
) : Settings {

    private val preferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    override fun getString(key: String, default: String?) = preferences.getString(key, default)

    override fun setString(key: String, value: String?) {
        preferences.edit {
            putString(key, value)
        }
    }

    override fun setLongArray(key: String, value: LongArray?) {
        preferences.edit {
            // A null array stores null, which removes the key, so later reads return the caller's
            // default.
            putString(key, value?.let(::longsToByteString))
        }
    }

    override fun getLongArray(key: String, default: LongArray?): LongArray? {
        return preferences.getString(key, null)?.let(::byteStringToLongs) ?: default
    }
}
