package com.baidu.navisdk.ui.util

import com.baidu.navisdk.framework.NavSdkFramework

/**
 * 导航界面的资源取值
 */
object ThemeUtils {

    /**
     * 宿主应用中的尺寸（像素）；SDK 尚未得到宿主时为 0
     */
    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int {
        val context = NavSdkFramework.getInstance().getApplicationContext() ?: return 0
        return context.resources.getDimensionPixelSize(id)
    }
}
