// Stand-in for the map SDK's map view, the one the walk and bike helpers hand out: it draws no
// map. Like the SDK's view it is a view group holding the map surface and, second, the map's logo
// image; it keeps whether its zoom controls and scale are shown.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        super(context);
        addView(new View(context));
        addView(new ImageView(context));
    }

    public final void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public final void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    public boolean isScaleControlShown() {
        return scaleControlShown;
    }
}
