/*
 * Holds the map from location nickname to parsed SyndFeed produced by the updater thread, and
 * builds root WebFile objects for locations from it. setData accepts a map only while the model is
 * being populated, and getData hands it out only once the model is final. Both sides lock on the
 * AbstractLocationModel class. Each root file is found by the location's nickname, and an empty
 * WebFile stands in when no feed matches.
 */
package com.ti.et.web.model;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.file.WebFile;

import java.util.Map;

public class LocationFeedModel extends AbstractLocationModel {

	private Map<String, SyndFeed> contentMap = null;

	/**
	 * Calls made in any other state are ignored without notice; for example, a call after the
	 * model is final keeps the old map.
	 */
	void setData(final Map<String, SyndFeed> contentMap) {
		if( getCurrentState() == STATE_BEING_POPULATED ){
			// This class-wide lock is also used by LocationURLsModel, so data swaps in both models
			// are serialised on one monitor.
			synchronized(AbstractLocationModel.class){
				this.contentMap = contentMap;
			}
		}
	}
	
	/**
	 * Returns null in every state except final, including error.
	 */
	private Map<String, SyndFeed> getData(){
		Map<String, SyndFeed> data = null;
		if( getCurrentState() == STATE_FINAL ){
			synchronized(AbstractLocationModel.class){
				data = contentMap;
			}
		}
		return data;
	}
	
	/**
	 * With shouldBlock false, returns null unless the model is already final. After blocking, an
	 * error state leaves the array full of nulls of the input length: three locations give three
	 * nulls.
	 */
	public IWebFile[] enumerateRootWebFiles(IWebLocation[] webLocations, boolean shouldBlock) {
		LOG.info("Starting to enumerate Root files for Web Locations");
		if( webLocations == null || 
				(shouldBlock == false && getCurrentState() != STATE_FINAL) ){ 
			LOG.fine( "Don't block. Returning immediately. webLocations: " + webLocations + " Should block: " + shouldBlock + " state: " + getCurrentState() );
			return null;
		}
		
		blockForModelReadiness();

		final int numberOfRootFiles = webLocations.length;
		final IWebFile[] wf = new WebFile[numberOfRootFiles];
		LOG.finest("Allocated " + numberOfRootFiles + " Root Files");

		if( getCurrentState() == STATE_FINAL ) {
			LOG.finest("Creating Root Files from Content Model");
			for( int i = 0; i < webLocations.length; i ++){
				// The state is already final here, so passing shouldBlock on causes no further
				// waiting.
				wf[i] = getRootFile(webLocations[i], shouldBlock);
			}
		}
		return wf;
	}

	/**
	 * Past the early return, always yields a non-null WebFile: a feed found under the nickname, or
	 * an empty WebFile when the map is null (for example, in error) or lacks that name. The result
	 * is also stored on the location.
	 */
	public IWebFile getRootFile(IWebLocation webLocation, boolean shouldBlock){
		LOG.finest("Getting Root file for " + webLocation);
		if( webLocation == null || 
				(shouldBlock == false && getCurrentState() != STATE_FINAL) ){ 
			LOG.fine( "Don't block. Returning immediately. webLocation: " + webLocation + " Should block: " + shouldBlock + " state: " + getCurrentState() );
			return null;
		}
		
		if( shouldBlock ) {
			blockForModelReadiness();
		}
		
		Map<String, SyndFeed> mapData = null;
		mapData = getData();

		final String name = webLocation.getDeviceNickname();
		final SyndFeed feed = mapData != null ? mapData.get(name) : null;
		IWebFile rootFile = null;
		if( feed != null ) {
			rootFile = new WebFile(webLocation, feed );
		} else {
			rootFile = new WebFile();
		}
		webLocation.setRootFile(rootFile);
		LOG.fine("Created Root File with name " + name ); //$NON-NLS-1$
		return rootFile;
	}
	
}
