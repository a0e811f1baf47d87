package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.datastruct.chargestation.RouteCsData;
import com.baidu.navisdk.pronavi.newenergy.logic.data.RGChargeStationTipData;

import java.util.ArrayList;

/** Route data of the guide page: the route's charge stations, loaded from the engine. */
public final class RouteGuideData {
    private static final RouteGuideData INSTANCE = new RouteGuideData();

    /** Debug switch: show a sample charge-station tip instead of the route's. */
    public static volatile boolean useTestCsData = false;

    private volatile RouteCsData routeCsData;

    public static RouteGuideData getInstance() {
        return INSTANCE;
    }

    /** Null until the first load. */
    public RouteCsData getRouteCsData() {
        return routeCsData;
    }

    /** Reloads the route's charge stations; with none from the engine the data is empty. */
    public void updateRouteCsData() {
        ArrayList<Bundle> stations = new ArrayList<>();
        Bundle routeInfo = new Bundle();
        BNRoutePlaner.getInstance().getRouteChargeStations(stations, routeInfo);
        routeCsData = new RouteCsData(stations, routeInfo.getString("route_info"));
    }

    /** The sample tip of the debug switch. */
    public static RGChargeStationTipData getTestCsTipData() {
        RGChargeStationTipData data = new RGChargeStationTipData();
        data.setType(5);
        data.setDistance(1500);
        data.setName("测试充电站");
        data.setTotalCount(1);
        return data;
    }
}
