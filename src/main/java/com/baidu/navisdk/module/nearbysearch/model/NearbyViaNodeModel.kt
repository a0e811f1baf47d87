/*
 * Holds the via nodes picked from the nearby search, as one list replaced whole on each set.
 */
package com.baidu.navisdk.module.nearbysearch.model

import com.baidu.navisdk.model.datastruct.RoutePlanNode

/**
 * 沿途搜索选作途经点的节点，按选择顺序保存
 */
object NearbyViaNodeModel {

    @Volatile
    private var viaNodes: List<RoutePlanNode> = emptyList()

    fun getViaNodes(): List<RoutePlanNode> = viaNodes

    fun setViaNodes(nodes: List<RoutePlanNode>) {
        // Copies the caller's list, so later changes to that list do not alter the stored nodes.
        viaNodes = ArrayList(nodes)
    }
}
