package com.baidu.navisdk.adapter.struct;

/** The car's location as guidance uses it. */
public class BNaviLocation {
}
