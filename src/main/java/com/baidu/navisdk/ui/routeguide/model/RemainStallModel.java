package com.baidu.navisdk.ui.routeguide.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The remaining stalls of the route's end park, parsed from the information board's parking_info:
 * {"support": 1, "status": 0, "nodes": [{"name": "B1", "space": 12, "charger": 3}]}. Status 1
 * means the board closed it dynamically. In Tesla mode the free superchargers are counted.
 */
public class RemainStallModel {
    public enum Status {
        OPEN,
        DYNAMIC_CLOSED;

        public static Status dynamicClosed() {
            return DYNAMIC_CLOSED;
        }
    }

    /** One area of the park and its free stalls and free chargers. */
    public static class Node {
        public final String name;
        public final int space;
        public final int charger;

        Node(String name, int space, int charger) {
            this.name = name;
            this.space = space;
            this.charger = charger;
        }
    }

    private boolean smartParkSupported;
    private Status status = Status.OPEN;
    private List<Node> nodes;
    private boolean tesla;
    private volatile boolean visible;

    public void parse(JSONObject parkingInfo, boolean isTesla) throws JSONException {
        tesla = isTesla;
        smartParkSupported = parkingInfo.optInt("support") == 1;
        status = parkingInfo.optInt("status") == 1 ? Status.DYNAMIC_CLOSED : Status.OPEN;
        JSONArray array = parkingInfo.optJSONArray("nodes");
        List<Node> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.getJSONObject(i);
                list.add(new Node(node.optString("name"), node.optInt("space"), node.optInt("charger")));
            }
        }
        nodes = list;
    }

    public boolean isSmartParkSupported() {
        return smartParkSupported;
    }

    public Status getStatus() {
        return status;
    }

    public List<Node> getNodes() {
        return nodes == null ? null : Collections.unmodifiableList(nodes);
    }

    /** Free stalls of all nodes, or free superchargers in Tesla mode. */
    public int getSpaceCount() {
        int count = 0;
        if (nodes != null) {
            for (Node node : nodes) {
                count += tesla ? node.charger : node.space;
            }
        }
        return count;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        return "RemainStallModel{supported=" + smartParkSupported + ", status=" + status
                + ", spaceCount=" + getSpaceCount() + ", tesla=" + tesla + ", visible=" + visible + "}";
    }
}
