/*
 * Binds the bottom priority bucket of the landscape route-guide layout and answers API calls sent
 * to it. onContentViewCreate finds the bucket inside the parent module's view and stores it in
 * bucketView, and execute needs that field before it does any work. Calls 1017 and 1005 refresh
 * item visibility, and call 122661 returns the subview held by bucket item 111.
 * onConfigurationChanged rebuilds the view in landscape and tears the component down in any other
 * orientation. A layout listener is attached on show and detached on destroy and on each
 * orientation change.
 */
package com.baidu.navisdk.pronavi.ui.bucket

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiExecutor
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.SubviewBucketItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RouteSubview
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.NavLogger

/**
 * @description:横屏底部对应的Bucket组件。
 */
open class RGLandGuideBelowBucketComponent(context: BucketContext) : RGBaseBucketComponent<BucketContext>(context, 2, false), ApiExecutor {

    /**
     * Attached to and detached from contentView; both helpers act only when this listener and
     * contentView are non-null.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    override fun onContentViewCreate(moduleId: Int, parentModuleContentView: View?): View? {
        // A view is returned only for module id 2 with a non-null parent view, and the found
        // bucket is also kept in bucketView. Any other case logs a warning and returns null.
        return if (parentModuleContentView != null && moduleId == 2) {
            parentModuleContentView.findViewById<BNViewPriorityBucket>(R.id.nsdk_rg_land_guide_below_bucket).also {
                bucketView = it
            }
        } else {
            if (NavLogger.PRO_NAV.isWarnEnabled()) {
                NavLogger.PRO_NAV.warn(TAG, "onContentViewCreate: parentModuleContentView is null ")
            }
            null

        }
    }

    override fun onShow() {
        super.onShow()
        // addBucketLayoutListener removes any existing registration first, so showing the
        // component again does not register the listener twice.
        addBucketLayoutListener()
    }

    override fun onHide() {
        super.onHide()
    }

    override fun onDestroy() {
        // The listener is detached before the base teardown runs. onConfigurationChanged also
        // takes this path for non-landscape orientations.
        removeBucketLayoutListener()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        orientation = newConfig.orientation

        // 清掉旧的，然后设置新的Bucket
        removeBucketLayoutListener()
        // If the parent and content views share a hash code and the new orientation is landscape,
        // nothing is rebuilt. The method returns with the layout listener already removed.
        if (parentModuleContentView != null && contentView != null && parentModuleContentView.hashCode() == contentView.hashCode() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "onConfigurationChanged if:$contentView")
            }
            return
        } else {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "onConfigurationChanged else:$contentView")
            }
        }
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "onConfigurationChanged: $orientation")
        }
        // Landscape rebuilds and shows the content view. Any other orientation destroys the
        // component and clears bucketView, so execute returns null for every call until a rebuild.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            createContentView()
            showContentView()
        } else {
            onDestroy()
            bucketView = null
        }
    }

    /**
     * 是否展示Bucket
     */
    override fun shouldShowBucket(moduleId: Int): Boolean {
        // Buckets are shown for every module except id 2, which is the module whose view this
        // component binds.
        return moduleId != 2
    }

    override fun execute(api: ApiCall): ApiResponse? {
        if (NavLogger.PRO_NAV.isDebugEnabled()){
            NavLogger.PRO_NAV.debug(TAG, "execute: $api")
        }
        // With no bound bucket view, every API call is answered with null.
        if (bucketView == null) {
            return null
        }
        when (api.getApiId()) {
            1017 -> {
                refreshBtnVisible(api)
            }
            1005 -> {
                refreshAllVisible()
            }
            // Only this id returns data: the subview of item 111, wrapped even when it is null.
            // Ids 1017 and 1005, like unknown ids, fall through and return null.
            122661 -> {
                return ApiResponse.create().setData(getSubviewItem())
            }
        }
        return null
    }

    /**
     * 获取SubView的Item
     */
    private fun getSubviewItem(): RouteSubview? {
        return getBucketItem(111, SubviewBucketItem::class.java)?.getSubview()
    }

    /**
     * 刷新按钮的可见性
     */
    private fun refreshBtnVisible(apiCall: ApiCall) {
        // The tab id is read from the call's "paramA". Only 111, the same item that getSubviewItem
        // reads, is refreshed, and other ids are ignored.
        val tabId: Int = apiCall.getInt("paramA")
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "refreshBtnVisible: ${RouteGuideUtils.toBtnTabName(tabId)}")
        }
        when (tabId) {
            111 -> {
                getBucketItem(tabId, SubviewBucketItem::class.java)?.refreshVisible()
            }
        }
    }

    /**
     * 刷新所有按钮的可见性
     */
    override fun refreshAllVisible() {
        // An empty item array logs a message and skips the base refresh.
        if (itemArray.size() == 0) {
            if (NavLogger.PRO_NAV.isDebugEnabled()){
                NavLogger.PRO_NAV.debug(TAG, "refreshAllVisible: item is null")
            }
            return
        }
        super.refreshAllVisible()
    }

    private fun addBucketLayoutListener() {
        removeBucketLayoutListener()
        if (contentView != null && layoutChangeListener != null) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "addBucketLayoutListener: ")
            }
            contentView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    private fun removeBucketLayoutListener() {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "removeBucketLayoutListener: ")
        }
        if (contentView != null && layoutChangeListener != null) {
            contentView.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun getComponentName(): String {
        return "RGLandGuideBelowBucketComponent"
    }
}
