package com.quavelin.utils;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;

/** Readies the map views of the guide screens: the map's own logo and controls are hidden. */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * Hides the map's logo (the map view's second child, an image), its zoom controls and its
     * scale. A null map view, as a guide page without a map hands out, is left alone.
     */
    public static void adjustMapView(MapView mapView) {
        if (mapView == null) {
            return;
        }
        View logo = mapView.getChildAt(1);
        if (logo instanceof ImageView) {
            logo.setVisibility(View.INVISIBLE);
        }
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
    }

    /** Readies the walk guide's map, as adjustMapView does for the others. */
    public static void initNaviMap(MapView mapView) {
        adjustMapView(mapView);
    }
}
