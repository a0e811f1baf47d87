// Stand-in for the map SDK's map view, the one the walk and bike helpers and the navigation SDK
// hand out: a plain view group that draws no map; it keeps whether its logo, zoom controls and
// scale are shown.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private boolean logoShown = true;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        super(context);
    }

    public void showLogo(boolean show) {
        logoShown = show;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    public boolean isLogoShown() {
        return logoShown;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    public boolean isScaleControlShown() {
        return scaleControlShown;
    }
}
