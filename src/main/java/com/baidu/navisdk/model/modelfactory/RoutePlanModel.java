package com.baidu.navisdk.model.modelfactory;

import android.os.Bundle;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/**
 * The route being guided: its start and end node, the destination info learned for its end, and
 * the ids of the traffic-restriction permits that apply to it.
 */
public class RoutePlanModel {
    private volatile RoutePlanNode startNode;
    private volatile RoutePlanNode endNode;
    private volatile Bundle lastDestInfo;
    private volatile String permitInfoIds;

    public RoutePlanNode getStartNode() {
        return startNode;
    }

    public void setStartNode(RoutePlanNode startNode) {
        this.startNode = startNode;
    }

    public RoutePlanNode getEndNode() {
        return endNode;
    }

    public void setEndNode(RoutePlanNode endNode) {
        this.endNode = endNode;
    }

    /** What was learned about the last destination; cleared when the end changes. */
    public Bundle getLastDestInfo() {
        return lastDestInfo;
    }

    public void setLastDestInfo(Bundle lastDestInfo) {
        this.lastDestInfo = lastDestInfo;
    }

    /** The restriction permit ids of the vehicle, or null when it has none. */
    public String getPermitInfoIds() {
        return permitInfoIds;
    }

    public void setPermitInfoIds(String permitInfoIds) {
        this.permitInfoIds = permitInfoIds;
    }
}
