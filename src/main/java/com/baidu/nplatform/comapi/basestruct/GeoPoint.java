package com.baidu.nplatform.comapi.basestruct;

/** A point on the map, longitude and latitude in millionths of a degree (E6). */
public class GeoPoint {
    /** How far apart, in E6 units on each axis, two points may lie and still count as the same place. */
    private static final int APPROXIMATE_E6 = 10;

    private int mLongitudeE6;
    private int mLatitudeE6;

    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        mLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        mLatitudeE6 = latitudeE6;
    }

    /** A point is valid when it is set (neither coordinate 0) and lies within the earth's range. */
    public boolean isValid() {
        return mLongitudeE6 != 0 && mLatitudeE6 != 0
                && Math.abs(mLongitudeE6) <= 180_000_000 && Math.abs(mLatitudeE6) <= 90_000_000;
    }

    /** Whether both points are valid and lie at (nearly) the same place. */
    public boolean approximate(GeoPoint other) {
        return other != null && isValid() && other.isValid()
                && Math.abs(mLongitudeE6 - other.mLongitudeE6) <= APPROXIMATE_E6
                && Math.abs(mLatitudeE6 - other.mLatitudeE6) <= APPROXIMATE_E6;
    }

    @Override
    public String toString() {
        return "GeoPoint{lon=" + mLongitudeE6 + ", lat=" + mLatitudeE6 + "}";
    }
}
