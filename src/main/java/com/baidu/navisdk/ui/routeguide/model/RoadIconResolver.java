package com.baidu.navisdk.ui.routeguide.model;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.embed.R;

/** Resolves an engine icon name to the drawable of the same name; 0 when there is none. */
public final class RoadIconResolver {
    private static final RoadIconResolver INSTANCE = new RoadIconResolver();

    public static RoadIconResolver getInstance() {
        return INSTANCE;
    }

    /** The type of the road the car is on, as the engine reports it. */
    public int getCurrentRoadType() {
        return BNRouteGuider.getInstance().getCurrentRoadType();
    }

    public int getResId(String iconName) {
        if (iconName == null || iconName.isEmpty()) {
            return 0;
        }
        try {
            return R.drawable.class.getField(iconName).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
