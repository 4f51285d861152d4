/*
 * Tests Formatter's micros formatting and OnSwipeTouchListener's direction detection with
 * synthetic touch sequences.
 */
package com.belbefen

import android.view.MotionEvent
import com.belbefen.util.Formatter
import com.belbefen.util.OnSwipeTouchListener
import com.belbefen.util.OnSwipeTouchListener.Direction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun microsAreFormattedWithTwoDecimals() {
        // 1,234,567 micros is 1.234567 units, shown with two decimals as 1.23. Whole amounts keep
        // their zeros, as in 1.00 and 1.50.
        assertEquals("1.23", Formatter.formatBalanceMicros(1234567.0))
        assertEquals("1.00", Formatter.formatBalanceMicros(1000000.0))
        assertEquals("1.50", Formatter.formatBalanceMicros(1500000.0))
    }

    /**
     * Moves a finger by (dx, dy) in 100 ms; gives the direction reported and whether the lift
     * was consumed.
     */
    private fun swipe(blockTouch: Boolean, dx: Float, dy: Float): Pair<Direction?, Boolean> {
        var reported: Direction? = null
        // The callback keeps the last direction reported. It stays null when no swipe is
        // recognised.
        val listener = OnSwipeTouchListener(RuntimeEnvironment.getApplication(), blockTouch) { reported = it }
        // The finger goes down at (200, 200), is halfway at 50 ms and lifts at 100 ms. The view is
        // passed as null.
        listener.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        listener.onTouch(null, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 200 + dx / 2, 200 + dy / 2, 0))
        val consumed = listener.onTouch(null, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0))
        return reported to consumed
    }

    @Test
    fun aFlingPastBothThresholdsReportsItsDirection() {
        assertEquals(Direction.Bottom, swipe(false, 0f, 150f).first)
        assertEquals(Direction.Left, swipe(false, -150f, 0f).first)
        // 150 px in 100 ms (1500 px/s) counts as a swipe, while 100 px (1000 px/s) does not. So a
        // threshold lies between the two.
        assertNull(swipe(false, 0f, 100f).first)

        // With blockTouch set, the lift that ends a swipe is consumed.
        val (direction, consumed) = swipe(true, 0f, 150f)
        assertEquals(Direction.Bottom, direction)
        assertTrue(consumed)
    }
}
