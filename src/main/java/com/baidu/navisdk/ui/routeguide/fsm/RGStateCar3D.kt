/*
 * Gives the car marker's screen offset in the heading-up 3D view, derived from display height.
 */
package com.baidu.navisdk.ui.routeguide.fsm

import com.baidu.navisdk.pronavi.ui.base.BucketContext

/**
 * 车头向上 3D 状态
 */
object RGStateCar3D {

    /**
     * 车标相对屏幕中心的偏移：位于下方四分之一处，给前方道路留出视野
     */
    @JvmStatic
    fun getXYOffset(uiContext: BucketContext): Pair<Int, Int> {
        val metrics = uiContext.getContext().resources.displayMetrics
        // Integer division: a 2400-pixel-high display gives (0, 600).
        return Pair(0, metrics.heightPixels / 4)
    }
}
