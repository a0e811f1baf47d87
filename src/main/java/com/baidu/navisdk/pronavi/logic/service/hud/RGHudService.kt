/*
 * Drives HudDisplayState and HudModel from route-guide messages and route-plan callbacks.
 * handleMessage sends each subscribed id to a direct hide, to handleHighwayInfoUpdate or
 * handleHighwayInfoHide, or to updateIfShown. Every model write ends in pushHudData, which sets
 * visibility and data on the model's state. HudModel.shownFlag, toggled by setShown, gates all
 * model writes except the one setShown makes when turning off. HudDisplayState visibility changes
 * regardless of the flag.
 */
package com.baidu.navisdk.pronavi.logic.service.hud

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.HudModel
import com.baidu.navisdk.pronavi.logic.base.HudStateSource
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.model.HudDisplayState
import com.baidu.navisdk.ui.routeguide.model.RoadIconResolver
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStateHolder
import com.baidu.navisdk.util.common.NavLogger

/**
 * 高快信号
 */
internal class RGHudService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    private val hudModel by lazy {
        context.getModel(HudModel::class.java)
    }
    /**
     * Kept for the service's lifetime and never cleared. remain_dist and straight are rewritten on
     * each fill, while resid, road_name and cur_road_name keep their last value when a later
     * bundle lacks them.
     */
    private val hudBundle = Bundle()
    private val stateSource by lazy { HudStateSourceImpl(this) }

    /**
     * 处理高快信息，提取数据并发送显示指令。
     */
    private fun handleHighwayInfoUpdate(msg: Message) {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(
            tag, "handleHighwayInfoUpdate: "
                    + hudModel.shownFlag.get()
        )
        val bundle = extractBundle(msg)
        // Defaults to 1, so a bundle without the key hides the HUD. A null bundle makes the
        // comparison null == 1, which is false, so the HUD is shown.
        val highwayHideInfo = bundle?.getInt("highway_hide_info", 1) == 1
        // Visibility is set before the shown check, so it changes even when the model is not
        // updated.
        HudDisplayState.setHudVisible(!highwayHideInfo)

        if (!hudModel.shownFlag.get()) {
            return
        }
        pushHudData(true, HudDisplayState.getProcessor().fillFromBundle(bundle))
    }

    /**
     * 处理隐藏高快通知。
     */
    private fun handleHighwayInfoHide(msg: Message) {
        // Runs only when the model is marked shown and HudDisplayState reports no HUD showing; the
        // merged hudBundle is then pushed with visible false.
        if (hudModel.shownFlag.get() && !HudDisplayState.isHudShowing()) {
            val bundle = extractBundle(msg)
            fillHudBundle(bundle)
            pushHudData(false, HudDisplayState.getProcessor().mergeInto(hudBundle))
        }
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(4116, 4100, 4146, 4147, 4148, 4152, 4153, 4172)
    }

    override fun getHudStateSource(): HudStateSource {
        return stateSource
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun onRoutePlan(type: Int, statusCode: Int, result: RoutePlanResult, bundle: Bundle?) {
                // Types 2 and 18 hide the HUD whatever the status code; other plan types are
                // ignored.
                if (type == 2 || type == 18) {
                    if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "onRoutePlan $type, $statusCode, $bundle")
                    HudDisplayState.setHudVisible(false)
                }
            }

            override fun getName(): String {
                return "RGHudService"
            }
        }
    }

    override fun getServiceName(): String {
        return "RGHudService"
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4100 -> handleHighwayInfoHide(msg)

            // Only arg1 0 or 1 refresh, and the push keeps visible true but replaces the data with
            // null.
            4116 -> when (msg.arg1) {
                0, 1 -> updateIfShown(true, null)
            }

            4146, 4147 -> handleHighwayInfoUpdate(
                msg
            )

            4148 -> HudDisplayState.setHudVisible(false)
            4152, 4153 -> updateIfShown(true, null)
            4172 -> {
                when (msg.arg1) {
                    0 -> if (msg.arg2 == 1) {
                        HudDisplayState.setHudVisible(false)
                    }

                    11 -> HudDisplayState.setHudVisible(false)
                    // arg1 6 hides only while route guiding is off. Other arg1 values, and arg1 0
                    // with arg2 other than 1, change nothing.
                    6 -> {
                        if (RouteGuideStateHolder.getState().isRouteGuiding) {
                            return
                        }
                        HudDisplayState.setHudVisible(false)
                    }
                }
            }

            else -> {

            }
        }
    }

    private fun updateIfShown(visible: Boolean, bundle: Bundle?) {
        if (hudModel.shownFlag.get()) {
            pushHudData(visible, bundle)
        }
    }

    private fun fillHudBundle(bundle: Bundle?) {
        if (bundle != null) {
            hudBundle.putInt("remain_dist", bundle.getInt("remain_dist"))
            val iconName = bundle.getString("icon_name", null)
            val resId = RoadIconResolver.getInstance().getResId(iconName)
            // An icon that resolves to 0 is skipped, so the previous resid stays.
            if (resId != 0) {
                hudBundle.putInt("resid", resId)
            }
            var roadName = bundle.getString("road_name")
            if (roadName != null) {
                // Commas become spaces; for example, "A,B" is stored as "A B".
                roadName = if (roadName.contains(",")) roadName.replace(",", " ") else roadName
                hudBundle.putString("road_name", roadName)
            }

            val curRoadName = bundle.getString("cur_road_name", null)
            if (curRoadName != null) {
                hudBundle.putString("cur_road_name", curRoadName)
            }

            // A positive value maps to true; 0, a negative value or a missing key maps to false.
            val straight = bundle.getInt("straight", 0) > 0
            hudBundle.putBoolean("straight", straight)
        }
    }

    private fun pushHudData(visible: Boolean, data: Bundle?) {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "updateHudData: $visible, $data ")
        // The held State is reused and mutated, and a new one is made only when none is held yet;
        // it is then assigned back to value.
        val state = hudModel.stateLiveData.value ?: HudModel.State()
        state.setVisible(visible)
        state.data = data
        hudModel.stateLiveData.value = state
    }

    fun setShown(isShown: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "setIsShow: $isShown")
        hudModel.shownFlag.set(isShown)
        // Turning the flag on pushes nothing, so the HUD waits for the next message. Turning it
        // off immediately pushes hidden with null data.
        if (!hudModel.shownFlag.get()) {
            pushHudData(false, null)
        }
    }
}
