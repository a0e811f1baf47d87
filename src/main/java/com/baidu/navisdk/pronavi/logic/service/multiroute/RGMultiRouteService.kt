/*
 * Keeps two models in step with the native guidance engine during navigation: a tab model with the
 * current route plus any auxiliary routes, and a state model with prefer-route status, text and
 * count. The message id passed to handleMessage decides which refresh runs. A tab refresh reads
 * remaining-route data from JNIGuidanceControl and rebuilds the whole tab list. A state refresh
 * queries route info either through a scheduled LiteTask or at once, and messages 4172 and 4432
 * and API id 69633 clear the state model first. Both models are fetched from the logic context on
 * first use.
 */
package com.baidu.navisdk.pronavi.logic.service.multiroute

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.RouteTabItem
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteStateModel
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteTabModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.util.common.NavLogger.PRO_NAV
import com.baidu.navisdk.util.statistic.userop.UserOpManager
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler

class RGMultiRouteService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Lazy, so getModel is not called during construction; the first read of stateModel or
     * tabModel triggers it.
     */
    private val stateModelLazy = lazy { context.getModel(MultiRouteStateModel::class.java) }
    private val tabModelLazy = lazy { context.getModel(MultiRouteTabModel::class.java) }

    /**
     * One shared task object, so scheduleStateUpdate and the cancel in updateStateDataImmediately
     * both act on the same pending work. Its body repeats updateStateDataImmediately without the
     * cancel.
     */
    private val stateRequestTask =
        object : LiteTask("BNWorkerCenterrequestStateInfo") {
            override fun run() {
                // Clears the status 1 set by message 4527 before the native query fills the rest
                // of the state model.
                stateModel.status = 0
                val bundle = Bundle()
                JNIGuidanceControl.getInstance()
                    .getRouteInfoInUniform(49, 0, bundle)
                parsePreferRouteInfo(bundle)
            }
        }

    private val stateModel: MultiRouteStateModel get() = stateModelLazy.value
    private val tabModel: MultiRouteTabModel get() = tabModelLazy.value

    override fun getServiceName(): String = RGMultiRouteService.TAG

    override fun getMessageIds(): IntArray? {
        // The when in handleMessage handles exactly these ids; any other id has no effect there.
        return intArrayOf(4107, 4172, 4432, 4404, 4174, 4527)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4107 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel MSG_NAVI_REMAIN_INFO_UPDATE"
                    )
                }
                updateTabData()
            }

            4172 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel MSG_NAVI_CHECK_OTHER_ROUTE"
                    )
                }
                // Prefer-route state is cleared but not queried again here, so it stays empty
                // until a later message triggers a state update.
                resetStateModel()
                updateTabData()
            }

            4432 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel MSG_NAVI_Type_DrivingRouteChange"
                    )
                }
                resetStateModel()
                updateTabData()
            }

            4404 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel MSG_NAVI_TYPE_DrivingRoute_HasHide arg2 = " + msg.arg2
                    )
                }
                updateTabData()
                // A non-zero arg2 also forces a state query right away and cancels any pending
                // scheduled one; an arg2 of 0 refreshes tabs only.
                if (msg.arg2 != 0) {
                    updateStateDataImmediately()
                }
            }

            4174 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel MSG_NAVI_UpdateRoadCondition"
                    )
                }
                // Tabs are rebuilt only when arg1 is 1; other values are just logged.
                if (msg.arg1 == 1) {
                    updateTabData()
                }
            }

            4527 -> {
                if (PRO_NAV.isEnabled) {
                    PRO_NAV.log(
                        logTag,
                        "handel NL_UI_MESSAGE_TYPE_PREFER_ROUTE_LOADING"
                    )
                }
                UserOpManager.getInstance().addRecord("")
                // Status 1 with empty text lasts until the scheduled task sets status back to 0
                // and fills the text from the native bundle.
                stateModel.status = 1
                stateModel.preferText = ""
                scheduleStateUpdate()
            }
        }
    }

    override fun execute(api: ApiCall): ApiResponse? {
        // Other API ids are ignored, and the service never builds a response, so every caller gets
        // null.
        if (api.apiId == 69633) {
            resetStateModel()
        }
        return null
    }

    /**
     * Puts every state field back to its empty value: status 0, no prefer route, empty text, count
     * 0.
     */
    private fun resetStateModel() {
        stateModel.status = 0
        stateModel.setHasPreferRoute(false)
        stateModel.preferText = ""
        stateModel.preferRouteCount = 0
    }

    private fun scheduleStateUpdate() {
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(logTag, "updateStateData")
        }
        // Hands the shared stateRequestTask to LiteTaskScheduler instead of running the query
        // here.
        LiteTaskScheduler.schedule(stateRequestTask, 10001, 5000L)
    }

    private fun updateStateDataImmediately() {
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "updateStateDataWithoutDelay"
            )
        }
        // Cancelling first keeps a pending scheduled run from repeating this query and overwriting
        // these values later.
        LiteTaskScheduler.cancel(stateRequestTask)
        stateModel.status = 0
        val bundle = Bundle()
        JNIGuidanceControl.getInstance().getRouteInfoInUniform(49, 0, bundle)
        parsePreferRouteInfo(bundle)
    }

    private fun updateTabData() {
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(logTag, "updateTabData")
        }
        val bundle = Bundle()
        // The native call fills the bundle that parseRemainRouteInfo reads; nothing is cached, so
        // every call rebuilds the tab list.
        JNIGuidanceControl.getInstance().getRemainRouteInfo(bundle)
        parseRemainRouteInfo(bundle)
    }

    private fun parsePreferRouteInfo(bundle: Bundle) {
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "prasePreferRouteInfo bundel = $bundle"
            )
        }
        val hasPreferRoute = bundle.getBoolean("has_prefer_route", false)
        stateModel.setHasPreferRoute(hasPreferRoute)
        val preferRouteCount = bundle.getInt("prefer_route_count", 0)
        // The text key depends on the count: with prefer_route_count 2 the text comes from
        // prefer_text_info, and with 0 or a missing key it comes from normal_text_info. Either key
        // falls back to an empty string.
        if (preferRouteCount > 0) {
            stateModel.preferText = bundle.getString("prefer_text_info", "")
        } else {
            stateModel.preferText = bundle.getString("normal_text_info", "")
        }
        stateModel.preferRouteCount = preferRouteCount
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "prasePreferRouteInfo stateModel = $stateModel"
            )
        }
    }

    private fun parseRemainRouteInfo(bundle: Bundle) {
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "praseRemainRouteInfo bundel = $bundle"
            )
        }
        val routeTabDataList = ArrayList<RouteTabItem>()

        // The current route goes first in the list, but only when cur_route_md5 is non-empty. Its
        // label is always empty, and its time text comes from getEtaText.
        val curRouteTabData = RouteTabItem()
        curRouteTabData.remainDistance = bundle.getInt("remainDis", 0)
        curRouteTabData.remainTime = getEtaText(bundle.getInt("remainTime", 0)) ?: ""
        curRouteTabData.trafficLights = bundle.getInt("cur_traffic_lights", 0)
        curRouteTabData.label = ""
        curRouteTabData.remainToll = bundle.getInt("cur_remain_toll", 0)
        curRouteTabData.routeMd5 = bundle.getString("cur_route_md5", "")
        curRouteTabData.routeMrsl = bundle.getString("cur_route_mrsl", "")
        if (!curRouteTabData.routeMd5.isNullOrEmpty()) {
            routeTabDataList.add(curRouteTabData)
        }
        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "praseRemainRouteInfo curRouteTabData = $curRouteTabData"
            )
        }
        // These are parallel arrays indexed alike. auxiliary_label supplies the remaining-time
        // text, while auxiliary_tab_label supplies the tab label.
        val auxiliaryRemainingDistance = bundle.getIntArray("auxiliary_remaining_distance")
        val auxiliaryRemainTime = bundle.getStringArray("auxiliary_label")
        val auxiliaryTrafficLights = bundle.getIntArray("auxiliary_traffic_lights")
        val auxiliaryLabelList = bundle.getStringArray("auxiliary_tab_label")
        val auxiliaryRemainToll = bundle.getIntArray("auxiliary_remain_toll_info")
        val auxiliaryMd5 = bundle.getStringArray("auxiliary_md5")
        val auxiliaryMrsl = bundle.getStringArray("auxiliary_mrsl")

        if (PRO_NAV.isEnabled) {
            PRO_NAV.log(
                logTag,
                "praseRemainRouteInfo auxLabelList = " + bundle.getStringArray("auxiliary_label")
                    ?.firstOrNull()
            )
        }

        // The length of auxiliary_md5 sets the loop count; without that array the list holds at
        // most the current route.
        if (auxiliaryMd5 != null) {
            for (i in auxiliaryMd5.indices) {
                val auxRouteTabData = RouteTabItem()
                // An entry is kept only when its distance is positive and both its time text and
                // its mrsl are non-empty. For example, distances [1200, 0, 800] with valid text
                // keep entries 0 and 2, so the list ends with up to three tabs including the
                // current route.
                if ((auxiliaryRemainingDistance?.get(i)?: 0) > 0 && !auxiliaryRemainTime?.get(i).isNullOrEmpty() && !auxiliaryMrsl?.get(i)
                        .isNullOrEmpty()
                ) {
                    auxRouteTabData.remainDistance = auxiliaryRemainingDistance?.get(i) ?: 0
                    auxRouteTabData.remainTime = auxiliaryRemainTime[i] ?: ""
                    auxRouteTabData.trafficLights = auxiliaryTrafficLights?.get(i)?: 0
                    auxRouteTabData.label = auxiliaryLabelList?.get(i) ?: ""
                    auxRouteTabData.remainToll =
                        auxiliaryRemainToll?.get(i) ?: 0
                    auxRouteTabData.routeMd5 = auxiliaryMd5[i] ?: ""
                    auxRouteTabData.routeMrsl = auxiliaryMrsl[i] ?: ""
                    routeTabDataList.add(auxRouteTabData)
                    if (PRO_NAV.isEnabled) {
                        PRO_NAV.log(
                            logTag,
                            "praseRemainRouteInfo auxRouteTabData $i = $auxRouteTabData"
                        )
                    }
                }
            }
        }
        // The rebuilt list goes to the tab model on every call, even when it is empty.
        tabModel.updateTabs(routeTabDataList)
    }

    /**
     * Turns the remaining-time integer into display text through the native engine; the caller
     * turns a null result into an empty string.
     */
    private fun getEtaText(arrivalTime: Int): String? {
        val guidanceControl = JNIGuidanceControl.getInstance()
        return guidanceControl.getETAInCarPage(arrivalTime)
    }

    companion object {
        private const val TAG = "RGMultiRouteService"
    }
}
