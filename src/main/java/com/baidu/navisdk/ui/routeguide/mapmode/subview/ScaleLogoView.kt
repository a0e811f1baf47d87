/*
 * Keeps one BNScaleLevelLogoView in a container and sends scale levels through the plugin. The
 * constructor takes the orientation from the BucketContext and attaches the view; a container that
 * is not a ViewGroup leaves it unattached. The last level is cached so refreshScale can show the
 * view and send it again. mode and nearbySearchMode are only stored here.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.logo.BNScaleLevelLogoView
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin

/**
 * 引导页的比例尺与 logo：在容器中放一个 BNScaleLevelLogoView，比例尺级别经其插件送达
 */
class ScaleLogoView(context: Context, uiContext: BucketContext, container: View?) {

    private var container: ViewGroup? = null

    private val logoView = BNScaleLevelLogoView(context)

    private var scaleLevel = 0

    /**
     * 显示模式：1 引导，2 浏览
     */
    var mode = 1
        private set

    var nearbySearchMode = 0
        private set

    init {
        logoView.orientation = uiContext.getOrientation()
        attachTo(container)
    }

    private fun attachTo(container: View?) {
        // The view leaves the old container first, since addView fails for a view that still has a
        // parent.
        this.container?.removeView(logoView)
        this.container = container as? ViewGroup
        this.container?.addView(logoView)
    }

    fun setScaleLevel(scaleLevel: Int) {
        this.scaleLevel = scaleLevel
        // The level is sent through the plugin, not set on the view here.
        BNScaleLevelViewPlugin.dispatchScaleLevel(scaleLevel)
    }

    /**
     * 重新显示当前的比例尺级别
     */
    fun refreshScale() {
        logoView.visibility = View.VISIBLE
        // A level of 0 or less means none was set, so nothing is sent again.
        if (scaleLevel > 0) {
            BNScaleLevelViewPlugin.dispatchScaleLevel(scaleLevel)
        }
    }

    fun changeMode(mode: Int) {
        this.mode = mode
    }

    fun changeNearbySearchMode(mode: Int) {
        nearbySearchMode = mode
    }

    fun hideScaleAndLogo() {
        logoView.visibility = View.GONE
    }

    fun onVisibilityChange(visible: Boolean) {
        logoView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun onOrientationChange(container: View?, orientation: Int) {
        logoView.orientation = orientation
        // With the same container, only the orientation changes and the view stays attached.
        if (container !== this.container) {
            attachTo(container)
        }
    }

    fun release() {
        // After release, setScaleLevel still dispatches; only a new container through
        // onOrientationChange attaches the view again.
        container?.removeView(logoView)
        container = null
    }
}
