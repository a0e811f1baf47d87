/*
 * Logic frame of the route-guidance page: at construction it registers a fixed set of services and
 * two logic funcs, keeping the services in its own ordered list as well. executeApi walks that
 * list in registration order and returns the first non-null response, and findService scans the
 * same list by type. Subclasses extend initServices, which runs from the init block during base
 * construction, so a subclass's own property initializers have not run yet when it is called.
 */
package com.baidu.navisdk.pronavi.base.logic

import com.baidu.navisdk.apicenter.ApiCall
import com.baidu.navisdk.apicenter.ApiResponse
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pronavi.logic.RGFrameContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.multimap.RGMultiMapStateFunc
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.logic.service.common.RGCommonService
import com.baidu.navisdk.pronavi.logic.service.dialogs.RGDialogsService
import com.baidu.navisdk.pronavi.logic.service.eta.RGEtaService
import com.baidu.navisdk.pronavi.logic.service.hd.RGHDService
import com.baidu.navisdk.pronavi.logic.service.hud.RGHudService
import com.baidu.navisdk.pronavi.logic.service.intervalspeed.BNIntervalSpeedService
import com.baidu.navisdk.pronavi.logic.service.lane.BNLaneLineService
import com.baidu.navisdk.pronavi.logic.service.multiroute.RGMultiRouteService

/**
 * 引导页逻辑框架；汽车导航直接使用，摩托车、新能源在其上追加各自的 Service
 */
open class RGBaseLogicFrame(context: RGFrameContext) : BNLogicFrame<RGFrameContext>(context) {

    /**
     * Ordered list of registered services; the order decides which service answers an API first.
     */
    private val services = ArrayList<RGBaseLogicService<RGFrameContext>>()

    init {
        initServices()
    }

    /**
     * 注册基础 Service 与 Func，子类追加时先调用 super
     */
    protected open fun initServices() {
        addService(RGHDService(getLogicContext()))
        addService(RGEtaService(getLogicContext()))
        addService(RGDialogsService(getLogicContext()))
        addService(BNIntervalSpeedService(getLogicContext()))
        addService(BNLaneLineService(getLogicContext()))
        addService(RGHudService(getLogicContext()))
        addService(RGMultiRouteService(getLogicContext()))
        addService(RGCommonService(getLogicContext()))
        // 导航中算路
        addLogicFunc(RGRoutePlanFunc(getLogicContext()))
        // 多地图状态，供多地图状态服务使用
        addLogicFunc(RGMultiMapStateFunc(getLogicContext()))
    }

    fun addService(service: RGBaseLogicService<RGFrameContext>) {
        services.add(service)
        // Registers the service with the base frame too, so both the base frame and this list hold
        // it.
        addLogicService(service)
    }

    /**
     * 把 API 交给各 Service，返回第一个结果
     */
    fun executeApi(api: ApiCall): ApiResponse? {
        for (service in services) {
            // A service that returns null passes the call on; e.g. if the second service returns a
            // response, the services after it are never asked.
            service.execute(api)?.let { return it }
        }
        return null
    }

    /**
     * 第一个属于该类型的 Service，没有时为 null
     */
    fun <T> findService(clz: Class<T>): T? = services.filterIsInstance(clz).firstOrNull()

    fun getLogicContext(): RGFrameContext = context

    /**
     * 引导页不拦截各阶段的真正启动
     */
    override fun checkInterceptPreReallyStart() {
    }

    override fun checkInterceptPostReallyStart() {
    }

    override fun getFuncName(): String = "RGBaseLogicFrame"
}
