package com.baidu.navisdk.ui.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 引导页的主题：日夜间样式与视图加载
 */
object ThemeUtils {

    @Volatile
    private var dayStyle = true

    @JvmStatic
    fun isDayStyle(): Boolean = dayStyle

    @JvmStatic
    fun setDayStyle(dayStyle: Boolean) {
        this.dayStyle = dayStyle
    }

    /**
     * 加载布局并返回其根视图；attach 时加入 parent
     */
    @JvmStatic
    fun inflate(context: Context, layoutId: Int, parent: ViewGroup?, attach: Boolean): View {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        if (attach) {
            parent?.addView(view)
        }
        return view
    }
}
