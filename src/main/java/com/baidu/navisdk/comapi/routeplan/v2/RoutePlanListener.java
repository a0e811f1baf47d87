package com.baidu.navisdk.comapi.routeplan.v2;

import android.os.Bundle;

/** Receives the results of route calculations; type 2 and 18 are recalculations in guidance. */
public interface RoutePlanListener {
    void onRoutePlan(int type, int subType, RoutePlanResult result, Bundle bundle);

    String getName();
}
