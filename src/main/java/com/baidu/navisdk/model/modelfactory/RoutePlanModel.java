package com.baidu.navisdk.model.modelfactory;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/** The route being guided: its end node. */
public class RoutePlanModel {
    private volatile RoutePlanNode endNode;

    public RoutePlanNode getEndNode() {
        return endNode;
    }

    public void setEndNode(RoutePlanNode endNode) {
        this.endNode = endNode;
    }
}
