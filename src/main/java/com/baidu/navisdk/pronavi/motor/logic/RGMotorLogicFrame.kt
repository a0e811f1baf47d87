/*
 * Registers the services for motorcycle navigation on top of the ones the base logic frame already
 * adds. It adds the high-speed information, RGACEService, guide-panel model and car-logo offset
 * region services in a fixed order. RGVirtualHumanService is added only when ConfigUtils reports
 * the virtual-human feature as enabled.
 */
package com.baidu.navisdk.pronavi.motor.logic

import com.baidu.navisdk.ConfigUtils
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGFrameContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService

class RGMotorLogicFrame(context: RGFrameContext) : RGBaseLogicFrame(context) {

    override fun initServices() {
        // The base frame's services are registered first, so every service below is added after
        // them.
        super.initServices()
        // 高速信息
        addService(RGIHighSpeedService(getLogicContext()))
        addService(RGACEService(getLogicContext()))
        // 引导面板模型数据服务
        addService(RGGuidePanelModelService(getLogicContext()))

        // 车标偏移区域服务
        addService(BNCarLogoOffsetRegionService(getLogicContext()))

        // 数字人服务
        if (ConfigUtils.isVirtualHumanEnabled()) {
            addService(RGVirtualHumanService(getLogicContext()))
        }
    }

}
