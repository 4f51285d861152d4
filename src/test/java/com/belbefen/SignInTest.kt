/*
 * Tests TDLibManager's sign-in against Client's one account. A wrong password is asked for again,
 * and the right one authorizes. A second authorize reports at once, without a new request. Also
 * covers how AuthorizationRequestHandler treats error codes.
 */
package com.belbefen

import com.belbefen.storage.tdlib.AuthListener
import com.belbefen.storage.tdlib.AuthorizationRequestHandler
import com.belbefen.storage.tdlib.TDLibManager
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.drinkless.td.libcore.telegram.Client
import org.drinkless.td.libcore.telegram.TdApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Records what the manager tells it, and answers password requests with the given passwords.
     */
    private class Listener(vararg passwords: String) : AuthListener {
        /**
         * Client calls back on its own thread while the test reads on another, so a blocking queue
         * carries the events.
         */
        val events = LinkedBlockingQueue<String>()
        /**
         * Passwords are handed out in order. Once they run out, callback is not called and the
         * request is left waiting.
         */
        private val passwords = ArrayDeque(passwords.toList())

        override fun onAuthorized() {
            events.add("authorized")
        }

        override fun onPasswordRequest(hint: String, callback: (String) -> Unit) {
            events.add("password: $hint")
            passwords.removeFirstOrNull()?.let(callback)
        }

        /**
         * Gives null when nothing arrives within 5 s.
         */
        fun next(): String? = events.poll(5, TimeUnit.SECONDS)
    }

    private val tdLibManager get() = KoinPlatformTools.defaultContext().get().get<TDLibManager>()

    @After
    fun stop() = stopKoin()

    @Test
    fun aWrongPasswordAsksAgainAndTheRightOneAuthorizesForGood() {
        Client.setAccount("open sesame", "The usual one")
        val listener = Listener("guess", "open sesame")
        tdLibManager.setAuthListener(listener)

        tdLibManager.authorize()
        assertEquals("password: The usual one", listener.next())
        // The first guess was rejected, so the same hint is asked for a second time.
        assertEquals("password: The usual one", listener.next())
        assertEquals("authorized", listener.next())

        // Once signed in, authorize reports success during the call itself. A plain poll already
        // finds the event, and no password request follows within 200 ms.
        tdLibManager.authorize()
        assertEquals("authorized", listener.events.poll())
        assertNull(listener.events.poll(200, TimeUnit.MILLISECONDS))
    }

    @Test
    fun aFailedRequestAsksAgainUnlessItsCodeIsOnlyLogged() {
        val listener = Listener()
        tdLibManager.setAuthListener(listener)
        // The state is built directly, so no client is involved.
        val state = TdApi.AuthorizationStateWaitPassword("hint")

        AuthorizationRequestHandler(tdLibManager, state).onResult(TdApi.Error(429, "Too Many Requests"))
        // A plain poll is enough: a new request would be made on this thread before onResult
        // returns. After the 429, none is made. After the 500, one is.
        assertNull(listener.events.poll())

        AuthorizationRequestHandler(tdLibManager, state).onResult(TdApi.Error(500, "Internal"))
        assertEquals("password: hint", listener.events.poll())
    }
}
