/*
 * Rotates a TextView through a list of text snippets on a timer, fading out and back in between
 * them, and pauses while the view is hidden, detached or the screen is off. updateTextView binds
 * the parent and text views, and setContents supplies the list; updateContents writes a list of
 * one item or none directly, without starting the loop. The loop runs only while viewShown, shown
 * and screenOn are all true. The attach listener, the visibility listener and the screen broadcast
 * receiver change those flags, and each change goes through updateRunning, which schedules or
 * cancels ContentUpdateTask. reset unbinds the views but keeps the contents.
 */
package com.baidu.navisdk.ui.alphaanim

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.baidu.navisdk.ui.widget.BNVisibleListenTextView
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

/**这里封装一个 文字透明度渐变动画，
 * 支持多段文字切换展示，展示时间间隔可配置
 */
class BNTextViewFadeInOut(private val context: Context) {

    companion object {
        private const val TAG = "BNTextViewFadeInOut"
    }

    /**展示父布局
     * 添加生命周期监听，在布局展示时，注册监听广播，
     * 在每次布局显示 则注册，在不显示时，取消监听
     */
    private var parentView: ViewGroup? = null

    /**文本view
     * 若文本存在多段，则需要进行切换多段文本控制
     * 若是单段文本，则无需增加动画浪费性能
     */
    private var textView: BNVisibleListenTextView? = null

    //当前动画展示时长
    private var duration: Long = 5 * 1000L

    //初始化状态
    private var initialized: Boolean = false

    /**
     * Lazy, so the same task instance is scheduled and cancelled every time.
     */
    private val task = lazy { ContentUpdateTask(this) }

    //内容刚更新，首次切换文案时不做动画
    private var pendingUpdate = true

    //透明度 变化动画
    private var animationHelper: AlphaAnimHelper? = null

    //当前需要展示的多段文字列表
    private val contents: ArrayList<CharSequence> = ArrayList()

    //当前展示的文字靶位
    private var index = 0

    //展示
    private var shown: Boolean = false

    //是否亮屏且已解锁（非锁屏、非息屏状态）
    private var screenOn: Boolean = true

    //布局是否展示
    private var viewShown: Boolean = false

    //当前动画是否正在进行，=（viewShown && shown && screenOn）
    private var running: Boolean = false

    /**息屏、解锁广播*/
    private val screenReceiver = object : BroadcastReceiver() {
        // Screen off stops the loop. USER_PRESENT (unlock) restarts it with needAnim false, so the
        // current snippet appears without a fade. Other actions are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_SCREEN_OFF) {
                screenOn = false
                refreshRunning()
            } else if (action == Intent.ACTION_USER_PRESENT) {
                screenOn = true
                updateRunning(false)
            }
        }
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // RECEIVER_NOT_EXPORTED exists only from API 33, so earlier versions use the two-argument
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(screenReceiver, filter)
        }

        // Attaching also marks the content as shown, so the loop resumes when the parent returns
        // to a window, provided the view is visible and the screen is on.
        startShowing()
    }

    private fun unregisterScreenReceiver() {
        // Cleared first so that refreshRunning below sees the view as gone and cancels the task;
        // unregisterReceiver throws for a receiver that is not registered, and that case is only
        // logged.
        viewShown = false
        try {
            context.unregisterReceiver(screenReceiver)
        } catch (e: Exception) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "receiver not registed: error = ${e.message}")
            }
        }

        refreshRunning()
    }

    private fun onVisibilityChanged(visibility: Int) {
        // Any value other than VISIBLE (INVISIBLE or GONE) counts as hidden; becoming visible
        // again restarts the loop without a fade.
        viewShown = visibility == View.VISIBLE
        updateRunning(false)
    }

    //内容就绪，开始循环
    private fun startShowing() {
        shown = true
        refreshRunning()
    }

    //停止循环内容
    private fun stopShowing() {
        shown = false
        refreshRunning()
    }

    /**
     * Used for stops and content starts. It passes needAnim true, which still gives no fade while
     * pendingUpdate is set.
     */
    private fun refreshRunning() {
        updateRunning(true)
    }

    //显示布局注册监听广播
    private val attachListener by lazy { AttachListener(this) }

    /**
     * 布局挂载时注册广播，
     * 透明度动画展示的布局被移除时注销广播，回收资源
     */
    private class AttachListener(private val owner: BNTextViewFadeInOut) :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            owner.registerScreenReceiver()
        }

        override fun onViewDetachedFromWindow(view: View) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, ":onViewDetachedFromWindow ")
            }
            owner.unregisterScreenReceiver()
        }
    }

    private val visibleListener by lazy { VisibleListener(this) }

    //当textView 可见性发生变化时
    //不可见 -》可见时 重新开始一轮文案切换
    private class VisibleListener(var owner: BNTextViewFadeInOut) :
        BNVisibleListenTextView.VisibleListener {

        override fun onVisibleChange(visibility: Int) {
            owner.onVisibilityChanged(visibility)
        }
    }

    /**
     * Runs once per binding: updateTextView and reset clear initialized, so the next multi-item
     * updateContents hooks up the new views. parentView must be set whenever textView is, because
     * the helper is built with parentView!!.
     */
    private fun init() {
        if (initialized || textView == null) {
            return
        }

        if (NavLogger.PRO_NAV.isEnabled) {
            NavLogger.PRO_NAV.log(TAG, "init: start")
        }
        initialized = true
        parentView?.addOnAttachStateChangeListener(attachListener)
        textView?.setVisibleListener(visibleListener)
        // 创建动画
        if (textView != null && animationHelper == null) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "init: create")
            }
            animationHelper = AlphaAnimHelper(parentView!!, textView!!)
            bindAnimationListeners()
            // Seeds viewShown from isShown, which is also false when any ancestor is hidden,
            // because no visibility callback may have arrived yet.
            viewShown = textView?.isShown ?: false
        }
    }

    private fun bindAnimationListeners() {
        animationHelper?.setShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled) {
                    NavLogger.PRO_NAV.log(TAG, "textAnimationHelper show start")
                }

                // The new snippet is written when the fade-in starts, after the hide has finished,
                // so the old text fades out and the new text fades in; the end callback writes it
                // again.
                setTextContent(currentText)
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled) {
                    NavLogger.PRO_NAV.log(TAG, "textAnimationHelper show end")
                }

                setTextContent(currentText)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        animationHelper?.setHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled) {
                    NavLogger.PRO_NAV.log(TAG, "textAnimationHelper hide start")
                }
            }

            // When the hide ends, the show animation starts, so one switch runs as hide, then text
            // swap, then show; changeText cancels the helper before starting another switch.
            override fun onAnimationEnd(animation: Animation?) {
                if (NavLogger.PRO_NAV.isEnabled) {
                    NavLogger.PRO_NAV.log(TAG, "textAnimationHelper hide end")
                }
                // 开启展示动画
                animationHelper?.startShow()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * The modulo keeps the index inside the list, and an empty list yields an empty string.
     */
    private val currentText: CharSequence
        get() = if (contents.isNotEmpty()) contents[index % contents.size] else ""


    private fun updateRunning(needAnim: Boolean) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "updateRunning: $needAnim")
            }
        // Acts only when the combined flag changes. For example, turning the screen off and on
        // while the view is hidden leaves running false and schedules nothing. Starting writes the
        // current snippet at once and schedules the next switch one duration later; stopping
        // cancels the pending task.
        val needRun = viewShown && shown && screenOn
        val reallyNeedAnim = needAnim && !pendingUpdate
        if (needRun != running) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "updateRunning running: $needRun")
            }
            running = needRun
            if (needRun) {
                // 从停到启时，如果有不同，做个淡入淡出
                changeText(reallyNeedAnim)
                LiteTaskScheduler.schedule(task.value, duration)
            } else {
                LiteTaskScheduler.cancel(task.value)
            }
        }
    }

    // 停掉动画后切换到当前文案，文案不同且需要动画时做淡出淡入
    private fun changeText(needAnim: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled) {
            NavLogger.PRO_NAV.log(TAG, "changeText: $needAnim")
        }
        // Stops any fade in progress before switching.
        animationHelper?.cancel()
        val text = currentText
        // If the text is equal, the fade is skipped, so rotating onto an identical snippet causes
        // no visible change.
        val textChanged = textView?.text != text
        if (needAnim && textChanged) {
            animationHelper?.startHide()
        } else {
            setTextContent(text)
        }
        pendingUpdate = false
    }

    /**
     * stopShowing drops running to false, which cancels the timer before the list and the index
     * change.
     */
    private fun updateContents(newContents: List<CharSequence>, showDuration: Long) {
        // 停掉动画
        stopShowing()

        duration = showDuration
        animationHelper?.cancel()
        pendingUpdate = true

        contents.clear()
        contents.addAll(newContents)

        // 重置index
        index = 0

        if (textView == null) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "updateContents: mTextView == null")
            }

            return
        }

        // Only lists of two or more items start the loop. One item is written directly, and an
        // empty list writes "", while shown stays false.
        if (1 < contents.size) {
            // 根据情况是否需要初始化
            init()
            startShowing()
        } else {
            textView?.text = currentText
        }
    }

    //设置要展示的文本内容
    fun setContents(contents: List<CharSequence>, showDuration: Long) {
        // List equality compares items one by one; an equal list is ignored entirely, including
        // any different showDuration.
        if (this.contents == contents) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "updateContents: contents is equals")
            }
        } else {
            updateContents(contents, showDuration)
        }
    }

    private fun setTextContent(text: CharSequence) {
        if (NavLogger.PRO_NAV.isEnabled) {
            NavLogger.PRO_NAV.log(TAG, "setTextContent: $text")
        }
        textView?.text = text
    }


    fun updateTextView(parentView: ViewGroup, textView: BNVisibleListenTextView) {
        // The same pair of views is already bound, so there is nothing to rebind.
        if (parentView == this.parentView && textView == this.textView) {
            if (NavLogger.PRO_NAV.isEnabled) {
                NavLogger.PRO_NAV.log(TAG, "updateTextView: parentView or textView not change")
            }
            return
        }

        if (NavLogger.PRO_NAV.isEnabled) {
            NavLogger.PRO_NAV.log(TAG, "updateTextView: parentView or textView change")
        }
        // 先停掉之前的，同时会停止动画
        stopShowing()

        initialized = false
        this.textView?.setVisibleListener(null)
        // The old parent may still be attached: its detach would no longer unregister the receiver.
        if (this.parentView?.isAttachedToWindow == true) unregisterScreenReceiver()
        this.parentView?.removeOnAttachStateChangeListener(attachListener)
        animationHelper?.release()
        animationHelper = null

        this.parentView = parentView
        this.textView = textView

        // Replays the stored list on the new views with the current duration; pendingUpdate is set
        // again, so the first snippet appears without a fade.
        if (contents.isNotEmpty()) {
            // 传入副本，updateContents 会先清空 contents
            updateContents(ArrayList(contents), duration)
        }
    }

    /**
     * Unbinds the same way updateTextView does but keeps contents, so a later updateTextView
     * replays them from the first item.
     */
    fun reset() {
        // 先停掉之前的，同时会停止动画
        stopShowing()

        initialized = false
        textView?.setVisibleListener(null)
        if (parentView?.isAttachedToWindow == true) unregisterScreenReceiver()
        parentView?.removeOnAttachStateChangeListener(attachListener)
        animationHelper?.release()
        animationHelper = null

        parentView = null
        textView = null
    }

    //可见控件文字切换任务
    internal class ContentUpdateTask(var owner: BNTextViewFadeInOut) : LiteTask("ContentUpdateTask") {
        /**
         * Stops rescheduling itself once running is false or the list is empty. With three
         * snippets, the index goes 0, 1, 2, 0, and each step fades to the new text.
         */
        override fun run() {
            if (owner.running && owner.contents.isNotEmpty()) {
                //下一轮
                owner.index = (owner.index + 1) % owner.contents.size
                //开启动画，更新文字
                owner.changeText(true)
                //定时切换文案
                LiteTaskScheduler.schedule(this, owner.duration)
            }
        }
    }
}
