package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.web.event.WebLocationStateListener;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;

/**
 * Interface to web connection and parsing This makes the connection to
 * a web server and parses the HTML to display and download web files
 */
public interface IWebHandler {

	/**
	 * Traverses the locationsHashMap and lists all of the location objects in
	 * the form of IWebLocation objects
	 *
	 * @return IWebLocation[] array of location items -- will be of type WebLocation
	 */
	public IWebLocation[] enumerateWebLocations();

	/**
	 * Lists the feed items under the given root file as IWebFile objects
	 *
	 * @param rootFile
	 * @param progressObserver
	 * @return the feed items
	 */
	public IWebFile[] listFeedItems(IFile rootFile, IProgressObserver progressObserver);

	/**
	 * Registers a listener for web location state changes.
	 */
	public void addWebListener(WebLocationStateListener wsListener);

	/**
	 * Removes a listener earlier added with addWebListener.
	 */
	public void removeWebListener(WebLocationStateListener wsListener);
}
