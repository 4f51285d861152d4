package com.belbefen

import com.belbefen.ui.MainActivity
import org.drinkless.td.libcore.telegram.Client
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app as its launcher does, with the host's part done first, and prints what the
 * screen shows: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        bindStandInStore()
        listOffers()
        Client.setAccount("open sesame", "The usual one")

        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { shownDialogs().size >= 2 }

        shownDialogs().forEach { dialog ->
            println("--- window: ${dialog.javaClass.simpleName}")
            texts(dialog.window!!.decorView).forEach { println(it) }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("--- toast: $it") }
    }
}
