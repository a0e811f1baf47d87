/*
 * Mutable holder for the inputs of one route request. Every field starts at a default (null, 0, or
 * -1 for netMode and rpIntent), and callers set only what they need.
 */
package com.baidu.navisdk.comapi.routeplan.v2

import android.os.Bundle
import com.baidu.navisdk.model.datastruct.RoutePlanNode

/**
 * 一次算路请求交给引擎的参数
 */
class CalcRouteParams {
    var startNode: RoutePlanNode? = null
    var endNode: RoutePlanNode? = null
    var viaNodes: List<RoutePlanNode>? = null

    /** 算路入口标识 */
    var entry = 0
    var calcStrategy = 0
    var preference = 0

    /** 算路模式，-1 表示不指定 */
    var netMode = -1
    var destChangeType = 0

    /** 请求意图，-1 表示不指定 */
    var rpIntent = -1
    var lastRouteInfo: String? = null
    var extraData: Bundle? = null

    /**
     * destChangeType and lastRouteInfo are left out of this text.
     */
    override fun toString(): String =
        "CalcRouteParams(start=$startNode, end=$endNode, vias=$viaNodes, entry=$entry, strategy=$calcStrategy, " +
            "preference=$preference, netMode=$netMode, rpIntent=$rpIntent, extra=$extraData)"
}
