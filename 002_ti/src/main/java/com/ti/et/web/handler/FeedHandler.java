package com.ti.et.web.handler;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.fetcher.FeedFetcher;
import com.sun.syndication.fetcher.impl.FeedFetcherCache;
import com.sun.syndication.fetcher.impl.HashMapFeedInfoCache;
import com.sun.syndication.fetcher.impl.HttpURLFeedFetcher;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.web.feed.TIAtomModule;
import com.ti.et.web.feed.TIAtomModuleImpl;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * This subclass overwrites the base class WebConnection to do some feed
 * parsing. It aggregates all items in a particular location into a
 * single Feed
 */
public class FeedHandler extends WebConnection {

	// Flags used for checking parse feed results so that invalid results
	// can be told apart from valid ones.
	public static boolean hasParseError = false;
	/**
	 * Both flags are static, so every FeedHandler instance shares them and only the parse step
	 * that sets them during retrieveFeed decides whether a fetched feed's entries are kept.
	 */
	public static boolean hasValidItems = false;

	/**
	 * SyndFeed getFeedFromURLs(String locationName, List<String> feedURLs)
	 * Method that gets any number of RSS feeds for a given a URL
	 * 
	 * @param locationName
	 *            String UI Site Name or Location of the Feed
	 * 
	 * @param feedURLs
	 *            List of String URLs to the Feeds you desire to get
	 * 
	 * @return the aggregated feed, or null if it has no entries
	 */
	@SuppressWarnings("unchecked")
	SyndFeed getFeedFromURLs(String locationName, List<String> feedURLs)
	throws WebException {
		String feedType = null;
		SyndFeed feed = new SyndFeedImpl();
		feed.setTitle(locationName);

		feed.setDescription("");
		feed.setLink("");

		List<String> entries = new ArrayList<String>();
		feed.setEntries(entries);

		// The info cache comes from getInstance, so fetch metadata is shared across calls rather
		// than built per location.
		FeedFetcherCache feedInfoCache = HashMapFeedInfoCache.getInstance();
		FeedFetcher feedFetcher = new HttpURLFeedFetcher(feedInfoCache);

		LOG.fine("Totally " + feedURLs.size() + " feedURLs");
		for (int i = 0; i < feedURLs.size(); i++) {
			String urlStr = feedURLs.get(i);
			try {
				setUrlStr(urlStr);
				verifyConnectivity();
				URL inputUrl = getURL(urlStr);

				// Reset before each fetch so the result of one URL cannot carry over to the next;
				// hasParseError is not reset here.
				hasValidItems = false;
				SyndFeed inFeed = feedFetcher.retrieveFeed(inputUrl);

				// Only take the entries if the retrieved feed was not
				// flagged as invalid
				if (hasValidItems || (!hasParseError)) {
					// Each accepted feed overwrites the type, so the aggregate takes the type of
					// the last feed accepted, or stays null if none was.
					feedType = inFeed.getFeedType();
					entries.addAll(inFeed.getEntries());
				}
			} catch (Exception e) {
				// A failure on one URL is only logged, so the remaining URLs are still fetched and
				// one bad feed does not drop the whole location.
				IStatus status = new Status("Web.Error.Connectivity.text");
				String errorMsg = status.getError() + " " + urlStr + " " + e;
				LOG.log(Level.INFO, errorMsg, e);
			}
		}

		// set the type to the last one
		feed.setFeedType(feedType);

		// An empty aggregate becomes null, which enumerateFiles(Map) uses to leave the location
		// out of its result.
		if (entries.size() > 0) {
			return feed;
		} else {
			return null;
		}
	}

	/*
	 * Read in Map of Location - URLs, creates RSS or ATOM feed for each
	 * location and adds it to the returned Map
	 */
	public Map<String, SyndFeed> enumerateFiles(Map<String, List<String>> locationsMap)
	throws WebException {
		Map<String, SyndFeed> contentMap = new HashMap<String, SyndFeed>();

		Set<String> locationNames = locationsMap.keySet();
		Iterator<String> iterator = locationNames.iterator();
		// while there is another location
		while (iterator.hasNext()) {
			String locationName = iterator.next();
			List<String> locationURLs = locationsMap.get(locationName);
			try {
				// A location whose feed is null or which throws is skipped, so the returned map
				// holds only locations with at least one entry.
				SyndFeed feed = getFeedFromURLs(locationName, locationURLs);
				if (feed != null) {
					contentMap.put(locationName, feed);
				} else {
					LOG.finer(locationName + " removed; Invalid Feed");
				}
			} catch (WebException e) {
				// anything wrong, continue.
				LOG.fine(e.getMessage());
			}
		}
		return contentMap;
	}

	public IWebFile[] enumerateFiles(IWebFile rootWebFile,
	IProgressObserver progressObserver) {
		LOG.info("Enumerating files under " + rootWebFile);
		// The cast assumes the root is a WebFile; any other IWebFile fails with
		// ClassCastException.
		SyndFeed feed = ((WebFile) rootWebFile).getSyndFeed();

		if (feed == null) {
			LOG.info("No feed for this root " + rootWebFile);
			// Null means no feed; an empty array means a feed whose items were all skipped.
			return null;
		}

		List<SyndEntry> entries = feed.getEntries();
		if (entries == null) {
			LOG.finest("No feed items " + feed.getTitle());
			entries = new ArrayList<SyndEntry>();
		} else {
			LOG.finest("There are " + entries.size()
					+ " files under this root");
		}
		Iterator<SyndEntry> it = entries.iterator();
		int currentPercentage = 0;
		int currentCount = 0;
		int totalItems = entries.size();

		// A HashSet removes duplicates only as far as WebFile equality allows, and the order of
		// the returned array is not the feed order.
		HashSet<IWebFile> uniqueList = new HashSet();

		// Using HashSet to get unique elements

		// For each SyndEntry
		while (it.hasNext()) {
			progressObserver.setPercentage(currentPercentage);
			progressObserver.setOverallCompletionCount(currentCount, totalItems);
			// Feed cancellation
			if (progressObserver.hasBeenCanceled()) {
				// Cancellation returns null, not the files gathered so far.
				return null;
			}
			// create a syndEntry
			SyndEntry se = it.next();
			// Make sure that feed attributes for this entry are not null
			if (se.getTitle() == null ||
					(se.getTitle() != null && se.getTitle().trim().length() == 0)) {
				LOG.fine("Invalid Feed Title. Skipping...");
				continue;
			}
			if (se.getLink() == null ||
					(se.getLink() != null && se.getLink().trim().length() == 0)) {
				LOG.fine("Invalid Feed Link. Skipping...");
				continue;
			}

			// Entries without the module at the metadata namespace give null metadata and are
			// skipped without being counted.
			ActivityMetadata metadata = createMetadata(se);
			if (null == metadata) {
				continue;
			}
			metadata.setTitle("<html>" + se.getTitle() + "</html>");
			metadata.setAuthor(se.getAuthor());
			if (se.getUpdatedDate() != null) {
				metadata.setUpdatedDate(se.getUpdatedDate().getTime());
			}

			if (se.getDescription() != null) {
				metadata.setDescription(se.getDescription().getValue());
			}
			IWebFile webFile = new WebFile(rootWebFile, se.getTitle(),
					se.getLink(), metadata);
			metadata.setWebFile(webFile);

			// report the current file to the progress observer
			progressObserver.setCurrentFile(webFile);
			uniqueList.add((WebFile) webFile);
			currentCount++;
			// Only accepted entries are counted, so the final percentage stays under 100 when some
			// are skipped; for example 3 of 4 accepted gives 75. totalItems is at least 1 inside
			// the loop, so the division is safe.
			currentPercentage = currentCount * 100 / totalItems;
		}
		//create array

		IWebFile[] webFiles = new WebFile[uniqueList.size()];
		uniqueList.toArray(webFiles);

		progressObserver.setPercentage(currentPercentage);
		progressObserver.setOverallCompletionCount(currentCount, totalItems);
		return webFiles;
	}

	/**
	 * Creates the ActivityMetadata object and sets the values based on the
	 * metadata coming from the SyndEntry object. This can be null
	 * 
	 * @param entry
	 *            - the entry from which the metadata is to be extracted @return
	 *            ActivityMetadata the extracted metadata
	 */
	public ActivityMetadata createMetadata(SyndEntry entry) {
		ActivityMetadata metadata = new ActivityMetadata();
		if (entry == null) {
			return metadata;
		}
		// The cast fails with ClassCastException if another module type is registered under this
		// namespace.
		TIAtomModule module = (TIAtomModuleImpl) entry.getModule("http://education.ti.com/content-metadata");
		LOG.finest("TIAtomModule - se.getModule for " + entry.getTitle() + " is " + module);
		if (module != null) {
			metadata.setActivityTime(module.getActivityTime());
			metadata.setDevices(module.getDevices());
			metadata.setGradeLevel(module.getLevels());
			metadata.setSubjectArea(module.getSubjectAreas());
			metadata.setFiles(module.getDownloadableFiles());
			metadata.setActivityMetadata(true);
			LOG.finest("Metadata: " + metadata);
			return metadata;
		}
		metadata.setActivityMetadata(false);
		// Without the module the caller gets null, so the flag set just above has no effect there;
		// a null entry instead gets an empty, non-null metadata.
		return null;
	}

}
