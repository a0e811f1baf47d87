/*
 * Listeners are keyed in a ConcurrentHashMap together with the event classes they accept. post
 * walks that map and calls a listener once when the event is an instance of any class it listed,
 * subclasses included.
 */
package com.baidu.navisdk.framework.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process event hub: an event posted here reaches, on the posting thread, every listener
 * registered for the event's class.
 */
public final class HubManager {
    private static final HubManager INSTANCE = new HubManager();

    private final Map<MessageEventListener, List<Class<?>>> listeners = new ConcurrentHashMap<>();

    public interface MessageEventListener {
        void onEvent(Object event);
    }

    public static HubManager getInstance() {
        return INSTANCE;
    }

    public void register(MessageEventListener listener, Class<?>... eventTypes) {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> type : eventTypes) {
            types.add(type);
        }
        // Registering the same listener again replaces its class list rather than adding to it; a
        // listener registered with no classes never receives events.
        listeners.put(listener, types);
    }

    public void unregister(MessageEventListener listener) {
        listeners.remove(listener);
    }

    public void post(Object event) {
        for (Map.Entry<MessageEventListener, List<Class<?>>> entry : listeners.entrySet()) {
            for (Class<?> type : entry.getValue()) {
                if (type.isInstance(event)) {
                    entry.getKey().onEvent(event);
                    // Stopping at the first match means a listener that lists both a class and its
                    // superclass still gets only one call.
                    break;
                }
            }
        }
    }
}
