package com.baidu.navisdk.ui.routeguide.model;

/** State of the guide page that its parts share: whether dialogs may show, whether it blocks. */
public final class RouteGuideStateHolder {
    private static final RouteGuideStateHolder INSTANCE = new RouteGuideStateHolder();

    private volatile boolean dialogBlocked;
    private volatile boolean blocking;

    public static RouteGuideStateHolder getInstance() {
        return INSTANCE;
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
