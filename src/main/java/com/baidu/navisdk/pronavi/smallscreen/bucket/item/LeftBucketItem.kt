/*
 * Small-screen bucket button that only changes the text gravity, to start-aligned and vertically
 * centered. View creation, padding and text come from SmallScreenBucketItem.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.view.Gravity
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem

/**
 * 左侧 Bucket 中的小屏按钮，文字靠屏幕左边
 */
class LeftBucketItem(context: BucketContext, config: BucketConfigItem, owner: RGUiComponent<*>) :
    SmallScreenBucketItem(context, config, owner) {

    override val textGravity: Int = Gravity.START or Gravity.CENTER_VERTICAL
}
