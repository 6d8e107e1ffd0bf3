package com.ti.education.nav.shiny;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.education.shiny.service.IShinyEventDispatcher;

/**
 * Dispatcher used by Shiny Host to get all shiny events from queue.
 * Also allows sending of results.
 *
 */
public class ShinyEventDispatcher implements IShinyEventDispatcher {

    /** the queue handler events and results go through */
    private static IQueueHandler queueHandler;


    /**
     * sets the queue handler
     * @param handler the handler that will be used to deliver events and commproxy stream
     */
    public static final void setHandler(IQueueHandler handler) {
        // This is static, so every dispatcher instance shares the handler that was set last.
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
            // Blocks until the handler has an event ready.
            event = queueHandler.getNextEvent();
        }
        return event;
    }

    /**
     * Sets the event result on the event this function returns for that
     * event, it is identified via its' unique number.
     *
     * @param event The event whose result is being set.
     * @param result The result to set.
     */
    public void setEventResult(IShinyEvent event, IShinyEventResult result) {
        // Results are matched by the event's unique ID; when no handler is set, the result is
        // dropped.
        if (null != queueHandler) {
            queueHandler.setResult4Event(event.getEventUniqueID(), result);
        }
    }
}
