// Stand-in for the navigation engine's route guider: it computes nothing; whoever drives the
// engine hands it messages, and it passes each one to the listeners of the guide page.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();

    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LaneInfo laneInfo = new LaneInfo(null);
    private volatile int addDist;

    /** The lanes of the road ahead, as the engine last gave them. */
    public static class LaneInfo {
        private final RGLineItem[] lineItems;

        public LaneInfo(RGLineItem[] lineItems) {
            this.lineItems = lineItems;
        }

        public RGLineItem[] getLineItems() {
            return lineItems;
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** An engine message, passed on at once on the calling thread. */
    public void sendMessage(Message msg) {
        for (MessageListener listener : listeners) {
            listener.onMessage(msg);
        }
    }

    public LaneInfo getLaneInfo() {
        return laneInfo;
    }

    public void setLaneInfo(LaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }

    /** How far, in metres, the car has come along the route. */
    public int getAddDist() {
        return addDist;
    }

    public void setAddDist(int addDist) {
        this.addDist = addDist;
    }

    private volatile Bundle hdMapData;
    private volatile int hdLaneMapScreenMode;
    private volatile int currentRoadType;

    /** Copies the HD lane map data (its "screenState" included) into out; false when there is none. */
    public boolean getHdMapData(Bundle out) {
        Bundle data = hdMapData;
        if (data == null) {
            return false;
        }
        out.putAll(data);
        return true;
    }

    public void setHdMapData(Bundle data) {
        hdMapData = data;
    }

    /** The lane map screen mode the page asked for: 0 2D, 2 split, 3 3D. */
    public int getHdLaneMapScreenMode() {
        return hdLaneMapScreenMode;
    }

    public void setHdLaneMapScreenMode(int mode) {
        hdLaneMapScreenMode = mode;
    }

    public int getCurrentRoadType() {
        return currentRoadType;
    }

    public void setCurrentRoadType(int roadType) {
        currentRoadType = roadType;
    }
}
