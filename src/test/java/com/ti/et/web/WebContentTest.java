/*
 * Points user.home at a fresh temporary folder, serves one Atom feed and one file from a local web
 * content server, and writes a feeds.txt list with two locations into the program's preferences
 * folder. The tests go through WebHandler and FeedHandler to list the locations, read a feed's
 * entries and their enclosure, cancel a download, and search. The server is stopped once, after
 * every test has run.
 */
package com.ti.et.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.myfilesws.contentpane.base.SearchCriteria;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.IWebLocation;
import com.ti.et.web.handler.FeedHandler;
import com.ti.et.web.handler.WebHandler;
import com.ti.et.web.host.WebContentServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web content: the locations of the feed list and a feed's entries, from the web content
 * server stand-in on 127.0.0.1.
 */
public class WebContentTest {

	private static WebContentServer server;

	@BeforeClass
	public static void serveFeeds() throws Exception {
		File home = Files.createTempDirectory("webhome").toFile();
		// Set before the preferences folder is looked up below, so the feed list is written under
		// the temporary home.
		System.setProperty("user.home", home.getPath());
		File folder = Files.createTempDirectory("webserver").toFile();
		File feeds = new File(folder, "feeds");
		feeds.mkdirs();
		Files.write(new File(feeds, "algebra.xml").toPath(), feed().getBytes(StandardCharsets.UTF_8));
		File files = new File(folder, "files");
		files.mkdirs();
		Files.write(new File(files, "linear.tns").toPath(), "tns".getBytes(StandardCharsets.UTF_8));
		// Created with port 0; the URLs written below take the address from getBaseURL.
		server = new WebContentServer(folder, 0);
		server.start();
		// The program's own feed list, in its preferences folder.
		File prefs = new File(PlatformManagement.getApplicationPreferencesFolder());
		prefs.mkdirs();
		// The list is a header row and then one row per location: id, URL, name and language. The
		// FR row points at other.xml, which the server does not have.
		Files.write(new File(prefs, "feeds.txt").toPath(), ("Feed Id,Feed URL,Location Name,Language Country\n"
				+ "1," + server.getBaseURL() + "/feeds/algebra.xml,Algebra,EN\n"
				+ "2," + server.getBaseURL() + "/feeds/other.xml,Other,FR\n").getBytes(StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String feed() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:ti=\"http://education.ti.com/content-metadata\">"
				+ "<title>Algebra</title><id>urn:algebra</id><updated>2010-05-01T00:00:00Z</updated>"
				+ "<link rel=\"self\" href=\"${server}/feeds/algebra.xml\"/>"
				+ entry("Linear Equations", "<ti:activity-time>45 minutes</ti:activity-time>")
				+ entry("No Time Given", "")
				+ "</feed>";
	}

	/**
	 * The id and the alternate link use title.hashCode(), which keeps the two entries apart. The
	 * time markup is inserted as given, so an empty string leaves out the activity-time element.
	 * The enclosure's length of 3 matches the three bytes of linear.tns.
	 */
	private static String entry(String title, String time) {
		return "<entry><title>" + title + "</title><id>urn:" + title.hashCode() + "</id>"
				+ "<updated>2010-05-01T00:00:00Z</updated><summary>About " + title + "</summary>"
				+ "<link rel=\"alternate\" href=\"${server}/activities/" + title.hashCode() + ".html\"/>"
				+ "<link rel=\"enclosure\" href=\"${server}/files/linear.tns\" length=\"3\" type=\"application/octet-stream\" title=\"linear.tns\"/>"
				+ time
				+ "<category scheme=\"http://education.ti.com/content-metadata/subject-area\" term=\"mathematics\"/>"
				+ "<category scheme=\"http://education.ti.com/content-metadata/device\" term=\"handheld\"/>"
				+ "</entry>";
	}

	@Test
	public void listsTheLocationsAndAFeedsEntries() throws Exception {
		IWebLocation[] locations = WebHandler.instance.enumerateWebLocations();
		assertNotNull(locations);
		// Only the English row of the list is for this user.
		assertEquals(1, locations.length);
		assertEquals("Algebra", locations[0].getDeviceNickname());

		IFile[] entries = locations[0].getRoot().listFiles(false, new Observer());
		// The entry without an activity time is no activity.
		assertEquals(1, entries.length);
		IWebFile entry = (IWebFile) entries[0];
		// The entry's name is its feed title with ".tilb" appended.
		assertEquals("Linear Equations.tilb", entry.getName());
		assertEquals("45 minutes", entry.getActivityMetadata().getActivityTime());
		assertEquals(Arrays.asList("mathematics"), entry.getActivityMetadata().getSubjectArea());
		IFile[] files = entry.listFiles(false, new Observer());
		// The entry's single file is its enclosure, named by the link's title.
		assertEquals("linear.tns", files[0].getName());
	}

	@Test
	public void aLocationWhoseFeedCannotBeReachedIsLeftOut() throws Exception {
		// The port comes from a socket that is closed at once, so the feed URL built from it
		// normally finds nothing listening.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Map<String, SyndFeed> content = new FeedHandler().enumerateFiles(Collections.singletonMap("Offline",
				Collections.singletonList("http://127.0.0.1:" + closed + "/feeds/algebra.xml")));
		// A feed that cannot be fetched is left out of the map rather than reported as an error.
		assertTrue(content.isEmpty());
	}

	@Test
	public void aCancelledDownloadReportsNoErrorAndLeavesNoFile() throws Exception {
		IWebLocation[] locations = WebHandler.instance.enumerateWebLocations();
		IFile entry = locations[0].getRoot().listFiles(false, new Observer())[0];
		IFile tns = entry.listFiles(false, new Observer())[0];
		File dest = new File(Files.createTempDirectory("download").toFile(), "linear.tns");
		final List<IStatus> errors = new ArrayList<IStatus>();
		// The observer reports cancelled from the first check, so the copy has to stop without
		// reporting an error or creating the destination file.
		tns.copyTo(FileManagementFactory.hostFileFactory(dest.getPath()), new Observer() {
			public boolean hasBeenCanceled() {
				return true;
			}

			public void reportError(IFile iFile, IStatus status) {
				errors.add(status);
			}
		});
		assertEquals(Collections.emptyList(), errors);
		assertFalse(dest.exists());
	}

	@Test
	public void aSearchForOnlySpacesListsEveryActivityAndOneForAQuoteRuns() throws Exception {
		IFile root = WebHandler.instance.enumerateWebLocations()[0].getRoot();
		// as the web content's search field hands the typed text over, no subject chosen
		SearchCriteria criteria = new SearchCriteria();
		criteria.setFilters(null, null, null);
		// The trim gives an empty string, as the search field would pass it; with no keywords and
		// no filters the search returns every activity, so both counts match.
		criteria.setKeywords("  ".trim());
		assertEquals(root.listFiles(false, new Observer()).length,
				root.listFilesPerSearchCriteria(false, new Observer(), criteria).length);
		// A lone quote only has to give a non-null result, which shows the search runs without
		// throwing.
		criteria.setKeywords("\"");
		assertNotNull(root.listFilesPerSearchCriteria(false, new Observer(), criteria));
	}

	/**
	 * Never cancels, ignores progress and errors, and answers YES to every confirm prompt.
	 */
	private static class Observer implements IProgressObserver {
		public boolean hasBeenCanceled() {
			return false;
		}

		public void setPercentage(int perCent) {
		}

		public void setCurrentFile(IFile iFile) {
		}

		public void setOverallCompletionCount(int numCompleted, int total) {
		}

		public void reportError(IFile iFile, IStatus status) {
		}

		public int confirm(IFile iFile) {
			return YES;
		}
	}
}
