package com.ti.et.web.handler;

import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;

/**
 * This subclass overwrites the base class WebConnection to do some location
 * parsing
 */
public class LocationHandler extends WebConnection {

	/** Folder of the location Handler **/
	private String folderStr = null;

	/** Name of the column from where the FeedID will be read **/
	private String FEED_ID_COLUMN = "Feed Id";

	/** Name of the column from where the FeedURL will be read **/
	private String FEED_URL_COLUMN = "Feed URL";

	/** Name of the column from where the FeedSite will be read **/
	private String LOCATION_NAME_COLUMN = "Location Name";

	/** Name of the column from where the FeedLang will be read **/
	private String LANGUAGE_COUNTRY_COLUMN = "Language Country";

	public LocationHandler(String folderStr, String languageCode,
			String countryCode) {
		this.folderStr = folderStr;
		// languageCode and countryCode are not used; locale filtering in parseCSV reads the user
		// locale instead.
		setUriStr("/html/feeds/FeedList.csv");
	}

	/**
	 * Creates a Map of Web Locations (aka Locations), List of Feed URLs
	 * associated with the location. WebLocation corresponds to the Site Names to
	 * be displayed under the TI Link node.
	 * 
	 * @return locationsHashMap Map of Web Locations, List of Feed URLs
	 */
	public Map<String, List<String>>  enumerateWebLocations() throws WebException {
		LOG.log(Level.FINE, "LocationHandler.enumerateWebLocations()");
		String responseLocalData = new String();
		String responseData = new String();
		Map<String, List<String>> webLocationFeedMap = null;

		try {
			LOG.finest("Getting response code");
			responseData = getResponseData();
			LOG.finest("Got response code " + responseData);
		} catch (WebException e) {
			IStatus status = new Status("Web.Error.Connectivity.text");
			String errorMsg = status.getError();
			LOG.info(errorMsg);
		}

		try {
			LOG.finest("Getting local response code");
			responseLocalData = getResponseLocalData();
			LOG.finest("Got local response code " + responseLocalData);
		} catch (IOException e) {
			String errorMessage = "Local CSV File not found or readable";
			LOG.info(errorMessage);
		}
		Set<String>  uniqueList = null;
		// When both sources have data they are parsed together, remote first, so duplicate site
		// and URL pairs appear once.
		if (responseData.length() > 0 && responseLocalData.length() > 0) {
			uniqueList = parseCSV(responseData, responseLocalData);
		} else if (responseData.length() > 0) {
			uniqueList = parseCSV(responseData);
		} else if (responseLocalData.length() > 0) {
			uniqueList = parseCSV(responseLocalData);
		} else {
			String errorMsg = " No Local File or Internet File";
			LOG.info(errorMsg);
			// Returns null when neither source gave data, and also when parsing keeps no rows.
			return webLocationFeedMap; 
		}

		if (uniqueList.size() > 0) {
			webLocationFeedMap = createWebLocationFeedMap(uniqueList);
		}
		LOG.log(Level.FINEST, "FeedMap:\n" + webLocationFeedMap);
		return webLocationFeedMap;
	}

	/**
	 * Reads the local feed list file "feeds.txt" in the handler's folder and
	 * obtains response data from it. Throws an Exception if the local file is
	 * not present
	 * 
	 * @return response data obtained from local file
	 */
	protected String getResponseLocalData() throws IOException {
		StringBuffer buf = new StringBuffer("");

		// Get the path needed in the connection object.
		String localCsvFilePath = null;

		// No separator is added, so folderStr must already end with one.
		localCsvFilePath = folderStr + "feeds.txt";

		LOG.log(Level.FINEST, "Retrieve local response data from "
				+ localCsvFilePath);

		// Make sure the file is valid first.
		File csvFile = new File(localCsvFilePath);
		if (csvFile.exists() && csvFile.canRead() && csvFile.isFile()) {
			// The reader is not closed if readLine throws.
			BufferedReader br = new BufferedReader(new FileReader(
					localCsvFilePath));
			String line = null;
			while ((line = br.readLine()) != null) {
				buf.append(line + "\n");
			}
			br.close();
			return buf.toString();
		} else {
			throw new IOException(localCsvFilePath + " not accessible");
		}
	}

	/**
	 * Parses CSV data and returns a Unique List LinkedHashSet
	 * 
	 * @param files
	 *            the CSV contents to parse
	 * @return uniqueList LinkedHashSet
	 */
	@SuppressWarnings("null")
	private Set<String>  parseCSV(String... files) {
		LOG.log(Level.FINEST, "LocationHandler.parseCSV()");
		/** Create the set for the output */
		Set<String>  uniqueList = new LinkedHashSet<String>();

		for (String stringToParse : files) {

			/** First of all, divide the CSV data in lines */
			String[] lines = stringToParse.split("\n");

			/** Get the array of parameters */
			String[] headerLine = lines[0].split(",");

			/** Create the default array to iterate */
			int counter = 1; // we dont want the header!

			/** Create the position readers and initialize them */
			int feedIdPosition = 0;
			// A header missing a column leaves its position at 0, so the first column is read in
			// its place.
			int feedURLPosition = 0;
			int feedSitePosition = 0;
			int feedLangPosition = 0;

			/** Iterate to find the columns of interest */
			for (int i = 0; i < headerLine.length; i++) {
				if (headerLine[i].equals(FEED_ID_COLUMN)) {
					feedIdPosition = i;
				}
				if (headerLine[i].equals(FEED_URL_COLUMN)) {
					feedURLPosition = i;
				}
				if (headerLine[i].equals(LOCATION_NAME_COLUMN)) {
					feedSitePosition = i;
				}
				if (headerLine[i].equals(LANGUAGE_COUNTRY_COLUMN)) {
					feedLangPosition = i;
				}
			}

			/** Get the user's locale **/
			String loc = UserPropertyManagement.getLocale().toUpperCase();

			/** Iterate the values and add to the output set */
			for (; counter < lines.length; counter++) {
				// A simple comma split, so quoted values containing commas shift columns, and a
				// short row is skipped.
				String[] feedElements = lines[counter].split(",");
				if (feedElements.length <= Math.max(Math.max(feedIdPosition, feedURLPosition),
						Math.max(feedSitePosition, feedLangPosition))) {
					continue;
				}

				/** Create the values to add to the output set */
				String feedId = feedElements[feedIdPosition];
				String feedURL = feedElements[feedURLPosition];
				String feedSite = feedElements[feedSitePosition];
				String feedLangCountry = feedElements[feedLangPosition];

				// keep only the feeds matching the user's locale
				if (Pattern.matches("^((" + loc + "|.* " + loc + "))(_)?( .*)?", feedLangCountry.toUpperCase())) {
					// Site and URL are joined with a comma and split again later, so a comma in
					// either breaks the map.
					uniqueList.add(feedSite + "," + feedURL);
				} else {
					LOG.log(Level.FINEST,
						feedId
						+ " Element filtered out."
						+ " Language and Country : "
						+ feedLangCountry);
				}
			}
		}
		LOG.log(Level.FINEST, "Unique List:\n" + uniqueList);
		return uniqueList;
	}

	/**
	 * Creates a Web Location Map from the given uniqueList List. Site Name will
	 * be the key of this map and the feedURLs will be the values for a given
	 * Site Name.
	 * 
	 *@param 
	 *            uniqueList
	 * @return feedMap
	 *
	 */
	private Map<String, List<String>>  createWebLocationFeedMap(Set<String>  uniqueList) {
		LOG.log(Level.FINEST, "LocationHandler.createWebLocationFeedMap()");
		Map<String, List<String>>  feedMap = new HashMap<String, List<String>>();

		Iterator<String> iterator = uniqueList.iterator();
		while (iterator.hasNext()) {
			String[] elements = iterator.next().split(",");
			// The LinkedHashSet order keeps URLs for each site in the order they were read.
			addElementAtMap(elements[0], elements[1], feedMap);
		}

		return feedMap;
	}

	/**
	 * Add individual location/feed pairs to a HashMap
	 * 
	 *@param site
	 *            String, url String, map Map<String, List<String>>
	 */
	private void addElementAtMap(String site, String url,
			Map<String, List<String>>  map) {
		LOG.log(Level.FINEST, "LocationHandler.addElementAtMap()");
		if (map.get(site) == null) {
			map.put(site, new ArrayList<String>());
		}
		map.get(site).add(url);
	}
}
