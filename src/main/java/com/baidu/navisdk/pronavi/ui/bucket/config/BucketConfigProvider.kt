/*
 * Supplies the button configs for the left and right buckets.
 */
package com.baidu.navisdk.pronavi.ui.bucket.config

/**
 * 左右两个 Bucket 的按钮配置
 */
interface BucketConfigProvider {
    fun getLeftItems(): List<BucketConfigItem>

    fun getRightItems(): List<BucketConfigItem>
}
