package com.baidu.navisdk.adapter;

import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;

/** Hands out the navigation SDK's managers. */
public final class BaiduNaviManagerFactory {
    private static final MapManager MAP_MANAGER = new MapManager();
    private static final CommonSettingManager COMMON_SETTING_MANAGER = new CommonSettingManager();

    private BaiduNaviManagerFactory() {
    }

    /** The map of the guide page. */
    public static final class MapManager {
        /** The guide page's map view; null while no page shows a map. */
        public MapView getMapView() {
            return RouteGuideManager.getInstance().getMapView();
        }
    }

    /** Settings shared by the SDK's pages. */
    public static final class CommonSettingManager {
        private volatile boolean multiRouteEnable;

        /** Whether the guide page offers other routes to switch to during guidance. */
        public void setMultiRouteEnable(boolean enable) {
            multiRouteEnable = enable;
        }

        public boolean isMultiRouteEnable() {
            return multiRouteEnable;
        }
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return RouteGuideManager.getInstance();
    }

    public static MapManager getMapManager() {
        return MAP_MANAGER;
    }

    public static CommonSettingManager getCommonSettingManager() {
        return COMMON_SETTING_MANAGER;
    }
}
