// Stand-in for the Easemob chat SDK 2.x event com.easemob.EMNotifierEvent.
package com.easemob;

/**
 * One chat event: its kind and its data (an EMMessage for EventNewMessage, the list of
 * EMMessages for EventOfflineMessage).
 */
public class EMNotifierEvent {

    public enum Event {
        EventNewMessage, EventOfflineMessage, EventConversationListChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
