package com.baidu.navisdk.adapter.struct;

/** Highway information: the exit or service area ahead and its distance. */
public class BNHighwayInfo {
}
