package com.baidu.navisdk.ui.routeguide

import com.baidu.navisdk.pronavi.ui.base.BucketContext

/**
 * 导航引导页
 */
class RouteGuideManager private constructor() {

    @Volatile
    private var fromCarLink = false

    @Volatile
    private var bucketContext: BucketContext? = null

    /**
     * 是否从车机互联进入导航
     */
    fun isFromCarLink(): Boolean = fromCarLink

    fun setFromCarLink(fromCarLink: Boolean) {
        this.fromCarLink = fromCarLink
    }

    fun getBucketContext(): BucketContext? = bucketContext

    fun setBucketContext(bucketContext: BucketContext?) {
        this.bucketContext = bucketContext
    }

    companion object {
        private val instance = RouteGuideManager()

        @JvmStatic
        fun getInstance(): RouteGuideManager = instance
    }
}
