package com.baidu.navisdk.comapi.setting;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's common stored settings, on SharedPreferences; before init every read gives its default. */
public final class BNCommSettingManager {
    private static final String PREFS = "navi_comm_settings";
    private static final String KEY_USER_SET_MULTI_MAP_STATE = "user_set_multi_map_state";
    private static final BNCommSettingManager INSTANCE = new BNCommSettingManager();

    private volatile SharedPreferences prefs;

    private BNCommSettingManager() {
    }

    public static BNCommSettingManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The map state the user chose, as a screen-state code: 0 2D, 2 split, 3 3D. */
    public int getUserSetMultiMapState(int defaultValue) {
        SharedPreferences p = prefs;
        return p == null ? defaultValue : p.getInt(KEY_USER_SET_MULTI_MAP_STATE, defaultValue);
    }

    public void updateUserSetMultiMapState(int state) {
        SharedPreferences p = prefs;
        if (p != null) {
            p.edit().putInt(KEY_USER_SET_MULTI_MAP_STATE, state).apply();
        }
    }
}
