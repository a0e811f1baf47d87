/*
 * Base of guide-page notifications, which register with the controller while shown. show gets the
 * container from the controller, builds the view through createView and lets the controller place
 * it. A non-null rootView is the showing flag. hide runs onHide, detaches the view, unregisters
 * and notifies the dismiss listener.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.ui.routeguide.control.RGNotificationController

/**
 * 引导页的一条通知：show 时建视图放到引导页最上层，hide 时取下并告知关闭监听。id 相同的通知同时只有一条。
 */
abstract class BaseNotificationView(val id: Int) {

    interface OnDismissListener {
        fun dismiss()
    }

    /**
     * 优先级高的通知显示在上面
     */
    var priority: Int = 0
        protected set

    private var rootView: View? = null

    private var dismissListener: OnDismissListener? = null

    protected abstract fun createView(context: Context): View

    /**
     * 刚显示出来时
     */
    protected open fun onShow() {
    }

    /**
     * 取下之前
     */
    protected open fun onHide() {
    }

    fun setDismissListener(listener: OnDismissListener?): BaseNotificationView {
        dismissListener = listener
        return this
    }

    fun isShowing(): Boolean = rootView != null

    /**
     * @return 是否在显示；没有引导页时为 false
     */
    open fun show(): Boolean {
        if (isShowing()) {
            return true
        }
        val controller = RGNotificationController.getInstance()
        // With no guide page, it returns false before createView runs, and nothing is registered.
        val container = controller.getContainer() ?: return false
        val view = createView(container.context)
        rootView = view
        // add may hide a previous notification with the same id; onShow runs only after placement.
        controller.add(this, view, container)
        onShow()
        return true
    }

    fun hide() {
        val view = rootView ?: return
        // The flag is cleared first, so a hide called from onHide or the dismiss listener returns
        // at once.
        rootView = null
        onHide()
        (view.parent as? ViewGroup)?.removeView(view)
        RGNotificationController.getInstance().remove(this)
        dismissListener?.dismiss()
    }
}
