package com.baidu.navisdk.model.datastruct.chargestation;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The charge stations of the route in route order. Stations sharing a group id (> 0) form a
 * group: its first station stands for it in the item list, and the group holds all of them.
 */
public class RouteCsData {
    /** The stations of one group. */
    public static class Group {
        private final List<ChargeStation> stations = new ArrayList<>();

        public List<ChargeStation> getStationList() {
            return Collections.unmodifiableList(stations);
        }
    }

    private final List<Object> items = new ArrayList<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final String routeInfo;

    /** Builds the data from the engine's station bundles (see ChargeStation.fromBundle). */
    public RouteCsData(List<Bundle> stations, String routeInfo) {
        this.routeInfo = routeInfo;
        for (Bundle bundle : stations) {
            ChargeStation station = ChargeStation.fromBundle(bundle);
            if (station == null) {
                continue;
            }
            int groupId = station.getGroupId();
            if (groupId <= 0) {
                items.add(station);
                continue;
            }
            Group group = groups.get(groupId);
            if (group == null) {
                group = new Group();
                groups.put(groupId, group);
                items.add(station);
            }
            group.stations.add(station);
        }
    }

    public List<Object> getItemList() {
        return Collections.unmodifiableList(items);
    }

    public Group getGroup(int groupId) {
        return groups.get(groupId);
    }

    /** The engine's label of the route these stations lie on. */
    public String getRouteInfo() {
        return routeInfo;
    }
}
