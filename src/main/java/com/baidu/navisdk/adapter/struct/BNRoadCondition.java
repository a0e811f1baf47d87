package com.baidu.navisdk.adapter.struct;

/** The traffic condition of one stretch of the route. */
public class BNRoadCondition {
}
