package com.baidu.navisdk.comapi.routeplan.v2;

/** The outcome of one route calculation, handed to each RoutePlanListener. */
public class RoutePlanResult {
}
