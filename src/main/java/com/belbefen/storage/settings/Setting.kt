/*
 * Property-delegate contract, so a `by` property on an S receiver reads and writes a V.
 */
package com.belbefen.storage.settings

import kotlin.reflect.KProperty

interface Setting<S : Any?, V> {

    operator fun getValue(thisRef: S, property: KProperty<*>): V

    operator fun setValue(thisRef: S, property: KProperty<*>, value: V)
}
