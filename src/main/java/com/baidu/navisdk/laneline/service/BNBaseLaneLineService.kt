/*
 * Reacts to route-guide messages by refreshing or hiding the lane-line display held in a
 * LaneLineModel. onCreate takes the model from the page logic and wraps it in a
 * LaneLineRepository. handleRouteGuideMsg then either asks the repository to update lane info or
 * clears the model's show flag. onDestroy releases the repository. getMsgTypes lists the codes
 * this service receives, so it and the when branches must cover the same codes.
 */
package com.baidu.navisdk.laneline.service

import android.os.Message

import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.laneline.model.LaneLineModel
import com.baidu.navisdk.laneline.repository.LaneLineRepository
import com.baidu.navisdk.laneline.test.LaneLineDebugConfig
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger

/**
 * 车道线通用业务基线
 */
class BNBaseLaneLineService<C : PageLogic> : BNModuleBaseService<C>() {

    /**
     * Both fields are set in onCreate, before any message arrives or onDestroy runs.
     */
    private lateinit var laneLineModel: LaneLineModel
    private lateinit var laneLineRepository: LaneLineRepository

    override fun onCreate() {
        super.onCreate()
        // The model must be fetched before the repository is built, because the repository is
        // constructed around this same model instance.
        laneLineModel = getLogic().getModel(LaneLineModel::class.java)
        laneLineRepository = LaneLineRepository(laneLineModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineRepository.release()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        if (NavLogger.PRO_NAV.isLogEnabled()) {
            // The log prints msg.what relative to 4096, so code 4388 is printed as 292.
            NavLogger.PRO_NAV.log(TAG, "handleRouteGuideMsg: onMessage ${msg.what - 4096}, ${msg.arg1}, ${msg.arg2}")
        }
        // With the debug lane switch and logging both on, every message only redraws the debug
        // lane and returns, so the when below is not reached.
        if (NavLogger.PRO_NAV.isLogEnabled() && LaneLineDebugConfig.isDebugLane()) {
            laneLineRepository.showDebugLane()
            return
        }
        when (msg.what) {
            4100 -> {
                if (NavLogger.PRO_NAV.isLogEnabled() && LaneLineDebugConfig.isDebugLane()) {
                    laneLineRepository.showDebugLane()
                    return
                }
            }

            4388 -> {
                if (LogUtil.LOGGABLE && LaneLineDebugConfig.isDebugLane()) {
                    LogUtil.e(TAG, "RGLaneLineController.DEBUG_LANE = true, return !")
                } else {
                    laneLineRepository.updateLaneInfo()
                }
            }

            4389 -> {
                if (LogUtil.LOGGABLE && LaneLineDebugConfig.isDebugLane()) {
                    LogUtil.e(TAG, "RGLaneLineController.DEBUG_LANE = true, return !")
                } else {
                    LogUtil.e(TAG, "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                    handleSimulateHide()
                }
            }

            4172 -> {
                // For 4172 only three argument combinations hide the lanes: arg1 0 with arg2 1,
                // arg1 6, or arg1 11. For example, arg1 0 with arg2 2 does nothing.
                when (msg.arg1) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            handleSimulateHide()
                        }
                    }
                    6,11 -> {
                        handleSimulateHide()
                    }
                }
            }

            4432 -> {
                handleSimulateHide()
            }
        }
    }

    /**
     * Hiding only clears the model's show flag; the repository is not touched.
     */
    private fun handleSimulateHide() {
        if (NavLogger.PRO_NAV.isLogEnabled()) {
            NavLogger.PRO_NAV.log(TAG, "handleSimulateHide")
        }
        laneLineModel.setShow(false)
    }

    override fun getMsgTypes(): IntArray {
        // These are the codes handleRouteGuideMsg handles; keep this list and the when cases in step.
        return intArrayOf(4388, 4389, 4172, 4432, 4100)
    }

    override fun getServiceName(): String {
        return "BNBaseLaneLineService"
    }
}
