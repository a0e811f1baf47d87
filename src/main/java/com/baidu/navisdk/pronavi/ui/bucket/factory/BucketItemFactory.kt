/*
 * Turns one button config into an item bound to the page context and its owning component, or into
 * null so callers skip that config.
 */
package com.baidu.navisdk.pronavi.ui.bucket.factory

import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem

/**
 * 按配置创建 Bucket 元素；不认识的配置返回 null
 */
interface BucketItemFactory {
    fun createItem(context: BucketContext, config: BucketConfigItem, owner: RGUiComponent<*>): BucketItem?
}
