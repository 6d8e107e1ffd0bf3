package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXDevice;

import java.io.IOException;

/**
 * A document of the hosting application that can be saved to or opened from a handheld. The link
 * tells it where on which handheld it goes, asks it to write itself to a temporary file and then
 * reports how the transfer ended. Clients should subclass SaveableAdapter.
 */
public interface Saveable {

	/**
	 * Writes the document to the temporary file, which the link then sends to the handheld.
	 */
	void save(String tempPathToSaveTo) throws IOException;

	/**
	 * @param status 0 the save completed, 1 the user cancelled, 2 the save failed
	 */
	void saveComplete(int status);

	/**
	 * Reads the document from the temporary file the link got from the handheld.
	 */
	void open(String tempPathToOpenFrom) throws IOException;

	/**
	 * @return true when this handheld file is already open in the application
	 */
	boolean isAlreadyOpen();

	/**
	 * The handheld, folder and file name are set before save() or open(); SaveToHandheldDialog
	 * sets all three on Save.
	 */
	void setHandheld(PXDevice pxDevice);

	PXDevice getHandheld();

	void setHandheldFolderPath(String path);

	String getHandheldFolderPath();

	/**
	 * Takes the file name alone, with its document extension; the folder goes to
	 * setHandheldFolderPath.
	 */
	void setHandheldFilename(String path);

	String getHandheldFilename();

	void setReadOnly(boolean readOnly);

	boolean isReadOnly();
}
