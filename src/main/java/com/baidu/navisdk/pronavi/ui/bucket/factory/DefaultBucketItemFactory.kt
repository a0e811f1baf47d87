/*
 * Chooses the item class for a config. An id of 111 wins over bucketType; after that, bucketType 0
 * and 1 pick the left and the small-screen button classes, and any other bucket type yields null.
 */
package com.baidu.navisdk.pronavi.ui.bucket.factory

import com.baidu.navisdk.pronavi.smallscreen.bucket.item.LeftBucketItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.SmallScreenBucketItem
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.SubviewBucketItem

/**
 * 路线子视图（111）做成子视图元素；其余按所在 Bucket：左侧的做成左侧按钮，右侧的做成小屏按钮
 */
class DefaultBucketItemFactory : BucketItemFactory {
    override fun createItem(context: BucketContext, config: BucketConfigItem, owner: RGUiComponent<*>): BucketItem? {
        return when {
            // The id is checked first, so a config of id 111 becomes a subview item in any bucket.
            // RGBaseBucketComponent gives it bucketType 2, which would otherwise fall through to
            // null.
            config.id == 111 -> SubviewBucketItem(context, config, owner)
            config.bucketType == 0 -> LeftBucketItem(context, config, owner)
            config.bucketType == 1 -> SmallScreenBucketItem(context, config, owner)
            else -> null
        }
    }
}
