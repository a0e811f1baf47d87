// Stand-in for the navigation engine's guidance interface: it guides nothing and answers with the
// engine state that its caller gave it; it only formats the arrival label of a route tab.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JNIGuidanceControl {
    private static final JNIGuidanceControl INSTANCE = new JNIGuidanceControl();

    private volatile byte[] highPrecisionDataArray;
    private volatile Bundle remainRouteInfo;
    private volatile byte[] yellowTipData;
    private volatile int yellowTipVersion;
    private final Map<String, Bundle> uniformRouteInfo = new ConcurrentHashMap<>();

    public static JNIGuidanceControl getInstance() {
        return INSTANCE;
    }

    public byte[] getHighPrecisionDataArray() {
        return highPrecisionDataArray;
    }

    public void setHighPrecisionDataArray(byte[] data) {
        highPrecisionDataArray = data;
    }

    /** Copies the remaining route's info into out; false when the engine has none. */
    public boolean getRemainRouteInfo(Bundle out) {
        Bundle info = remainRouteInfo;
        if (info == null) {
            return false;
        }
        out.putAll(info);
        return true;
    }

    public void setRemainRouteInfo(Bundle info) {
        remainRouteInfo = info;
    }

    /** Copies the route info of the given kind into out; false when the engine has none. */
    public boolean getRouteInfoInUniform(int type, int subType, Bundle out) {
        Bundle info = uniformRouteInfo.get(type + "/" + subType);
        if (info == null) {
            return false;
        }
        out.putAll(info);
        return true;
    }

    public void setRouteInfoInUniform(int type, int subType, Bundle info) {
        uniformRouteInfo.put(type + "/" + subType, info);
    }

    /** The arrival label shown on a route tab for a remaining time in seconds. */
    public String getETAInCarPage(int remainTimeSec) {
        int minutes = (remainTimeSec + 59) / 60;
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    /** The yellow-tip data package and its format version, as the engine last gave them. */
    public byte[] getYellowTipData() {
        return yellowTipData;
    }

    public int getYellowTipVersion() {
        return yellowTipVersion;
    }

    public void setYellowTipData(byte[] data, int version) {
        yellowTipData = data;
        yellowTipVersion = version;
    }

    private volatile int inCarLaneGuide;
    private volatile int exitCarLaneGuide;

    /** The in-car lane guide flags the page last set on entering and leaving the lane map. */
    public int getInCarLaneGuide() {
        return inCarLaneGuide;
    }

    public void setInCarLaneGuide(int flag) {
        inCarLaneGuide = flag;
    }

    public int getExitCarLaneGuide() {
        return exitCarLaneGuide;
    }

    public void setExitCarLaneGuide(int flag) {
        exitCarLaneGuide = flag;
    }
}
