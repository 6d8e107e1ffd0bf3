package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.NullShinyEvent;
import com.ti.education.shiny.event.IShinyEvent;
import com.ti.et.education.commproxy.INodeID;

/**
 * Wraps a shiny event together with the node it came from.
 *
 */
class ShinyEventWrapper {

    /** the wrapped event */
    private final IShinyEvent event;
    /**
     * Never null; the constructor rejects a null source.
     */
    private final INodeID eventSource;


    /**
     * the constructor used to initialize a external event and source as a wrapped single object
     * @param event initialized
     * @param eventSource
     */
    public ShinyEventWrapper(IShinyEvent event, INodeID eventSource) {
        // The source is required, but a null event is allowed and is replaced below.
        if ( null == eventSource) {
            throw new IllegalArgumentException("Source can not be null");
        }

        // do we ever have such case
        IShinyEvent event2Set = event;
        // A null event is turned into a NullShinyEvent, so getEvent never returns null.
        if ( null == event2Set) {
            event2Set = new NullShinyEvent();
        }
        this.event = event2Set;
        this.eventSource = eventSource;
    }

    /**
     * the wrapped event
     * @return always a non null object
     */
    public IShinyEvent getEvent() {
        return event;
    }

    /**
     * the nodeID that caused the event to be initiated.
     * @return
     */
    public INodeID getEventSource() {
        return eventSource;
    }
}
