/*
 * Checks the toast and openBrowser extensions on a real Robolectric Activity, against the app's
 * English strings.
 */
package com.belbefen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.belbefen.extensions.openBrowser
import com.belbefen.extensions.toast
import com.rugram.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Koin keeps one global context, and startKoin fails while one is running. Stopping it lets
     * the next test's application start Koin again.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun toastsShowAResourceOrATextAndBlankShowsTheUnknownError() {
        activity.toast(R.string.browser_selectAnApp)
        assertEquals("Open with", ShadowToast.getTextOfLatestToast())
        activity.toast("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        // A blank text shows the generic error message, not the blank itself.
        activity.toast(" ")
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLinkOpensAChooserWhenAnAppResolvesIt() {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org"))
        // Registering an activity that resolves the ACTION_VIEW intent sends openBrowser down its
        // chooser path.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, browser)

        openBrowser(activity, "example.org")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Open with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        assertEquals(view.data, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data)
    }

    @Test
    fun aLinkThatNoAppOpensToasts() {
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, as on a device. Without it Robolectric would just record the
        // start, and no toast would appear.
        shadowOf(activity.application).checkActivities(true)

        openBrowser(activity, "https://example.org")
        assertEquals("No app can open this link.", ShadowToast.getTextOfLatestToast())
    }
}
