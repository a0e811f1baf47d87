package com.baidu.navisdk.adapter.struct;

/** One step of a driving route: the icon of its manoeuvre and its description. */
public class BNRouteDetail {
    private final int iconId;
    private final String description;

    public BNRouteDetail(int iconId, String description) {
        this.iconId = iconId;
        this.description = description;
    }

    public int getIconId() {
        return iconId;
    }

    public String getDescription() {
        return description;
    }
}
