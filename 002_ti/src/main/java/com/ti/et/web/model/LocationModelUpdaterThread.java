/*
 * Background job that runs once and fills both models in order. First it gets the map of location
 * names to feed URL lists from LocationHandler and publishes it in the URL model. If that map is
 * non-empty, it fetches feed content through FeedHandler, trims the URL model to the locations
 * that produced content, and publishes the content in the feed model. Each model is set to
 * being-populated before setData, because setData ignores other states. Each model ends either
 * final with a listener event, or in error with the message recorded.
 */
package com.ti.et.web.model;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.web.event.WebLocationModel;
import com.ti.et.web.handler.FeedHandler;
import com.ti.et.web.handler.LocationHandler;
import com.ti.et.web.handler.WebException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class LocationModelUpdaterThread extends Thread{
	
	private Logger LOG = null;
	private LocationHandler locationHandler = null;
	private FeedHandler feedHandler = null;
	private LocationURLsModel locationFeedURLsModel = null;
	private LocationFeedModel locationFeedModel = null;
	
	public LocationModelUpdaterThread(
			LocationURLsModel locationFeedModel,
			LocationFeedModel locationFeedContentModel,
			LocationHandler locationHandler, 
			FeedHandler feedHandler) {
		LOG = Logger.getLogger(getClass().getPackage().getName());
		this.locationHandler = locationHandler;
		this.feedHandler = feedHandler;
		this.locationFeedURLsModel = locationFeedModel;
		this.locationFeedModel = locationFeedContentModel;
		setPriority(Thread.MIN_PRIORITY);
	}

	@Override
	public void run() {
		Map<String, List<String>> feedMap = null;
		Map<String, SyndFeed> contentMap = null;
		LOG.info( "Retrieving Web Content." ); //$NON-NLS-1$
		try{
			// Must come before setData, otherwise the map is dropped.
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_BEING_POPULATED);
			feedMap = locationHandler.enumerateWebLocations();
			locationFeedURLsModel.setData(feedMap);
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_FINAL);
			// Fired after the state becomes final, so the event reports final.
			locationFeedURLsModel.fireStateChanged();
		} catch ( WebException e ) {
			LOG.info("Unable to retrieve list of feeds " + e.getMessage());
			// feedMap stays null on this path, so the second phase takes the else branch and the
			// feed model also ends in error; neither model fires an event for an error.
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_ERROR);
			locationFeedURLsModel.addErrorMsg(e.getMessage());
		}
		
		LOG.info( "Done with Web Content (1 of 2)" ); //$NON-NLS-1$
		try{
			// Feed content is fetched only when locations were found. Otherwise the feed model
			// is set to the error state so its readers do not wait on it.
			if( feedMap != null && feedMap.size() > 0){
				locationFeedModel.setCurrentState(WebLocationModel.STATE_BEING_POPULATED);
				//The contentMap may be a subset of feedMap
				contentMap = feedHandler.enumerateFiles(feedMap); 
				// Rebuilds the URL model before the feed model becomes final, so readers of both
				// see the same set of locations.
				setFinalFeedMap(feedMap, contentMap);
				locationFeedModel.setData(contentMap);
				locationFeedModel.setCurrentState(WebLocationModel.STATE_FINAL);
				locationFeedModel.fireStateChanged();
			} else {
				// No event is fired here; blocked readers are released only by the state change.
				locationFeedModel.setCurrentState(WebLocationModel.STATE_ERROR);
			}
		} catch ( WebException e ) {
			LOG.info("Unable to retrieve feeds " + e.getMessage());
			locationFeedModel.setCurrentState(WebLocationModel.STATE_ERROR);
			locationFeedModel.addErrorMsg(e.getMessage());
		}
		LOG.info( "Done with Web Content (2 of 2)" ); //$NON-NLS-1$
	}
	
	/**
	 * Keeps only the locations that have content. For example, feedMap {A,B,C} with contentMap
	 * {A,C} leaves {A,C} in the URL model. A null or empty contentMap stores null, after which
	 * getWebLocations returns null. Because the state briefly returns to being-populated, readers
	 * arriving meanwhile wait, and no new event is fired.
	 */
	private void setFinalFeedMap(final Map<String, List<String>> feedMap, final Map<String, SyndFeed> contentMap){
		if(contentMap != null && contentMap.size() > 0){
			final Map<String, List<String>> finalFeedMap = new HashMap<String, List<String>>();
			final Set<String> set = feedMap.keySet();
			for(String key : set){
				if( contentMap.containsKey(key)){
					finalFeedMap.put(key, feedMap.get(key));
				}
			}
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_BEING_POPULATED);
			locationFeedURLsModel.setData(finalFeedMap);
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_FINAL);
		}
		else{
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_BEING_POPULATED);
			locationFeedURLsModel.setData(null);
			locationFeedURLsModel.setCurrentState(WebLocationModel.STATE_FINAL);
		}
	}

}
