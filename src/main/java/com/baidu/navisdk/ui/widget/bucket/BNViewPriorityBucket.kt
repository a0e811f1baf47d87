/*
 * A LinearLayout that keeps its items sorted by descending priority, adding each view at its
 * item's index. addItem places an item and installs a single layout-change listener. When the
 * bucket's width or height changes, fitByPriority hides the items that no longer fit, so lower
 * priorities lose out first. Items report their own wishes through notifyVisibleChange, and
 * destroy releases each item to the listener.
 */
package com.baidu.navisdk.ui.widget.bucket

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 按优先级排放元素的容器：优先级高的排在前面；自身尺寸变化后放不下时，从优先级低的元素起隐藏。
 */
class BNViewPriorityBucket @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * 元素的显隐变化与移除
     */
    open class OnStatueChangeListener {
        open fun onVisibleChange(item: BNBucketItem) {
        }

        /**
         * @param releaseFlag 元素已随 Bucket 一起释放
         */
        open fun onRemoveView(item: BNBucketItem?, releaseFlag: Boolean) {
        }
    }

    private val items = ArrayList<BNBucketItem>()

    private var statusChangeListener: OnStatueChangeListener? = null

    private var layoutListenerAdded = false

    private val bucketLayoutListener =
        View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                fitByPriority()
            }
        }

    fun setStatusChangeListener(listener: OnStatueChangeListener?) {
        statusChangeListener = listener
    }

    /**
     * 放入元素，排在优先级不低于它的元素之后。空元素、没有视图的元素与该方向下不显示的元素不放入。
     * 已在别的 Bucket 中的元素先从那里取下。
     * @return 是否放入
     */
    fun addItem(item: BNBucketItem?, orientation: Int): Boolean {
        if (item == null || !item.isValid() || !item.isSupportOrientation(orientation)) {
            return false
        }
        // An item already in this bucket counts as added and is not moved.
        if (item.bucket === this) {
            return true
        }
        item.removeFromParent()
        val view = item.getItemView() ?: return false
        var index = 0
        // The new item goes after every item of equal or higher priority: with priorities 5, 3, 3,
        // a new 3 lands at index 3.
        while (index < items.size && items[index].priority >= item.priority) {
            index++
        }
        items.add(index, item)
        item.bucket = this
        addView(view, index)
        // The flag keeps the listener from being registered twice.
        if (!layoutListenerAdded) {
            addOnLayoutChangeListener(bucketLayoutListener)
            layoutListenerAdded = true
        }
        return true
    }

    fun removeBucketLayoutChangeListener() {
        removeOnLayoutChangeListener(bucketLayoutListener)
        layoutListenerAdded = false
    }

    fun refreshAllViewStyle() {
        ArrayList(items).forEach { it.refreshStyle() }
    }

    fun refreshAllViewVisibility() {
        ArrayList(items).forEach { it.refreshVisible() }
    }

    /**
     * 释放全部元素，并逐个告知监听
     */
    fun destroy() {
        removeBucketLayoutChangeListener()
        // The list and views are cleared before any onDestroy runs, so callbacks see an empty
        // bucket.
        val released = ArrayList(items)
        items.clear()
        removeAllViews()
        released.forEach {
            it.bucket = null
            it.onDestroy()
            statusChangeListener?.onRemoveView(it, true)
        }
        statusChangeListener = null
    }

    internal fun detach(item: BNBucketItem) {
        items.remove(item)
    }

    internal fun notifyVisibleChange(item: BNBucketItem) {
        statusChangeListener?.onVisibleChange(item)
    }

    /**
     * 按优先级从高到低累计元素所占的长度，放不下的元素隐藏，放得下的恢复
     */
    private fun fitByPriority() {
        val vertical = orientation == VERTICAL
        var space = if (vertical) height - paddingTop - paddingBottom else width - paddingLeft - paddingRight
        // Before the first layout the space is zero or less, and no flag changes.
        if (space <= 0) {
            return
        }
        for (item in ArrayList(items)) {
            val view = item.getItemView()
            if (view == null || !item.isVisible()) {
                continue
            }
            // Unspecified measuring gives each view's natural size, not the size the layout left
            // it.
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            val size = if (vertical) {
                view.measuredHeight + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
            } else {
                view.measuredWidth + (params?.leftMargin ?: 0) + (params?.rightMargin ?: 0)
            }
            // A later, smaller item can still fit after a larger one did not: with space 100 and
            // sizes 80, 40, 20, the first and third are kept.
            val fits = size <= space
            if (fits) {
                space -= size
            }
            // Equal values mean the flag disagrees with the verdict, so the flag and the listener
            // change only when the verdict flips.
            if (item.isGoneByPriority() == fits) {
                item.setGoneByPriority(!fits)
                notifyVisibleChange(item)
            }
        }
    }
}
