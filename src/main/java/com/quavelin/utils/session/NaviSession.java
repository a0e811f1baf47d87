package com.quavelin.utils.session;

import android.content.Context;

/** The app's one navigation session, shared by its screens; release() ends it. */
public final class NaviSession {
    private static NaviSession instance;

    private final Context context;
    private boolean active = true;

    private NaviSession(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The running session, or a new one when none runs. */
    public static synchronized NaviSession getInstance(Context context) {
        if (instance == null) {
            instance = new NaviSession(context);
        }
        return instance;
    }

    public synchronized boolean isActive() {
        return active;
    }

    public Context getContext() {
        return context;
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
