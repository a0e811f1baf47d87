/*
 * Turns navigation message 4172 and certain route-plan results into a request to show a dialog.
 * Each request sets the show-dialog event of an RGDialogModel to true. The model is taken from the
 * context on first use. handleMessage decides by arg1. For 0 it shows the dialog only when arg2 is
 * 1. For 11 it always shows it. For 6 it shows it unless RouteGuideStateHolder reports dialogs as
 * blocked. The route-plan listener shows it for plan types 2 and 18.
 */
package com.baidu.navisdk.pronavi.logic.service.dialogs

import android.os.Bundle
import android.os.Message

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanObserver
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.pronavi.data.model.RGDialogModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.model.RouteGuideStateHolder
import com.baidu.navisdk.util.common.NavLogger

/**
 * 显示对话框的业务层 Service
 *
 * 核心职责：
 * - 监听导航对话框事件
 * - 控制对话框显示状态
 *
 * @param context 导航上下文
 */
class RGDialogsService<C : RGLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * The model is looked up on first access and then reused, so the context must be able to
     * supply RGDialogModel by the first showDialog call.
     */
    private val lazyModel: RGDialogModel by lazy {
        mContext.getModel(RGDialogModel::class.java)
    }

    /**
     * 获取对话框数据模型
     * @return RGDialogModel
     */
    private fun getDialogModel(): RGDialogModel {
        return lazyModel
    }
    /**
     * 触发显示对话框事件
     */
    private fun showDialog() {
        val model = getDialogModel()
        // Every request writes true, and nothing in this service resets the event to false.
        model.getShowDialogEvent().value = true
    }

    override fun getServiceName(): String = "RGDialogService"

    override fun handleMessage(msg: Message) {
        // The base class handles the message first, before the dialog dispatch below runs.
        super.handleMessage(msg)
        when (msg.what) {
            4172 -> {
                when (msg.arg1) {
                    0 -> {
                        // With arg1 0, the value of arg2 decides the case: for example, arg2 0
                        // leaves the dialog hidden.
                        if (msg.arg2 == 1) {
                            showDialog()
                        }
                    }
                    11 -> showDialog()
                    6 -> {
                        // Only the arg1 6 case checks the blocked flag, and it returns early so
                        // that no event is raised.
                        if (RouteGuideStateHolder.getInstance().isDialogBlocked()) {
                            return
                        }
                        showDialog()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    /**
     * Only message 4172 is registered, so handleMessage sees no other what value; keep both in
     * step.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(4172)
    }

    /**
     * 路线规划结果监听器
     * - 监听导航路线算路结果，类型为 2 或 18 时显示对话框
     */
    override fun createRoutePlanListener(): RoutePlanObserver {
        return object : RoutePlanObserver {
            override fun onRoutePlan(
                type: Int,
                subType: Int,
                result: RoutePlanResult?,
                bundle: Bundle?
            ) {
                // The decision rests on type alone; subType, result and bundle appear only in the
                // log line.
                if (type == 2 || type == 18) {
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.e(
                            tag, "onRoutePlan $type, $subType, $bundle")
                    }
                    showDialog()
                }
            }

            override fun getName(): String = "RGDialogsService"
        }
    }
}
