/*
 * Builds versioned keys; for example, version 3 gives "REMOTE_CONFIG_JOINED_CHANNELS_3".
 */
package com.belbefen.storage.settings

internal object SettingsKeys {

    fun getRemoteConfigJoinedChannelsKey(version: Int) = "REMOTE_CONFIG_JOINED_CHANNELS_$version"
}
