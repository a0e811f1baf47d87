/*
 * Mutable holder for one charging-station tip, with a getter and setter per field and a toString
 * that lists every field. Fields are plain, non-volatile vars that start at 0, false or null. Fill
 * an instance completely before handing it on, for example through RGChargeStationTipModel, and
 * don't change it while another thread reads it.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.data

/**
 * 充电站提示：类型（1 在站内或进站规划，2–5 对应充电类型 4–7）、距车距离、名称、分组、
 * 充电量、是否进站规划，以及前方充电站总数与所在路线
 */
class RGChargeStationTipData {
    /**
     * Starts at 0, which is outside the listed type codes, until setType runs.
     */
    private var type = 0
    private var distance = 0
    private var name: String? = null
    private var groupId = 0
    private var chargeAmount = 0
    private var sdeLine = false
    private var totalCount = 0
    private var routeInfo: String? = null

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }

    fun getDistance(): Int = distance

    fun setDistance(distance: Int) {
        this.distance = distance
    }

    fun getName(): String? = name

    fun setName(name: String?) {
        this.name = name
    }

    fun getGroupId(): Int = groupId

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }

    fun getChargeAmount(): Int = chargeAmount

    fun setChargeAmount(chargeAmount: Int) {
        this.chargeAmount = chargeAmount
    }

    fun isSdeLine(): Boolean = sdeLine

    fun setSdeLine(sdeLine: Boolean) {
        this.sdeLine = sdeLine
    }

    fun getTotalCount(): Int = totalCount

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    fun getRouteInfo(): String? = routeInfo

    fun setRouteInfo(routeInfo: String?) {
        this.routeInfo = routeInfo
    }

    override fun toString(): String =
        "RGChargeStationTipData(type=$type, distance=$distance, name=$name, groupId=$groupId, " +
            "chargeAmount=$chargeAmount, sdeLine=$sdeLine, totalCount=$totalCount, routeInfo=$routeInfo)"
}
