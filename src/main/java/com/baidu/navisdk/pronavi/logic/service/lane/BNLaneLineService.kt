/*
 * Drives the lane-line display from route-guide messages and route-plan events. A lane-info update
 * first refreshes the controller, then pushes the guider's current lane items to the nav view.
 * Hide and lifecycle messages go through hideSimulate, which clears the model flags and the
 * controller and queues a SimulateHideTask. laneModel and laneController are shared by every path,
 * and the controller is built on that same model instance.
 */
package com.baidu.navisdk.pronavi.logic.service.lane

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.LaneModel
import com.baidu.navisdk.pronavi.impl.NavViewImpl
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.control.RGLaneController
import com.baidu.navisdk.ui.routeguide.model.RGLineItem
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

class BNLaneLineService<C : RGLogicContext> : RGBaseLogicService<C> {

    /**
     * Fetched when the service is constructed, not lazily, so the controller on the next line
     * wraps this same instance.
     */
    private val laneModel = context.getModel(LaneModel::class.java)
    private val laneController = LaneController(laneModel)

    constructor(context: C) : super(context)

    override fun onInit() {
        super.onInit()
    }

    override fun getServiceName(): String {
        return "BNLaneLineService"
    }

    /**
     * Nothing happens when the context has no nav view. For a NavViewImpl, an exception from the
     * hide call is printed and swallowed; any other implementation is called without a catch.
     */
    private fun stopLaneView() {
        context.getNavStatusInterface()?.let { skin ->
            if (skin is NavViewImpl) {
                try {
                    skin.hideLaneLine()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                skin.hideLaneLine()
            }
        }
    }

    private fun pushLaneItems() {
        // Returns early, leaving the view as it was, when the guider has no item array. Null
        // entries are dropped, so [a, null, b] pushes [a, b].
        val lineItems = getLaneItems() ?: return
        val itemLineList = mutableListOf<RGLineItem>()
        lineItems.forEach {
            if (it != null) {
                itemLineList.add(it)
            }
        }
        // Same guard as stopLaneView: only a NavViewImpl update is caught.
        context.getNavStatusInterface()?.let { skin ->
            if (skin is NavViewImpl) {
                try {
                    skin.updateLaneLine(itemLineList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                skin.updateLaneLine(itemLineList)
            }
        }
    }

    private fun getLaneItems(): Array<RGLineItem?>? {
        return BNRouteGuider.getInstance().laneInfo.getLineItems()
    }

    /**
     * 直接隐藏的处理
     */
    private fun hideSimulate() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(tag, "handleSimulateHide")
        }
        // The flags are already false before the hide task is queued.
        laneModel.setLaneShow(false)
        laneModel.setSimulateShow(false)
        laneController.clear()
        LiteTaskScheduler.submit(SimulateHideTask())
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The id is logged as an offset from 4096, so 4388 appears as 292.
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(
                tag,
                "handleRouteGuideMsg: onMessage ${msg.what - 4096}, ${msg.arg1}, ${msg.arg2}"
            )
        }
        when (msg.what) {
            // With logging on and the debug lane flag set, both lane messages return before
            // touching the controller or the view.
            4388 -> {
                if (LogUtil.LOGGABLE) {
                    if (RGLaneController.DEBUG_LANE) {
                        LogUtil.e(
                            tag,
                            "RGLaneLineController.DEBUG_LANE = true, return !"
                        )
                        return
                    }
                }
                // The controller is updated before the push, but the pushed items come straight
                // from the guider, not from the controller.
                laneController.update()
                pushLaneItems()
            }
            4389 -> {
                if (LogUtil.LOGGABLE) {
                    if (RGLaneController.DEBUG_LANE) {
                        LogUtil.e(
                            tag,
                            "RGLaneLineController.DEBUG_LANE = true, return !"
                        )
                        return
                    }
                }
                LogUtil.e(tag, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                // Only this branch also hides the view itself. The other hide paths call
                // hideSimulate alone.
                hideSimulate()
                stopLaneView()
            }
            4432 -> {
                hideSimulate()
            }
            4172 -> {
                // arg1 0 hides only when arg2 is 1, while arg1 6 or 11 always hides.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            hideSimulate()
                        }
                    }
                    6,
                    11 -> {
                        hideSimulate()
                    }
                }
            }
            // Acts only when the PRO_NAV logger is enabled and the debug lane flag is set, and
            // then hides only if the controller reports zero or fewer lanes.
            4100 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    if (RGLaneController.DEBUG_LANE) {
                        if (laneController.getLaneCount() <= 0) {
                            hideSimulate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the controller, turns off simulating and showing on the current lane state if one is
     * held, and clears the simulate flag. Unlike hideSimulate, it queues no task.
     */
    override fun onReset() {
        super.onReset()
        laneController.clear()
        laneModel.getLaneState().value?.let { model ->
            model.setSimulating(false)
            model.setShowing(false)
        }
        laneModel.setSimulateShow(false)
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4388,
            4389,
            4172,
            4432,
            4100
        )
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {

            override fun getName(): String {
                return "BNLaneLineService"
            }

            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag, "onRoutePlan $type, $subType, $bundle"
                    )
                }
                // subType, result and bundle are only logged. Any other plan type is ignored.
                when (type) {
                    2,
                    18 -> hideSimulate()
                }
            }
        }
    }
}
