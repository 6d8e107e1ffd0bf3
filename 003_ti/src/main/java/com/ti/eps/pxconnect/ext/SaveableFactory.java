package com.ti.eps.pxconnect.ext;

/**
 * Used by the caller to provide the PXConnect subsystem with Saveable objects that represent
 * the current documents to be saved, and the callback routine implementation allowing the
 * API caller to be notified of client calls to the SendToClass API.  <br/>
 * The caller should implement this interface and pass an instance when the API is
 * initialized.  <br/>
 * See header docs for each member for details as to expected behavior.
 * @see SaveableAdapter 
 */
public interface SaveableFactory {
	
	/**
	 * Creates a Saveable that can be saved to the handheld
	 * 
	 * @return Saveable Object
	 */
	public Saveable createSaveable(); 

	/**
	 * Creates a Saveable for the currently opened document sending to the handheld.
	 *
	 * @return Saveable Object
	 */
	public Saveable createSaveableForCurrentDoc();

	/**
	 * Notifies the client of a client Send-To-Class API call. Clients should implement this behavior
	 * by executing a sequence for sending the current document to class
	 */
	public void doSendToClass();
}
