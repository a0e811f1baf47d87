/*
 * Adds a mock-guide overlay to a route-guidance UI component and ties it to the component's show
 * and hide cycle. The container from content creation becomes the overlay's root view, so
 * onContentViewCreate must run before onShow. Showing builds the overlay while mock guiding is
 * enabled, and hiding disposes it. Orientation and day/night changes reach it only while it
 * exists.
 */
package com.baidu.navisdk.pronavi.ui.mock

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.data.vm.GuideViewModel
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MockGuideView
import com.baidu.navisdk.util.common.CommonSettings

class RGMockGuideComponent(context: BucketContext) :
    RGUiComponent<BucketContext>(context) {

    private var mockGuide: MockGuideView? = null

    // Creates and shows the mock guide view only while mock guiding is enabled.
    private fun updateMockGuideView() {
        if (CommonSettings.isMockGuideEnabled()) {
            if (mockGuide == null) {
                // An existing instance is reused, so repeated onShow calls show the same view.
                mockGuide = MockGuideView(context, rootView, false)
            }
            mockGuide?.show()
        } else {
            mockGuide = null
        }
    }

    override fun getEventNames(): Array<String> = arrayOf("onCreate")

    override fun onContentViewCreate(layoutId: Int, container: View?): View? {
        // A container that is not a ViewGroup leaves rootView null.
        rootView = container as? ViewGroup
        return super.onContentViewCreate(layoutId, container)
    }

    override fun onEnterState(module: String?, event: String?, bundle: Bundle?) {
        super.onEnterState(module, event, bundle)
        // The match is an exact string comparison, and only these two events end guidance.
        if (event == "ArriveDest" || event == "IndoorPark") {
            context.getViewModel(GuideViewModel::class.java)?.onGuideEnd()
        }
    }

    override fun onShow() {
        super.onShow()
        updateMockGuideView()
    }

    override fun onHide() {
        super.onHide()
        mockGuide?.dispose()
        // Clearing the reference makes the next onShow build a fresh view.
        mockGuide = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration falls back to portrait.
        mockGuide?.onOrientationChanged(rootView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    override fun updateStyle(dayStyle: Boolean) {
        super.updateStyle(dayStyle)
        mockGuide?.updateStyle(dayStyle)
    }

    override fun getComponentName(): String = "RGMockGuideComponent"
}
