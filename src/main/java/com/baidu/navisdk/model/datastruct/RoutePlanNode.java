package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** A node of a route: start, via point or end. */
public class RoutePlanNode {
    public String mUID;
    public String mName;
    /** The kind of park at this node, see ParkUtils; 0 when it is no park. */
    public int mParkType;
    public GeoPoint mGeoPoint = new GeoPoint();
    /** Where the node comes from: 1 a point on the map, 2 a place without point, 3 my location. */
    public int mFrom;
    /** The node's type, by the same codes as mFrom. */
    public int mNodeType;
    public int mIconType;
    public int mDistrictID;
    public String mFloorId;
    public String mCityName;
    public String mDescription;
    /** Whether the user picked this point on the map (a point without uid). */
    public boolean isUserPokingPoint;

    public RoutePlanNode() {
    }

    public RoutePlanNode(GeoPoint geoPoint, int from, String name, String description) {
        mGeoPoint = geoPoint;
        mFrom = from;
        mName = name;
        mDescription = description;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        mGeoPoint = geoPoint;
    }

    public int getLongitudeE6() {
        return mGeoPoint == null ? 0 : mGeoPoint.getLongitudeE6();
    }

    public int getLatitudeE6() {
        return mGeoPoint == null ? 0 : mGeoPoint.getLatitudeE6();
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setNodeType(int nodeType) {
        mNodeType = nodeType;
    }

    public int getIconType() {
        return mIconType;
    }

    public void setIconType(int iconType) {
        mIconType = iconType;
    }

    public int getParkType() {
        return mParkType;
    }

    public void setParkType(int parkType) {
        mParkType = parkType;
    }

    public int getDistrictID() {
        return mDistrictID;
    }

    public void setDistrictID(int districtID) {
        mDistrictID = districtID;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public void setFloorId(String floorId) {
        mFloorId = floorId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    @Override
    public String toString() {
        return "RoutePlanNode{uid=" + mUID + ", name=" + mName + ", parkType=" + mParkType
                + ", point=" + mGeoPoint + ", type=" + mNodeType + "}";
    }
}
