/*
 * Gives the car marker's screen offset in the north-up 2D view, which depends on full view and
 * display height.
 */
package com.baidu.navisdk.ui.routeguide.fsm

import com.baidu.navisdk.pronavi.ui.base.BucketContext

/**
 * 正北向上 2D 状态
 */
object RGStateNorth2D {

    /**
     * 车标相对屏幕中心的偏移：全览时居中，否则略低于中心
     */
    @JvmStatic
    fun getXYOffset(isFullview: Boolean, uiContext: BucketContext): Pair<Int, Int> {
        if (isFullview) {
            return Pair(0, 0)
        }
        val metrics = uiContext.getContext().resources.displayMetrics
        // A 2400-pixel-high display gives (0, 300), half the 3D offset.
        return Pair(0, metrics.heightPixels / 8)
    }
}
