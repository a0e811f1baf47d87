/*
 * Turns smart-highway messages (4537) into updates of HighRoadNameModel. When arg1 is 1, the route
 * planner fills a Bundle that is parsed into RouteGuideData, stored in the model and followed by
 * an ENTER event. Any other arg1 clears the data and posts EXIT. The model is looked up once,
 * lazily, from the logic context.
 */
package com.baidu.navisdk.pronavi.logic.service.highway.roadname

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.pronavi.data.RouteGuideData
import com.baidu.navisdk.pronavi.data.model.HighRoadNameModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.NavLogger

internal class RGHighRoadNameService<C : RGLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {
    /**
     * Nullable, and every use goes through ?., so if the context has no such model the messages
     * are logged and otherwise ignored.
     */
    private val model: HighRoadNameModel? by lazy {
        context.getModel(HighRoadNameModel::class.java)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun getServiceName(): String {
        return "RGHighRoadNameService"
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            4537 -> {
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(
                    tag,
                    "MSG_NAVI_TYPE_SMART_HIGHWAY->arg1: " + msg.arg1 + ", arg2:" + msg.arg2 + "" +
                                            "DebugGate.debugHighway = " + RouteGuideUtils.debugHighway
                )
                if (msg.arg1 == 1) {
                    val bundle = Bundle()
                    // The return code is only logged; the bundle is parsed whatever ret is.
                    val ret = BNRoutePlaner.getInstance().getSmartHighwayInfo(bundle)
                    if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(tag, "MSG_NAVI_TYPE_SMART_HIGHWAY->ret:$ret,bundle:$bundle")
                    var rgData = RouteGuideData.fromBundle(bundle)
                    // With the debugHighway switch on, the parsed data is replaced by
                    // RouteGuideData.empty() before it reaches the model.
                    if (RouteGuideUtils.debugHighway) {
                        rgData = RouteGuideData.empty()
                    }
                    // Data is stored before the event is posted, so the model already holds it
                    // when ENTER is raised. On exit, the null is likewise set before EXIT.
                    model?.updateData(rgData)
                    model?.postEvent(HighRoadNameModel.Event.ENTER)
                } else {
                    model?.updateData(null)
                    model?.postEvent(HighRoadNameModel.Event.EXIT)
                }
            }

            else -> {

            }
        }
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(4537)
    }
}
