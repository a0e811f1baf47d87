package com.baidu.navisdk.model.datastruct;

import android.os.Bundle;

import java.util.ArrayList;

/** What a route search asks for: start, via nodes in order, end, entry, strategy and extras. */
public class RouteSearchParam {
    public RoutePlanNode mStartNode;
    public RoutePlanNode mEndNode;
    public ArrayList<RoutePlanNode> mApproachNodeList = new ArrayList<>();
    /** Which entry of the app asked for the route. */
    public int mEntry;
    public int mCalcStrategy;
    public int mPreference;
    public Bundle mExtraData = new Bundle();

    public RoutePlanNode getStartNode() {
        return mStartNode;
    }

    public void setStartNode(RoutePlanNode startNode) {
        mStartNode = startNode;
    }

    public RoutePlanNode getEndNode() {
        return mEndNode;
    }

    public void setEndNode(RoutePlanNode endNode) {
        mEndNode = endNode;
    }

    public ArrayList<RoutePlanNode> getApproachNodeList() {
        return mApproachNodeList;
    }

    public void setApproachNodeList(ArrayList<RoutePlanNode> approachNodeList) {
        mApproachNodeList = approachNodeList;
    }

    /** Puts a via node at index of the via list. */
    public void addViaNode(int index, RoutePlanNode node) {
        if (mApproachNodeList == null) {
            mApproachNodeList = new ArrayList<>();
        }
        mApproachNodeList.add(index, node);
    }

    /** All nodes of the route in order: start, via nodes, end; missing ones left out. */
    public ArrayList<RoutePlanNode> getNodeList() {
        ArrayList<RoutePlanNode> nodes = new ArrayList<>();
        if (mStartNode != null) {
            nodes.add(mStartNode);
        }
        if (mApproachNodeList != null) {
            nodes.addAll(mApproachNodeList);
        }
        if (mEndNode != null) {
            nodes.add(mEndNode);
        }
        return nodes;
    }

    public int getEntry() {
        return mEntry;
    }

    public void setEntry(int entry) {
        mEntry = entry;
    }

    public int getCalcStrategy() {
        return mCalcStrategy;
    }

    public int getPreference() {
        return mPreference;
    }

    public Bundle getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Bundle extraData) {
        mExtraData = extraData;
    }

    /** A copy with its own via list and extras; the nodes themselves are shared. */
    @Override
    public RouteSearchParam clone() {
        RouteSearchParam copy = new RouteSearchParam();
        copy.mStartNode = mStartNode;
        copy.mEndNode = mEndNode;
        copy.mApproachNodeList = mApproachNodeList == null ? null : new ArrayList<>(mApproachNodeList);
        copy.mEntry = mEntry;
        copy.mCalcStrategy = mCalcStrategy;
        copy.mPreference = mPreference;
        copy.mExtraData = mExtraData == null ? null : new Bundle(mExtraData);
        return copy;
    }

    @Override
    public String toString() {
        return "RouteSearchParam{start=" + mStartNode + ", vias=" + mApproachNodeList + ", end="
                + mEndNode + ", entry=" + mEntry + ", strategy=" + mCalcStrategy + ", preference="
                + mPreference + ", extra=" + mExtraData + "}";
    }
}
