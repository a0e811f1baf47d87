// Stand-in for the navigation engine's route guider: it computes nothing; whoever drives the
// engine hands it messages, and it passes each one to the listeners of the guide page.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();

    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onMessage(Message msg);
    }

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /** An engine message, passed on at once on the calling thread. */
    public void sendMessage(Message msg) {
        for (MessageListener listener : listeners) {
            listener.onMessage(msg);
        }
    }
}
