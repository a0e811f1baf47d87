package com.baidu.navisdk.ui.routeguide.model;

/** One lane of the road ahead: the arrow it shows and whether the route takes it. */
public class RGLineItem {
    private final int laneType;
    private final boolean recommended;

    public RGLineItem(int laneType, boolean recommended) {
        this.laneType = laneType;
        this.recommended = recommended;
    }
}
