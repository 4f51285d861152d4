/*
 * Tests Settings through the instance Koin holds: string and long-array round trips, the
 * StringSetting delegate's key, key naming, and bytesToLongs.
 */
package com.belbefen

import com.belbefen.storage.settings.Settings
import com.belbefen.storage.settings.SettingsKeys
import com.belbefen.storage.settings.StringSetting
import com.belbefen.util.bytesToLongs
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import org.robolectric.RobolectricTestRunner

/**
 * The delegate stores under the property name accountName and gives nobody while that key is
 * unset.
 */
private var Settings.accountName by StringSetting("nobody")

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    // A getter, not a field, so each read looks up the Koin context running at that moment.
    private val settings get() = KoinPlatformTools.defaultContext().get().get<Settings>()

    @After
    fun stop() = stopKoin()

    @Test
    fun stringsAndLongArraysRoundTrip() {
        settings.setString("name", "value")
        assertEquals("value", settings.getString("name", null))
        assertEquals("default", settings.getString("missing", "default"))

        // Zero, −1, a byte boundary and both Long extremes cover the sign bit and every byte
        // position.
        val longs = longArrayOf(0, -1, 255, Long.MIN_VALUE, Long.MAX_VALUE)
        settings.setLongArray("longs", longs)
        assertArrayEquals(longs, settings.getLongArray("longs", null))
        settings.setLongArray("longs", null)
        // Setting a null array removes the key, so even a string read finds nothing.
        assertNull(settings.getString("longs", null))
    }

    @Test
    fun aStringSettingStoresUnderItsPropertyName() {
        assertEquals("nobody", settings.accountName)
        settings.accountName = "Ann"
        assertEquals("Ann", settings.getString("accountName", null))
    }

    @Test
    fun keysAreVersionedAndAShortTailIsDropped() {
        assertEquals("REMOTE_CONFIG_JOINED_CHANNELS_3", SettingsKeys.getRemoteConfigJoinedChannelsKey(3))
        // The first eight bytes are read big-endian: 1·256 + 2 = 258. The remaining two bytes (3,
        // 4) cannot fill a Long and are dropped.
        assertArrayEquals(longArrayOf(258), bytesToLongs(byteArrayOf(0, 0, 0, 0, 0, 0, 1, 2, 3, 4)))
    }
}
