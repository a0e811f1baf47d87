package com.baidu.navisdk.pronavi.smallscreen.utils

import com.baidu.navisdk.pronavi.ui.base.BucketContext

/**
 * 小屏引导页的工具
 */
object SmallScreenUtils {
    /**
     * 尺寸资源的像素值
     */
    fun getDimension(context: BucketContext, dimenId: Int): Int =
        context.getContext().resources.getDimensionPixelSize(dimenId)
}
