/*
 * Keeps a charge-station tip up to date during guidance by choosing which station on the route to
 * show and publishing it to RGChargeStationTipModel. Guidance messages reach handleMessage, and
 * every branch there leads to updateTip. updateTip either reuses the entry-plan tip built by
 * parseSdeLineInfo or scans RouteGuideData's route station data in obtainNearestTipData, filtering
 * with isNeedShow and ranking with getPriority. Shared state includes tipData, the latest
 * roadGrade and two flags. isDestChange is set by the route-plan listener and consumed by message
 * 4107; isMeetRemainTime lifts the remaining-time limit until it is reset.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.services

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStation
import com.baidu.navisdk.model.datastruct.chargestation.ChargeStationUtils
import com.baidu.navisdk.model.datastruct.chargestation.RouteCsData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.RGRouteModel
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.pronavi.newenergy.logic.data.RGChargeStationTipData
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.RGChargeStationTipModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideData
import com.baidu.navisdk.util.common.NavLogger
import kotlin.LazyThreadSafetyMode

class RGNEChargeStationService<C : RGLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {

    // 当前充电站数据
    private var tipData: RGChargeStationTipData? = null
    /**
     * Counts test-data refreshes and wraps to 0 on reaching 100000; it is only touched in the
     * test-data branch of updateTip.
     */
    private var testDataIndex = 0
    // 目的地改变Flag
    @Volatile
    private var isDestChange = false

    /**
     * Holds the last road grade, taken from arg1 of message 4431. It starts at 100, so stations
     * pass the non-zero grade check in isNeedShow before any grade arrives. A grade of 0 hides
     * every station that is not in inside-state 1.
     */
    private var roadGrade = 100
    // 充电站tip展现出的最大剩余时间
    private val remainTimeThreshold: Int by lazy {
        // The cloud config value times 60, so a config of 30 gives 1800; isNeedShow compares
        // remainTime against this value directly. It is read once on first use and not refreshed
        // afterwards.
        return@lazy CloudConfigManager.getInstance().guideConfig.chargeStationTipMaxRemainTime * 60
    }

    /**
     * Resolved once from the context on first access, without synchronization. If the model is
     * null, every updateTipData call below is skipped and no tip is published.
     */
    private val chargeStationModel: RGChargeStationTipModel? by lazy(LazyThreadSafetyMode.NONE) {
        return@lazy context.getModel(RGChargeStationTipModel::class.java)
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun onRoutePlan(status: Int, subStatus: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.e(getName(), "onRoutePlan $status, $subStatus, $bundle")
                }
                // A destination change is recorded only for status 2 with a bundle that carries
                // the dest_change_type key. The tip is not refreshed here; message 4107 acts on
                // the flag later.
                if (status == 2 && bundle != null && bundle.containsKey("dest_change_type")) {
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.e(tag, "change dest success ")
                    }
                    isDestChange = true
                }
            }

            override fun getName(): String {
                return "ChargeStationServiceRouteListener"
            }
        }
    }

    override fun onReset() {
        super.onReset()
        // 重置目的地改变
        isDestChange = false
        // isMeetRemainTime is cleared too, so the remaining-time limit in isNeedShow applies
        // again; tipData and roadGrade keep their values.
        isMeetRemainTime = false
    }

    /**
     * Each id listed here has a matching branch in handleMessage.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(
            4100,
            4432,
            4174,
            4431,
            4526,
            4107,
        )
    }

    override fun getServiceName(): String {
        return "RGNEChargeStationService"
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // Messages 4174 and 4432 both pass emptyReq true, which reloads the route station data
            // before a tip is chosen.
            4174 -> {
                this.updateTip(true, -1)
            }
            4526 -> {
                this.updateSdeLineInfo(msg.arg1)
            }
            4100 -> {
                // While an entry-plan tip is held, message 4100 does nothing and that tip stays
                // published. Otherwise the tip is recomputed without reloading station data.
                if (tipData == null) {
                    this.updateTip(false, -1)
                }
            }
            4107 -> {
                // Message 4107 acts only after a destination change. Its arg2 is passed as
                // remainTime; a negative arg2 falls back to RGRouteModel inside updateTip.
                if (isDestChange) {
                    if (NavLogger.PRO_NAV.isLoggable()) {
                        NavLogger.PRO_NAV.e(
                            tag,
                            "MSG_NAVI_REMAIN_INFO_UPDATE & isDestChange:$isDestChange, ${msg.arg2}"
                        )
                    }
                    // Both flags are cleared before updating, so the new route is judged against
                    // the remaining-time limit again and the same change is handled only once.
                    isDestChange = false
                    isMeetRemainTime = false
                    this.updateTip(false, msg.arg2)
                }

            }
            4431 -> {
                // The grade must be stored before updateTip runs, because isNeedShow reads this
                // field during the scan.
                roadGrade = msg.arg1
                this.updateTip(false, -1)
            }

            4432 ->{
                this.updateTip(true, -1)
            }

        }
    }

    private var isMeetRemainTime = false

    /**
     * 更新tip
     * @param emptyReq 是否需要重置后再更新
     */
    private fun updateTip(emptyReq: Boolean, remainTime: Int) {
        // With emptyReq true, the route station data is reloaded first; a remainTime below 0 means
        // the value is read from RGRouteModel. The published tip is test data, the held entry-plan
        // tipData, or a freshly computed nearest-station tip.
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "updateChargeStationTip: $emptyReq, remainTime:$remainTime")
        }
        // 判断是否有Ce信息，为空则直接获取
        if (emptyReq || RouteGuideData.getInstance().routeCsData == null) {
            // 更新
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(tag, "updateChargeStationTip: updateRouteCsData")
            }
            // Reloads when a reload is forced or when no route station data exists yet, so the
            // scan below reads current data.
            RouteGuideData.getInstance().updateRouteCsData()
        }
        // Test data is used only when useTestCsData is set and logging is both loggable and in
        // debug mode; otherwise the real path runs.
        if (RouteGuideData.useTestCsData && NavLogger.PRO_NAV.isLoggable()
            && NavLogger.PRO_NAV.isDebugMode()
        ) {
            NavLogger.PRO_NAV.e(tag, "requestCsInfoData: use test data")
            this.chargeStationModel?.updateTipData(RouteGuideData.getTestCsTipData())
            if (++testDataIndex >= 100_000) {
                testDataIndex = 0
            }
        } else {
            var bean = tipData
            // A held entry-plan tip takes precedence, and the route scan runs only when tipData is
            // null.
            if (bean == null) {
                val carAddDist = BNRouteGuider.getInstance().addDist
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.e(
                        tag,
                        "updateChargeStationTip:carAddDist=${carAddDist}, curRoadGrade=${roadGrade}"
                    )
                }
                // Example: message 4100 passes -1, so the remaining time comes from RGRouteModel;
                // message 4107 passes its arg2 straight through.
                val realRemainTime = if (remainTime < 0) {
                    getRemainTimeFromModel()
                } else remainTime
                val routeCsData = RouteGuideData.getInstance().routeCsData
                bean = obtainNearestTipData(
                    carAddDist, ce = routeCsData,
                    realRemainTime
                )
            }
            // mapChargeType turns charge types 4, 5 and 6 into tip types 2, 3 and 4; isNeedShow
            // gates exactly those charge types on remaining time. Once one of them is published,
            // the latch keeps them eligible even if remainTime later exceeds the threshold.
            // Entry-plan tips are type 1 and never set the latch.
            if (!isMeetRemainTime && (bean.getType() == 2 || bean.getType() == 3 || bean.getType() == 4)
            ) {
                if (NavLogger.PRO_NAV.isLoggable()) {
                    NavLogger.PRO_NAV.e(tag, "updateChargeStationTipData isMeetRemainTime = true ")
                }
                isMeetRemainTime = true
            }
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(tag, "updateChargeStationTipData: $bean, $isMeetRemainTime")
            }
            // Every non-test path publishes here, including a tip with no station filled in when
            // no station qualified.
            this.chargeStationModel?.updateTipData(bean)
        }
    }

    private fun getRemainTimeFromModel(): Int {
        return context.getModel(RGRouteModel::class.java).remainInfo.remainTime
    }

    /**
     * 解析进站规划结果
     */
    private fun parseSdeLineInfo(): Boolean {
        val bundle = Bundle()
        // The planner fills the bundle in place. If the call returns false or bIsValid is false,
        // tipData is left untouched and the method returns false.
        val result = BNRoutePlaner.getInstance().getSdeLineChargeStationInfo(bundle)
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "getAndParseSdeLineChargeStationInfo: $bundle, $result")
        }
        if (!result) {
            return false
        }
        val valid = bundle.getBoolean("bIsValid")
        if (!valid) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(tag, "getAndParseSdeLineChargeStationInfo: invalid")
            }
            return false
        }
        // An existing tipData object is reused. If the bundle yields no ChargeStation, the fields
        // from the previous fill remain, apart from the ones set below.
        if (tipData == null) {
            tipData = RGChargeStationTipData()
        }
        tipData?.let { tipData ->
            val bean = ChargeStation.fromBundle(bundle)
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(tag, "getAndParseSdeLineChargeStationInfo: $bean")
            }
            if (bean != null) {
                this.fillTipData(bean, tipData, 0)
            }
            // These three setters must run after fillTipData, which writes sdeLine false and a
            // distance based on addDist. Here the tip becomes type 1 with sdeLine true and the
            // bundle's nDistToOut as its distance.
            tipData.setType(1)
            tipData.setSdeLine(true)
            tipData.setDistance(bundle.getInt("nDistToOut"))
        }
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "getAndParseSdeLineChargeStationInfo: $tipData")
        }
        return true
    }

    /**
     * 更新进站规划充电站数据
     * @param cmd 进站规划的情况
     */
    private fun updateSdeLineInfo(cmd: Int) {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "updateSdeLineChargeStationInfo: $cmd")
        }
        // cmd 0 drops the entry-plan tip and forces a full reload; cmd 1 and 2 rebuild the tip,
        // but only cmd 1 reloads the route station data. A failed parse publishes nothing, and any
        // other cmd is ignored.
        when (cmd) {
            0 -> {
                // 删除进站规划
                tipData = null
                // 直接获取tip信息
                this.updateTip(true, -1)
            }
            1, 2 -> {
                val result = this.parseSdeLineInfo()
                if (result) {
                    // 更新
                    this.updateTip(cmd == 1, -1)
                }
            }
        }
    }

    private fun getMaxRemainTime(): Int {
       return remainTimeThreshold
    }

    /**
     * 查询符合展示条件的充电站信息
     * @param carAddDist 当前车加成
     * @param ce ce数据
     * @param remainTime 当前剩余时间
     * @return tip数据
     */
    private fun obtainNearestTipData(
        carAddDist: Int,
        ce: RouteCsData,
        remainTime: Int
    ): RGChargeStationTipData {
        // Scans route items in list order and keeps the best candidate so far. Items that are not
        // ChargeStation, invalid items and items the car has passed are skipped. For an item with
        // a non-empty group, every station in that group is evaluated instead of the item itself.
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(
                tag,
                "obtainNearestCsTipData：carAddDist=$carAddDist,remainTime=$remainTime"
            )
        }
        var needShowCsBean: ChargeStation? = null
        for ((index, item) in ce.getItemList().withIndex()) {
            if (NavLogger.PRO_NAV.isLoggable()) {
                NavLogger.PRO_NAV.e(
                    tag,
                    "obtainNearestCsTipData --> 第$index" + "个: oriObject = $item"
                )
            }
            when (item) {
                is ChargeStation -> {
                    // 过滤已经过去的充电站
                    if (!item.isValid()) {
                        continue
                    }
                    // Example: with carAddDist 5000, a station at addDist 4800 has been passed and
                    // is skipped, while a station at 5000 is kept.
                    if (carAddDist > item.getAddDist()) {
                        continue
                    }
                    // 获取分组数据
                    val group = item.getGroupId().let {
                        ce.getGroup(it)
                    }
                    val groupCsList = group?.getStationList()
                    // An item with no group, or with an empty group, is judged on its own.
                    if (groupCsList == null || groupCsList.isEmpty()) {
                        if (isNeedShow(item, remainTime, roadGrade)) {
                            // isBetterThan needs a strictly higher priority, so among equal
                            // priorities the first qualifying station in scan order is kept.
                            if (isBetterThan(needShowCsBean, item)) {
                                needShowCsBean = item
                            }
                        }
                    } else {
                        // 如果是多tip
                        // 寻找最优充电站-1.可以展示的优先级高的；2.同级优先级中最进的；
                        groupCsList.withIndex().forEach {
                            val csBean = it.value
                            if (NavLogger.PRO_NAV.isLoggable()) {
                                NavLogger.PRO_NAV.e(
                                    tag,
                                    "obtainNearestCsTipData groupCsList--> " + "第${it.index} 个:$csBean" + ",remainDist:$remainTime"
                                )
                            }
                            if (isNeedShow(csBean, remainTime, roadGrade)) {
                                if (isBetterThan(needShowCsBean, csBean)) {
                                    needShowCsBean = csBean
                                }
                            }
                        }
                    }
                }
            }
        }
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "obtainNeedShowCsTipData: $needShowCsBean")
        }
        // A new tip object is built on each call; if no station qualified, only the total count
        // and the route info are set.
        val tipData = RGChargeStationTipData()
        tipData.setTotalCount(this.getTotalChargeStation(ce, carAddDist))
        tipData.setRouteInfo(ce.getRouteInfo())
        this.fillTipData(needShowCsBean, tipData, carAddDist)

        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "obtainNearestCsTipData --> tipData = $tipData")
        }

        return tipData
    }

    /**
     * 判断当前充电站是否应该展示
     * @param station 充电站数据
     * @param remainTime 当前剩余时间
     */
    private fun isNeedShow(station: ChargeStation, remainTime: Int, roadGrade: Int): Boolean {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(
                tag,
                "isNeedShow: $station, remainDist:$remainTime, roadGrade:$roadGrade,isMeetRemainTime:$isMeetRemainTime"
            )
        }
        // The checks run in order. canShowTip must pass, and inside-state 1 shows the station
        // regardless of grade or time. Types 4 to 6 need a non-zero roadGrade plus either the
        // latch or remainTime within the threshold; type 7 needs only a non-zero grade, and other
        // types are hidden. Example: threshold 1800, type 5, grade 2, remainTime 2000 and no latch
        // gives false; remainTime 1500 gives true.
        return if (!ChargeStationUtils.canShowTip(station)) false
        // 在站内时直接展示
        else if (station.getStationInfo().getInsideState() == 1) true
        else when (station.getChargeType()) {
            4, 5, 6 -> roadGrade != 0 && (isMeetRemainTime || remainTime <= getMaxRemainTime())

            7 -> roadGrade != 0
            else -> false
        }
    }

    /**
     * 判断当前充电站是否优于已选出的充电站
     * @param needShow 已经选出的可展示充电站
     * @param cur 当前充电站
     */
    private fun isBetterThan(needShow: ChargeStation?, cur: ChargeStation): Boolean {
        // With no station chosen yet, the current station always wins, so the first qualifying
        // station is taken.
        return if (needShow == null) {
            true
        } else {
            val curPriority = getPriority(cur)
            val oriPriority = getPriority(needShow)
            return oriPriority < curPriority
        }
    }

    /**
     * 获取优先级
     */
    private fun getPriority(station: ChargeStation): Int {
        // Inside-state stations rank highest at 20, then type 7 at 10, 4 at 9, 5 at 8, 6 at 7, and
        // others at 0. For example, a type-7 station replaces a chosen type-4 one, but a second
        // type-4 station does not replace the first.
        return if (station.getStationInfo().getInsideState() == 1) {
            20
        } else when (station.getChargeType()) {
            4 -> 9
            5 -> 8
            6 -> 7
            7 -> 10
            else -> 0
        }
    }

    /**
     * 获取充电站总数
     *
     * @param ce ce数据，有分组的按分组内数量计算
     * @param carAddDist 需要剔除的错过的充电站
     * @return 充电站总数
     */
    private fun getTotalChargeStation(ce: RouteCsData?, carAddDist: Int): Int {
        if (NavLogger.PRO_NAV.isLoggable()) {
            NavLogger.PRO_NAV.e(tag, "getTotalChargeStation: $carAddDist")
        }
        if (ce == null) {
            return 0
        }
        val csList = ce.getItemList()
        if (csList.isEmpty()) {
            return 0
        }
        var size = 0
        csList.withIndex().forEach {
            if (it.value is ChargeStation) {
                val station = it.value as ChargeStation
                // A negative carAddDist counts every station; otherwise only stations at or ahead
                // of the car count. Example: an ungrouped station ahead, a station ahead whose
                // group holds 3 stations, and one passed station give 1 + 3 = 4.
                if (carAddDist < 0 || carAddDist <= station.getAddDist()) {
                    val group = ce.getGroup(station.getGroupId())
                    val groupCsList = if (group != null) {
                        group.getStationList()
                    } else null
                    size += if (groupCsList != null && groupCsList.isNotEmpty()) groupCsList.size else 1
                }
            }
        }
        return size
    }

    /**
     * 填充充电站数据到tip
     * @param addDist 当前车加成
     */
    private fun fillTipData(bean: ChargeStation?, tipData: RGChargeStationTipData, addDist: Int) {
        // A null bean leaves tipData unchanged. Distance is the station's addDist minus the given
        // offset, e.g. 12000 - 5000 = 7000.
        if (bean != null) {
            // 充电站充电类型
            tipData.setType(this.mapChargeType(bean.getChargeType()))
            tipData.setDistance(bean.getAddDist() - addDist)
            tipData.setName(bean.getName())
            tipData.setGroupId(bean.getGroupId())
            tipData.setSdeLine(false)
            // 充电量
            tipData.setChargeAmount(bean.getChargeAmount())
            // 判断当前是否在站内
            if (bean.getStationInfo().getInsideState() == 1) {
                // This overrides the mapped type written above, so a station the car is inside
                // always shows as type 1.
                tipData.setType(1)
            }
        }
    }

    /**
     * mapChargeType
     */
    private fun mapChargeType(type: Int): Int {
        // Charge types 4 to 7 map in order to tip types 2 to 5, and any other type maps to 0; type
        // 1 is left for inside-state and entry-plan tips.
        return when (type) {
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            else -> 0
        }
    }


}
