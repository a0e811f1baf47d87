// Stand-in for the map engine's controller: it draws no map; it keeps the car-logo offset, the
// car-logo offset region, the scale level and the shown map elements that its callers set.
package com.baidu.navisdk.comapi.mapcontrol;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Map;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    private volatile PointF carLogoOffsetXY;
    private volatile Rect carLogoOffsetRegion;
    private volatile int scaleLevel;
    private final Map<Integer, Boolean> elementShow = new HashMap<>();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    /** Where the car logo sits, as an offset from the map's centre; null when never set. */
    public PointF getCarLogoOffsetXY() {
        return carLogoOffsetXY;
    }

    public void setCarLogoOffsetXY(int x, int y, boolean animate) {
        carLogoOffsetXY = new PointF(x, y);
    }

    /** The screen area that the car logo may move in. */
    public Rect getCarLogoOffsetRegion() {
        return carLogoOffsetRegion;
    }

    /** Keeps a copy, as the engine takes the value, so a later change of the caller's rect is new. */
    public void setCarLogoOffsetRegion(Rect region) {
        carLogoOffsetRegion = region == null ? null : new Rect(region);
    }

    public synchronized void setMapElementShow(int element, boolean show) {
        elementShow.put(element, show);
    }

    public synchronized boolean isMapElementShow(int element) {
        return Boolean.TRUE.equals(elementShow.get(element));
    }

    /** The map's scale level as the map engine last gave it; 0 before any. */
    public int getScaleLevel() {
        return scaleLevel;
    }

    public void setScaleLevel(int scaleLevel) {
        this.scaleLevel = scaleLevel;
    }
}
