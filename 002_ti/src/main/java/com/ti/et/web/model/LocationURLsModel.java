/*
 * Holds the map from location nickname to its list of feed URLs and builds WebLocation objects
 * from it on request. It uses the same state-gated setData and getData pattern, under the
 * class-wide lock, as the feed model.
 */
package com.ti.et.web.model;

import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.file.WebLocation;
import com.ti.et.web.handler.WebException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class LocationURLsModel extends AbstractLocationModel {
	
	private Map<String, List<String>> locationFeedMap = null;

	void setData(final Map<String, List<String>> mapData) {
		if( getCurrentState() == STATE_BEING_POPULATED ){
			synchronized(AbstractLocationModel.class){
				locationFeedMap = mapData;
			}
		}
	}
	
	private Map<String, List<String>> getData() {
		Map<String, List<String>> data = null;
		if( getCurrentState() == STATE_FINAL ){
			synchronized(AbstractLocationModel.class){
				data = locationFeedMap;
			}
		}
		return data;
	}

	/**
	 * Waits until the model is ready; the result is null when the published map is null, as in the
	 * error state or after trimming left no content.
	 */
	public IWebLocation[] getWebLocations() throws WebException {
		IWebLocation[] webLocations = null;
		LOG.finest( "Creating Web Locations" );
		blockForModelReadiness();
		webLocations = extractWebLocations();
		LOG.finest( "Created Web Locations" );
		return webLocations;
	}
	
	/**
	 * Builds new objects on every call, in the key set's iteration order. For example, {A: [u1,
	 * u2]} gives one location nicknamed A with an empty root file and feed URLs [u1, u2].
	 */
	private IWebLocation[] extractWebLocations(){
		final Map<String, List<String>> data = getData();
		if( data == null){
			return null;
		}
		final Set<String> keys = data.keySet();
		final int numberOfLocations = keys.size();
		final IWebLocation[] wl = new WebLocation[numberOfLocations];

		int index = 0;
		Iterator<String> iterator = keys.iterator();
		while( iterator.hasNext() ) {
			String name = iterator.next();
			LOG.log(Level.FINEST, "Creating " + name );
			final WebLocation location = new WebLocation();
			wl[index] = location;
			final IWebLocation location1 = location;
			location1.setDeviceNickname(name);
			location1.setRootFile(new WebFile());
			location1.setFeedUrls( locationFeedMap.get((name)) );
			index ++;
			LOG.log(Level.FINEST, "Created " + name );
		}
		return wl;
	}
}
