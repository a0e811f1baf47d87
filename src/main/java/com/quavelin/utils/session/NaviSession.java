package com.quavelin.utils.session;

import android.content.Context;

/** The app's one navigation session, shared by its screens; release() ends it. */
public final class NaviSession {
    private static NaviSession instance;

    private boolean active = true;

    /** The running session, or a new one when none runs. */
    public static synchronized NaviSession getInstance(Context context) {
        if (instance == null) {
            instance = new NaviSession();
        }
        return instance;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public void release() {
        synchronized (NaviSession.class) {
            active = false;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
