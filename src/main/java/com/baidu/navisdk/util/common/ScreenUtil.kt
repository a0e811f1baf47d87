/*
 * One shared instance reads screen size from the system Resources rather than from a given
 * context. It looks up the status bar height through the platform's own dimension resource.
 */
package com.baidu.navisdk.util.common

import android.content.Context
import android.content.res.Resources

/**
 * 屏幕尺寸：取自系统的显示参数
 */
class ScreenUtil private constructor() {

    fun getWidthPixels(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getHeightPixels(): Int = Resources.getSystem().displayMetrics.heightPixels

    /**
     * 状态栏的高度，全屏时也按其高度计；没有上下文时为 0
     */
    fun getStatusBarHeightFullScreen(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the platform has no such resource, and then 0 is returned.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    companion object {
        private val instance = ScreenUtil()

        @JvmStatic
        fun getInstance(): ScreenUtil = instance
    }
}
