// Stand-in for the navigation engine's route planner: it calculates no route; whoever drives the
// engine hands it route-plan results, and it passes each one to the registered listeners.
package com.baidu.navisdk.comapi.routeplan;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.v2.CalcRouteParams;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    private final CopyOnWriteArrayList<RoutePlanListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Bundle smartHighwayInfo;
    private volatile String session;
    private volatile Bundle sdeLineChargeStationInfo;
    private volatile List<Bundle> routeChargeStations = new ArrayList<>();
    private volatile String routeInfo;

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public void addRouteResultListener(RoutePlanListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeRouteResultListener(RoutePlanListener listener) {
        listeners.remove(listener);
    }

    /** A route-plan result, passed on at once on the calling thread. */
    public void notifyRoutePlanResult(int type, int subType, RoutePlanResult result, Bundle bundle) {
        for (RoutePlanListener listener : listeners) {
            listener.onRoutePlan(type, subType, result, bundle);
        }
    }

    /** Copies the engine's smart-highway info into out: 0 when it has some, else 1. */
    public int getSmartHighwayInfo(Bundle out) {
        Bundle info = smartHighwayInfo;
        if (info == null) {
            return 1;
        }
        out.putAll(info);
        return 0;
    }

    public void setSmartHighwayInfo(Bundle info) {
        smartHighwayInfo = info;
    }

    /** Puts the engine's route session id under "session" when it has one. */
    public void getSessionInfo(Bundle out) {
        if (session != null) {
            out.putString("session", session);
        }
    }

    public void setSession(String session) {
        this.session = session;
    }

    /** Copies the charge station of the entry planning into out; false when there is none. */
    public boolean getSdeLineChargeStationInfo(Bundle out) {
        Bundle info = sdeLineChargeStationInfo;
        if (info == null) {
            return false;
        }
        out.putAll(info);
        return true;
    }

    public void setSdeLineChargeStationInfo(Bundle info) {
        sdeLineChargeStationInfo = info;
    }

    /** Adds the charge stations of the route, in route order, and puts its "route_info". */
    public void getRouteChargeStations(List<Bundle> out, Bundle routeInfoOut) {
        out.addAll(routeChargeStations);
        routeInfoOut.putString("route_info", routeInfo);
    }

    public void setRouteChargeStations(List<Bundle> stations, String routeInfo) {
        routeChargeStations = new ArrayList<>(stations);
        this.routeInfo = routeInfo;
    }

    // In-navigation route planning (RGRoutePlanFunc): each route calculation asked for is recorded
    // and accepted, none is computed; the route nodes, end, id, source and recalculation type are
    // kept as they are given.
    private final List<CalcRouteParams> calcRouteRequests = new CopyOnWriteArrayList<>();
    private volatile List<Bundle> engineNodeList = new ArrayList<>();
    private volatile RoutePlanNode endNode;
    private volatile String routePlanId;
    private volatile int routePlanSource;
    private volatile int recalType;

    public boolean calcRoute(CalcRouteParams params, boolean inNavi) {
        calcRouteRequests.add(params);
        return true;
    }

    /** The route calculations asked for, oldest first. */
    public List<CalcRouteParams> getCalcRouteRequests() {
        return calcRouteRequests;
    }

    /** Adds the engine's route nodes in order: start, via nodes, end. */
    public void getEngineNodeList(List<Bundle> out) {
        out.addAll(engineNodeList);
    }

    public void setEngineNodeList(List<Bundle> nodes) {
        engineNodeList = new ArrayList<>(nodes);
    }

    public RoutePlanNode getEndNode() {
        return endNode;
    }

    public void setEndNode(RoutePlanNode endNode) {
        this.endNode = endNode;
    }

    public String getRoutePlanId() {
        return routePlanId;
    }

    public void setRoutePlanId(String routePlanId) {
        this.routePlanId = routePlanId;
    }

    public int getRoutePlanSource() {
        return routePlanSource;
    }

    public void setRoutePlanSource(int source) {
        routePlanSource = source;
    }

    public int getRecalType() {
        return recalType;
    }

    public void setRecalType(int recalType) {
        this.recalType = recalType;
    }

    private volatile int selectedRouteIndex;

    /** Which of the planned routes guidance follows. */
    public void selectRoute(int routeIndex) {
        selectedRouteIndex = routeIndex;
    }

    public int getSelectedRouteIndex() {
        return selectedRouteIndex;
    }
}
