/*
 * Turns touch events on a view into swipe callbacks: onTouch feeds each event to a
 * GestureDetector, whose fling handler picks the dominant axis, checks distance and speed
 * thresholds and calls the listener with one Direction.
 */
package com.belbefen.util

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class OnSwipeTouchListener(
	context: Context,
	private var blockTouch: Boolean,
	private val listener: (Direction) -> Unit
) : View.OnTouchListener {

	enum class Direction {
		Left, Top, Right, Bottom
	}

	private val gestureDetector = GestureDetector(context, GestureListener())

	/**
	 * The detector sees every event, so swipes are reported either way; with blockTouch true every
	 * touch is also consumed.
	 */
	override fun onTouch(view: View?, event: MotionEvent?): Boolean {
		return if (event == null) false else gestureDetector.onTouchEvent(event) || blockTouch
	}

	private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

		/**
		 * Claiming the down event makes onTouch return true for it even when blockTouch is false,
		 * so the view keeps sending the rest of the gesture and a fling can be seen.
		 */
		override fun onDown(e: MotionEvent?): Boolean {
			return true
		}

		override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
			if (e1 == null)
				return false
			if (e2 == null)
				return false
			var result = false
			try {
				val diffY = e2.y - e1.y
				val diffX = e2.x - e1.x
				// The larger displacement picks the axis, and ties go vertical; for example, dx
				// 150 and dy -40 at 500 px/s horizontally reports Right.
				if (abs(diffX) > abs(diffY)) {
					if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0) {
							listener.invoke(Direction.Right)
						} else {
							listener.invoke(Direction.Left)
						}
						result = true
					}
				} else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
					if (diffY > 0) {
						listener.invoke(Direction.Bottom)
					} else {
						listener.invoke(Direction.Top)
					}
					result = true
				}
			} catch (exception: Exception) {
				exception.printStackTrace()
			}
			return result
		}
	}

	companion object {
		/**
		 * Minimum travel in pixels and minimum fling speed in pixels per second.
		 */
		private const val SWIPE_THRESHOLD = 100
		private const val SWIPE_VELOCITY_THRESHOLD = 100
	}
}
