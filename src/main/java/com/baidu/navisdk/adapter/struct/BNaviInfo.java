package com.baidu.navisdk.adapter.struct;

/** The next manoeuvre: its road and distance. */
public class BNaviInfo {
}
