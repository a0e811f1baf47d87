/*
 * Holds three guide-page flags in one process-wide instance; getInstance and getState both return
 * it. Each flag is a volatile field with its own getter and setter, so a write on one thread is
 * seen by reads on other threads, but no two flags change together atomically.
 */
package com.baidu.navisdk.ui.routeguide.model;

/**
 * State of the guide page that its parts share: whether it is guiding, whether dialogs may show,
 * whether it blocks.
 */
public final class RouteGuideStateHolder {
    private static final RouteGuideStateHolder INSTANCE = new RouteGuideStateHolder();

    private volatile boolean dialogBlocked;
    private volatile boolean blocking;
    private volatile boolean routeGuiding;

    public static RouteGuideStateHolder getInstance() {
        return INSTANCE;
    }

    public static RouteGuideStateHolder getState() {
        return INSTANCE;
    }

    public boolean isRouteGuiding() {
        return routeGuiding;
    }

    public void setRouteGuiding(boolean routeGuiding) {
        this.routeGuiding = routeGuiding;
    }

    public boolean isDialogBlocked() {
        return dialogBlocked;
    }

    public void setDialogBlocked(boolean dialogBlocked) {
        this.dialogBlocked = dialogBlocked;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }
}
