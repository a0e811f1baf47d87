package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's stored settings, on SharedPreferences; before init every read gives its default. */
public final class BNSettingManager {
    private static final String PREFS = "navi_settings";
    private static final String KEY_BLUETOOTH_DIALOG_SHOW_TIME = "bluetooth_dialog_show_time";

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
}
