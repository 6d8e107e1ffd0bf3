/*
 * Builds the classroom host model in memory and checks two windows against it with two simulated
 * handhelds logged in. setUp configures the component locator with a database and folders under a
 * temporary folder, adds a class period with two students, selects it, starts a session and logs
 * both handhelds in. tearDown disposes every window, stops the session, shuts the database and
 * restores the global name format. One test opens the class capture window and presents a
 * student's screen through a recording handler; the other opens the nodes info dialog and records
 * which thread delivers its table's change events.
 */
package com.ti.et.app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.livePresenter.actions.IPresentationViewActionHandler;
import com.ti.et.livePresenter.actions.PresentationViewAction;
import com.ti.et.livePresenter.gui.screenCapture.ScreenCaptureFrame;
import com.ti.et.nspirews.Workspace;
import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The class capture window, on the classroom host model with two
 * simulated handhelds logged in.
 */
public class ClassroomWorkspaceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The first handheld, kept so the presentation test can compare the node it presents with it.
	 */
	private DummyPhoenixDevice ada;

	@Before
	public void setUp() throws Exception {
		final File data = tmp.newFolder("appdata");
		Map<String, String> config = new HashMap<String, String>();
		config.put("DBNAME", "navNspireTSDB");
		config.put("BACKUP_DBNAME", "bkNavNspireTSDB");
		config.put("NAV_FOLDER", "Navigator");
		// Every folder the program asks for resolves to the same temporary data folder; there is
		// no application frame or platform management, and the program never reports shutting
		// down.
		NavOneHomeFactory.getInstance().config(config, new IAppUtils() {
			public File getDocumentsDirectory() { return data; }
			public File getAppDataDirectory() { return data; }
			public String getAppName() { return "test"; }
			public JFrame getAppFrame() { return null; }
			public boolean isRunningInteractiveShell() { return false; }
			public boolean isIconified() { return false; }
			public void setIconified(boolean isIconified) { }
			public boolean isShuttingDown() { return false; }
			public File getTmpDir() { return data; }
			public IPlatformManagement getPlatformManagement() { return null; }
			public void shutDown() { }
		}, null, false);
		NavCompLocator.config(NavOneHomeFactory.getInstance());
		NavCompLocator.getInstance().getHostModelManager().loadAll();
		// The dummy comm proxy is made after the roster is loaded and before either simulated
		// handheld connects.
		new DummyNodeCommProxy();
		ClassPeriod cp = new ClassPeriod(new ClassPeriodName("Algebra"), 4, NavCompLocator.getInstance().getNavDataStoreService());
		NavCompLocator.getInstance().getHostModelManager().getRoster().add(cp);
		cp.addStudent("ada", "Ada", "Lovelace", "S1");
		cp.addStudent("alan", "Alan", "Turing", "S2");
		NavCompLocator.getInstance().getAppSelectionManager().setSelectedClassPeriod(cp);
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		ada = new DummyPhoenixDevice(true);
		// Both logins must succeed, so each test starts with two user sessions in the class.
		assertTrue(ada.connectAndLogin("ada", "pw"));
		assertTrue(new DummyPhoenixDevice(true).connectAndLogin("alan", "pw"));
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			}
		});
		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
		NavCompLocator.getInstance().getNavDataStoreService().shutdownDatabase();
		// The name format is global and a test changes it, so it is put back to the default after
		// each test.
		NameFormatManager.setNameFormat(NameFormatManager.DEFAULT_NAME_FORMAT);
	}

	@Test
	public void classCaptureShowsTheSimulatedScreensAndPresentsOne() throws Exception {
		// With last-name-first format the tiles read "Last, First", which the expected tile names
		// below follow, in that order.
		NameFormatManager.setNameFormat(NameFormat.LASTNAME_FIRSTNAME);
		// A one-element array lets the anonymous handler record the node it was asked to present.
		final INodeID[] presented = new INodeID[1];
		PresentationViewAction.setPresentationViewActionHandler(new IPresentationViewActionHandler() {
			public void setUserID(int userID) {
			}

			public void startPresenter(INodeID nodeID) {
				presented[0] = nodeID;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				LivePresenterApplication.getInstance().setParticipantPickerPanel(new ParticipantPickerPanel(false));
				LivePresenterApplication.getInstance().openScreenCaptureFrame();
			}
		});
		final ScreenCaptureFrame frame = LivePresenterApplication.getInstance().getScreenCaptureFrame();
		assertTrue(LivePresenterApplication.getInstance().isRunning());
		assertEquals(Arrays.asList("Lovelace, Ada", "Turing, Alan"), frame.getTileNames());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Selects the tile of the first student's user session and runs the presentation
				// action with a null event, all on the event thread.
				frame.select(ClassSession.getCurrent().findUserSessionByUserName("ada"));
				frame.getPresentationAction().actionPerformed(null);
			}
		});
		// The presented node must equal the first handheld object itself.
		assertEquals(ada, presented[0]);
		assertTrue(frame.isPresentationActive());
	}

	@Test
	public void connectedNodesInfoShowsARowPerHandheldAddedOnTheSwingThread() throws Exception {
		final List<Boolean> onSwingThread = new CopyOnWriteArrayList<Boolean>();
		// The action class is loaded by name and its no-argument constructor opened by reflection,
		// since the test cannot name the class directly.
		final java.lang.reflect.Constructor<?> info = Class.forName("com.ti.et.app.nav.debug.GetNodesInfoAction").getDeclaredConstructor();
		info.setAccessible(true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					((AbstractAction) info.newInstance()).actionPerformed(null);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && "Nodes Info...".equals(((JDialog) w).getTitle())) {
						// The listener is attached in the same event-thread task that opened the
						// dialog; each change event adds whether it ran on the event thread, into
						// a copy-on-write list because the test thread reads it meanwhile.
						Workspace.find(w, JTable.class).getModel().addTableModelListener(e -> onSwingThread.add(SwingUtilities.isEventDispatchThread()));
					}
				}
			}
		});
		// Two events are expected, one row for each logged-in handheld, and both must have come on
		// the event thread.
		Workspace.waitFor(() -> onSwingThread.size() == 2, "a row for each handheld");
		assertEquals(Arrays.asList(true, true), onSwingThread);
	}

}
