// Stand-in for the map SDK's bike navigation helper: it plans and guides nothing. onCreate makes
// a plain view holding a MapView; the helper keeps the route guidance listener it is given and
// whether navigation is started, resumed or quit.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.map.MapView;

public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    private IBRouteGuidanceListener routeGuidanceListener;
    private MapView naviMap;
    private boolean started;
    private boolean resumed;
    private boolean quit;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity) {
        started = resumed = quit = false;
        naviMap = new MapView(activity);
        FrameLayout view = new FrameLayout(activity);
        view.addView(naviMap);
        return view;
    }

    public MapView getNaviMap() {
        return naviMap;
    }

    public void startBikeNavi(Activity activity) {
        started = true;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        routeGuidanceListener = listener;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void quit() {
        started = resumed = false;
        quit = true;
    }

    public IBRouteGuidanceListener getRouteGuidanceListener() {
        return routeGuidanceListener;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isQuit() {
        return quit;
    }
}
