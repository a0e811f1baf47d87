// Stand-in for the navigation engine's guidance interface: it computes nothing and answers with
// the engine state that its caller gave it.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

public class JNIGuidanceControl {
    private static final JNIGuidanceControl INSTANCE = new JNIGuidanceControl();

    private volatile byte[] highPrecisionDataArray;
    private volatile Bundle remainRouteInfo;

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
}
