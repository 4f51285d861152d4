package org.telegram.messenger

import android.content.Context
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The app's strings and language. No language packs exist, so key, the name a pack would use,
 * is not looked up.
 */
object LocaleController : KoinComponent {

    fun getString(key: String, res: Int): String = get<Context>().getString(res)

    fun getCurrentLanguageName(): String = Locale.getDefault().language
}
