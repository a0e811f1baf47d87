/*
 * Computes the region the car logo may move within along one axis, from the screen size and two
 * groups of weakly held views. setScreenSize must run before updateRegion, or the screen counts as
 * 0 by 0.
 */
package com.baidu.navisdk.pronavi.logic.service.carlogooffset

import android.graphics.Rect
import android.view.View
import java.lang.ref.WeakReference

/**
 * 计算车标可移动的屏幕区域：屏幕减去两侧显示中的视图。offsetType 0 时第一组视图限定左边、
 * 第二组限定右边，1 时分别限定上边与下边；车标（屏幕中心加偏移）始终留在区域内。
 */
class CarLogoOffsetRegionHelper {

    private var screenWidth = 0
    private var screenHeight = 0

    val region = Rect()

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    fun updateRegion(
        offsetX: Float,
        offsetY: Float,
        offsetType: Int,
        firstViews: List<WeakReference<View?>?>,
        secondViews: List<WeakReference<View?>?>
    ) {
        // Example with offsetType 0: width 1080 and offsetX 100 give logoX 640. First views ending
        // at right 300 and second views starting at left 900 give a region from 300 to 900. If
        // logoX were 950, the right edge would widen to 950.
        val logoX = (screenWidth / 2f + offsetX).toInt()
        val logoY = (screenHeight / 2f + offsetY).toInt()
        var start = 0
        // With no shown views, the region spans the full screen along the chosen axis.
        var end = if (offsetType == 1) screenHeight else screenWidth
        for (bounds in screenBounds(firstViews)) {
            start = maxOf(start, if (offsetType == 1) bounds.bottom else bounds.right)
        }
        for (bounds in screenBounds(secondViews)) {
            end = minOf(end, if (offsetType == 1) bounds.top else bounds.left)
        }
        if (offsetType == 1) {
            // minOf and maxOf stretch the range so the logo point stays inside, even when a view
            // covers it.
            region.set(0, minOf(start, logoY), screenWidth, maxOf(end, logoY))
        } else {
            region.set(minOf(start, logoX), 0, maxOf(end, logoX), screenHeight)
        }
    }

    fun isSameRegion(other: Rect?): Boolean = region == other

    private fun screenBounds(views: List<WeakReference<View?>?>): List<Rect> {
        val location = IntArray(2)
        // Cleared references and views that are not shown are skipped. One location array is
        // reused for every view.
        return views.mapNotNull { it?.get() }.filter { it.isShown }.map {
            it.getLocationOnScreen(location)
            Rect(location[0], location[1], location[0] + it.width, location[1] + it.height)
        }
    }
}
