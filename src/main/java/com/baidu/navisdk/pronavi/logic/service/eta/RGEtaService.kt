/*
 * Keeps the ETA model in step with the remaining total distance and time, the remaining via-point
 * values and the remaining traffic lights, as reported by messages 4107, 4425 and 4437. On 4107
 * the totals go to the statistics item and the model, and the remaining time goes to
 * RGRemainTimeController. The same message then restarts a one-minute delayed refresh task. That
 * task reads the totals from the navigation info bundle, or falls back to RGRemainInfoUtil. It
 * updates the model the same way and reschedules itself, so refreshes repeat each minute until
 * onRelease cancels the task.
 */
package com.baidu.navisdk.pronavi.logic.service.eta

import android.os.Bundle
import android.os.Message

import com.baidu.navisdk.pronavi.data.model.RGEtaModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.control.RGRemainTimeController
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.RGRemainInfoUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.worker.TaskScheduler
import com.baidu.navisdk.util.worker.WorkerConfig
import com.baidu.navisdk.util.worker.WorkerTask

/**
 * 剩余时间、距离相关 Service
 */
class RGEtaService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * 导航数据模型对象
     */
    private val navModel: RGEtaModel

    /**
     * Created once by obtainRefreshTask and kept afterwards, so the message handler, the task
     * itself and onRelease all cancel and submit the same instance.
     */
    private var refreshTask: WorkerTask<String, String>? = null

    init {
        // The model is resolved at construction, so the context must already be able to provide
        // RGEtaModel.
        navModel = context.getModel(RGEtaModel::class.java)
    }

    override fun getServiceName(): String = "RGEtaService"

    override fun getMessageIds(): IntArray {
        return intArrayOf(4437, 4107, 4425)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4107 -> {
                if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE msg = " + msg.arg1+", "+msg.arg2)
                updateTotalRemainDistAndTime(msg.arg1, msg.arg2)
                // Cancelling before submitting restarts the countdown instead of stacking tasks.
                // For example, 4107 messages at 0 s and 30 s give a single refresh at 90 s.
                TaskScheduler.getInstance().cancelTask(obtainRefreshTask(), false)
                TaskScheduler.getInstance().submitDelayed(obtainRefreshTask(), WorkerConfig(2, 0), (1000 * 60).toLong())
                // arg2 is the same remaining time that was just passed to
                // updateTotalRemainDistAndTime.
                RGRemainTimeController.onRemainTimeUpdate(msg.arg2)
            }
            4425 -> {
                if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_ViaRemain_Info_Update msg = " + msg)
                // Both arguments go to the model unchanged.
                navModel.updateViaRemain(msg.arg1, msg.arg2)
            }
            4437 -> {
                if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_Type_RemainLightsUpdate msg=" + msg)
                // arg1 is stored as the light count and arg2 as the extra value.
                navModel.setRemainLightCount(msg.arg1)
                navModel.setRemainLightsExtra(msg.arg2)
            }
        }
    }

    private fun obtainRefreshTask(): WorkerTask<String, String>? {
        // The task is built only once; later calls return the stored instance.
        if (refreshTask == null) {
            refreshTask = object : WorkerTask<String, String>("refreshTotalRemainDistTimeTask", null) {
                override fun execute(): String? {
                    val bundle = navInfoBundle

                    //优先使用引导数据中的总距离、总时间，缺失时取默认值
                    val remainDist = if (bundle != null && bundle.containsKey("totaldist")) bundle.getInt("totaldist") else RGRemainInfoUtil.getTotalRemainDist()
                    // Each key is checked on its own, so a bundle that has totaldist but lacks
                    // totaltime mixes a bundle distance with a fallback time.
                    val remainTime = if (bundle != null && bundle.containsKey("totaltime")) bundle.getInt("totaltime") else RGRemainInfoUtil.getTotalRemainTime()
                    updateTotalRemainDistAndTime(remainDist, remainTime)

                    //1分钟后再次刷新
                    TaskScheduler.getInstance().cancelTask(refreshTask, false)
                    // Resubmitting itself with the same 60000 ms delay is what makes the refresh
                    // periodic.
                    TaskScheduler.getInstance().submitDelayed(refreshTask, WorkerConfig(2, 0), (1000 * 60).toLong())
                    // The task's result is not used.
                    return null
                }
            }
        }
        return refreshTask
    }

    val navInfoBundle: Bundle?
        get() {
            val proxy = navModel.getNavInfoProxy()
            // The bundle is fetched anew through the proxy on each read, so each refresh sees
            // current data.
            return proxy.getBundle()
        }

    override fun onRelease() {
        super.onRelease()
        // Cancelling the pending refresh ends the self-rescheduling chain when the service is
        // released.
        TaskScheduler.getInstance().cancelTask(refreshTask, false)
    }


    /**
     * 更新从当前到终点的剩余路程距离和剩余时间
     * @param remainDist 剩余距离
     * @param remainTime 剩余时间
     */
    fun updateTotalRemainDistAndTime(remainDist: Int, remainTime: Int) {
        if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(tag, "updateTotalRemainDistAndTime() nDist=$remainDist, nTime=$remainTime")

        //设置剩余距离的信息统计
        ProNaviStatItem.getInstance().setRemainDist(remainDist)

        // The model receives distance and time together in a single call.
        navModel.updateTotalRemain(remainDist, remainTime)
    }
}
