/*
 * Keeps a scale-and-logo view in step with navigation state events and API calls, and passes each
 * refresh or mode switch on to ScaleLogoViewModel when one is registered. onEnterState maps event
 * names to creating the view, refreshing the scale, switching the mode or hiding the view. execute
 * does the same for numeric API ids and hands any other id to the superclass. The view is created
 * lazily by createScaleView, so earlier calls reach only the view model, and onDestroy releases
 * the view and drops it.
 */
package com.baidu.navisdk.pronavi.ui.logo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.vm.view.ScaleLogoViewModel
import com.baidu.navisdk.ui.routeguide.asr.AsrStateManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.ScaleLogoView
import com.baidu.navisdk.ui.routeguide.model.NavStateModel
import com.baidu.navisdk.util.common.NavLogger

/**
 * RG比例尺组件
 */
class RGScaleLogoComponent(context: BucketContext) : RGUiComponent<BucketContext>(context) {

    private var scaleView: ScaleLogoView? = null
    /**
     * Holds the last level received through API id 10003 and starts at 0, so
     * onConfigurationChanged can apply it again to the rebuilt view.
     */
    private var scaleLevel = 0

    private fun hideScaleLevelAndLogo() {
        if (NavLogger.PRO_NAV.isDebugEnable) NavLogger.PRO_NAV.e(TAG, "hideScaleLevelAndLogo ")
        scaleView?.hideScaleAndLogo()
    }

    /**
     * The passed view becomes the container only when it is a ViewGroup; any other view yields
     * null.
     */
    override fun onContentViewCreate(viewId: Int, view: View?): ViewGroup? {
        super.onContentViewCreate(viewId, view)
        return view as? ViewGroup
    }

    override fun getComponentName(): String {
        return "RGScaleLogoComponent"
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        scaleView?.onVisibilityChange(visible)
    }

    override fun onEnterState(type: String?, event: String?, bundle: Bundle?) {
        super.onEnterState(type, event, bundle)
        // Event names with no branch fall through to the empty else and change nothing.
        when (event) {
            "Highway" -> {
                createScaleView()
                updateScale()
            }
            "NaviReady", "Voice", "SimpleGuide" -> {
                createScaleView()
                updateScale()
                switchScaleViewMode(1)
            }
            "IndoorPark", "ArriveDest" -> {
                hideScaleLevelAndLogo()
            }
            "NearbySearch" -> {
                // While in NearbySearch the mode is always switched to 2, but the scale is
                // refreshed only while AsrStateManager reports that it is working.
                switchScaleViewMode(2)
                if (AsrStateManager.getInstance().isWorking()) {
                    updateScale()
                }
            }
            "Colladamap" -> {
                // Colladamap and EnlargeRoadmap skip the refresh while the nav state is
                // NAV_STATE_OPERATE, and EnlargeRoadmap still switches to mode 1 either way.
                if ("NAV_STATE_OPERATE" != NavStateModel.getInstance().getNavState()) {
                    updateScale()
                }
            }
            "EnlargeRoadmap" -> {
                if ("NAV_STATE_OPERATE" != NavStateModel.getInstance().getNavState()) {
                    updateScale()
                }
                switchScaleViewMode(1)
            }
            "DynamicLayer" -> {
                switchScaleViewMode(2)
                hideScaleLevelAndLogo()
            }
            "BrowseMap" -> {
                // The mode switch happens only when isBrowseMapEvent is false. For example, a
                // BrowseMap bundle that holds orientation_change gives false, so mode 2 is
                // applied.
                if (!isBrowseMapEvent(type, bundle)) {
                    switchScaleViewMode(2)
                    if (AsrStateManager.getInstance().isWorking()) {
                        updateScale()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released before the reference is cleared, so a later event creates a fresh
        // view through createScaleView.
        scaleView?.release()
        scaleView = null
    }

    private fun createScaleView() {
        // This guard keeps one view per component, so repeated ready or highway events reuse the
        // existing view.
        if (scaleView == null) {
            scaleView = ScaleLogoView(uiContext.getContext(), uiContext, containerView)
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // The view is laid out again for the new orientation before the stored level is applied.
        // Mode 2 is restored only if the component is still in the BrowseMap state.
        scaleView?.onOrientationChange(containerView, orientation)
        scaleView?.setScaleLevel(scaleLevel)
        if (uiContext.isInState(EVENT_BROWSE_MAP)) {
            switchScaleViewMode(2)
        }
    }

    private fun updateScale() {
        if (NavLogger.PRO_NAV.isDebugEnable) NavLogger.PRO_NAV.e(TAG, "updateScale: ")
        scaleView?.refreshScale()
        // The view model may be absent. The view refresh still runs in that case.
        val viewModel = uiContext.getViewModel(ScaleLogoViewModel::class.java)
        viewModel?.onScaleUpdate()
    }

    private fun switchNearbySearchMode(scaleMode: Int) {
        if (NavLogger.PRO_NAV.isDebugEnable) NavLogger.PRO_NAV.e(TAG, "nearbySearchSwitchMode: $scaleMode")
        scaleView?.changeNearbySearchMode(scaleMode)
        val viewModel = uiContext.getViewModel(ScaleLogoViewModel::class.java)
        viewModel?.onNearbySearchModeChange(scaleMode)
    }

    private fun switchScaleViewMode(scaleMode: Int) {
        if (NavLogger.PRO_NAV.isDebugEnable) NavLogger.PRO_NAV.e(TAG, "switchScaleViewMode: $scaleMode")
        scaleView?.changeMode(scaleMode)
        val viewModel = uiContext.getViewModel(ScaleLogoViewModel::class.java)
        viewModel?.onScaleModeChange(scaleMode)
    }

    override fun execute(api: ApiCall): ApiResponse? {
        var response: ApiResponse? = null
        if (NavLogger.PRO_NAV.isDebugEnable) NavLogger.PRO_NAV.e(TAG, "execute: $api")
        when (api.getApiId()) {
            // Ids 1000001 and 1000002 create the view if needed and then refresh it. Id 10001 only
            // refreshes, which does nothing to the view before it exists.
            1000001, 1000002 -> {
                createScaleView()
                updateScale()
            }
            10001 -> updateScale()
            10002 -> {
                val scaleMode = api.getIntParam("paramA")
                switchNearbySearchMode(scaleMode)
            }
            10003 -> {
                scaleLevel = api.getIntParam("paramA")
                scaleView?.setScaleLevel(scaleLevel)
            }
            10004 -> {
                val scaleMode = api.getIntParam("paramA")
                switchScaleViewMode(scaleMode)
            }
            else -> response = super.execute(api)
        }
        // The response is null for every id handled here. Only ids passed to the superclass return
        // its result.
        return response
    }

    private fun isBrowseMapEvent(type: String?, bundle: Bundle?): Boolean {
        // The result is true only for a BrowseMap type where either no bundle is given, or the
        // bundle lacks orientation_change and its run_event, read as empty when missing, differs
        // from one fixed string.
        return EVENT_BROWSE_MAP == type && (bundle == null || (!bundle.containsKey(
            "orientation_change"
        ) && bundle.getString("run_event", "") != "\u9000\u51fa\u8bed\u97f3\u6001"))
    }
    companion object {
        //浏览
        private const val EVENT_BROWSE_MAP = "BrowseMap"
    }
}
