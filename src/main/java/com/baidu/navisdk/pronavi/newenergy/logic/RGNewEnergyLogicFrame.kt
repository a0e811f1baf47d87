/*
 * Registers the service list for new-energy navigation after the base frame's own services. It
 * adds the same high-speed, RGACEService, guide-panel, car-logo offset and optional virtual-human
 * services as the motorcycle frame. On top of those it adds park recommendation, smart parking
 * space, charge-station tip, multi-map state and highway road-name services.
 */
package com.baidu.navisdk.pronavi.newenergy.logic

import com.baidu.navisdk.ConfigUtils
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.logic.RGFrameContext
import com.baidu.navisdk.pronavi.logic.service.ace.RGACEService
import com.baidu.navisdk.pronavi.logic.service.asr.RGVirtualHumanService
import com.baidu.navisdk.pronavi.logic.service.carlogooffset.BNCarLogoOffsetRegionService
import com.baidu.navisdk.pronavi.logic.service.guidepanel.RGGuidePanelModelService
import com.baidu.navisdk.pronavi.logic.service.highway.roadname.RGHighRoadNameService
import com.baidu.navisdk.pronavi.logic.service.ihighspeed.RGIHighSpeedService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGParkRecService
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGSmartSpaceParkService
import com.baidu.navisdk.pronavi.newenergy.logic.services.RGNEChargeStationService

/**
 * 新能源导航逻辑框架
 */
class RGNewEnergyLogicFrame(context: RGFrameContext) : RGBaseLogicFrame(context) {

    override fun initServices() {
        super.initServices()
        // 高速信息
        addService(RGIHighSpeedService(getLogicContext()))
        addService(RGACEService(getLogicContext()))
        // 引导面板模型数据服务
        addService(RGGuidePanelModelService(getLogicContext()))
        // 停车场服务
        addService(RGParkRecService(getLogicContext()))
        // 智能停车
        addService(RGSmartSpaceParkService(getLogicContext()))
        // 充电站服务
        addService(RGNEChargeStationService(getLogicContext()))

        // 车标偏移区域服务
        addService(BNCarLogoOffsetRegionService(getLogicContext()))

        // 数字人服务
        if (ConfigUtils.isVirtualHumanEnabled()) {
            // This is the only conditional registration; when the config flag is off, the
            // multi-map state and road-name services are still added after it.
            addService(RGVirtualHumanService(getLogicContext()))
        }

        // 多地图状态服务
        addService(RGMultiMapStateService(getLogicContext()))


        // 高速路名服务
        addService(RGHighRoadNameService(getLogicContext()))

    }

    /**
     * onStart and onStop only forward to the base frame and add no behavior of their own.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
