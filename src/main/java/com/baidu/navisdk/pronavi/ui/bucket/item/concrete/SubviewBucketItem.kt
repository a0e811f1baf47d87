/*
 * A bucket item whose view is a RouteSubview's view. It keeps the subview so owners can reach it
 * through getSubview between create and destroy.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete

import android.content.Context
import android.view.View
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfigItem
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RouteSubview

/**
 * 放着路线子视图的元素
 */
class SubviewBucketItem(context: BucketContext, config: BucketConfigItem, owner: RGUiComponent<*>) :
    BucketItem(context, config, owner) {

    private var subview: RouteSubview? = null

    /**
     * The subview is stored as a side effect of building the view, so it stays null until create()
     * runs.
     */
    override fun createView(context: Context): View = RouteSubview(context).also { subview = it }.getView()

    /**
     * 创建后、销毁前的路线子视图
     */
    fun getSubview(): RouteSubview? = subview

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after the base has removed the view, so getSubview returns null once the item is
        // destroyed.
        subview = null
    }
}
