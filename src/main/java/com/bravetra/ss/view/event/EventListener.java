package com.bravetra.ss.view.event;

public interface EventListener {

    void onNotifyEvent(String event, Object data);
}
