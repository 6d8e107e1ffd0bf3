package com.ti.et.phoenix.print.controller;

import java.util.Vector;

/**
 * A class that calls an update event for the registered
 * print dialog listeners
 */
public class PrintDialogListenerIterator {
	/**
	 * A vector holding the listeners registered to the print dialog
	 */
	public Vector<PrintDialogListenerInterface> printDialogItemListeners = new Vector<PrintDialogListenerInterface>();
	/**
	 * Adds a {@link PrintDialogListenerInterface} to the print dialog listeners vector 
	 * @param l	The listener responsible to listen to the changes in the print and view
	 */
	public void addPrintDialogListenerInterface(PrintDialogListenerInterface l) {
		// Duplicates are not filtered, so a listener added twice is notified twice per event.
		printDialogItemListeners.add(l);	
	}
	/**
	 * Removes a {@link PrintDialogListenerInterface} from the print dialog listeners vector
	 * @param l Component that will be removed from the listening of the print dialog change events
	 */
	public void removePrintDialogListenerInterface(PrintDialogListenerInterface l) {
		// Vector.remove drops only the first matching entry, so a listener added twice stays
		// registered once.
		printDialogItemListeners.remove(l);
	}
	/**
	 * Notifies all the registered listeners once an update event is detected.
	 * @param action The name of the component source that's changing the event changes.
	 * The meaning of the action should be known from within the callee
	 * @see PrintDialogListenerInterface#ACTION_PRINT_ALL
	 */
	public void firePrintSettingsChangeUpdate(String action){
		// Iterates a snapshot array, so listeners that add or remove registrations while being
		// notified do not disturb this pass.
		Object listeners[] = printDialogItemListeners.toArray();
		if (listeners!=null){
			for (int i = 0 ; i < listeners.length ; i++){
				// Vector.toArray never returns null, and the add method only accepts this
				// interface type, so both checks pass for every entry that is not null.
				if (listeners[i] instanceof PrintDialogListenerInterface) {
					((PrintDialogListenerInterface)listeners[i]).printDialogItemUpdated(action);
				}
			}
		}	
	}
}
