/*
 * Recalculates the route during navigation. It keeps one stored RouteSearchParam holding the start
 * node, the via nodes and the end node, and lets callers add, delete or modify via nodes, change
 * the destination or simply recalculate. Every editing method first calls getSearchParam, which
 * builds the stored param on first use and then resyncs its via and end nodes from the planner's
 * engine node list; the caller edits the returned clone and passes it to searchRoute. searchRoute
 * enforces via-node limits and moves the previously stored param into lastSearchParam before
 * storing the new one. It then records destination-change state, notifies callbacks, builds
 * CalcRouteParams, lets interceptors veto the request and finally calls calcRoute. searchParam is
 * guarded by searchLock and the interceptor list by its own monitor.
 */
package com.baidu.navisdk.pronavi.logic.func.routeplan

import android.os.Bundle
import com.baidu.navisdk.ConfigUtils
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.CalcRouteParams
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.framework.interfaces.pronavi.RoutePlanDataProvider
import com.baidu.navisdk.model.datastruct.RoutePlanNode
import com.baidu.navisdk.model.datastruct.RouteSearchParam
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.nearbysearch.model.NearbyViaNodeModel
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.pronavi.logic.base.RGLogicContext
import com.baidu.navisdk.ui.routeguide.RouteGuideController
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.logic.LocationHelper
import com.baidu.nplatform.comapi.basestruct.GeoPoint

/**
 * Generic over the logic context so that searchRoute can get the Android context for its limit
 * toasts through getLogicContext. Besides the two search params it holds the destination-change
 * state that the getters expose, which searchRoute writes only when a destination change is passed
 * in.
 */
class RGRoutePlanFunc<C : RGLogicContext>(context: C) : RGBaseLogicFunc<C>(context) {

    // 路线搜索参数
    private var searchParam: RouteSearchParam? = null
    /**
     * Snapshot of the stored param, taken at the start of each searchRoute before the new param
     * replaces it. It is used to detect an end-node change and to fill prevDestNode, and it is
     * written and read only through clone().
     */
    private var lastSearchParam: RouteSearchParam? = null
    /**
     * Monitor for every read and write of searchParam in getSearchParam and setSearchParam;
     * lastSearchParam is not covered by it.
     */
    private val searchLock = Any()

    // 路线搜索拦截器
    private val interceptors = ArrayList<RouteSearchInterceptor>()

    /**
     * Holds the last destChangeType other than -1 that searchRoute handled while a previous param
     * existed; it stays 0 until that first happens.
     */
    private var destChangeType = 0
    /**
     * Read from BNRoutePlaner in searchRoute on a destination change, before the new calcRoute
     * call is issued.
     */
    private var routePlanId: String? = null // 路线规划Id
    /**
     * Reset to null on every destination change and filled again only for change type 2, from the
     * "park_uid" extra.
     */
    private var parkUid: String? = null // 停车场uid
    /**
     * The end node of the param passed to searchRoute at the last destination change, whatever the
     * change type.
     */
    private var currentDestNode: RoutePlanNode? = null // 当前目的地节点
    /**
     * Set only for change types 1 and 2, from the end node of the previous param; other types
     * leave it as it was.
     */
    private var prevDestNode: RoutePlanNode? = null // 原始目的地节点（变更前）
    /**
     * Set only for change types other than 1 and 2; those types also clear the destination and
     * park info held by RouteGuideController.
     */
    private var tempDestNode: RoutePlanNode? = null // 其他变更类型下的新目的地节点
    /**
     * 获取最后一次路线搜索的参数
     */
    fun getLastSearchParam(): RouteSearchParam? {
        // Hands out clone() of the snapshot rather than the field itself, and returns null before
        // any search has stored one.
        return lastSearchParam?.clone()
    }

    /**
     * 获取上一次路线搜索的参数，并与引擎中的节点同步
     */
    fun getSearchParam(): RouteSearchParam? {
        // Creation and engine sync both run under searchLock, so concurrent callers cannot build
        // two params or interleave a sync.
        synchronized(searchLock) {
            // The param is built only on the first call or after setSearchParam(null); later calls
            // reuse it and only redo the engine sync below.
            if (searchParam == null) {
                val newParam = RouteSearchParam()

                // The model supplies the fallback start node here and the end node further down.
                val routePlanModel: RoutePlanModel =
                    ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel

                //1.起点
                val myLocation: GeoPoint? = LocationHelper.getCurrentGeoPoint()
                // Inside the map app, a missing or invalid location makes this return null, so
                // every editing method returns false without searching. Elsewhere the model's
                // start node is used instead.
                if (myLocation == null || !myLocation.isValid()) {
                    if (ConfigUtils.isMapApp()) {
                        return null
                    }
                    newParam.setStartNode(routePlanModel.getStartNode())
                }
                // Reached with a valid location, or when the model had no start node. In the
                // second case the wrapped location may itself be null or invalid.
                if (newParam.getStartNode() == null) {
                    val myLocationNode = RoutePlanNode(myLocation, 3, "我的位置", null)
                    newParam.setStartNode(myLocationNode)
                }
                // The start node is forced to node type 3 whichever source it came from.
                newParam.getStartNode().setNodeType(3)

                //2.途径点
                val passNodeList = ArrayList<RoutePlanNode>()
                // The approach list set here is replaced unconditionally after the engine sync
                // below.
                passNodeList.addAll(NearbyViaNodeModel.getViaNodes())
                newParam.setApproachNodeList(passNodeList)

                //3.终点
                newParam.setEndNode(routePlanModel.getEndNode())

                searchParam = newParam
            }

            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.e(TAG, "getSearchParam --> searchParam before sync searchParam =  $searchParam")
            }
            // The planner fills this list with one Bundle per engine node, with the start node
            // first.
            val engineNodeList: ArrayList<Bundle> = ArrayList<Bundle>()
            val viaNodeList: ArrayList<RoutePlanNode> = ArrayList<RoutePlanNode>()
            BNRoutePlaner.getInstance().getEngineNodeList(engineNodeList)
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.printList(TAG, "getSearchParam", "engineNodeList-1", engineNodeList)
            }
            // Index 0 of the engine list is the start and is skipped. The last entry becomes the
            // end node and is kept even if already passed. Middle entries become via nodes, and
            // passed ones are dropped. With fewer than two entries the loop does nothing, and the
            // setApproachNodeList call below still replaces the via list with an empty one.
            if (engineNodeList.size >= 2) {
                val size = engineNodeList.size
                for (index in 1 until size) {
                    if (index == engineNodeList.size - 1) {
                        // If the stored node list is empty, buildViaNodeFromBundle returns null
                        // and the end node is set to null.
                        searchParam?.setEndNode(
                            buildViaNodeFromBundle(
                                /* bundle = */ engineNodeList[index],
                                /* oldNodeList = */ searchParam?.getNodeList(),
                                /* forceKeepNode = */ false,
                                /* forceDestination = */ true
                            )
                        )
                    } else {
                        // A null result, for a passed node or an empty old list, is simply
                        // skipped, so the via list keeps only the rebuilt nodes in engine order.
                        buildViaNodeFromBundle(
                            /* bundle = */ engineNodeList[index],
                            /* oldNodeList = */ searchParam?.getNodeList(),
                            /* forceKeepNode = */ false,
                            /* forceDestination = */ false
                        )?.let { viaNodeList.add(it) }
                    }
                }
            }
            // Always runs, so the engine's list, not the list set during creation, decides the via
            // nodes.
            searchParam?.setApproachNodeList(viaNodeList)
            // Every sync resets the stored entry to 2 and replaces the extras with an empty
            // Bundle. Callers that need another entry or extras must set them on the returned
            // clone.
            searchParam?.setEntry(2)
            searchParam?.setExtraData(Bundle())

            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.e(TAG, "getSearchParam --> searchParam after sync engineNodeList " + searchParam)
            }

            // Edits on the returned clone reach the stored field only once searchRoute passes the
            // clone to setSearchParam.
            return searchParam?.clone()
        }
    }

    /**
     * 重新算路
     */
    fun refreshRoute(): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "refreshRoute")
        }
        // Entry 2 is the same default that getSearchParam writes on every sync.
        return refreshRouteByEntry(2)
    }

    /**
     * 按指定算路入口重新算路
     *
     * @param entry 算路入口标识
     */
    fun refreshRouteByEntry(entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "refreshRoute --> entry = $entry")
        }
        val param = getSearchParam()
        if (param != null) {
            param.setEntry(entry)
            // prepareReroute and the recalculation type are set before searchRoute issues the
            // request.
            RouteGuideController.getInstance().prepareReroute()
            BNRoutePlaner.getInstance().setRecalType(1)
            searchRoute(param)
            // Re-applies the current route status after the search has been issued. The method
            // returns true whenever a param was available, whatever searchRoute returned.
            val status = RouteGuideController.getInstance().getRouteStatusHelper().getStatus()
            RouteGuideController.getInstance().getRouteStatusHelper().updateStatus(status)
            return true
        }
        return false
    }

    /**
     * 手动设置最后一次路线搜索的参数
     */
    fun setLastSearchParam(param: RouteSearchParam?) {
        // A null param clears the snapshot; otherwise a clone is stored.
        lastSearchParam = param?.clone()
    }

    /**
     * 手动设置上一次路线搜索的参数
     */
    fun setSearchParam(param: RouteSearchParam?) {
        synchronized(searchLock) {
            // Passing null forces getSearchParam to rebuild the param from location and models on
            // its next call.
            searchParam = param?.clone()
        }
    }

    /**
     * 路线规划失败后重新算路
     *
     * @param isIndoorPark       内部停车场导航
     */
    fun refreshRouteWhenFail(isIndoorPark: Boolean): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "refreshRouteWhenFail --> isIndoorPark = $isIndoorPark")
        }

        val param = getSearchParam()
        if (param != null) {
            if (isIndoorPark) { // 内部停车导航
                // The indoor case overrides the entry and adds net_mode to the empty extras that
                // getSearchParam just installed; getNetMode reads that key in searchRoute.
                param.setEntry(57)
                param.getExtraData().putInt("net_mode", 1)
            }
            RouteGuideController.getInstance().prepareReroute()
            BNRoutePlaner.getInstance().setRecalType(1)

            searchRoute(param)
            // Returns true once a param was available, even if searchRoute rejected the request.
            return true
        }
        return false
    }

    /**
     * 清除所有途经点
     */
    fun deleteAllViaNode(): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "deleteAllViaNode")
        }
        val param = getSearchParam()
        if (param != null) {
            // All deletion paths use recalculation type 3, the same as deleteViaNodeByIndex and
            // deleteViaNode.
            param.setApproachNodeList(ArrayList<RoutePlanNode>())
            BNRoutePlaner.getInstance().setRecalType(3)
            return searchRoute(param)
        }

        return false
    }

    /**
     * 添加途经点（插队移动）
     *
     * @param viaNodeList 途经点列表
     */
    fun addViaNodes(viaNodeList: ArrayList<RoutePlanNode>): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> viaNodeList = $viaNodeList")
        }
        for (via in viaNodeList) {
            // Sets each node's from and node type from its name and coordinates before it joins
            // the list.
            classifyNodeSource(via)
        }
        val param = getSearchParam()
        if (param != null) {
            var list = param.getApproachNodeList()
            if (list == null) {
                list = ArrayList<RoutePlanNode>()
            }
            // Inserts the whole batch at the head in its given order; for example, existing [C]
            // plus [A, B] gives [A, B, C].
            list.addAll(0, viaNodeList)
            param.setApproachNodeList(list)

            BNRoutePlaner.getInstance().setRecalType(1)
            return searchRoute(param)
        }

        return false
    }

    /**
     * 添加途经点
     *
     * @param geoPoint 途经点LL坐标
     * @param name     途经点名称
     * @param uid      途经点UID
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint")
        }
        // Entry -1 keeps the synced entry 2, and this path ends with icon type 0, node type 1 and
        // from 1.
        return addViaNode(geoPoint, name, -1, uid)
    }

    /**
     * 添加途经点
     *
     * @param geoPoint 途经点LL坐标
     * @param name     途经点名称
     * @param uid      途经点UID
     * @param iconType 途经点图标类型
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?, iconType: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType")
        }
        // Entry -1 and no extras, with node type 1 and from 1.
        return addViaNode(geoPoint, name, -1, uid, iconType, 1, 1, null)
    }

    /**
     * 添加途经点
     *
     * @param geoPoint 途经点LL坐标
     * @param name     途经点名称
     * @param uid      途经点UID
     * @param iconType 途经点图标类型
     * @param bundle   {@link Bundle}对象，将传递至算路
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?, iconType: Int,  bundle: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, bundle = $bundle")
        }
        return addViaNode(geoPoint, name, -1, uid, iconType, 1, 1, bundle)
    }

    /**
     * 添加途经点
     *
     * @param geoPoint 途经点LL坐标
     * @param name     途经点名称
     * @param uid      途经点UID
     * @param iconType 途经点图标类型
     * @param nodeType 途径点类型
     * @param from     途径点来源
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, uid: String?, iconType: Int, nodeType: Int, from: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, nodeType = $nodeType, from = $from")
        }
        return addViaNode(geoPoint, name, -1, uid, iconType, nodeType, from, null)
    }

    /**
     * 添加途经点
     *
     * @param geoPoint 途经点LL坐标
     * @param name     途经点名称
     * @param entry    算路入口标识
     * @param uid      途经点UID
     */
    fun addViaNode(geoPoint: GeoPoint?, name: String?, entry: Int, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, entry = $entry")
        }
        return addViaNode(geoPoint, name, entry, uid, 0, 1, 1, null)
    }

    fun addViaNode(geoPoint: GeoPoint?, name: String?, entry: Int, uid: String?, iconType: Int,
                   nodeType: Int, from: Int, bundle: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "addViaNode --> name = $name, uid = $uid, geoPoint = $geoPoint, iconType = $iconType, nodeType = $nodeType, from = $from, entry = $entry, bundle = $bundle")
        }
        val param = getSearchParam()
        if (param != null) {
            // The from argument goes to the constructor, and nodeType, iconType and uid are set
            // afterwards.
            val viaNode = RoutePlanNode(geoPoint, from, name, null)
            viaNode.setNodeType(nodeType)
            viaNode.setIconType(iconType)
            viaNode.setUID(uid)

            // Index 0 puts the new node at the head of the via list, before any existing via
            // nodes.
            param.addViaNode(0, viaNode)

            // Only a positive entry overrides; otherwise the 2 set by getSearchParam stays. A null
            // bundle is handled by searchRoute.
            if (entry > 0) {
                param.setEntry(entry)
            }
            param.setExtraData(bundle)

            BNRoutePlaner.getInstance().setRecalType(1)

            return searchRoute(param)
        }
        return false
    }

    /**
     * 批量删除途经点
     *
     * @param nodeList 需要删除的途经点序号（从1开始）的列表
     */
    fun deleteViaNodeByIndex(nodeList: List<String?>?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "deleteViaNodeByIndex --> nodeList = $nodeList")
        }
        // A null list returns false without touching the param or searching.
        if (nodeList == null) {
            return false
        }
        val param = getSearchParam()
        if (param != null) {
            val viaNodes = param.getApproachNodeList()
            if (viaNodes != null) {
                // When the counts match, all via nodes are cleared without reading the indices.
                if (nodeList.size == viaNodes.size) {
                    viaNodes.clear()
                } else {
                    // Works from the end of nodeList and treats entries as 1-based positions.
                    // Positions outside the list, and null entries (which become 0 and then -1),
                    // are skipped. This keeps later positions valid only when nodeList is
                    // ascending. Example: via [A, B, C] with ["1", "3"] first removes index 2 (C),
                    // then index 0 (A), leaving [B].
                    var i = nodeList.size - 1
                    while (i >= 0) {
                        var delIndex = nodeList[i--]?.let { Integer.parseInt(it) } ?: 0
                        delIndex--
                        if (delIndex in 0..(viaNodes.size-1)) {
                            viaNodes.removeAt(delIndex)
                        }
                    }
                }

                // The search is sent even when no index was in range.
                BNRoutePlaner.getInstance().setRecalType(3)
                return searchRoute(param)
            }
        }
        return false
    }

    /**
     * 删除途经点
     *
     * @param viaNode 需要删除的途经点
     */
    fun deleteViaNode(viaNode: RoutePlanNode): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "deleteViaNode --> viaNode = $viaNode")
        }
        // Uses entry 2, the default that getSearchParam also sets.
        return deleteViaNode(viaNode, 2)
    }

    /**
     * 删除途经点
     *
     * @param viaNode 需要删除的途经点
     * @param entry   算路入口标识
     */
    fun deleteViaNode(viaNode: RoutePlanNode, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "deleteViaNode --> viaNode = $viaNode, entry = $entry")
        }
        val param = getSearchParam()
        if (param != null) {
            var toRemove: RoutePlanNode? = null
            val name = viaNode.getName()
            val uid = viaNode.getUID()
            val point = viaNode.getGeoPoint()
            // Looks the node up by uid first and then by proximity or name, so the caller's
            // instance need not be the one stored.
            toRemove = findMatchingNode(name, uid, point, param.getApproachNodeList())
            if (toRemove != null) {
                val viaNodes = param.getApproachNodeList()
                // remove() matches by equality; when it finds nothing, no search is sent and false
                // is returned.
                if (viaNodes != null && viaNodes.remove(toRemove)) {

                    if (entry > 0) {
                        param.setEntry(entry)
                    }

                    BNRoutePlaner.getInstance().setRecalType(3)
                    return searchRoute(param)
                }
            }
        }
        return false
    }

    /**
     * 修改途经点
     *
     * @param oldVia 需要修改的途经点
     * @param newVia 修改后的途经点
     * @param entry  算路入口标识
     */
    fun modifyViaNode(oldVia: RoutePlanNode, newVia: RoutePlanNode, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "modifyViaNode --> oldVia = $oldVia, newVia = $newVia, entry = $entry")
        }
        classifyNodeSource(newVia)
        val param = getSearchParam()
        if (param != null) {
            if (entry > 0) {
                param.setEntry(entry)
            }

            val viaNodes = param.getApproachNodeList()
            if (viaNodes != null) {
                // indexOf matches by equality. If oldVia is absent, the list is left unchanged but
                // the search still goes out with recalculation type 2.
                var index: Int = viaNodes.indexOf(oldVia)
                if (index >= 0) {
                    // For [A, old, C], inserting at 1 gives [A, new, old, C], and removing old
                    // then leaves [A, new, C] with the same position kept.
                    viaNodes.add(index, newVia)
                    viaNodes.remove(oldVia)
                }

                BNRoutePlaner.getInstance().setRecalType(2)
                return searchRoute(param)
            }
        }
        return false
    }

    /**
     * 修改终点
     *
     * @param name    终点名称
     * @param geoPoint 终点LL坐标
     * @param uid      终点uid
     */
    fun changeDestNode(name: String?, geoPoint: GeoPoint?, uid: String?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> name = $name, uid = $uid, point = $geoPoint")
        }
        // Entry 2; this path ends with network mode -1, change type 0 and no extras.
        return changeDestNode(name, geoPoint, uid, 2)
    }

    /**
     * 修改终点
     *
     * @param name            终点名称
     * @param geoPoint        终点LL坐标
     * @param uid             终点uid
     * @param isDeleteViaNodes 是否清空途经点
     */
    fun changeDestNode(name: String?, geoPoint: GeoPoint?, uid: String?, isDeleteViaNodes: Boolean): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> name = $name, uid = $uid, point = $geoPoint, isDeleteViaNodes = $isDeleteViaNodes")
        }
        val destNode = RoutePlanNode()
        destNode.setName(name)
        destNode.setGeoPoint(geoPoint)
        destNode.setUID(uid)
        // Entry 2, no network mode, destination change type 0 and no extras; the via nodes are
        // cleared only when the caller asks.
        return changeDestNode(
            destNode,
            2,
            -1,
            0,
            isDeleteViaNodes,
            null
        )
    }

    /**
     * 修改终点
     *
     * @param name    终点名称
     * @param geoPoint 终点LL坐标
     * @param uid      终点uid
     * @param entry    算路入口标识
     */
    fun changeDestNode(name: String?, geoPoint: GeoPoint?, uid: String?, entry: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> name = $name, uid = $uid, point = $geoPoint, entry = $entry")
        }
        val destNode = RoutePlanNode()
        destNode.setName(name)
        destNode.setGeoPoint(geoPoint)
        destNode.setUID(uid)
        // Network mode -1, and this path ends with change type 0, which searchRoute treats as a
        // destination change.
        return changeDestNode(destNode, entry, -1)
    }

    /**
     * 修改终点
     *
     * @param destNode 终点
     */
    fun changeDestNode(destNode: RoutePlanNode): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> destNode = $destNode")
        }
        // Entry 2 and network mode -1, and like the other short overloads it ends with change type
        // 0.
        return changeDestNode(destNode, 2, -1)
    }

    /**
     * 修改终点
     *
     * @param destNode       终点
     * @param destChangeType 目的地变更类型
     * @param extraData      转递其他数据
     */
    fun changeDestNode(destNode: RoutePlanNode, destChangeType: Int, extraData: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> destNode = $destNode, destChangeType = $destChangeType, extraData = $extraData")
        }
        // Entry 2, no network mode, and the via nodes are kept.
        return changeDestNode(destNode, 2, -1, destChangeType, false, extraData)
    }

    /**
     * 修改终点
     *
     * @param destNode    终点
     * @param entry       算路入口标识
     * @param networkMode 网络模式
     */
    fun changeDestNode(destNode: RoutePlanNode, entry: Int, networkMode: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $networkMode")
        }
        // Because 0 is not -1, searchRoute handles this as a destination change in its default
        // branch. That branch clears the dest and park info and records tempDestNode.
        return changeDestNode(destNode, entry, networkMode, 0)
    }

    /**
     * 修改终点
     *
     * @param destNode       终点
     * @param entry          算路入口标识
     * @param networkMode    网络模式
     * @param destChangeType 目的地变更类型
     */
    fun changeDestNode(destNode: RoutePlanNode, entry: Int, networkMode: Int, destChangeType: Int): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $networkMode, destChangeType = $destChangeType")
        }
        return changeDestNode(destNode, entry, networkMode, destChangeType, false, null)
    }

    /**
     * 修改终点
     *
     * @param destNode         终点
     * @param entry            算路入口标识
     * @param networkMode      网络模式，-1表示不指定
     * @param destChangeType   目的地变更类型
     * @param isDeleteViaNodes 是否清空途经点
     * @param extraData        转递其他数据
     */
    fun changeDestNode(destNode: RoutePlanNode, entry: Int, networkMode: Int, destChangeType: Int,
                       isDeleteViaNodes: Boolean, extraData: Bundle?): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "changeDestNode --> destNode = $destNode, entry = $entry, networkMode = $networkMode, destChangeType = $destChangeType, isDeleteViaNodes = $isDeleteViaNodes, extraData = $extraData")
        }

        // Classifies the node before the sync, so its from and node type are already set when it
        // becomes the end node.
        classifyNodeSource(destNode)
        val param = getSearchParam()
        if (param != null) {
            // start 设置算路请求参数

            if (entry > 0) { // 算路入口标识
                param.setEntry(entry)
            }

            if (isDeleteViaNodes) {
                // When requested, the via list is emptied before the new end node is set.
                param.setApproachNodeList(ArrayList<RoutePlanNode>())
            }

            // 目的地
            param.setEndNode(destNode)

            // Replaces whatever extras the sync left, and a null extraData still yields a fresh
            // Bundle for the keys put next.
            param.setExtraData(extraData ?: Bundle())

            // 不强制清除上次算路节点信息
            param.getExtraData().putBoolean("force_clear_last_route_plan_node", false)

            // -1 means no mode is requested, so getNetMode later returns -1.
            if (networkMode != -1) {
                param.getExtraData().putInt("net_mode", networkMode) // 算路模式
            }

            // 同步终点信息
            BNRoutePlaner.getInstance().endNode = param.getEndNode()
            BNSettingManager.setEndNode(param.getEndNode())
            LogUtil.e(TAG, "setEndNodeToCalcRoute endNode ${BNRoutePlaner.getInstance().endNode}")

            // 设置算路来源及重算类型
            if (BNRoutePlaner.getInstance().getRoutePlanSource() != 4) {
                BNRoutePlaner.getInstance().setRoutePlanSource(1)
                BNRoutePlaner.getInstance().setRecalType(0)
            } else {
                BNRoutePlaner.getInstance().setRoutePlanSource(4)
                BNRoutePlaner.getInstance().setRecalType(2)
            }
            // end 设置算路请求参数

            return searchRoute(param, destChangeType)
        }
        return false
    }

    /**
     * 获取目的地节点
     */
    fun getCurrentDestNode(): RoutePlanNode? {
        return currentDestNode
    }

    /**
     * 获取变更后的目的地节点
     */
    fun getTempDestNode(): RoutePlanNode? {
        return tempDestNode
    }

    /**
     * 获取所选停车场id
     */
    fun getParkUid(): String? {
        return parkUid
    }

    /**
     * 获取原始目的地节点
     */
    fun getPrevDestNode(): RoutePlanNode? {
        return prevDestNode
    }

    /**
     * 获取路线规划id
     */
    fun getRoutePlanId(): String? {
        return routePlanId
    }

    /**
     * 获取目的地变更类型
     */
    fun getDestChangeType(): Int {
        return destChangeType
    }

    /**
     * 根据引擎返回的节点信息构造路线节点，优先复用已有节点列表中匹配的节点
     *
     * @param bundle      引擎节点信息
     * @param oldNodeList 已有的节点列表
     */
    private fun buildViaNodeFromBundle(
        bundle: Bundle,
        oldNodeList: ArrayList<RoutePlanNode>?,
        forceKeepNode: Boolean = false,
        forceDestination: Boolean = false,
    ): RoutePlanNode? {
        // An empty or null old list yields null, even for the forced end node.
        if (oldNodeList.isNullOrEmpty()) {
            return null
        }
        // Passed nodes are dropped unless kept or forced as the destination.
        val isPassed = bundle.getBoolean("isPassed", false)
        if (!forceKeepNode && !forceDestination && isPassed) {
            return null
        }

        // 初始化命名
        var name = bundle.getString("keyword", "")
        val roadNodeName = bundle.getString("roadNodeName", "")
        // A kept node is named "我的位置". Otherwise the name falls back from the keyword to
        // roadNodeName and then to a fixed placeholder.
        if (forceKeepNode) {
            name = "我的位置"
        } else {
            name = if (name.isNullOrEmpty()) roadNodeName else name
            name = if (name.isNullOrEmpty()) "地图上的点" else name
        }

        // 初始化geoPoint
        val geoPoint = GeoPoint()
        // The engine's x and y are multiplied by 100000 and truncated into the E6 fields; for
        // example, x 1.234567 becomes 123456.7 and then 123456.
        val lon = bundle.getDouble("x", 0.0) * 100000
        val lat = bundle.getDouble("y", 0.0) * 100000
        geoPoint.setLongitudeE6(lon.toInt())
        geoPoint.setLatitudeE6(lat.toInt())

        // 初始化label
        val uID = bundle.getString("uid", "")
        // Missing keys fall back to empty strings, cityId -1, park type 0 and icon type 0, and the
        // code below treats these defaults as "keep the node's own value".
        var cityId = bundle.getInt("cityId", -1)
        val floorId = bundle.getString("floor", "")
        val cityName = bundle.getString("cityName", "")
        var parkType = bundle.getInt("nodeParkType", 0)
        var iconType = bundle.getInt("iconType", 0)

        // 查找并更新节点信息，找不到时新建节点
        val matchingNode = findMatchingNode(name, uID, geoPoint, oldNodeList)
        val node = matchingNode ?: RoutePlanNode()
        // A matched location node keeps its own point if that point is valid and takes the engine
        // point otherwise; an unmatched one takes both the name and the engine point. A cityId of
        // -1 becomes 0.
        if (name == "我的位置") {
            if (matchingNode != null) {
                node.setGeoPoint(if (node.getGeoPoint().isValid()) node.getGeoPoint() else geoPoint)
            } else {
                node.setName(name)
                node.setGeoPoint(geoPoint)
            }
            node.setDistrictID(if (cityId == -1) 0 else cityId)
            node.setFrom(3)
            node.setNodeType(3)
            node.isUserPokingPoint = false
        } else {
            // A matched node keeps its name. uid, floor and city name are overwritten only when
            // the engine supplies a non-empty value.
            if (matchingNode == null) {
                node.setName(if (name.isNullOrEmpty()) node.getName() else name)
            }
            node.setUID(if (uID.isNullOrEmpty()) node.getUID() else uID)
            // For nodes other than the location node, the engine coordinates always replace the
            // stored ones.
            node.setGeoPoint(geoPoint)
            // Non-positive engine values fall back to the node's own positive value, or else 0.
            // Example: engine 0 with node 5 gives 5, engine -1 with node 0 gives 0, and engine 7
            // gives 7. parkType and iconType follow the same rule.
            cityId = if (cityId <= 0) (if (node.getDistrictID() > 0) node.getDistrictID() else 0) else cityId
            node.setDistrictID(cityId)
            node.setFloorId(if (floorId.isNullOrEmpty()) node.getFloorId() else floorId)
            node.setCityName(if (cityName.isNullOrEmpty()) node.getCityName() else cityName)
            parkType = if (parkType <= 0) (if (node.getParkType() > 0) node.getParkType() else 0) else parkType
            node.setParkType(parkType)
            iconType = if (iconType <= 0) (if (node.getIconType() > 0) node.getIconType() else 0) else iconType
            node.setIconType(iconType)
            // A valid point gives from and node type 1, and the node counts as a user-picked point
            // only when the engine uid is empty. An invalid point gives 2.
            if (node.getGeoPoint().isValid()) {
                node.setFrom(1)
                node.setNodeType(1)

                // 只对无uid的点（地图选点）设置为true
                node.isUserPokingPoint = uID.isNullOrEmpty()
            } else {
                node.setFrom(2)
                node.setNodeType(2)
            }
        }
        return node
    }

    // 遍历寻找匹配的节点
    private fun findMatchingNode(
        name: String?,
        uID: String?,
        geoPoint: GeoPoint?,
        oldNodeList: ArrayList<RoutePlanNode>?,
    ): RoutePlanNode? {
        if (oldNodeList.isNullOrEmpty()) {
            return null
        }

        val candidates = ArrayList<RoutePlanNode>()
        // Lower gaps win. Since gap starts at Long.MAX_VALUE, a candidate scored MAX_VALUE still
        // enters through the equality branch while nothing better has been found.
        var gap = Long.MAX_VALUE
        oldNodeList.forEach { node ->
            if (!uID.isNullOrEmpty() && uID == node.getUID()) {
                return node
            }

            // Null points are replaced by default GeoPoints, and a pair of invalid points is still
            // allowed as a candidate.
            val point = node.getGeoPoint() ?: GeoPoint()
            val targetPoint = geoPoint ?: GeoPoint()
            val notValidGeo = !point.isValid() && !targetPoint.isValid()
            val isSameName = !name.isNullOrEmpty() && name == node.getName()
            // Nodes outside the GeoPoint.approximate range of the target are never candidates,
            // unless both points are invalid.
            if (notValidGeo || targetPoint.approximate(point)) {
                // 比较距离确定是否是最近的点；名称相同时优先，两点坐标均无效时距离取最大值
                var newGap =
                    if (notValidGeo) 0L else distanceSquared(
                        point,
                        geoPoint ?: GeoPoint()
                    )
                // The same name scores MIN_VALUE and beats any distance. An invalid pair with a
                // different name scores MAX_VALUE and so is chosen only when nothing else
                // qualifies.
                if (isSameName) {
                    newGap = Long.MIN_VALUE
                } else if (notValidGeo) {
                    newGap = Long.MAX_VALUE
                }
                // Equal gaps are collected, and the first of them in list order is returned.
                if (newGap < gap) {
                    candidates.clear()
                    gap = newGap
                    candidates.add(node)
                } else if (newGap == gap) {
                    candidates.add(node)
                }
            }
        }
        return if (candidates.isNotEmpty()) candidates[0] else null
    }

    // 计算两点间距离的平方
    private fun distanceSquared(p1: GeoPoint, p2: GeoPoint): Long {
        // The E6 differences are widened to Long before squaring, so the sum is computed in Long.
        val dLon = (p1.getLongitudeE6() - p2.getLongitudeE6()).toLong()
        val dLat = (p1.getLatitudeE6() - p2.getLatitudeE6()).toLong()
        return dLon * dLon + dLat * dLat
    }

    /**
     * 算路
     *
     * @param param          起终点、途经点信息参数
     * @param destChangeType 目的地变更类型，-1表示目的地未变更
     */
    fun searchRoute(param: RouteSearchParam, destChangeType: Int = -1): Boolean {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(TAG, "searchRoute --> destChangeType = $destChangeType")
            NavLogger.PRO_NAV.e(TAG, "searchRoute --> param = $param")
            NavLogger.PRO_NAV.printCallStack("pro nav searchRoute")
        }

        // In the map app a count equal to the maximum is allowed and only a larger count is
        // rejected. Elsewhere a count equal to the setting is already rejected, so with a limit of
        // 3, three via nodes pass in the map app but fail otherwise.
        if (ConfigUtils.isMapApp()) {
            val maxSupport = RouteGuideUtils.getMaxViaNodeCount()
            val viaListSize: Int = param.getApproachNodeList()?.size ?: 0
            if (viaListSize > maxSupport) {
                TipTool.onCreateToastDialog(
                    getLogicContext<RGLogicContext>().androidContext,
                    "途经点最多可添加$maxSupport" + "个"
                )
                return false
            }
        } else {
            val viaListSize: Int = param.getApproachNodeList()?.size ?: 0
            if (viaListSize >= BNSettingManager.getViaPointCount()) {
                if (NavLogger.openSdkLogEnabled) {
                    NavLogger.OPEN_SDK.forceLog(TAG, "searchRoute --> " + BNSettingManager.getViaPointCount())
                }
                TipTool.onCreateToastDialog(
                    getLogicContext<RGLogicContext>().androidContext,
                    "途经点添加超过最大限制"
                )
                return false
            }
        }

        // The snapshot must be taken before the new param is stored; in the other order
        // lastSearchParam would equal the new param. The getSearchParam call also resyncs the
        // stored param first.
        setLastSearchParam(getSearchParam())
        setSearchParam(param)

        //目的地发生变更
        if (destChangeType != -1) {
            val lastParam = getLastSearchParam()
            if(lastParam != null) {
                // Each of these fields is overwritten on every destination change, whichever
                // branch the type selects below.
                this.destChangeType = destChangeType
                routePlanId = BNRoutePlaner.getInstance().getRoutePlanId()
                parkUid = null

                // Types 1 and 2 record the previous end node, and type 2 also picks up park_uid
                // from the extras. Any other type clears the dest and park info and records the
                // new end as tempDestNode.
                when (destChangeType) {
                    1 -> {
                        prevDestNode = lastParam.getEndNode()
                    }
                    2 -> {
                        prevDestNode = lastParam.getEndNode()
                        param.getExtraData()?.let {
                            parkUid = it.getString("park_uid", null)
                        }
                    }

                    else -> {
                        RouteGuideController.getInstance().getDestInfoHelper()
                            .setDestInfo(null)
                        RouteGuideController.getInstance().getDestInfoHelper()
                            .setParkInfo(null)
                        tempDestNode = param.getEndNode()
                    }
                }
                currentDestNode = param.getEndNode()

                if (param.getExtraData() == null) {
                    param.setExtraData(Bundle())
                }
                // This is written into the caller's param after setSearchParam stored it. It reaches
                // the engine only through the extras copy built below.
                param.getExtraData().putInt("dest_change_type", destChangeType)

                // Callbacks run before the request is built and before the interceptors, so they
                // fire even when an interceptor then vetoes the search.
                getCallbacks().forEach {
                    it.onRoutePlanChanged()
                }
            }
        }

        val routePlanModel: RoutePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel

        // 终点变化时重置模型中的信息
        val endNode = param.getEndNode()
        val lastParam = getLastSearchParam()
        val lastEndNode: RoutePlanNode? = lastParam?.getEndNode()

        // The model's last destination info is cleared when the uid, a coordinate or the name
        // differs from the snapshot's end node; nothing is cleared when either end node is null.
        if (lastEndNode != null && endNode != null) {
            if (lastEndNode.getUID() != endNode.getUID() || lastEndNode.latitudeE6 != endNode.latitudeE6 || lastEndNode.longitudeE6 != endNode.longitudeE6
                || lastEndNode.mName != endNode.mName) {
                routePlanModel.setLastDestInfo(null)
            }
        }

        // 算路参数
        val calcParams = CalcRouteParams()
        calcParams.startNode = param.getStartNode()
        calcParams.endNode = param.getEndNode()
        calcParams.viaNodes = param.getApproachNodeList()
        calcParams.entry = param.getEntry()
        calcParams.calcStrategy = param.getCalcStrategy()
        calcParams.preference = param.getPreference()
        calcParams.netMode = getNetMode(param.getExtraData())
        // Always 0 here; the real change type reaches the engine only through the dest_change_type
        // extra.
        calcParams.destChangeType = 0
        calcParams.rpIntent = getRpIntent(param.getExtraData())
        calcParams.lastRouteInfo = null

        // Caller extras are copied first, so the fixed keys put afterwards overwrite any caller
        // values under the same names.
        val bundle = Bundle()
        param.getExtraData()?.let {
            bundle.putAll(it)
        }

        // 不强制清除上次算路节点信息
        bundle.putBoolean("force_clear_last_route_plan_node", false)
        bundle.putInt(
            "calc_route_vehicle_type",
            VehicleManager.getInstance().getVehicleType()
        ) // 车辆类型
        bundle.putInt(
            "calc_route_sub_vehicle_type",
            VehicleManager.getInstance().getSubVehicleType()
        ) // 车辆子类型

        bundle.putBoolean("calc_route_in_navi", true) // 导航中算路

        // 限行的permit_info_id
        val permitID = routePlanModel.getPermitInfoIds()
        // permit_info_id is added only when the model has one.
        if (permitID != null) {
            bundle.putString("permit_info_id", permitID)
        }
        calcParams.extraData = bundle

        val naviCenter = RouteGuideController.getInstance().getNaviCenter()
        var dataProvider: RoutePlanDataProvider? = null
        if (naviCenter != null) {
            dataProvider = naviCenter.getRoutePlanDataProvider()
        }

        // The data provider may add extras and adjust the preference; without a provider the
        // preference is forced to 2.
        if (dataProvider != null) {
            dataProvider.fillExtraData(calcParams.extraData, calcParams.preference)
        }
        calcParams.preference = if (dataProvider != null) dataProvider.adjustPreference(calcParams.preference) else 2

        // 调用拦截器
        synchronized(interceptors) {
            for (interceptor in interceptors) {
                if (interceptor.intercept(calcParams)) {
                    return false
                }
            }
        }
        return BNRoutePlaner.getInstance().calcRoute(calcParams, true)
    }

    // 获取路线规划算路模式
    private fun getNetMode(extraData: Bundle?): Int {
        // Returns the stored net_mode only when the key is present, and -1 otherwise, including
        // for null extras.
        var netMode = -1
        extraData?.let {
            if(it.containsKey("net_mode")) {
                it.getInt("net_mode", -1).apply {
                    netMode = this
                }
            }
        }
        return netMode
    }

    // 获取请求意图
    private fun getRpIntent(extraData: Bundle?): Int {
        // Same lookup as getNetMode, for the rp_intent key.
        var rpIntent = -1
        extraData?.let {
            if(it.containsKey("rp_intent")) {
                it.getInt("rp_intent", -1).apply {
                    rpIntent = this
                }
            }
        }
        return rpIntent
    }

    /**
     * 根据名称和坐标设置节点来源与类型：我的位置、有效坐标点或无坐标点
     */
    private fun classifyNodeSource(node: RoutePlanNode?) {
        // Applies the same three-way rule as the end of buildViaNodeFromBundle; a null node is
        // ignored.
        node?.let {
            if (it.getName() == "我的位置") {
                it.setFrom(3)
                it.setNodeType(3)
            } else {
                val pt = it.getGeoPoint()
                if (pt != null && pt.isValid()) {
                    it.setFrom(1)
                    it.setNodeType(1)
                } else {
                    it.setFrom(2)
                    it.setNodeType(2)
                }
            }
        }
    }

    /**
     * Listeners that searchRoute notifies on each destination change it handles.
     */
    interface RoutePlanCallback {
        /**
         * 目的地变更、发起算路前回调
         */
        fun onRoutePlanChanged()
    }

    override fun getFuncName(): String {
        return "RGRoutePlanFunc"
    }

    /**
     * Created on first access with an initial capacity of 4. Unlike the interceptor list, it is
     * not synchronized.
     */
    private val callbacksLazy by lazy {
        ArrayList<RoutePlanCallback>(4)
    }

    private fun getCallbacks(): ArrayList<RoutePlanCallback> {
        return callbacksLazy
    }

    fun removeCallback(callback: RoutePlanCallback?) {
        if (callback != null) {
            getCallbacks().remove(callback)
        }
    }

    /**
     * Null callbacks and duplicates are ignored.
     */
    fun addCallback(callback: RoutePlanCallback?) {
        if (callback != null) {
            if (!getCallbacks().contains(callback)) {
                getCallbacks().add(callback)
            }
        }
    }

    /**
     * These two overloads share the callback method names but act on the interceptor list; Kotlin
     * picks them by parameter type.
     */
    fun removeCallback(interceptor: RouteSearchInterceptor) {
        synchronized(interceptors) { interceptors.remove(interceptor) }
    }

    /**
     * A duplicate interceptor is ignored, so each one runs at most once per search.
     */
    fun addCallback(interceptor: RouteSearchInterceptor) {
        synchronized(interceptors) {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
        }
    }

}
