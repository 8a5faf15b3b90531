// Replacement for the messaging SDK's event bus: its own instance of the served greenrobot EventBus 2.x.
package io.rong.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
    private static final EventBus DEFAULT = new EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }
}
