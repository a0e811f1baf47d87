package com.quavelin.utils;

import com.baidu.mapapi.map.MapView;

/** Readies the map views of the guide screens: the map's own logo and controls are hidden. */
public final class MapUtils {
    private MapUtils() {
    }

    /** Hides the map's logo, zoom controls and scale; a guide page without a map hands out null. */
    public static void adjustMapView(MapView mapView) {
        if (mapView == null) {
            return;
        }
        mapView.showLogo(false);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
    }

    /** Readies the walk guide's map, as adjustMapView does for the others. */
    public static void initNaviMap(MapView mapView) {
        adjustMapView(mapView);
    }
}
