/*
 * Keeps the day/night flag that the guide page shares, and wraps view inflation and resource
 * lookups. Colors and backgrounds are read through each view's own context, so they follow that
 * view's theme. Dimensions come from the host application's context.
 */
package com.baidu.navisdk.ui.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.framework.NavSdkFramework

/**
 * 引导页的主题：日夜间样式、视图加载与资源取值（颜色与背景经视图的主题上下文取得）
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
        // Inflating with attachToRoot false still takes layout params from a non-null parent, and
        // addView then attaches the view. The layout's root is returned either way; with a null
        // parent, it stays unattached.
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        if (attach) {
            parent?.addView(view)
        }
        return view
    }

    /**
     * 宿主应用中的尺寸（像素）；SDK 尚未得到宿主时为 0
     */
    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int {
        val context = NavSdkFramework.getInstance().getApplicationContext() ?: return 0
        return context.resources.getDimensionPixelSize(id)
    }

    fun applyTextColor(view: TextView, colorId: Int) {
        view.setTextColor(view.context.getColorStateList(colorId))
    }

    fun applyBackground(view: View, resId: Int) {
        view.background = view.context.getDrawable(resId)
    }

    fun resetBackground(view: View) {
        view.background = null
    }
}
