/*
 * Single shared entry point to the web content subsystem, created once when the class is
 * initialised. Its constructor builds the feed, file and location handlers and starts a
 * minimum-priority background thread that fills the location URL model and then the feed model.
 * The public methods read those models or delegate to a handler. Locations come from the URL
 * model, root files from the feed model, feed listings from FeedHandler and downloads from
 * FileHandler. Download errors go to the progress observer instead of the caller. Listener
 * registration is forwarded to the feed model.
 */
package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.web.event.WebLocationStateListener;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.model.LocationFeedModel;
import com.ti.et.web.model.LocationModelUpdaterThread;
import com.ti.et.web.model.LocationURLsModel;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WebHandler implements IWebHandler{

	private LocationModelUpdaterThread updaterThread = null;
	public Logger LOG = null;
	private LocationHandler locationHandler = null;
	private FeedHandler feedHandler = null;
	private FileHandler fileHandler = null;
	/**
	 * Field initialisers run before the constructor body, so both models already exist when they
	 * are handed to the updater thread.
	 */
	private LocationURLsModel locationURLsModel = new LocationURLsModel();
	private LocationFeedModel locationFeedModel = new LocationFeedModel();

	/**
	 * Constructor
	 */
	private WebHandler() {
		LOG = Logger.getLogger(getClass().getPackage().getName());
		LOG.info("Initializing Web Content Sub System"); //$NON-NLS-1$
		// The default locale's country and language, together with the preferences folder, are
		// passed to LocationHandler.
		final String countryCode = Locale.getDefault().getCountry(); //2 digit code like "US"
		final String languageCode = Locale.getDefault().getLanguage(); //2 digit code like "en"
		final String appDataFolder = PlatformManagement.getApplicationPreferencesFolder();
		feedHandler = new FeedHandler();
		fileHandler = new FileHandler();
		locationHandler = new LocationHandler(appDataFolder, languageCode, countryCode);
		updaterThread = new LocationModelUpdaterThread(locationURLsModel, locationFeedModel, locationHandler, feedHandler);
		// The thread starts inside the constructor, so the first use of this class begins network
		// retrieval.
		updaterThread.start();
		LOG.info("Initialized Web Content Sub System");		 //$NON-NLS-1$
	}


	/**
	 * getWebLocations waits until the URL model is ready. Root files are attached here only if the
	 * feed model is already final, because shouldBlock is false; otherwise each location keeps the
	 * empty WebFile it was created with. Returns null when the URL model holds no data or throws.
	 */
	public IWebLocation[] enumerateWebLocations() {
		IWebLocation[] webLocations = null;
		LOG.finest( "Retrieving Web Locations" ); //$NON-NLS-1$
		try {
			webLocations = locationURLsModel.getWebLocations();
			LOG.finest( "Retrieved Web Locations. No Root Files yet" ); //$NON-NLS-1$
			//Now need to fill in the root files based on the static model
			locationFeedModel.enumerateRootWebFiles(webLocations, false);
			LOG.finest( "Retrieved Web Locations" ); //$NON-NLS-1$
		} catch (WebException e) {
			LOG.log(Level.SEVERE, "ERROR Retrieving Web Locations ", e); //$NON-NLS-1$
		}
		return webLocations;
	}

	public IWebFile[] listFeedItems( IFile folder, IProgressObserver progressObserver ) {
		LOG.info( "Listing files under this root " + folder ); //$NON-NLS-1$
		IWebFile[] files = null;
		// folder must actually be an IWebFile; any other IFile implementation fails this cast with
		// ClassCastException.
		files = feedHandler.enumerateFiles( (IWebFile)folder, progressObserver );
		return files;
	}
	
	public IWebFile initializeRootFile(IWebLocation webLocation){
		IWebFile rootFile = null;
		// Passes true, so unlike enumerateWebLocations this call waits for the feed model to
		// finish before it builds the root file.
		rootFile = locationFeedModel.getRootFile( webLocation, true );
		LOG.finest( "Root file for " + webLocation + " is available." );  //$NON-NLS-1$//$NON-NLS-2$
		return rootFile;
	}

	/**
	 * Nothing is thrown to the caller: both exception types are logged and their status is passed
	 * to progressObserver.reportError, so progressObserver must be non-null whenever a failure can
	 * occur.
	 */
	public void downloadFile(IWebFile webFile, IFile destFile, IProgressObserver progressObserver){
		try {
			fileHandler.downloadFile(webFile, destFile, progressObserver);
		} catch (FileManagementException e) {
			LOG.log( Level.SEVERE, e.getMessage(),  e );
			progressObserver.reportError(webFile, e.getStatus());
		} catch (WebException e) {
			LOG.log( Level.SEVERE, e.getMessage(),  e );
			progressObserver.reportError(webFile, e.getStatus());
		}
	}
	
	public synchronized void addWebListener(WebLocationStateListener  l) {
		locationFeedModel.addWebListener(l);
	}

	public synchronized void removeWebListener(WebLocationStateListener  l) {
		locationFeedModel.removeWebListener(l);
	}
	
	/**
	 * The constructor is private, so this field holds the only instance this class creates.
	 */
	public static final WebHandler instance = new WebHandler();
}
