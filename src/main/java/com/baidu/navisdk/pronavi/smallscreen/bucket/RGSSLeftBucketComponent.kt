/*
 * Left-side small-screen bucket: it passes bucket type 0, so the left config items are loaded, and
 * it finds its bucket view inside the parent content view. It also ties item 52 to the local limit
 * button LiveData and handles api 1017 by refreshing items 52 and 53.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.LeftBucketItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.SmallScreenBucketItem
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.NavLogger

internal class RGSSLeftBucketComponent(uiContext: BucketContext)
    : RGSSBaseBucketComponent<BucketContext>(uiContext, 0) {
    override fun getComponentName(): String {
        return "RGSSLeftBucketComponent"
    }

    /**
     * 限行通知显示时收起限行按钮（52），通知关闭后恢复
     */
    override fun observeData() {
        super.observeData()
        // Each emitted value goes to item 52's setVisible; nothing happens if the view model or
        // the item is missing.
        context.getViewModel(CommonTipViewModel::class.java)?.getLocalLimitButton()?.observe(this) {
            getItemById(52, LeftBucketItem::class.java)?.setVisible(it)
        }
    }

    /**
     * 创建父容器
     */
    override fun onContentViewCreate(id: Int, view: View?): View? {
        if (view != null) {
            // The found bucket view becomes both the component's bucket and its content view; with
            // a null parent the bucket view is left unchanged and null is returned.
            setBucketView(view.findViewById<BNViewPriorityBucket?>(R.id.nsdk_ss_rg_left_bucket))
            return getBucketView()
        } else if (NavLogger.PRO_NAV.isErrorEnabled()) {
            NavLogger.PRO_NAV.error(tag, "onContentViewCreate: parentModuleContentView is null ")
        }
        return null
    }

    /**
     * 参数通知入口
     */
    override fun execute(api: ApiCall): ApiResponse? {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "execute: $api")
        when (api.getApiId()) {
            // Api 1017 is consumed here and answered with null; every other id goes to the base
            // class.
            1017 -> refreshButtonVisible(api.getParam<Int>("paramA"), api)
            else -> return super.execute(api)
        }
        return null
    }

    /**
     * 刷新按钮的可见状态
     */
    private fun refreshButtonVisible(plateItemVisible: Int, api: ApiCall) {
        if (NavLogger.PRO_NAV.isInfoEnabled()) NavLogger.PRO_NAV.info(tag, "refreshBtnVisible: " + RouteGuideUtils.visibilityToString(plateItemVisible) + "," + api)

        // Only the value 2 triggers a refresh of items 52 and 53, each looked up by its own class;
        // other values are only logged.
        if (plateItemVisible == 2) {
            getItemById(52, LeftBucketItem::class.java)?.refreshVisible()
            getItemById(53, SmallScreenBucketItem::class.java)?.refreshVisible()
        }
    }
}
