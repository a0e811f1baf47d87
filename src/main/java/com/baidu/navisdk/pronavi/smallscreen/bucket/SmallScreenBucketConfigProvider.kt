/*
 * Builds fixed left and right button lists for the small-screen bucket. Each label is resolved
 * from a string resource through the bucket context.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigProvider

/**
 * 小屏引导页左右 Bucket 的按钮：左侧限行（52）与车牌（53），右侧全览（54）与设置（55）。每次返回新的配置。
 */
class SmallScreenBucketConfigProvider(private val context: BucketContext) : BucketConfigProvider {

    /**
     * On each side, the second argument is 2 for the first item and 1 for the second. A new list
     * is created on every call.
     */
    override fun getLeftItems(): List<BucketConfigItem> = listOf(
        BucketConfigItem(52, 2, text(R.string.nsdk_rg_bucket_local_limit)),
        BucketConfigItem(53, 1, text(R.string.nsdk_rg_bucket_plate))
    )

    override fun getRightItems(): List<BucketConfigItem> = listOf(
        BucketConfigItem(54, 2, text(R.string.nsdk_rg_bucket_full_view)),
        BucketConfigItem(55, 1, text(R.string.nsdk_rg_bucket_setting))
    )

    /**
     * Labels are resolved on each call, so they follow the context's current resource
     * configuration.
     */
    private fun text(resId: Int): String = context.getContext().getString(resId)
}
