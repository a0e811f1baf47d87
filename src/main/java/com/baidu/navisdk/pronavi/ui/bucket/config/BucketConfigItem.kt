package com.baidu.navisdk.pronavi.ui.bucket.config

/**
 * Bucket 中一个按钮的配置：id、优先级、按钮上的文字，以及只在哪个横竖屏方向显示（0 为都显示）
 */
class BucketConfigItem(val id: Int, val priority: Int, val text: String?, val orientation: Int = 0) {
    /**
     * 放入哪个 Bucket：0 左侧，1 右侧，2 横屏引导面板下方
     */
    var bucketType: Int = -1

    override fun toString(): String = "BucketConfigItem(id=$id, priority=$priority, bucketType=$bucketType)"
}
