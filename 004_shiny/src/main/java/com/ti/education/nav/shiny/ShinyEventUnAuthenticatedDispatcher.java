package com.ti.education.nav.shiny;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.service.IShinyEventDispatcher;

/**
 * Dispatcher for the unauthenticated queue: it passes on events but never sends a result back.
 */
public class ShinyEventUnAuthenticatedDispatcher implements IShinyEventDispatcher {

    /** the queue handler events come from */
    private static IQueueHandler queueHandler;


    /**
     * sets the queue handler
     * @param handler the handler that will be used to deliver events and commproxy stream
     */
    public static final void setHandler(IQueueHandler handler) {
        // Kept separate from the handler in ShinyEventDispatcher, so the two queues stay apart.
        queueHandler = handler;
    }
    /**
     * Blocks on the event queue and gives you the next event on return.
     * Returns null if no handler has been set.
     *
     * @return The next event on the queue.
     */
    public IShinyEvent getNextEvent() throws InterruptedException {
        IShinyEvent event = null;
        if (null != queueHandler) {
            event = queueHandler.getNextEvent();
        }
        return event;
    }

    /**
     * Ignores the result; no results are sent for this queue.
     *
     * @param event The event whose result is being set.
     * @param result The result to set.
     */
    public void setEventResult(IShinyEvent event, IShinyEventResult result) {
        // do not respond to un-authneticated queue
    }
}
