package com.ti.education.nav.shiny;

import com.ti.education.shiny.event.IShinyEvent;
import com.ti.education.shiny.event.IShinyEventResult;
import com.ti.et.education.commproxy.INodeID;

/**
 * Hands shiny events between a node's event queue and the host, and keeps the result set for each
 * event ID. getNextEvent blocks until an event is present, and each event ID takes at most one
 * result.
 */
public interface IQueueHandler {

    /**
     * gets the event at the top of this comm proxies queue. The code will
     * block if there are no events until an event is received.
     * @return is full filed event. Is always not "null".
     */
    public IShinyEvent getNextEvent();
    /**
     * adds next event for the node, put the new event top of the queue
     * @param hostID
     * @param nextEvent
     */
    public void addNextEvent4Node(INodeID hostID , IShinyEvent nextEvent);
    /**
     * Remove event from queue..
     * @param hostID - target node id
     * @param eventID - event id to be removed
     */
    public void removeEvent4Node(INodeID hostID , IShinyEvent eventID);

    /**
     * sets the result for the event with eventID ID.
     * This function can be called once for the eventID
     * @param eventID id of the event the result belongs to
     * @param result composite of data send back to host
     */
    public void setResult4Event(int eventID , IShinyEventResult result);
    /**
     * @param eventID from which to return result
     */
    public IShinyEventResult getResult4Event(int eventID);

    /**
     * Clears event queues of all student nodes that are currently connected to comm proxy.
     */
    public void clearUsersQueues();

    /**
     * Adds eventsToAdd to all current nodes.
     * @param eventsToAdd
     */
    public void addEvent2AllUsers(IShinyEvent eventsToAdd);
}
