/*
 * Mutable row for one route in the multi-route tabs; numbers start at 0 and strings empty, and
 * toString lists every field.
 */
package com.baidu.navisdk.pronavi.data

/**
 * 多路线标签中的一条路线：剩余距离、时间文字、红绿灯、标签、收费及路线标识
 */
class RouteTabItem {
    var remainDistance = 0
    var remainTime = ""
    var trafficLights = 0
    var label = ""
    var remainToll = 0
    var routeMd5 = ""
    var routeMrsl = ""

    override fun toString(): String =
        "RouteTabItem(remainDistance=$remainDistance, remainTime=$remainTime, " +
            "trafficLights=$trafficLights, label=$label, remainToll=$remainToll, " +
            "routeMd5=$routeMd5, routeMrsl=$routeMrsl)"
}
