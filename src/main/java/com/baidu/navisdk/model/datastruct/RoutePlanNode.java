package com.baidu.navisdk.model.datastruct;

/** A node of a route: start, via point or end. */
public class RoutePlanNode {
    public String mUID;
    public String mName;
    /** The kind of park at this node, see ParkUtils; 0 when it is no park. */
    public int mParkType;

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    @Override
    public String toString() {
        return "RoutePlanNode{uid=" + mUID + ", name=" + mName + ", parkType=" + mParkType + "}";
    }
}
