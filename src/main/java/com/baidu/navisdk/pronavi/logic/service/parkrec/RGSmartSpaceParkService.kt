/*
 * Polls a server for the number of free parking spaces at the navigation destination, then
 * announces the count by TTS and shows it on a card. When the engine reports a remaining time at
 * or below a threshold, the service reads the end node's uid and park type. If the destination is
 * a recognised car park, it starts a task that sends the HTTP request and reschedules itself every
 * loop interval. Parsed responses become the current RemainStallModel and are posted to a shared
 * view model, whose separate visibility LiveData shows or hides the card. Route changes, resets,
 * an indoor-park signal and unsupported or closed responses stop the loop, and onInit must run
 * before the observers and cloud-config values take effect.
 */
package com.baidu.navisdk.pronavi.logic.service.parkrec

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.HdDataBridge
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.asr.AsrUtils
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.RemainStallViewModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideCardControl
import com.baidu.navisdk.ui.routeguide.control.RouteGuideSetting
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkControl
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RemainStallCardMsg
import com.baidu.navisdk.ui.routeguide.model.RemainStallModel
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ParkUtils
import com.baidu.navisdk.util.http.HttpParams
import com.baidu.navisdk.util.http.HttpUrls
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.worker.lite.LiteTask
import com.baidu.navisdk.util.worker.lite.LiteTaskScheduler
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import org.json.JSONObject

/**
 *  Description:终点智能停车场服务（剩余停车位）
 */
class RGSmartSpaceParkService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    //是否请求过智能停车位信息
    private var hasRequestedRemainStall = false

    //当前剩余停车位信息
    private var curRemainStallModel: RemainStallModel? = null

    //终点uid
    private var endNodeUid: String? = null

    //终点停车场类型
    private var parkType = 0

    //是否循环请求剩余停车位
    private var isLoop = false

    /**
     * Shared view model taken from the logic context; hideParkingTipPanel posts null to its
     * remainStallLiveData and handleRemainStallResponse posts each usable parsed model to it.
     */
    private val remainStallViewModel: RemainStallViewModel =
        context.getModel(RemainStallViewModel::class.java)

    //触发请求的剩余时间阈值
    private var remainTimeThreshold: Int = 15 * 60

    /**
     * Defaults to 3*60*1000 = 180000 ms; onInit replaces it with the cloud-config interval in
     * seconds times 1000, and the polling task uses it as the delay before its next run.
     */
    private var loopIntervalMs = 3 * 60 * 1000

    /**
     * Both observers are bound to this service's own lifecycle through observe(this), so they stop
     * delivering once the service's lifecycle ends; onInit registers them.
     */
    private fun observeViewModels() {
        remainStallViewModel.visibleLiveData.observe(this) { visible: Boolean ->
            if (visible) {
                showRemainStallCard()
            } else {
                // The hide is posted as a LiteTask instead of running inside the observer
                // callback; showing, in contrast, runs directly in the callback.
                LiteTaskScheduler.post(object : LiteTask("hideRemainStallCard2") {
                    override fun run() {
                        RouteGuideCardControl.getInstance().hideCard(RemainStallCardMsg.CARD_ID)
                    }
                })
            }
        }

        // A true value from the indoor-park control ends polling and hides the card; false or null
        // values are ignored, so polling is not restarted from here.
        IndoorParkControl.getInstance().remainStallVisibleLiveData.observe(this) { visible: Boolean? ->
            if (visible == true) {
                stopRemainStallRequests()
                LiteTaskScheduler.post(object : LiteTask("hideRemainStallCard3") {
                    override fun run() {
                        RouteGuideCardControl.getInstance().hideCard(RemainStallCardMsg.CARD_ID)
                    }
                })
            }
        }
    }

    /**
     * 展示智能停车位卡片
     */
    private fun showRemainStallCard() {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(
                mLogTag,
                "showRemainStallCard mCurRemainStallModel = $curRemainStallModel"
            )
        }
        //当前终点不支持停车位导航
        if (curRemainStallModel != null && !curRemainStallModel!!.isSmartParkSupported()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(mLogTag, "showRemainStallCard->当前终点不支持停车位导航")
            }
            return
        }

        //智能停车位模型为空 或者 获取剩余停车位信息失败（即停车场nodes为空）
        if (curRemainStallModel?.getNodes() == null || curRemainStallModel?.getNodes()!!.isEmpty()) {
            return
        }

        //根据剩余停车位信息 播报语音
        val text = if (RouteGuideSetting.isTeslaMode) {
            "已为您查询到剩余空闲超级充电桩" + curRemainStallModel!!.getSpaceCount() + "个"
        } else {
            "已为您查询，终点空车位剩余" + curRemainStallModel!!.getSpaceCount() + "个"
        }
        //范型展示智能停车位卡片
        TTSPlayerControl.playTTS(text, 1)
        // The card message carries the current model, and the bucket view is hidden first; the
        // safe call skips that step when no bucket context exists.
        val msg = RemainStallCardMsg()
        msg.setModel(curRemainStallModel)
        RouteGuideManager.getInstance().getBucketContext()?.setVisible(false)
        RouteGuideCardControl.getInstance().showCard(msg)
    }

    /**
     * 请求剩余停车位信息 Runnable
     */
    private val requestRemainStallRunnable: LiteTask =
        object : LiteTask("BNWorkerCenter::requestRemainStallRunnable") {
            // Each run re-checks its stop conditions before requesting, then reschedules itself
            // under MSG_ID_LOOP_REQUEST after loopIntervalMs, so polling continues until a
            // condition fails or the task is cancelled.
            override fun run() {
                val isICarPark = ParkUtils.isICarPark(parkType)
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        mLogTag,
                        "requestRemainStallRunnable --> currentState = "
                                + lifecycle.currentState
                                + ", isLoop = " + isLoop
                                + ", endNodeUid = " + endNodeUid
                                + ", isICarPark = " + isICarPark
                    )
                }
                // The state must be at least CREATED; after the service's lifecycle is destroyed,
                // the next run cancels itself instead of requesting.
                val isLoopState = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
                // 以下任一情况尝试停止更新：
                // 1. 非循环状态
                // 2. 没有endNodeUid，需要重新获取
                // 3. 当前终点不是停车场
                if (!isLoopState || !isLoop || TextUtils.isEmpty(endNodeUid) || !isICarPark) {
                    // Cancelling this task removes any pending schedule, so the loop ends here
                    // rather than only skipping one round.
                    LiteTaskScheduler.cancel(this)
                    return
                }
                // 请求空闲停车位信息
                requestRemainStall(endNodeUid!!)
                // 延迟循环
                LiteTaskScheduler.schedule(this, MSG_ID_LOOP_REQUEST, loopIntervalMs.toLong())
            }
        }

    /**
     * Clearing isLoop also covers a run already past its checks that reschedules itself: the next
     * run sees isLoop false and cancels.
     */
    private fun stopRemainStallRequests() {
        isLoop = false
        LiteTaskScheduler.cancel(requestRemainStallRunnable)
    }

    /**
     * 更新终点uid及停车场类型
     */
    private fun updateEndNodeInfo() {
        val routePlanModel =
            ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        // When the route plan has no end node, the previous uid and park type are kept unchanged.
        val endNode = routePlanModel.getEndNode() ?: return
        endNodeUid = endNode.getUID()
        parkType = endNode.mParkType
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(mLogTag, "updateEndNodeInfo endNodeUid = $endNodeUid, mParkType = $parkType")
        }
    }

    /**
     * 路线变化时调用
     */
    private fun handleRouteChange() {
        // The support flag comes from the model of the last response; updateEndNodeInfo below does
        // not touch that model.
        val isSupportSmartParkingNavi =
            curRemainStallModel != null && curRemainStallModel!!.isSmartParkSupported()
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(mLogTag, "handleRouteChange isSupportSmartParkingNavi = $isSupportSmartParkingNavi")
        }
        updateEndNodeInfo()
        // For a smart-park destination everything is kept as is, including the request flag and a
        // running loop.
        if (ParkUtils.isSmartPark(parkType)) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(mLogTag, "handleRouteChange 当前终点为智能停车位")
            }
            return
        }

        //重置请求标记 并停止请求停车位
        hasRequestedRemainStall = false
        stopRemainStallRequests()

        //隐藏停车位卡片
        if (isSupportSmartParkingNavi) {
            hideParkingTipPanel()
            LiteTaskScheduler.post(RemainStallHideTask())
        }
    }

    /**
     * 隐藏停车位卡片并停止请求
     */
    private fun hideParkingTipPanel() {
        // After polling stops, posting null clears the view model's stall data.
        stopRemainStallRequests()
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(mLogTag + ":", "hideParkingTipPanel")
        }
        remainStallViewModel.remainStallLiveData.postValue(null)
    }

    /**
     * Only these three engine message ids reach handleMessage.
     */
    override fun getMessageIds(): IntArray {
        // Only these three engine message ids are routed to this service, and each is dispatched
        // by handleEngineMsg.
        return intArrayOf(MSG_NAVI_REMAIN_INFO_UPDATE, MSG_NAVI_CHECK_OTHER_ROUTE, MSG_NAVI_Type_DrivingRouteChange)
    }

    /**
     * 注册算路回调
     */
    override fun createRoutePlanListener(): RoutePlanListener? =
        object : RoutePlanListener {
            /**
             * 算路结果回调
             */
            override fun onRoutePlan(
                resultType: Int,
                isMotorCalc: Int,
                curRoutePlanResult: RoutePlanResult?,
                bundle: Bundle?
            ) {
                // Only result types 2 and 65 are treated as a route change; every other result
                // type is ignored.
                if (resultType == 2
                    || resultType == 65
                ) {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(
                            mLogTag, "onRoutePlan resultType = " + resultType
                                    + ", mCurRemainStallModel = " + curRemainStallModel
                        )
                    }
                    handleRouteChange()
                }
            }

            // This name and getServiceName return the same string.
            override fun getName(): String =
                "RGSmartSpaceParkService"
        }

    override fun getServiceName(): String =
        "RGSmartSpaceParkService"

    /**
     * 监听导航时 剩余时间信息
     */
    private fun onEtaInfoUpdate(remainTime: Int) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(
                mLogTag,
                "onEtaInfoUpdate hasRequestRemainStallData = " + hasRequestedRemainStall + ", remainTime = " + remainTime
            )
        }

        //从carlink进入导航 或者 离线 不展示停车场信息
        val isFromCarLink = RouteGuideManager.getInstance().isFromCarLink()
        // These checks run before the request flag is set, so a later update made while neither
        // condition holds can still start polling.
        val isOffLineMode = AsrUtils.isOfflineMode()
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(
                mLogTag, "onEtaInfoUpdate isFromCarLink = " + isFromCarLink
                        + ", isOffLineMode = " + isOffLineMode

            )
        }
        if (isFromCarLink || isOffLineMode) {
            return
        }

        //--------------------------判断是否可以开启循环请求剩余停车位信息---------------------------------
        //剩余时间不超过阈值 且未请求过空车位才允许请求 智能停车位
        if (!hasRequestedRemainStall && remainTime <= remainTimeThreshold) {
            // The flag is set before the destination is checked, so each route or reset gets one
            // attempt; with a threshold of 900, an update of 840 starts polling and a later 780 is
            // skipped.
            hasRequestedRemainStall = true
            //获取终点uid parkType
            updateEndNodeInfo()
            val isICarPark = ParkUtils.isICarPark(parkType)
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(mLogTag, "onEtaInfoUpdate isICarPark = $isICarPark")
            }
            if (!TextUtils.isEmpty(endNodeUid) && isICarPark
            ) {
                isLoop = true
                // Cancelling first keeps a single copy of the task scheduled; the schedule call
                // passes no delay argument.
                LiteTaskScheduler.cancel(requestRemainStallRunnable)
                LiteTaskScheduler.schedule(requestRemainStallRunnable, MSG_ID_LOOP_REQUEST)
            }
        }
    }

    /*
     * 请求剩余停车位信息
     */
    private fun requestRemainStall(endUid: String) {
        // Parameters are the common set plus the route-plan session id and bduss when each is
        // non-empty, together with the destination uid and a source that depends on Tesla mode.
        val params = HttpParams.getCommonParams()
        val bundle = Bundle()
        BNRoutePlaner.getInstance().getSessionInfo(bundle)
        val sessionid = bundle.getString("session")
        if (!TextUtils.isEmpty(sessionid)) {
            params["sessionid"] = sessionid!!
        }
        val isTesla = RouteGuideSetting.isTeslaMode
        // Tesla mode is read once per request, and the same value is passed to the parser, so a
        // response is parsed in the mode its request was sent with.
        val source = if (isTesla) "navi_newenergy" else "navi_epilogue"
        params["uid"] = endUid
        params["source"] = source
        val bduss = HdDataBridge.getBduss()
        if (!TextUtils.isEmpty(bduss)) {
            params["bduss"] = bduss!!
        }
        val url =
            HttpUrls.getInstance().getUrl(HTTP_REMAIN_STALL_NAVIGATION_BOARD_URL)
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(mLogTag, "requestRemainStall->url:$url")
        }
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            // The bduss value is filtered out of the logged parameters.
            NavLogger.PRO_NAV.debug(mLogTag, "requestRemainStall->params:" + params.filterKeys { it != "bduss" })
        }
        // A failure is only logged; the polling task still reschedules itself, so the next
        // interval retries.
        HttpCenter.getInstance().request(
            url,
            params,
            object : HttpCallback {
                /**
                 * 请求成功回调
                 */
                override fun onSuccess(statusCode: Int, responseString: String?) {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(
                            mLogTag, "requestRemainStall-> onSuccess! responseString = "
                                    + responseString + ", isTesla = " + isTesla
                        )
                    }
                    handleRemainStallResponse(responseString, isTesla)
                }

                /**
                 * 请求失败回调
                 */
                override fun onFailure(
                    statusCode: Int,
                    responseString: String?,
                    throwable: Throwable?
                ) {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(
                            mLogTag,
                            "requestRemainStall->onFailure, statusCode=" + statusCode
                                    + ", responseString=" + responseString + ", \n" + throwable.toString()
                        )
                    }
                }
            },
            null
        )
    }

    /**
     * 导航相关event消息处理 4107 4172 4432
     */
    private fun handleEngineMsg(msg: Message?) {
        // A null message is ignored.
        msg ?: return
        when (msg.what) {
            MSG_NAVI_REMAIN_INFO_UPDATE -> {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        mLogTag,
                        "handleEngineMsg --> MSG_NAVI_REMAIN_INFO_UPDATE  arg1 = " + msg.arg1
                                + ", arg2 = " + msg.arg2
                    )
                }
                // arg2 is passed on as the remaining time that onEtaInfoUpdate compares with
                // remainTimeThreshold.
                onEtaInfoUpdate(msg.arg2)
            }

            MSG_NAVI_CHECK_OTHER_ROUTE -> {
                val subType = msg.arg1
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        mLogTag,
                        "handleEngineMsg --> MSG_NAVI_CHECK_OTHER_ROUTE!  subType = " + subType
                                + ", arg2 = " + msg.arg2
                    )
                }
                // Subtype 0 counts as a route change only when arg2 is 1; subtypes 6 and 11 always
                // count; other subtypes are ignored.
                when (subType) {
                    0 -> {
                        if (msg.arg2 == 1) {
                            handleRouteChange()
                        }
                    }

                    6, 11 -> {
                        handleRouteChange()
                    }

                    else -> {}
                }
            }

            MSG_NAVI_Type_DrivingRouteChange -> {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        mLogTag,
                        "handleEngineMsg --> MSG_NAVI_Type_DrivingRouteChange arg1 = " + msg.arg1
                                + ", arg2 = " + msg.arg2
                    )
                }
                handleRouteChange()
            }

            else -> {}
        }
    }

    /**
     * 处理开始导航后 智能停车位接口请求回调
     */
    private fun handleRemainStallResponse(responseString: String?, isTesla: Boolean) {
        // An empty or null body is ignored, and polling continues.
        if (TextUtils.isEmpty(responseString)) {
            return
        }
        try {
            val jsonObj = JSONObject(responseString)
            // A missing errno throws and is caught below; a non-zero errno returns silently
            // without stopping the loop.
            val errno = jsonObj.getInt("errno")
            if (errno != 0) {
                return
            }
            val data = jsonObj.getJSONObject("data")
            val parkingInfo = data.getJSONObject("parking_info")
            if (parkingInfo == null) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(
                        mLogTag,
                        "handleRemainStallResponse-> parkingInfo is null"
                    )
                }
                hideParkingTipPanel()
                return
            }

            //解析接口返回值
            val remainStall = RemainStallModel()
            remainStall.parse(parkingInfo, isTesla)
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(mLogTag, "handleRemainStallResponse-> RemainStall = $remainStall")
            }
            // The model is stored before the support check, so showRemainStallCard later sees an
            // unsupported model and refuses to show a card.
            curRemainStallModel = remainStall
            if (!remainStall.isSmartParkSupported()) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(mLogTag, "handleRemainStallResponse-> 当前终点不支持智能停车位导航")
                }
                // An unsupported destination stops polling but does not clear the view model's
                // data.
                stopRemainStallRequests()
                return
            }
            remainStall.setVisible(true)

            //动态化关闭的话 则不展示UI 且停止请求 直接返回
            if (remainStall.getStatus() == RemainStallModel.Status.dynamicClosed()) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(mLogTag, "hide by DYNAMIC_CLOSED")
                }
                hideParkingTipPanel()
                return
            }
            // postValue delivers the model to observers on the main thread, and only the latest of
            // several rapid posts is guaranteed to arrive.
            remainStallViewModel.remainStallLiveData.postValue(remainStall)
        } catch (e: Exception) {
            // Any parse failure, including missing keys, is swallowed; it is printed and logged
            // only when error logging is enabled.
            if (NavLogger.PRO_NAV.isErrorEnabled()) {
                e.printStackTrace()
                NavLogger.PRO_NAV.error(mLogTag, "handleRemainStallResponse-> exception! e = $e")
            }
        }
    }

    /**
     * The base class handles the message first; the log shows the id minus 4096, so 4107 appears
     * as 11.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(
                mLogTag, ("handleRouteGuideMsg: onMessage " + (msg.what - 4096)
                        + ", " + msg.arg1 + ", " + msg.arg2)
            )
        }
        handleEngineMsg(msg)
    }

    /**
     * Clears all per-destination state and stops polling; the threshold, interval and observers
     * are kept.
     */
    protected override fun onReset() {
        super.onReset()
        hasRequestedRemainStall = false
        endNodeUid = null
        curRemainStallModel = null
        parkType = 0
        stopRemainStallRequests()
    }

    protected override fun onInit() {
        super.onInit()
        // Replaces the default threshold of 15*60 = 900 with the cloud-config value.
        remainTimeThreshold = CloudConfigManager.getInstance().parkConfig.remainThreshold
        // For example, a configured 180 seconds becomes 180000 ms.
        loopIntervalMs =
            CloudConfigManager.getInstance().parkConfig.loopIntervalSec * 1000
        // The observers are registered here, once for each time onInit is called.
        observeViewModels()
    }

    /**
     * An API call carrying the polling id 10001 is answered with null here and not passed on;
     * every other id goes to the base class.
     */
    override fun execute(api: ApiCall): ApiResponse? {
        if (api.getApiId() == MSG_ID_LOOP_REQUEST) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(mLogTag, "execute SHOW_BOTTOM_REMAIN_STALL_CARD")
            }
            return null
        }
        return super.execute(api)
    }

    /**
     * 隐藏剩余停车位卡片
     */
    private class RemainStallHideTask : LiteTask("hideRemainStallCard1") {
        /**
         * Hides the same card id that the visibility observers hide.
         */
        override fun run() {
            RouteGuideCardControl.getInstance().hideCard(RemainStallCardMsg.CARD_ID)
        }
    }

    /**
     * 10001 is used both as the schedule id of the polling task and as the API id that execute
     * intercepts; the other three ids are the engine messages this service subscribes to.
     */
    companion object {
        /**
         * 请求智能停车位信息路径
         */
        private const val HTTP_REMAIN_STALL_NAVIGATION_BOARD_URL = "BNNavigationInformationBoard"

        //循环请求剩余停车位的消息id
        private const val MSG_ID_LOOP_REQUEST = 10001

        private const val MSG_NAVI_REMAIN_INFO_UPDATE = 4107

        private const val MSG_NAVI_CHECK_OTHER_ROUTE = 4172

        private const val MSG_NAVI_Type_DrivingRouteChange = 4432
    }
}
