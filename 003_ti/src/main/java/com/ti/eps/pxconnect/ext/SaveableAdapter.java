package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.PXDevice;

import java.io.IOException;

/**
 * An adapter class implementing default Saveable behavior.<br/>
 * <b>It is recommended for clients to subclass this adapter rather than implement the
 * Saveable interface directly</b>. <br/>
 * It allows clients to *not* have to implement methods for which they don't implement
 * specific behavior, thus providing for a less verbose and future-proof implementation.<br/>
 * For instance, if a new method is added to the Saveable interface, this adapter
 * will continue to compile; otherwise a client implementing saveable directly will need to
 * implement the new method(s) even though it really doesn't want to do anything specific in
 * response to them 
 */
public class SaveableAdapter implements Saveable {

	/**
	 * Default state for clients: no handheld, empty folder path and file name, and writable.
	 */
	private PXDevice handheld = null;
	
	private String handheldFolderPath = "";
	
	private String handheldFilename = "";
	
	private boolean isReadOnly = false;
	
	/**
	 * All callbacks are empty, so a subclass that does not override save writes nothing to the
	 * temporary path.
	 */
	@Override
	public void save(String tempPathToSaveTo) throws IOException {
	}

	@Override
	public void saveComplete(int status) {
	}

	@Override
	public void open(String tempPathToOpenFrom) throws IOException {
	}

	@Override
	public boolean isAlreadyOpen() {
		return false;
	}

	@Override
	public void setHandheld(PXDevice pxDevice) {
		handheld = pxDevice;
	}

	@Override
	public PXDevice getHandheld() {
		return handheld;
	}

	@Override
	public void setHandheldFolderPath(String path) {
		handheldFolderPath = path;
	}

	@Override
	public String getHandheldFolderPath() {
		return handheldFolderPath;
	}

	@Override
	public void setHandheldFilename(String path) {
		handheldFilename = path;
	}

	@Override
	public String getHandheldFilename() {
		return handheldFilename;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		isReadOnly = readOnly;
	}

	@Override
	public boolean isReadOnly() {
		return isReadOnly;
	}

}
