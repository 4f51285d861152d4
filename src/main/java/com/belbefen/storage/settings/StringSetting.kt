/*
 * Public string delegate; every call forwards to a StringSettingDelegate holding the default.
 */
package com.belbefen.storage.settings

class StringSetting(default: String?) : Setting<Settings, String?> by StringSettingDelegate(default)
