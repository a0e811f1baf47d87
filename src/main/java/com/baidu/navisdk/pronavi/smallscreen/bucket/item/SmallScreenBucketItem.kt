/*
 * Bucket item whose view is a TextView built from the config's text, with the same padding on
 * every side. Subclasses change only the alignment, through textGravity.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.utils.SmallScreenUtils
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem

/**
 * 小屏 Bucket 中的文字按钮，文字居中
 */
open class SmallScreenBucketItem(context: BucketContext, config: BucketConfigItem, owner: RGUiComponent<*>) :
    BucketItem(context, config, owner) {

    protected open val textGravity: Int = Gravity.CENTER

    override fun createView(context: Context): View = TextView(context).apply {
        // The this@ qualifier is needed because a bare context here would not be the item's
        // BucketContext, which is the one SmallScreenUtils expects.
        val padding = SmallScreenUtils.getDimension(this@SmallScreenBucketItem.context, R.dimen.nsdk_rg_ss_navi_dimens_10dp)
        // Uses the one pixel value for all four sides.
        setPadding(padding, padding, padding, padding)
        gravity = textGravity
        text = config.text
    }
}
