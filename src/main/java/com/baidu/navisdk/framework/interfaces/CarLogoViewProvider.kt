package com.baidu.navisdk.framework.interfaces

import android.view.View

/**
 * 提供车标周围需要避开的视图
 */
interface CarLogoViewProvider {
    /**
     * 当前显示的视图，没有时为 null
     */
    fun getVisibleViews(): Array<View?>?
}
