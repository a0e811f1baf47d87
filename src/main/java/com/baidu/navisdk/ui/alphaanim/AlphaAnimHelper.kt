package com.baidu.navisdk.ui.alphaanim

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * Fades [view] out (hide) and in (show) with alpha animations and reports them to the hide and show
 * listeners. A view animation only moves while [parent] draws, so while the parent is not shown a
 * fade reports its start and end at once.
 */
class AlphaAnimHelper(private val parent: View, private val view: View) {

    companion object {
        private const val FADE_DURATION = 300L
    }

    private var showListener: Animation.AnimationListener? = null
    private var hideListener: Animation.AnimationListener? = null

    fun setShowListener(listener: Animation.AnimationListener?) {
        showListener = listener
    }

    fun setHideListener(listener: Animation.AnimationListener?) {
        hideListener = listener
    }

    fun startShow() {
        start(AlphaAnimation(0f, 1f), showListener)
    }

    fun startHide() {
        start(AlphaAnimation(1f, 0f), hideListener)
    }

    /** Stops a running fade without telling its listener and leaves the view opaque. */
    fun cancel() {
        view.animation?.setAnimationListener(null)
        view.clearAnimation()
    }

    /** Cancels and forgets both listeners. */
    fun release() {
        cancel()
        showListener = null
        hideListener = null
    }

    private fun start(animation: Animation, listener: Animation.AnimationListener?) {
        cancel()
        if (!parent.isShown) {
            listener?.onAnimationStart(animation)
            listener?.onAnimationEnd(animation)
            return
        }
        animation.duration = FADE_DURATION
        animation.fillAfter = true
        animation.setAnimationListener(listener)
        view.startAnimation(animation)
    }
}
