/*
 * Keeps track of which guidance map view is shown (the D2, D3 and SPLIT values of MapViewState,
 * plus INVALID) and drives the multi-map function object to match. Lane messages (id 4483) go
 * through handleMessage and handleLaneMsg. They read lane data into the cached laneBundle, update
 * MultiMapDataModel and, when the user's choice allows it, push the data on to stateFunc. Changes
 * to the model's live data come back through onMultiMapChange, which sets the native lane-guide
 * flags and records statistics. The user's choice (currentState), the temporary overrides
 * (tempShieldSet) and the cached lane data are shared by the message, API and orientation paths.
 * stateFunc is only set in onInit, so every call made through it before then does nothing.
 */
package com.baidu.navisdk.pronavi.logic.service.mutilmap

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.config.NaviSdkConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.NavSdkFramework
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestDataCenter
import com.baidu.navisdk.module.abtest.mpabtest.MpAbTestEnum
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel
import com.baidu.navisdk.pronavi.data.model.MultiMapDataModel.MultiMapState
import com.baidu.navisdk.pronavi.hd.hdnavi.HdNaviController
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapDataSource
import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapShowState
import com.baidu.navisdk.pronavi.logic.func.multimap.params.LaneStateParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MapSwitchParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapSwitchConfig
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapSwitchExtra
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapDataSource
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapViewState
import com.baidu.navisdk.pronavi.util.ProNaviUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.model.RoadIconResolver
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ThemeUtils
import com.baidu.navisdk.util.common.MessageFormatter
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.NavLogger.PRO_NAV
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.userop.UserOpManager
import java.util.HashSet

class RGMultiMapStateService<C : RGLogicContext>(context: C) :
    RGBaseLogicService<C>(context), MultiMapStateContract {

    /**
     * Starts as portrait and is replaced on each updateCurrentOrientation call; it is passed to
     * every stateFunc data call and logged with each user-op record.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    /**
     * Time of the last screenState 1 message, whether or not that message preloaded anything.
     * Example: messages at 10000, 12000 and 14000 ms preload only at 10000, because each later gap
     * is 2000 ms, which is not over 3000.
     */
    private var lastPreloadTime = 0L

    /**
     * Null until onInit, and every use goes through ?. so earlier calls are silently skipped.
     */
    private var stateFunc: RGMultiMapStateFunc<C>? = null

    private val dataModel: MultiMapDataModel by lazy {
        context.getModel(MultiMapDataModel::class.java)
    }

    /**
     * Last lane data accepted by handleLaneMsg. Callers that hand it to stateFunc for later use
     * pass Bundle(laneBundle) copies, so writing screenState or clearing the cache does not change
     * what was already sent.
     */
    private val laneBundle: Bundle by lazy { Bundle() }

    private val hdNavi: HdNaviController by lazy {
        HdNaviController()
    }

    /**
     * Entry types that currently force a temporary 2D or 3D view; a non-empty set means the map is
     * shielded from lane-driven updates. A repeated entry type is stored once.
     */
    private val tempShieldSet: HashSet<String> by lazy {
        HashSet(4, 1.0f)
    }

    /**
     * The user's preferred state, loaded from settings when the object is built. Temporary exits
     * never change it, so restoreUserSettingMapIfNeed can return to it.
     */
    private var currentState: MapViewState = loadInitialState()

    override fun getServiceName() = "RGMultiMapStateService"

    override fun onInit() {
        // stateFunc is fetched before super.onInit and before observing, so it is ready for the
        // first live-data callback.
        stateFunc = getFunc("RGMultiMapStateFunc")
        super.onInit()
        dataModel.multiMapStateLiveData.observe(this) {
            onMultiMapChange(it)
        }
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4483
        )
    }

    override fun onSizeChanged() {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "onSizeChanged: ")
        }
        stateFunc?.onSizeChanged()
    }

    /**
     * The HD navigation controller is released after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        hdNavi.release()
    }

    /**
     * 用户操作切换状态
     */
    override fun switchToState(state: MapViewState) = onUserUpdateCurrentState(state, true)

    /**
     * 临时退出到2D地图
     */
    private fun tempExitTo2DMap(entryType: String, showToast: Boolean) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "tempExitTo2DMap: $entryType")
        }
        // Adding the entry before updating the model keeps isTempShielded true, so lane messages
        // that arrive meanwhile do not switch back to the user's state.
        tempShieldSet.add(entryType)
        dataModel.updateMapState(MapViewState.D2, showToast)
    }

    /**
     * 临时退出到3D地图
     */
    private fun tempExitTo3DMap(entryType: String, showToast: Boolean) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "tempExitTo3DMap: $entryType, ${dataModel.isLaneMapAvailable()}")
        }
        // With no lane map nothing is recorded, so a later restore for this entry type finds
        // nothing of its own to remove.
        if (dataModel.isLaneMapAvailable()) {
            tempShieldSet.add(entryType)
            dataModel.updateMapState(MapViewState.D3, showToast)
        }
    }

    /**
     * 所有临时屏蔽解除后恢复用户设置的地图状态
     */
    private fun restoreUserSettingMapIfNeed(entryType: String, noToast: Boolean) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(
                logTag, "restoreUserSettingMapIfNeed: $entryType, $tempShieldSet, $currentState")
        }
        // Returns early on an empty set so that a restore with no earlier exit never resets the
        // map.
        if (tempShieldSet.isEmpty()) {
            return
        }
        tempShieldSet.remove(entryType)
        // The view is restored only when the last entry is removed. Example: with {A, B},
        // restoring A leaves {B} and changes nothing; restoring B then applies currentState, or
        // INVALID if the lane map is not available.
        if (tempShieldSet.isEmpty()) {
            if (dataModel.isLaneMapAvailable()) {
                dataModel.updateMapState(currentState, noToast)
            } else {
                dataModel.updateMapState(MapViewState.INVALID, noToast)
            }
        }
    }

    private fun isBrowseMapActive(): Boolean {
        // True only when the FSM is in BrowseMap and the model also reports browsing.
        return context.isInFsmState("BrowseMap")
            .and(dataModel.isBrowsing())
    }

    private fun isTempShielded(): Boolean {
        if (tempShieldSet.isNotEmpty()) {
            return true
        }
        // Being in the NearbySearch or DynamicLayer FSM state also counts as shielded, even when
        // the set is empty.
        if (context.isInFsmState("NearbySearch", "DynamicLayer")) {
            if (PRO_NAV.isDebugEnabled()) {
                PRO_NAV.debug(logTag, "isTempShieldHDNavi FsmState.NearbySearch or DynamicLayer")
            }
            return true
        }
        return false
    }

    /**
     * Reads the stored code, using getDefaultMapState as the fallback. A stored 2 becomes 3 when
     * split is unsupported, then toMapState maps it: 2 gives SPLIT, 3 gives D3 and anything else
     * gives D2.
     */
    private fun loadInitialState(): MapViewState {
        val userSetMultiMapState = BNCommSettingManager.getInstance()
            .getUserSetMultiMapState(getDefaultMapState(isLandscape(), context.androidContext))
        // 不支持分屏时用户设置的分屏降为3D
        return toMapState(
            if (!isSupportSplitMap(context.androidContext) && userSetMultiMapState == 2) 3
            else userSetMultiMapState
        )
    }

    private fun restoreFunctions() {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "restoreFunctions: ")
        }
    }

    private fun shieldFunctions() {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "shieldFunctions: ")
        }
    }

    private fun notifyOneMapStateChange(state: MapViewState) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "notifyMapOneMapStateChange: $state")
        }
    }

    private fun handleOneMapMsg(message: Message) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "handleOneMapMsg: ${MessageFormatter.format(message)}")
        }
    }

    /**
     * Produces the same codes used for the lane bundle's screenState and the stored setting: D3
     * gives 3, SPLIT gives 2, and D2 or INVALID give 0.
     */
    private fun toScreenStateCode(state: MapViewState): Int {
        return when (state) {
            MapViewState.D3 -> 3
            MapViewState.SPLIT -> 2
            else -> 0
        }
    }

    /**
     * Inverse of toScreenStateCode, except that 0 and unknown codes both give D2, so INVALID never
     * comes back from a code.
     */
    private fun toMapState(code: Int): MapViewState {
        return when (code) {
            2 -> MapViewState.SPLIT
            3 -> MapViewState.D3
            else -> MapViewState.D2
        }
    }

    /**
     * 更新状态
     */
    fun onUserUpdateCurrentState(state: MapViewState, noToast: Boolean): Boolean {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(
                logTag,
                "onUserUpdateCurrentState: $currentState -> $state, ${isSupportSplitMap(
                    context.androidContext
                )}, $noToast"
            )
        }
        // SPLIT is lowered to D3 when the screen cannot show a split map, and that lowered value
        // is both remembered and stored.
        val finalState = when {
            state === MapViewState.SPLIT && !isSupportSplitMap(context.androidContext) -> {
                MapViewState.D3
            }
            else -> state
        }
        currentState = finalState
        // 用户设置2D、3D地图时都要记录
        BNCommSettingManager.getInstance()
            .updateUserSetMultiMapState(toScreenStateCode(finalState))
        BNRouteGuider.getInstance().setHdLaneMapScreenMode(toScreenStateCode(finalState))

        var isUpdate = false
        // The model is switched only when the lane map is available and the flag is true;
        // otherwise the choice is just saved for the next lane message or restore.
        if (dataModel.isLaneMapAvailable().and(noToast)) {
            dataModel.updateMapState(finalState)
            isUpdate = true
        }
        // The result branches on the requested state, not finalState. Example: SPLIT requested on
        // an unsupported screen with no lane map sets currentState to D3, stores 3 and returns
        // false; a request for D2 always returns true.
        return when (state) {
            MapViewState.D2, MapViewState.INVALID -> true
            else -> isUpdate
        }
    }

    override fun updateCurrentOrientation(
        orientation: Int,
        switchConfig: MultiMapSwitchConfig?,
        isAnim: Boolean
    ) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(
                logTag,
                "updateCurrentOrientation: ${this.orientation} -> $orientation, $isAnim"
            )
        }
        this.orientation = orientation
        stateFunc?.updateOrientation(orientation, switchConfig, isAnim = isAnim)
        // 车道图显示中时按新方向重新下发车道数据
        if (dataModel.isFromSource(MapDataSource.LANE)) {
            val state = dataModel.multiMapStateLiveData.value?.currentState ?: MapViewState.INVALID
            if (state == MapViewState.SPLIT || state == MapViewState.D3) {
                notifyMapLaneDataUpdate(state, Bundle(laneBundle), false)
            }
        }
    }

    override fun updateMultiMapEnable(enable: Boolean) {
        stateFunc?.updateMultiMapEnable(enable)
    }

    override fun switchState(
        orientation: Int,
        typeState: MultiMapState,
        switchConfig: MultiMapSwitchConfig?,
        switchExtra: MultiMapSwitchExtra?
    ) {
        // D3 and SPLIT carry a copy of the cached lane data; any other state sends LaneStateParams
        // with no bundle.
        val params = when (typeState.currentState) {
            MapViewState.D3 -> MapSwitchParams(
                MultiMapShowState.D3,
                LaneStateParams(MultiMapDataSource.LANE, Bundle(laneBundle)),
                orientation,
                switchExtra,
                switchConfig
            )
            MapViewState.SPLIT -> MapSwitchParams(
                MultiMapShowState.SPLIT,
                LaneStateParams(MultiMapDataSource.LANE, Bundle(laneBundle)),
                orientation,
                switchExtra,
                switchConfig
            )
            else -> MapSwitchParams(
                MultiMapShowState.D2,
                LaneStateParams(MultiMapDataSource.LANE),
                orientation,
                switchExtra,
                switchConfig
            )
        }
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "switchState: $params")
        }
        stateFunc?.switchState(params)
    }

    private fun onMultiMapChange(state: MultiMapState) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "onMultiMapChange: $state")
        }
        when (state.currentState) {
            MapViewState.D3, MapViewState.SPLIT -> {
                // Enter actions (stats, native lane-guide flag) run only when the last state was
                // neither SPLIT nor D3, so a SPLIT-to-D3 change does not count as a new entry.
                if (!(state.lastState === MapViewState.SPLIT
                            || state.lastState === MapViewState.D3)) {
                    shieldFunctions()
                    ProNaviStatItem.getInstance().onEnterLaneMap(RoadIconResolver.getInstance().getCurrentRoadType())
                    JNIGuidanceControl.getInstance().setInCarLaneGuide(1)
                }
                when (state.source) {
                    MapDataSource.ONE_MAP -> notifyOneMapStateChange(state.currentState)
                }
            }

            else -> {// D2, INVALID
                // Exit actions run only when the last state was neither D2 nor INVALID, so
                // repeated hides do not report repeated exits.
                if (!(state.lastState === MapViewState.D2
                            || state.lastState === MapViewState.INVALID)) {
                    restoreFunctions()
                    ProNaviStatItem.getInstance().onExitLaneMap(RoadIconResolver.getInstance().getCurrentRoadType())
                    JNIGuidanceControl.getInstance().setExitCarLaneGuide(1)
                }
                when (state.source) {
                    MapDataSource.ONE_MAP -> notifyOneMapStateChange(state.currentState)
                }
            }
        }
        // Every change is recorded, with the orientation and the stateToCode codes of the new and
        // previous states.
        UserOpManager.getInstance().add(
            "11.0.2.1597",
            "$orientation",
            stateToCode(state.currentState),
            stateToCode(state.lastState)
        )
    }

    private fun handleLaneMsg(message: Message) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "handleLaneMsg: ${MessageFormatter.format(message)}")
        }
        // arg2 为 -3456 时为调测预览数据
        var isPreviewResult = false
        if (PRO_NAV.isDebugEnabled() && message.arg2 == -3456) {
            isPreviewResult = true
        }

        val bundle = Bundle()
        // A thrown error from the native read is logged and treated as no data.
        val hasData = try {
            BNRouteGuider.getInstance().getHdMapData(bundle)
        } catch (e: Throwable) {
            if (PRO_NAV.isErrorEnabled()) {
                PRO_NAV.error(logTag, "handleLaneMsg getHdMapData exception:" + e)
            }
            false
        }
        val needHide = if (isPreviewResult) {
            false
        } else {
            !hasData
        }

        // When there is no data, a non-zero arg1 drops the message and leaves the cache as it is.
        // Otherwise the previous lane data is kept but marked screenState 0, which falls into the
        // hide branch below.
        if (needHide) {
            if (message.arg1 != 0) {
                return
            }
            bundle.clear()
            bundle.putAll(laneBundle)
            bundle.putInt("screenState", 0)
        }
        // The cache is replaced in all remaining cases, including the hide case, where it is
        // rebuilt from its own earlier contents.
        laneBundle.clear()
        laneBundle.putAll(bundle)

        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(logTag, "handleLaneMsg: $bundle")
        }

        var screenState = laneBundle.getInt("screenState", 0)
        // 调测预览时使用消息中的状态
        if (isPreviewResult) {
            screenState = message.arg1
        }
        dataModel.updateScreenState(screenState)
        // Codes 2 and 3 mean data is ready, 1 means preload, and anything else hides the lane map.
        when (screenState) {
            2, 3 -> {
                val isTempShielded = isTempShielded()
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        logTag,
                        "handleLaneMsg default state: $currentState, $isTempShielded"
                    )
                }
                dataModel.setPreloading(false)
                if (!isTempShielded && !isBrowseMapActive()) {
                    // The source is set with the user's state, not the received code. Sending
                    // laneBundle itself rewrites its screenState from currentState; for example, a
                    // received 2 with currentState D3 leaves 3 in the cache.
                    dataModel.updateSourceState(MapDataSource.LANE, currentState)
                    when (currentState) {
                        MapViewState.SPLIT, MapViewState.D3 -> {
                            notifyMapLaneDataUpdate(currentState, laneBundle, false)
                        }
                    }
                }
            }
            1 -> {
                val isTempShielded = isTempShielded()
                val current = System.currentTimeMillis()
                // The model's preloading flag is set only when not browsing, not shielded and the
                // user state is SPLIT or D3. hdNavi.preload runs whenever the throttle allows it.
                if (current - lastPreloadTime > 3000) {
                    if (PRO_NAV.isDebugEnabled()) {
                        PRO_NAV.debug(logTag, "handleLaneMsg: preload， " +
                                "$currentState ")
                    }
                    if (!isBrowseMapActive() && !isTempShielded) {
                        when (currentState) {
                            MapViewState.SPLIT, MapViewState.D3 -> {
                                dataModel.setPreloading(true)
                            }
                        }
                    }
                    hdNavi.preload()
                }
                lastPreloadTime = current
            }
            else -> {
                dataModel.setPreloading(false)
                dataModel.updateSourceState(MapDataSource.LANE, MapViewState.INVALID)
                // The hide is sent only if the model's last map state is not INVALID, which avoids
                // repeating a hide that was already applied.
                if (dataModel.lastMapState !== MapViewState.INVALID) {
                    notifyMapLaneDataUpdate(MapViewState.INVALID, laneBundle, false)
                } else {
                    if (PRO_NAV.isErrorEnabled()) {
                        PRO_NAV.error(logTag, "handleLaneMsg: last state == invalid")
                    }
                }
            }
        }
    }

    private fun notifyMapLaneDataUpdate(
        state: MapViewState,
        bundle: Bundle,
        isPreload: Boolean
    ) {
        if (PRO_NAV.isDebugEnabled()) {
            PRO_NAV.debug(
                logTag,
                "notifyMapLaneDataUpdate: $state, isPreload:$isPreload, $bundle"
            )
        }
        // Writes screenState into the given bundle: 1 for a preload, otherwise the code of state.
        // Callers that need their own bundle unchanged pass a copy.
        if (isPreload) {
            bundle.putInt("screenState", 1)
            stateFunc?.preloadLaneMap(orientation, bundle)
        } else {
            bundle.putInt("screenState", toScreenStateCode(state))
            if (PRO_NAV.isDebugEnabled()) {
                PRO_NAV.debug(logTag, "notifyMapLaneDataUpdate: $bundle")
            }
            stateFunc?.updateMapData(MultiMapDataSource.LANE, orientation, bundle)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // In AR navigation every message is ignored after the base class has handled it.
        if (RouteGuideUtils.isArNavi()) {
            if (PRO_NAV.isDebugEnabled()) {
                PRO_NAV.debug(logTag, "handleRouteGuideMsg: is ar navi")
            }
            return
        }
        when (msg.what) {
            4483 -> {
                handleLaneMsg(msg)
            }
            4505 -> {
                handleOneMapMsg(msg)
            }
            else -> {

            }
        }
    }

    override fun execute(api: ApiCall): ApiResponse? {
        var response: ApiResponse? = null
        when (api.apiId) {
            // paramA must be a valid MapViewState ordinal, or the array index throws; paramB
            // defaults to true. Only this id and the fallback to super return a response; the
            // other ids return null.
            1 -> {
                response = ApiResponse.create().put(
                    "resultA",
                    onUserUpdateCurrentState(
                        MapViewState.values()[api.getInt("paramA")],
                        api.getBoolean("paramB", true)
                    )
                )
            }
            524289 -> tempExitTo2DMap(api.getString("paramA"), api.getBoolean("paramB", true))
            524290 -> tempExitTo3DMap(api.getString("paramA"), api.getBoolean("paramB", true))
            524291 -> restoreUserSettingMapIfNeed(api.getString("paramA"), api.getBoolean("paramB", true))
            524292 -> stateFunc?.enableMultiMapSwitch(api.getBoolean("paramA", true))
            else -> response = super.execute(api)
        }
        return response
    }

    companion object MultiMapStateHelper {

        /**
         * These statistics codes differ from toScreenStateCode: D3 gives "2", SPLIT gives "3" and
         * everything else gives "1".
         */
        fun stateToCode(state: MapViewState): String {
            return when (state) {
                MapViewState.D3 -> "2"
                MapViewState.SPLIT -> "3"
                else -> "1"
            }
        }

        /**
         * Returns a stored-setting code (0, 2 or 3). The base is 2 in landscape and 3 in portrait.
         * An A/B value wins when present, mapping 1 to 0, 2 to 2 and others to 3. Otherwise a
         * cloud value of 0 or more maps 0 to 0, 2 to 2 and others to 3. Example: portrait with no
         * A/B value and cloud 1 gives 3; landscape with A/B 1 gives 0.
         */
        fun getDefaultMapState(isLand: Boolean, context: Context?): Int {
            var defaultMapState = when (isLand) {
                true -> 2
                else -> 3
            }
            // ab test
            val multiMapState = MpAbTestDataCenter.getAbValue<Int>(MpAbTestEnum.MapDefaultState, null)
            if (multiMapState != null) {
                defaultMapState = when (multiMapState) {
                    1 -> 0
                    2 -> 2
                    else -> 3
                }
            } else {
                val defaultPlan = CloudConfigManager.getInstance().proNaviConfig.defaultMultiMapState
                if (defaultPlan >= 0) {
                    defaultMapState = when (defaultPlan) {
                        0 -> 0
                        2 -> 2
                        else -> 3
                    }
                }
            }
            // Whatever its source, a split default becomes 3 on a screen that cannot split.
            if (defaultMapState == 2
                && !isSupportSplitMap(context)
            ) {
                defaultMapState = 3
            }
            return defaultMapState
        }

        /**
         * 是否支持分屏地图
         */
        fun isSupportSplitMap(context: Context?): Boolean {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug("RGMultiMapStateService", "isSupportSplitMap --> isCarLifeMode = ${NaviSdkConfig.getInstance().isCarLifeMode()}, isFromCarLink = ${RouteGuideManager.getInstance().isFromCarLink()}, isICar = ${ProNaviUtils.isICar()}")
            }
            val isCarLifeMode = NaviSdkConfig.getInstance().isCarLifeMode()
            // CarLife mode and car-link sessions never get a split map, and devices that are not
            // iCar always do.
            if (isCarLifeMode || RouteGuideManager.getInstance().isFromCarLink()) {
                return false
            }
            if (!ProNaviUtils.isICar()) {
                return true
            }
            // Falls back to the application context when none is given; it is only needed for the
            // full-screen status bar height.
            val ctx = context ?: NavSdkFramework.getInstance().getApplicationContext()
            val screenUtil = ScreenUtil.getInstance()
            val screenWidth = screenUtil.getWidthPixels()
            val screenHeight = screenUtil.getHeightPixels()
            // width is the short side and height the long side, whatever the orientation.
            val width = screenWidth.coerceAtMost(screenHeight)
            val height = screenWidth.coerceAtLeast(screenHeight)
            // Screens that are not very elongated pass at once. Example: 1080x1920 gives 1.78,
            // which is under 2.5, so it returns true; a zero size skips to the layout check.
            if (width > 0 && height > 0 && height / width.toFloat() < 2.5f) {
                return true
            }
            val panelOffset = ThemeUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
                    ThemeUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top) +
                    ThemeUtils.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_icar_lane_container_height) +
                    screenUtil.getStatusBarHeightFullScreen(ctx)
            val contentOffset = ThemeUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_eta_height) +
                    ThemeUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_btn_collect_view_height) -
                    ThemeUtils.getDimensionPixelSize(R.dimen.navi_dimens_9dp)
            val maxRatio = when {
                PRO_NAV.isDebugEnabled() -> 0.5f
                else -> 0.7f
            }
            // The guide panel and bottom bar heights must fit within a share of the short side:
            // 0.7, or 0.5 when debug logging is on. Example: a 720 px short side allows 504 px
            // with logging off.
            val isSupportSplitMap = panelOffset + contentOffset <= width * maxRatio
            if (PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(
                    "RGMultiMapStateService", "isSupportSplitMap --> " +
                            "screenWidth = $width, screenHeight = $height, " +
                            "marginTop = $panelOffset, marginBottom = $contentOffset, " +
                            "isSupportSplitMap = $isSupportSplitMap, ratio = $maxRatio"
                )
            }
            return isSupportSplitMap
        }
    }
}
