/*
 * Routes route-guidance messages about interval speed zones to IntervalSpeedModel. getMsgTypes
 * lists the five message ids this service takes, and handleRouteGuideMsg maps each one to a model
 * call. Route switches and driving-route changes call onRouteChange, while three ids show, update
 * or hide the interval display using arg1 and arg2. The model is looked up from the page logic on
 * first use and released when the service is destroyed.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.speed.model.IntervalSpeedModel
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.NavLogger

open class BNBaseIntervalSpeedService<C : PageLogic> : BNModuleBaseService<C>() {
    /**
     * Resolved from the page logic on first access, so getLogic must be usable by then. onDestroy
     * also reads it, which resolves it if no message has done so yet.
     */
    private val intervalModel by lazy { getLogic().getModel(IntervalSpeedModel::class.java) }
    override fun getServiceName(): String {
        return "BNIntervalSpeedService"
    }

    override fun getMsgTypes(): IntArray? {
        return intArrayOf(4172, 4432, 4383, 4384, 4385)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        intervalModel.release()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            // For 4172, arg1 0 counts as a route change only when arg2 is 1. arg1 6 or 11 counts
            // whatever arg2 is, and any other arg1 is ignored.
            4172 -> if (msg.arg1 == 0) {
                if (msg.arg2 == 1) {
                    if (NavLogger.PRO_NAV.isEnabled()) {
                        NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: CHECK_OTHER_ROUTE_SWITCH_SUCCESS")
                    }
                    intervalModel.onRouteChange()

                }
            } else if (msg.arg1 == 6 || msg.arg1 == 11) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: CHECK_OTHER_ROUTE_FORCE_SWITCH_SUCESS or CHECK_OTHER_ROUTE_STATUS_offline_to_online_suc"
                    )
                }
                intervalModel.onRouteChange()
            }

            4432 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_Type_DrivingRouteChange")
                }
                intervalModel.onRouteChange()
            }

            4383 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_SHOW"
                    )
                }
                // Showing also passes the speed data that SpeedModel holds at the time of the
                // message.
                intervalModel.show(msg.arg1, msg.arg2, getLogic().getModel(SpeedModel::class.java).getSpeedData())
            }

            4384 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_UPDATE"
                    )
                }
                // Updating passes only the two message arguments, without speed data.
                intervalModel.update(msg.arg1, msg.arg2,)
            }

            4385 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_INTERVAL_CAMERA_OUT_MAP_HIDE"
                    )
                }
                intervalModel.hide()
            }
        }
    }
}
