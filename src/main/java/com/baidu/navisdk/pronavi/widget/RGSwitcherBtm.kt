/*
 * A navigation button that cycles its label through a list of texts, switching to the next one
 * every switchIntervalMs while its ticker runs. The ticker runs only when three flags all hold:
 * started (set by start and stop), visible (window visibility) and screenOn (screen broadcasts).
 * updateTicker acts only when that combined answer differs from tickerRunning. Each tick advances
 * index, applies the text and reposts itself through LiteTaskScheduler. An animated change runs a
 * hide animation first; its end starts the show animation, and the show listeners write curText
 * into the label.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

class RGSwitcherBtm @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    bgResId: Int = R.drawable.bnav_rg_btn_new_transparency_bg,
) : RGImageTextBtn(context, attrs, defStyle, bgResId) {

    companion object {
        private const val TAG = "RGFullViewBtn"

        /**
         * Builds a horizontal switcher with drawableId as its background. setContents runs before
         * the view is attached, so visible is still false and the ticker stays idle until the
         * window becomes visible.
         */
        fun create(
            context: Context,
            iconRes: Int,
            contents: List<CharSequence>,
            leftPadding: Int,
            drawableId: Int,
            topPadding: Int,
            bottomPadding: Int,
            textColor: Int
        ): RGImageTextBtn {
            return RGSwitcherBtm(
                context,
                null,
                0,
                drawableId
            ).apply {
                orientation = HORIZONTAL
                setPaddings(leftPadding, topPadding, bottomPadding)
                setContents(contents)
                setIcon(iconRes)
                setTextColor(textColor)
            }
        }
    }

    /**
     * True while tickerTask is scheduled; updateTicker compares it with the wanted state, so
     * repeated calls with unchanged flags do not post the task again.
     */
    private var tickerRunning = false
    private var index: Int = 0
    private var started = false
    private var visible = false
    private var receiverRegistered: Boolean = false

    private val tickerTask = object : LiteTask("") {
        override fun run() {
            // A run that was already dequeued when the ticker stopped returns here without
            // reposting, which ends the chain.
            if (!tickerRunning) return
            index += 1
            // Wraps to the first entry: with three texts, index 2 becomes 3, which is not below
            // size 3, so it resets to 0. An empty list also resets to 0.
            if (index >= contents.size) {
                index = 0
            }

            // Ticks always ask for animation; applyText still writes directly when the next entry
            // equals the shown text.
            applyText(true)
            // 定时切换下一条
            LiteTaskScheduler.postDelayed(this, switchIntervalMs)
        }
    }

    private var textAnimationHelper: AlphaAnimHelper? = null

    private var switchIntervalMs: Long = 5000

    private var contents: List<CharSequence> = mutableListOf<CharSequence>()

    /**
     * Marks a list that was replaced but not yet shown, so the next start shows its first entry at
     * once instead of fading to it.
     */
    private var contentsChanged = true

    private val curText: CharSequence
        get() = if (contents.isNotEmpty()) {
            // The modulo keeps the lookup in range even if index is past the end of the list; an
            // empty list yields an empty string.
            contents[index % contents.size]
        } else {
            ""
        }

    override fun inflateAndInitView(context: Context) {
        super.inflateAndInitView(context)
        // The helper animates the text view made by the parent's inflation, so it is built after
        // super and before its listeners are set.
        textAnimationHelper = AlphaAnimHelper(this, text)
        setupAnimationListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    screenReceiver,
                    filter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(screenReceiver, filter)
            }
        } catch (_: Throwable) {
        }
        receiverRegistered = true
        // Detaching clears visible but leaves started as it was, so a stopped ticker stays stopped
        // after a reattach.
        refreshTicker()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing visible lets the following refresh cancel a running ticker without waiting for
        // a visibility callback.
        visible = false
        if (receiverRegistered) {
            receiverRegistered = false
            try {
                context.unregisterReceiver(screenReceiver)
            } catch (_: Throwable) {
            }
        }
        refreshTicker()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Any state other than VISIBLE counts as hidden. The change is applied without animation,
        // so the label snaps to the current entry when the window reappears.
        val visible = visibility == View.VISIBLE
        this.visible = visible
        updateTicker(animated = false)
    }

    /**
     * Stops the ticker and the fade so no pending tick writes an entry from the old list, then
     * restarts from index 0. Because contentsChanged is set, the first text appears without a
     * fade.
     */
    fun setContents(contents: List<CharSequence>) {
        stop()
        textAnimationHelper?.cancel()
        contentsChanged = true
        this.contents = contents
        this.index = 0
        start()
    }

    private fun setupAnimationListeners() {
        textAnimationHelper?.setShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(TAG, "textAnimationHelper show start")
                }
                // The label takes curText when the show starts, so it reflects the index at that
                // moment, not the index when the hide began.
                setTextContent(curText)
            }

            override fun onAnimationEnd(animation: Animation?) {
                setTextContent(curText)
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit
        })
        textAnimationHelper?.setHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(TAG, "textAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Chains hide into show; the new text is written by the show listener, not here.
                textAnimationHelper?.startShow()
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit
        })
    }

    private fun refreshTicker() {
        updateTicker(animated = true)
    }

    fun stop() {
        started = false
        refreshTicker()
    }

    private fun updateTicker(animated: Boolean) {
        // Example: visible and started but with the screen turned off gives false, so a running
        // ticker is cancelled.
        val shouldRun = visible && started && screenOn
        // Animation is used only when the caller asks for it and the current list has already been
        // shown once.
        val doRefresh = animated && !contentsChanged
        if (shouldRun != tickerRunning) {
            if (shouldRun) {
                // The current entry is shown at once when the ticker starts, and the first switch
                // follows after one full interval.
                applyText(doRefresh)
                LiteTaskScheduler.postDelayed(tickerTask, switchIntervalMs)
            } else {

                LiteTaskScheduler.cancel(tickerTask)
            }

            tickerRunning = shouldRun
        }
    }

    fun start() {
        started = true
        refreshTicker()
    }

    private fun applyText(animated: Boolean) {
        textAnimationHelper?.cancel()
        val toBeApplied = curText
        // Compares with the label's current text, so an entry equal to the shown one is written
        // without a fade.
        val changed = text.text != toBeApplied
        if (animated && changed) {
            textAnimationHelper?.startHide()
        } else {
            setTextContent(toBeApplied)
        }
        contentsChanged = false
    }

    private var screenOn = true // 假设系统启动时为亮屏
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    screenOn = false
                    refreshTicker()
                }

                // Resumes on unlock rather than on screen-on, and without animation, so the label
                // shows the current entry directly.
                Intent.ACTION_USER_PRESENT -> {
                    screenOn = true
                    updateTicker(false)
                }
            }
        }
    }
}
