package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/** The SDK's stored settings, on SharedPreferences; before init every read gives its default. */
public final class BNSettingManager {
    private static final String PREFS = "navi_settings";
    private static final String KEY_BLUETOOTH_DIALOG_SHOW_TIME = "bluetooth_dialog_show_time";
    private static final String KEY_VIA_POINT_COUNT = "via_point_count";
    private static final String KEY_END_NODE = "end_node_";
    /** A route in navigation is refused once its via nodes reach this count. */
    private static final int DEFAULT_VIA_POINT_COUNT = 4;

    private static volatile SharedPreferences prefs;

    private BNSettingManager() {
    }

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** When, in seconds, the open-Bluetooth prompt was last shown. */
    public static long getBluetoothDialogShowTime(long defaultValue) {
        SharedPreferences p = prefs;
        return p == null ? defaultValue : p.getLong(KEY_BLUETOOTH_DIALOG_SHOW_TIME, defaultValue);
    }

    public static void putBluetoothDialogShowTime(long timeSec) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putLong(KEY_BLUETOOTH_DIALOG_SHOW_TIME, timeSec).apply();
        }
    }

    /** The via-node count at which a route in navigation is refused. */
    public static int getViaPointCount() {
        SharedPreferences p = prefs;
        return p == null ? DEFAULT_VIA_POINT_COUNT : p.getInt(KEY_VIA_POINT_COUNT, DEFAULT_VIA_POINT_COUNT);
    }

    public static void setViaPointCount(int count) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putInt(KEY_VIA_POINT_COUNT, count).apply();
        }
    }

    /** Stores the end of the route: its name, uid and point; a null node removes it. */
    public static void setEndNode(RoutePlanNode node) {
        SharedPreferences p = prefs;
        if (p == null) {
            return;
        }
        SharedPreferences.Editor editor = p.edit();
        if (node == null) {
            editor.remove(KEY_END_NODE + "name").remove(KEY_END_NODE + "uid")
                    .remove(KEY_END_NODE + "lon").remove(KEY_END_NODE + "lat");
        } else {
            editor.putString(KEY_END_NODE + "name", node.getName())
                    .putString(KEY_END_NODE + "uid", node.getUID())
                    .putInt(KEY_END_NODE + "lon", node.getLongitudeE6())
                    .putInt(KEY_END_NODE + "lat", node.getLatitudeE6());
        }
        editor.apply();
    }
}
