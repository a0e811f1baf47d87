/*
 * Keeps the interval-speed model in step with route-guide messages and route-plan events. In
 * handleMessage, the show, update and hide messages drive the model's camera display, and a set of
 * lifecycle messages reset it. The listener built by createRoutePlanListener resets the same model
 * for plan types 2 and 18. Both paths act on one IntervalSpeedModel taken from the logic context.
 */
package com.baidu.navisdk.pronavi.logic.service.intervalspeed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.CameraModel
import com.baidu.navisdk.pronavi.data.model.IntervalSpeedModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.util.common.NavLogger

class BNIntervalSpeedService<C : RGLogicContext> : RGBaseLogicService<C> {

    /**
     * The model is fetched from the context on first use rather than at construction, and later
     * accesses reuse that instance.
     */
    private val modelLazy = lazy { context.getModel(IntervalSpeedModel::class.java) }

    private val model: IntervalSpeedModel
        get() = modelLazy.value

    constructor(context: C) : super(context)

    override fun getServiceName(): String {
        return "BNIntervalSpeedService"
    }

    override fun execute(api: ApiCall): ApiResponse? {
        return super.execute(api)
    }

    /**
     * The when in handleMessage covers exactly these five ids, so keep the two in step when adding
     * one.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4172,
            4432,
            4383,
            4384,
            4385
        )
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4432 -> {
                model.reset()
            }

            4172 -> {
                // For 4172, arg1 0 resets only when arg2 is 1, while arg1 6 or 11 always resets.
                // For example, arg1 0 with arg2 0 leaves the model unchanged.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            model.reset()
                        }
                    }

                    6,
                    11 -> {
                        model.reset()
                    }
                }
            }

            4383 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW")
                }
                // Both args go to the model together with the camera CameraModel currently holds,
                // which is looked up again on every show message.
                model.showIntervalCamera(msg.arg1, msg.arg2, context.getModel(CameraModel::class.java).getCurrentCamera())
            }

            4384 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE")
                }
                model.updateIntervalCamera(msg.arg1, msg.arg2)
            }

            4385 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE")
                }
                model.hideIntervalCamera()
            }

        }
    }

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {

            override fun getName(): String {
                return "BNIntervalSpeedService"
            }

            /**
             * Only type is checked. subType, result and bundle are only logged, and any other type
             * leaves the model untouched.
             */
            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        getName(), "onRoutePlan $type, $subType, $bundle"
                    )
                }
                when (type) {
                    2 -> model.reset()
                    18 -> model.reset()
                }
            }
        }
    }
}
