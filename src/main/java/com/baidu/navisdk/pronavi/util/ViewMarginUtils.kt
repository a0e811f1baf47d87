/*
 * Sets one margin of a view in place and assigns the params back to the view.
 */
package com.baidu.navisdk.pronavi.util

import android.view.View
import android.view.ViewGroup

/**
 * 设置视图的外边距；没有视图或其布局参数不带外边距时不做什么
 */
object ViewMarginUtils {
    fun setMarginTop(view: View?, margin: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = margin
        // Assigning the same params object back makes the view request a new layout with the new
        // margin.
        view.layoutParams = params
    }

    fun setMarginBottom(view: View?, margin: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.bottomMargin = margin
        view.layoutParams = params
    }
}
