/*
 * Base for one view in a BNViewPriorityBucket. Two independent flags decide whether the view
 * shows: the item's own wish and the bucket's space verdict. A change to either flag, or a new
 * view, reapplies both, and the bucket reference links the item back for notifications and
 * detaching.
 */
package com.baidu.navisdk.ui.widget.bucket

import android.view.View
import android.view.ViewGroup

/**
 * Bucket 中的一个元素：一个视图与它的优先级。元素自己想显示（visible）且没有因优先级被挤掉时，
 * 视图才显示。
 */
abstract class BNBucketItem(val id: Int, val priority: Int) {

    private var view: View? = null

    /**
     * Set by the bucket when the item is added; cleared on removal or destroy.
     */
    internal var bucket: BNViewPriorityBucket? = null

    private var visible = true

    private var goneByPriority = false

    fun getItemView(): View? = view

    protected fun setItemView(view: View?) {
        this.view = view
        applyVisibility()
    }

    /**
     * 视图正在显示
     */
    fun isShowing(): Boolean = view?.visibility == View.VISIBLE

    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        if (this.visible != visible) {
            this.visible = visible
            applyVisibility()
            // Only a real change notifies the bucket's listener; setting the same value does
            // nothing.
            bucket?.notifyVisibleChange(this)
        }
    }

    fun isGoneByPriority(): Boolean = goneByPriority

    /**
     * Bucket 放不下时按优先级隐藏（true），放得下时恢复（false）
     */
    fun setGoneByPriority(gone: Boolean) {
        goneByPriority = gone
        applyVisibility()
    }

    /**
     * 从所在的 Bucket 与父视图中取下，不通知 Bucket 的监听
     */
    fun removeFromParent() {
        // Leaves the bucket's list before the view leaves its parent; a view without a parent is
        // left as it is.
        bucket?.detach(this)
        bucket = null
        val itemView = view ?: return
        (itemView.parent as? ViewGroup)?.removeView(itemView)
    }

    open fun isValid(): Boolean = view != null

    /**
     * 该横竖屏方向下是否可以放入 Bucket
     */
    open fun isSupportOrientation(orientation: Int): Boolean = true

    /**
     * 按元素自己的规则刷新显隐
     */
    abstract fun refreshVisible()

    /**
     * 按当前的日夜样式刷新视图
     */
    abstract fun refreshStyle()

    abstract fun onDestroy()

    private fun applyVisibility() {
        // VISIBLE only when both flags allow it: visible true but gone by priority gives GONE.
        view?.visibility = if (visible && !goneByPriority) View.VISIBLE else View.GONE
    }
}
