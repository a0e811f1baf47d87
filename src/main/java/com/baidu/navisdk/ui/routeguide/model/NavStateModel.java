package com.baidu.navisdk.ui.routeguide.model;

/** The guide page's interaction state, such as "NAV_STATE_OPERATE" while the user operates it. */
public final class NavStateModel {
    private static final NavStateModel INSTANCE = new NavStateModel();

    private volatile String navState = "NAV_STATE_NAVING";

    public static NavStateModel getInstance() {
        return INSTANCE;
    }

    public String getNavState() {
        return navState;
    }

    public void setNavState(String navState) {
        this.navState = navState;
    }
}
