package com.bravetra.ss.view.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用内事件: 按事件名分发, 在发送者的线程里同步回调
 */
public class EventBus {

    private static EventBus instance;
    private Map<String, List<EventListener>> listeners = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(String event, EventListener listener) {
        if (!listeners.containsKey(event)) {
            listeners.put(event, new ArrayList<EventListener>());
        }
        listeners.get(event).add(listener);
    }

    public void unregister(String event, EventListener listener) {
        if (listeners.containsKey(event)) {
            listeners.get(event).remove(listener);
        }
    }

    public void post(String event, Object data) {
        if (listeners.containsKey(event)) {
            for (EventListener listener : new ArrayList<>(listeners.get(event))) {
                listener.onNotifyEvent(event, data);
            }
        }
    }
}
