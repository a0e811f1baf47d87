/*
 * Runs the route-guide page as a singleton. onCreate first tears down any previous page. It then
 * picks a logic frame by vehicle type and creates it, along with the speed, interval speed and
 * lane line services, inflates the layout and creates the UI components in their containers.
 * Engine messages and FSM state events go out to copies of the component list. API calls go to the
 * frame, then the services, then the components, until one of them answers. LiveData observers
 * forward model changes to the host's listener and to the UI view models. onStart and onStop show
 * and hide the components around the frame's start and stop, and onDestroy undoes onCreate.
 */
package com.baidu.navisdk.ui.routeguide

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.mapapi.map.MapView
import com.baidu.navisdk.adapter.IBNRouteGuideManager
import com.baidu.navisdk.adapter.IBNaviListener
import com.baidu.navisdk.adapter.IBNaviViewListener
import com.baidu.navisdk.adapter.struct.BNGuideConfig
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.NavSdkFramework
import com.baidu.navisdk.framework.interfaces.CarLogoViewProvider
import com.baidu.navisdk.laneline.service.BNBaseLaneLineService
import com.baidu.navisdk.module.init.ModuleInit
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel
import com.baidu.navisdk.pronavi.data.model.NaviTipViewModel
import com.baidu.navisdk.pronavi.data.model.RGEtaModel
import com.baidu.navisdk.pronavi.data.vm.CommonTipViewModel
import com.baidu.navisdk.pronavi.data.vm.GuideViewModel
import com.baidu.navisdk.pronavi.data.vm.MultiMapViewModel
import com.baidu.navisdk.pronavi.impl.NavViewImpl
import com.baidu.navisdk.pronavi.logic.RGFrameContext
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.OffsetRegionCallback
import com.baidu.navisdk.pronavi.logic.service.mutilmap.MultiMapStateContract
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSLeftBucketComponent
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSRightBucketComponent
import com.baidu.navisdk.pronavi.ui.base.BucketContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent
import com.baidu.navisdk.pronavi.ui.logo.RGScaleLogoComponent
import com.baidu.navisdk.pronavi.ui.mapmode.RGMapModeComponent
import com.baidu.navisdk.pronavi.ui.mock.RGMockGuideComponent
import com.baidu.navisdk.pronavi.ui.other.RGCommonComponent
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingTipComponent
import com.baidu.navisdk.speed.service.BNBaseIntervalSpeedService
import com.baidu.navisdk.speed.service.BNBaseSpeedService
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.util.ThemeUtils

/**
 * 导航引导页：按车辆类型建逻辑框架及其服务、模块服务与界面组件，把引擎消息、状态机事件与 API
 * 交给它们，并把模型的变化告诉宿主的导航监听
 */
class RouteGuideManager private constructor() : IBNRouteGuideManager {

    /**
     * Volatile, so a write on one thread is visible to reads on others.
     */
    @Volatile
    private var fromCarLink = false

    /**
     * onCreate sets it to the page's UI context and onDestroy clears it. setBucketContext may
     * replace it, but the components keep the context they were built with.
     */
    @Volatile
    private var bucketContext: BucketContext? = null

    /**
     * Null before onCreate and after onDestroy. Every use goes through ?., so calls made in those
     * windows do nothing.
     */
    private var frame: RGBaseLogicFrame? = null
    private var moduleServices: List<BNModuleBaseService<RGFrameContext>> = emptyList()
    /**
     * Kept in creation order, which is also the order of show, hide, destroy, style and
     * configuration dispatch.
     */
    private val components = ArrayList<RGUiComponent<BucketContext>>()
    private var mapView: MapView? = null
    private var naviListener: IBNaviListener? = null
    /**
     * The left and right bucket components, handed as car-logo view providers to the offset
     * service when the simple-guide state is entered.
     */
    private var carLogoViews: Pair<CarLogoViewProvider, CarLogoViewProvider>? = null
    private var naviViewListener: IBNaviViewListener? = null
    /**
     * One remover per observer added by observe(). onDestroy runs and clears them, because
     * observeForever observers are not removed on their own.
     */
    private val modelObservers = ArrayList<() -> Unit>()

    /**
     * Held in a field so that onDestroy can remove this same instance.
     */
    private val messageListener = BNRouteGuider.MessageListener { msg -> onEngineMessage(msg) }

    /**
     * Held in a field for removal in onDestroy. The state is stored in the logic context before
     * any component is told of it.
     */
    private val stateListener = RouteGuideFSM.StateListener { type, state, bundle ->
        frame?.getLogicContext()?.setCurrentFsmState(state)
        // Components read the type and data of every event as present: none is passed as empty.
        for (component in ArrayList(components)) {
            // Iterates a copy, so a change to the component list during dispatch does not break
            // the loop.
            component.dispatchEnterState(type ?: "", state, bundle ?: Bundle())
        }
        // Arrival is reported to the host only here, including when onEngineMessage turned the
        // engine's arrival message into this state.
        if (state == STATE_ARRIVE_DEST) {
            naviListener?.onArriveDestination()
        }
        // 简易引导时车标避开左右两侧的 Bucket
        if (state == STATE_SIMPLE_GUIDE) {
            // The service is looked up each time, so a frame without it skips the offset update.
            val carLogoOffset = frame?.findService(OffsetRegionCallback::class.java)
            carLogoViews?.let { carLogoOffset?.updateOffsetRegion(it.first, it.second, 0) }
        }
    }

    /**
     * 是否从车机互联进入导航
     */
    fun isFromCarLink(): Boolean = fromCarLink

    fun setFromCarLink(fromCarLink: Boolean) {
        this.fromCarLink = fromCarLink
    }

    fun getBucketContext(): BucketContext? = bucketContext

    fun setBucketContext(bucketContext: BucketContext?) {
        this.bucketContext = bucketContext
    }

    /**
     * 引导页的地图，页面不带地图时为 null
     */
    fun getMapView(): MapView? = mapView

    /**
     * 引导页的逻辑框架，页面未创建时为 null
     */
    fun getLogicFrame(): RGBaseLogicFrame? = frame

    /**
     * 宿主设置的视图监听，由页面的视图事件调用
     */
    fun getNaviViewListener(): IBNaviViewListener? = naviViewListener

    override fun onCreate(activity: Activity, config: BNGuideConfig): View {
        // Calling onCreate again without onDestroy first tears down the previous page, so
        // listeners and components are not registered twice.
        if (frame != null) {
            onDestroy(false)
        }
        // The framework and settings are initialised before any frame or service is created.
        initEngine(activity)
        val logicContext = RGFrameContext(activity)
        logicContext.setNavStatusInterface(NavViewImpl())
        // Motor and new-energy vehicles get their own frame subclasses; every other type gets the
        // base frame.
        val logicFrame = when (VehicleManager.getInstance().getVehicleType()) {
            VehicleManager.TYPE_MOTOR -> RGMotorLogicFrame(logicContext)
            VehicleManager.TYPE_NEW_ENERGY -> RGNewEnergyLogicFrame(logicContext)
            else -> RGBaseLogicFrame(logicContext)
        }
        frame = logicFrame
        logicFrame.create()
        // Sent after create(), without animation, as the starting orientation. It only takes
        // effect when the frame has the multi-map service.
        updateOrientation(activity.resources.configuration.orientation, false)
        // Created in list order with the same logic context, and callApi asks them in this same
        // order.
        moduleServices = listOf(BNBaseSpeedService(), BNBaseIntervalSpeedService(), BNBaseLaneLineService())
        moduleServices.forEach { it.create(logicContext) }

        val root = LayoutInflater.from(activity).inflate(R.layout.nsdk_layout_route_guide, null) as ViewGroup
        // A map is made only when the host's params set "add_map". Otherwise getMapView stays
        // null. If the layout has no map container, the MapView is created but not attached.
        if (config.getParams().getBoolean("add_map", false)) {
            mapView = MapView(activity).also {
                root.findViewById<ViewGroup>(R.id.nsdk_rg_map_container)?.addView(it)
            }
        }
        // All components share this one BucketContext, which onCreate also publishes through
        // getBucketContext.
        val uiContext = BucketContext(activity)
        bucketContext = uiContext
        addComponent(RGScaleLogoComponent(uiContext), root.findViewById(R.id.nsdk_rg_scale_logo_container))
        addComponent(RGMockGuideComponent(uiContext), root.findViewById(R.id.nsdk_rg_mock_guide_container))
        // A null container means create() hands onContentViewCreate View.NO_ID and a null
        // container.
        addComponent(RGParkingTipComponent(uiContext), null)
        addComponent(RGMapModeComponent(uiContext), null)
        addComponent(RGCommonComponent(uiContext), null)
        // Bucket components get the whole root as their parent view, so a bucket they build is
        // added to the root layout.
        addComponent(RGLandGuideBelowBucketComponent(uiContext), root)
        val leftBucket = RGSSLeftBucketComponent(uiContext)
        val rightBucket = RGSSRightBucketComponent(uiContext)
        addComponent(leftBucket, root)
        addComponent(rightBucket, root)
        // Stored for the car-logo offset that stateListener applies in the simple-guide state.
        carLogoViews = Pair(leftBucket, rightBucket)
        // Every component starts with the style of the current theme.
        for (component in components) {
            component.dispatchStyle(ThemeUtils.isDayStyle())
        }

        // Observers and listeners are attached only after the components exist, so the first
        // values and state events reach components that are already created.
        observeModels(logicContext, uiContext)
        BNRouteGuider.getInstance().addMessageListener(messageListener)
        RouteGuideFSM.getInstance().addStateListener(stateListener)
        // The ready state is entered with no type or data. stateListener passes components an
        // empty string and an empty Bundle in their place.
        RouteGuideFSM.getInstance().enterState(null, STATE_NAVI_READY, null)
        val scaleLevel = BNMapController.getInstance().getScaleLevel()
        // A zero or negative scale level is not sent; a positive one goes through callApi as
        // paramA.
        if (scaleLevel > 0) {
            callApi(ApiCall(API_SCALE_LEVEL).put("paramA", scaleLevel))
        }
        return root
    }

    /**
     * 引擎尚未初始化时初始化它；引擎替身随即报告成功
     */
    private fun initEngine(activity: Activity) {
        NavSdkFramework.getInstance().init(activity.applicationContext)
        BNSettingManager.init(activity)
        BNCommSettingManager.getInstance().init(activity)
        // Guarded so that a second page creation does not start module init again. The result is
        // reported at once as success with code 0.
        if (!ModuleInit.isInitialized()) {
            ModuleInit.onInitStart()
            ModuleInit.onInitResult(true, 0)
        }
    }

    /**
     * 把屏幕方向交给多地图状态服务（框架有该服务时）
     */
    private fun updateOrientation(orientation: Int, isAnim: Boolean) {
        // Does nothing before the frame exists or when the frame lacks the multi-map service.
        frame?.findService(MultiMapStateContract::class.java)?.updateCurrentOrientation(orientation, null, isAnim)
    }

    @Suppress("UNCHECKED_CAST")
    private fun addComponent(component: RGUiComponent<out BucketContext>, container: View?) {
        // The unchecked cast lets the list hold components of any context subtype. None of the
        // calls made through it take a context argument.
        val uiComponent = component as RGUiComponent<BucketContext>
        components.add(uiComponent)
        // Created as soon as it is added, and create() ignores repeat calls.
        uiComponent.create(container)
    }

    private fun observeModels(logicContext: RGFrameContext, uiContext: BucketContext) {
        // The first two entries of totalRemain go to onRemainInfoUpdate in order.
        observe(logicContext.getModel(RGEtaModel::class.java).totalRemain) {
            naviListener?.onRemainInfoUpdate(it[0], it[1])
        }
        // !! expects the context to provide this view model; a missing one throws here during
        // onCreate.
        observe(uiContext.getViewModel(GuideViewModel::class.java)!!.guideEnd) {
            // Only a true guideEnd is reported to the host.
            if (it) naviListener?.onNaviGuideEnd()
        }
        val multiMap = uiContext.getViewModel(MultiMapViewModel::class.java)!!.getMultiMapState()
        observe(logicContext.getModel(MultiMapDataModel::class.java).multiMapStateLiveData) {
            // Copies every frame-side multi-map state into the UI view model's LiveData.
            multiMap.value = it
        }
        val tips = logicContext.getModel(NaviTipViewModel::class.java)
        val commonTips = uiContext.getViewModel(CommonTipViewModel::class.java)!!
        observe(tips.yellowTipLiveData()) { commonTips.getYellowTip().value = it }
        // Tunnel tip type 1 is the prompt to turn Bluetooth on.
        observe(tips.tunnelTipLiveData()) {
            if (it.type == 1) commonTips.getBluetoothTip().value = CommonTipViewModel.BluetoothTip(it.isShown, null)
        }
    }

    private fun <T> observe(data: LiveData<T>, onChange: (T) -> Unit) {
        // Null values are dropped before onChange, so handlers receive only non-null values.
        val observer = Observer<T> { value -> if (value != null) onChange(value) }
        // observeForever keeps the observer active with no lifecycle, so its removal is queued
        // right next to it.
        data.observeForever(observer)
        modelObservers.add { data.removeObserver(observer) }
    }

    private fun onEngineMessage(msg: Message) {
        // Every component sees every message, because the consumed flag returned by handleMessage
        // does not stop the loop.
        for (component in ArrayList(components)) {
            component.handleMessage(msg)
        }
        if (msg.what == MSG_NAVI_ARRIVE_DEST) {
            // Arrival becomes an FSM state carrying the message's Bundle, or null when obj is not
            // a Bundle. stateListener then notifies the host.
            RouteGuideFSM.getInstance().enterState(null, STATE_ARRIVE_DEST, msg.obj as? Bundle)
        }
    }

    /**
     * 把 API 交给能执行它的服务或组件，返回第一个结果
     */
    fun callApi(api: ApiCall): ApiResponse? {
        // The frame answers first. Once response is non-null, the elvis operator keeps it and no
        // later service or component is called. E.g. if the frame returns null and the interval
        // speed service answers, the lane line service and all components are skipped.
        var response: ApiResponse? = frame?.executeApi(api)
        for (service in moduleServices) {
            response = response ?: service.execute(api)
        }
        for (component in ArrayList(components)) {
            response = response ?: component.execute(api)
        }
        return response
    }

    override fun selectRoute(routeIndex: Int) {
        BNRoutePlaner.getInstance().selectRoute(routeIndex)
    }

    override fun setNaviListener(listener: IBNaviListener?) {
        naviListener = listener
    }

    override fun setNaviViewListener(listener: IBNaviViewListener?) {
        naviViewListener = listener
    }

    override fun onStart() {
        frame?.start()
        // The frame starts before the components show, and onStop reverses that order.
        components.forEach { it.show() }
    }

    override fun onResume() {
        frame?.resume()
    }

    override fun onPause() {
        frame?.pause()
    }

    override fun onStop() {
        components.forEach { it.hide() }
        frame?.stop()
    }

    override fun onDestroy(isExit: Boolean) {
        // Listeners are removed first, so no engine message or state event reaches components that
        // are being destroyed.
        BNRouteGuider.getInstance().removeMessageListener(messageListener)
        RouteGuideFSM.getInstance().removeStateListener(stateListener)
        modelObservers.forEach { it() }
        modelObservers.clear()
        // destroy() hides a showing component before destroying it.
        components.forEach { it.destroy() }
        components.clear()
        carLogoViews = null
        moduleServices.forEach { it.destroy() }
        moduleServices = emptyList()
        frame?.destroy()
        // Clearing frame turns later ?. calls into no-ops until the next onCreate.
        frame = null
        bucketContext = null
        mapView = null
    }

    /**
     * 返回即结束导航
     */
    override fun onBackPressed(isExit: Boolean, needConfirm: Boolean) {
        // A back press ends guidance for the host whatever the values of isExit and needConfirm.
        naviListener?.onNaviGuideEnd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Components record the new orientation first. The multi-map service then gets it with
        // animation.
        components.forEach { it.dispatchConfigurationChanged(newConfig) }
        updateOrientation(newConfig.orientation, true)
    }

    /**
     * 引导页不处理按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /**
     * 引导页不申请权限
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
    }

    /**
     * 引导页不启动其他页面
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        /**
         * 引擎消息：到达终点
         */
        const val MSG_NAVI_ARRIVE_DEST = 4101

        /**
         * The API id onCreate uses to pass the initial scale level.
         */
        private const val API_SCALE_LEVEL = 10003
        private const val STATE_NAVI_READY = "NaviReady"
        private const val STATE_ARRIVE_DEST = "ArriveDest"
        private const val STATE_SIMPLE_GUIDE = "SimpleGuide"

        /**
         * Created eagerly; the private constructor makes this the only manager.
         */
        private val instance = RouteGuideManager()

        @JvmStatic
        fun getInstance(): RouteGuideManager = instance
    }
}
