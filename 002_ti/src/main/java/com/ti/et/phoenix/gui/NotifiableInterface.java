package com.ti.et.phoenix.gui;

/**
 * Receiver that is told when a NotifiableComponent's state changes.
 */
public interface NotifiableInterface {

    /**
     * This method is called to notify that something 
     * has happened, meaning that the app needs to process some event..
     * @param component the component who has changed
     */
	void notifyChange(NotifiableComponent component);

}
