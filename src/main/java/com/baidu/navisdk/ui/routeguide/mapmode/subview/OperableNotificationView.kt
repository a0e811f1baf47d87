/*
 * Builds a notification with configurable content and buttons, tied to timed tasks. Setters only
 * store values and return this, so they must be called before show. createView reads them to build
 * the view, and onShow reads them to start speech and timers. onShow posts an auto-hide task and a
 * per-second countdown task; onHide cancels both. Afterward only the confirm label changes,
 * through confirmView.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

/**
 * 可操作的通知：图标、文字、确认与取消按钮（类型 2 才有取消）、可选的关闭按钮。
 * 显示时可播报文字；到了自动隐藏时间告知监听。autoDismiss 时，到时或点了确认、取消后自己关闭，否则由监听决定；
 * 关闭按钮总会关闭它。倒计时显示在确认按钮上。
 */
class OperableNotificationView(id: Int) : BaseNotificationView(id) {

    interface NotificationListener {
        fun onAutoHide()

        fun onCancelClick()

        fun onConfirmClick()
    }

    private var mainTitle: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var icon: Drawable? = null
    private var notificationType = 1
    private var autoHideTime = 0
    private var autoDismiss = true
    private var showCountdown = true
    private var showCloseButton = false
    private var playVoice = true
    private var yellowTipStyle = false
    private var listener: NotificationListener? = null
    private var closeClickListener: View.OnClickListener? = null
    private var confirmView: TextView? = null
    private var remainingTime = 0

    /**
     * The listener is told first. Without autoDismiss the notification stays until the listener or
     * the close button hides it.
     */
    private val autoHideTask = object : LiteTask("OperableNotificationView-autoHide") {
        override fun run() {
            listener?.onAutoHide()
            if (autoDismiss) {
                hide()
            }
        }
    }

    private val countdownTask = object : LiteTask("OperableNotificationView-countdown") {
        override fun run() {
            // Each tick takes 1000 and reposts while time remains. With autoHideTime 3000 the
            // label reads (2s), then (1s), then plain at the third tick, which posts nothing.
            remainingTime -= 1000
            updateConfirmText()
            if (remainingTime > 0) {
                LiteTaskScheduler.postDelayed(this, 1000)
            }
        }
    }

    fun setMainTitle(title: String?) = apply { mainTitle = title }

    /**
     * The stored priority is what the controller compares when stacking views.
     */
    fun setPriority(priority: Int) = apply { this.priority = priority }

    fun setConfirmText(text: String?) = apply { confirmText = text }

    fun setCancelText(text: String?) = apply { cancelText = text }

    fun setNotificationIcon(drawable: Drawable?) = apply { icon = drawable }

    /**
     * 1 只有确认按钮，2 确认与取消
     */
    fun setNotificationType(type: Int) = apply { notificationType = type }

    /**
     * 显示多少毫秒后自动隐藏；0 不自动隐藏
     */
    fun setAutoHideTime(time: Int) = apply { autoHideTime = time }

    fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

    fun setShowCountdown(show: Boolean) = apply { showCountdown = show }

    fun setShowCloseButton(show: Boolean) = apply { showCloseButton = show }

    fun setPlayVoice(play: Boolean) = apply { playVoice = play }

    fun setYellowTipStyle(yellow: Boolean) = apply { yellowTipStyle = yellow }

    fun setNotificationListener(listener: NotificationListener?) = apply { this.listener = listener }

    fun setCloseClickListener(listener: View.OnClickListener?) = apply { closeClickListener = listener }

    override fun createView(context: Context): View {
        val root = LayoutInflater.from(context).inflate(R.layout.nsdk_layout_operable_notification, null)
        if (yellowTipStyle) {
            root.setBackgroundColor(YELLOW_TIP_COLOR)
        }
        root.findViewById<ImageView>(R.id.nsdk_notification_icon)!!.apply {
            setImageDrawable(icon)
            visibility = if (icon != null) View.VISIBLE else View.GONE
        }
        root.findViewById<TextView>(R.id.nsdk_notification_title)!!.text = mainTitle
        // Confirm is visible only with non-empty text; its view is kept so the countdown can
        // relabel it.
        confirmView = button(root, R.id.nsdk_notification_confirm, !confirmText.isNullOrEmpty()) {
            listener?.onConfirmClick()
            if (autoDismiss) hide()
        }
        // Cancel shows only for type 2 with non-empty text; its label is set once here.
        button(root, R.id.nsdk_notification_cancel, notificationType == 2 && !cancelText.isNullOrEmpty()) {
            listener?.onCancelClick()
            if (autoDismiss) hide()
        }.text = cancelText
        // Close hides whatever autoDismiss says.
        button(root, R.id.nsdk_notification_close, showCloseButton) {
            closeClickListener?.onClick(it)
            hide()
        }
        // Reset on every view build, so a notification shown again counts down from the full time.
        remainingTime = autoHideTime
        updateConfirmText()
        return root
    }

    override fun onShow() {
        if (playVoice && !mainTitle.isNullOrEmpty()) {
            TTSPlayerControl.playTTS(mainTitle, 0)
        }
        // An autoHideTime of 0 or less posts neither task, so it stays until hidden by hand.
        if (autoHideTime > 0) {
            LiteTaskScheduler.postDelayed(autoHideTask, autoHideTime.toLong())
            if (showCountdown) {
                LiteTaskScheduler.postDelayed(countdownTask, 1000)
            }
        }
    }

    override fun onHide() {
        LiteTaskScheduler.cancel(autoHideTask)
        LiteTaskScheduler.cancel(countdownTask)
        // After hide, updateConfirmText has no view to write to.
        confirmView = null
    }

    private fun button(root: View, id: Int, shown: Boolean, onClick: (View) -> Unit): TextView =
        root.findViewById<TextView>(id)!!.apply {
            visibility = if (shown) View.VISIBLE else View.GONE
            setOnClickListener { onClick(it) }
        }

    private fun updateConfirmText() {
        // Rounds up to whole seconds: 1500 gives 2, 1 gives 1, 0 gives 0.
        val seconds = (remainingTime + 999) / 1000
        // With 2 seconds left and text "OK", this shows "OK(2s)"; at 0, or with the countdown off,
        // it shows only the text.
        confirmView?.text = if (showCountdown && seconds > 0) "$confirmText(${seconds}s)" else confirmText
    }

    private companion object {
        /**
         * An ARGB color that replaces the layout's background when yellowTipStyle is set.
         */
        const val YELLOW_TIP_COLOR = 0xFFFFF3C4.toInt()
    }
}
