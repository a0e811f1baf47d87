/*
 * Feeds speed data into SpeedModel from two route-guidance messages and one API call. Message 4405
 * passes arg1 as the new speed limit, and 4429 passes a flag to onSpeedValueHide. The UPDATE_SPEED
 * API pushes a current speed. The model is looked up lazily from the page logic and released on
 * destroy.
 */
package com.baidu.navisdk.speed.service

import android.os.Message
import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.base.service.BNModuleBaseService
import com.baidu.navisdk.pageframe.logic.PageLogic
import com.baidu.navisdk.speed.constant.SpeedApis
import com.baidu.navisdk.speed.model.SpeedModel
import com.baidu.navisdk.util.common.NavLogger

class BNBaseSpeedService<C : PageLogic> : BNModuleBaseService<C>() {
    private val speedModel by lazy { getLogic().getModel(SpeedModel::class.java) }
    override fun getServiceName(): String {
        return "BNSpeedService"
    }

    override fun getMsgTypes(): IntArray? {
        return IntArray(2).apply {
            set(0, 4405)
            set(1, 4429)
        }
    }

    override fun handleApi(api: ApiCall): ApiResponse? {
        // Handles UPDATE_SPEED itself and returns no response. paramA must hold a Number, which is
        // converted to Double. Any other API falls through to the base service.
        if(api.getApiId() == SpeedApis.Api.UPDATE_SPEED.getId()){
            speedModel.updateSpeed((api.get("paramA") as Number).toDouble())
            return null
        }
        return super.handleApi(api)
    }


    override fun onDestroy() {
        super.onDestroy()
        speedModel.release()
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4405 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_TYPE_SpeedLimit_Update"
                    )
                }
                speedModel.updateSpeedLimit(msg.arg1)
            }

            4429 -> {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: MSG_NAVI_Type_SpeedValue_Hide"
                    )
                }
                // The flag is true only when arg1 is 0.
                speedModel.onSpeedValueHide(msg.arg1 == 0)
            }
        }
    }
}
