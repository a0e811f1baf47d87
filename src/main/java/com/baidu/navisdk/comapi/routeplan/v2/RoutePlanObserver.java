package com.baidu.navisdk.comapi.routeplan.v2;

/** A RoutePlanListener that observes the route plans of the guide page. */
public interface RoutePlanObserver extends RoutePlanListener {
}
