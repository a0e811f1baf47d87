package com.baidu.navisdk.ui.util

import android.view.View
import android.widget.TextView

/** Colours and backgrounds resolved through the view's themed context (day or night resources). */
object ThemeUtils {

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
