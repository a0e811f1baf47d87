/*
 * Right-side small-screen bucket: it passes bucket type 1, so the right config items are loaded,
 * and it takes its bucket view from the parent content view.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.NavLogger

internal class RGSSRightBucketComponent(uiContext: BucketContext)
    : RGSSBaseBucketComponent<BucketContext>(uiContext, 1) {
    override fun getComponentName(): String {
        return "RGSSRightBucketComponent"
    }

    /**
     * 创建父容器
     */
    override fun onContentViewCreate(id: Int, view: View?): View? {
        if (view != null) {
            // The found bucket view also serves as the content view; with a null parent the bucket
            // view is not set and null is returned.
            setBucketView(view.findViewById<BNViewPriorityBucket?>(R.id.nsdk_ss_rg_right_bucket))
            return getBucketView()
        } else if (NavLogger.PRO_NAV.isErrorEnabled()) {
            NavLogger.PRO_NAV.error(tag, "onContentViewCreate: parentModuleContentView is null ")
        }
        return null
    }
}
