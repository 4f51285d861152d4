/*
 * Backs a delegated property with Settings and uses the property's name as the key. Renaming the
 * property therefore changes the stored key, and values saved under the old name are no longer
 * read.
 */
package com.belbefen.storage.settings

import kotlin.reflect.KProperty

internal class StringSettingDelegate(private val default: String?) : Setting<Settings, String?> {

    override fun getValue(thisRef: Settings, property: KProperty<*>): String? {
        return thisRef.getString(property.name, default)
    }

    override fun setValue(thisRef: Settings, property: KProperty<*>, value: String?) {
        thisRef.setString(property.name, value)
    }
}
