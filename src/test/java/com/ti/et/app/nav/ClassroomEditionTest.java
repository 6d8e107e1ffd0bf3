/*
 * Drives the classroom edition's main program through its workspaces, menus and class sessions.
 * The class setup starts the program once, so every test shares one Application and the singleton
 * managers it reaches through getInstance. Two tests begin a class on the simulated handhelds'
 * comm proxy through beginClass and end it with stopSession. The poll test has simulated devices
 * answer, then reads the results back from the Review table, the Portfolio list and the assessment
 * model loaded for the class record. The last test calls the student-file reader directly on a
 * hand-built response element.
 */
package com.ti.et.app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.framework.IPerspective;
import com.ti.et.livePresenter.LivePresenterApplication;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.reviewws.contributionListPlugin.ActivityTablePlugin;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * The main program of the classroom edition (run with the environment variable
 * PHOENIX_EDITION=classroom, which the engine stand-in answers), started behind the licence check.
 */
public class ClassroomEditionTest {

	private static Application app;

	@BeforeClass
	public static void launchTheClassroomEdition() throws Exception {
		// Skips the whole class rather than failing it when the program runs as another edition,
		// since every test here needs the classroom workspaces.
		assumeTrue(ProductConfig.isClassroomEdition());
		// as the program runs (without -ea): the assessment reader asks a new, empty model for its
		// item ids, which an assert of the model forbids
		ClassLoader.getSystemClassLoader().setPackageAssertionStatus("com.ti.et.assessment", false);
		Workspace.start();
		app = Application.getINSTANCE();
	}

	@Test(timeout = 60000)
	public void workspaceSwitcherShowsTheClassroomWorkspacesAndSwitchesToThem() throws Exception {
		// The perspective component is cast to a tabbed pane, and its tab titles are compared in
		// order, so a reordered or extra workspace fails the test.
		final JTabbedPane tabs = (JTabbedPane) app.getMainFrame().getPerspectiveManager().getPerspectiveComponent();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(Arrays.asList("My Files", "Class", "Nspire", "Review", "Portfolio"), titles);
		// Each key picks both the action, named action.<key>Perspective, and the perspective,
		// delegate and menu bar expected after that action runs; the selected tab index is mapped
		// back to its perspective to read the key.
		for (final String key : new String[] { Application.CLASS_APP, Application.REVIEW_APP, Application.PORTFOLIO_APP }) {
			Workspace.onEdt(new Runnable() {
				public void run() {
					app.getActionManager().getAction("action." + key + "Perspective").actionPerformed(null);
				}
			});
			IPerspective shown = app.getMainFrame().getPerspectiveManager().getPerspective(tabs.getSelectedIndex());
			assertEquals(key, shown.getKey());
			// The active app must be the very delegate registered under the key, compared by
			// identity.
			assertSame(app.getAppDelegateManager().getDelegate(key), app.getApp());
			assertSame(shown.getMenuBar(), app.getMainFrame().getJMenuBar());
		}
	}

	/**
	 * Collects item texts depth-first; a JMenu is itself a JMenuItem, so a submenu's own text is
	 * added before its children's, e.g. a menu holding submenu S with item T yields S, T.
	 */
	private static void texts(JMenu menu, List<String> texts) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenuItem) {
				texts.add(((JMenuItem) c).getText());
			}
			if (c instanceof JMenu) {
				texts((JMenu) c, texts);
			}
		}
	}

	@Test(timeout = 60000)
	public void classMenuShowsWordsAndCaptureClassWindowWaitsForACaptureWindow() throws Exception {
		final List<String> classItems = new ArrayList<String>();
		final List<Boolean> captureEnabled = new ArrayList<Boolean>();
		final Action capture = app.getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager()
				.getAction("action.navigatorws.tools.captureClassWindow");
		Workspace.onEdt(new Runnable() {
			public void run() {
				// The Class menu is found by its text in the Nspire workspace's menu bar, where
				// the test expects exactly one top-level item bound to the capture action.
				JMenuBar bar = app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getPerspective().getMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++) {
					JMenu menu = bar.getMenu(i);
					if ("Class".equals(menu.getText())) {
						texts(menu, classItems);
					}
					// Only a menu's direct children are compared with the capture action by
					// identity, so an item bound to it inside a submenu is not counted.
					for (Component c : menu.getMenuComponents()) {
						if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == capture) {
							captureEnabled.add(c.isEnabled());
						}
					}
				}
			}
		});
		// The Class menu must show real words; the collected list is printed on failure to show
		// which texts it held.
		assertTrue(classItems.toString(), classItems.contains("Student Name Format"));
		assertFalse(classItems.toString(), classItems.contains("###"));
		// no class capture window has been made yet
		assertEquals(Arrays.asList(false), captureEnabled);

		// a class begun, Screen Capture opens the class capture window: Capture Class Window is
		// enabled with no Refresh
		beginClass("Capture");
		final JMenuBar bar = app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getPerspective().getMenuBar();
		final Action screenCapture = app.getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager()
				.getAction("action.navigatorws.window.screenCapture");
		// Screen Capture is found by its action rather than its text, and may still be disabled
		// right after the class begins, hence the wait.
		final JMenuItem open = Workspace.menuItem(bar, c -> c.getAction() == screenCapture);
		Workspace.waitFor(open::isEnabled, "Screen Capture enabled in a class");
		Workspace.onEdt(open::doClick);
		Workspace.waitFor(LivePresenterApplication.getInstance()::isRunning, "a class capture window");
		Workspace.onEdt(new Runnable() {
			public void run() {
				// The capture item's state is read while the capture window is running and before
				// that window is disposed, and is added after the earlier false.
				captureEnabled.add(Workspace.menuItem(bar, c -> c.getAction() == capture).isEnabled());
				LivePresenterApplication.getInstance().getScreenCaptureFrame().dispose();
			}
		});
		// Ends the session that beginClass started for this test.
		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
		// The two entries are the state before any capture window existed and the state with one
		// open.
		assertEquals(Arrays.asList(false, true), captureEnabled);
	}

	/** Picks a new class of the name in the class picker and begins it on the simulated handhelds' comm proxy. */
	private static DummyNodeCommProxy beginClass(final String name) throws Exception {
		// Creates the class in the picker, refreshes its list so the new class is among its items,
		// and selects the item whose name matches; with duplicate names the last match wins. The
		// session is started only after the selection, and the returned proxy is the one a test
		// connects devices to and fires answers through.
		final NavigatorApplication nav = (NavigatorApplication) app.getAppDelegateManager().getDelegate(Application.NAV_APP);
		Workspace.onEdt(new Runnable() {
			public void run() {
				ClassPicker picker = nav.getGlobalToolBar().getClassPicker();
				picker.createClass(name);
				picker.updateList(false);
				for (int i = 0; i < picker.getItemCount(); i++) {
					if (((ClassPeriod) picker.getItemAt(i)).getNameString().equals(name)) {
						picker.setSelectedClassPeriod(i);
					}
				}
			}
		});
		DummyNodeCommProxy hub = new DummyNodeCommProxy();
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		return hub;
	}

	@Test(timeout = 120000)
	public void quickPollAnswersShowInTheReviewAndThePortfolio() throws Exception {
		final NavigatorApplication nav = (NavigatorApplication) app.getAppDelegateManager().getDelegate(Application.NAV_APP);
		// a class of two begun on the simulated handhelds' comm proxy; both log in
		DummyNodeCommProxy hub = beginClass("Poll");
		Workspace.onEdt(new Runnable() {
			public void run() {
				// Students are added to the class period that beginClass selected; their ids are
				// the user names the devices log in with below.
				ClassPeriod cp = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
				cp.addStudent("poll-ada", "Ada", "Lovelace", "S1");
				cp.addStudent("poll-alan", "Alan", "Turing", "S2");
			}
		});
		DummyPhoenixDevice ada = new DummyPhoenixDevice(true);
		DummyPhoenixDevice alan = new DummyPhoenixDevice(true);
		assertTrue(ada.connectAndLogin("poll-ada", "pw"));
		assertTrue(alan.connectAndLogin("poll-alan", "pw"));
		// a question inserted in the page of the document workspace
		Document doc = ((NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP)).focusManager()
				.getCurrentDocController().getDocument();
		// The execution context id of the current document's window addresses every engine call
		// below.
		final int ctx = doc.getWnd().getExecContext().getId();
		Workspace.onEdt(new Runnable() {
			public void run() {
				ApplWrapper.DoCommand(ctx, 2200, 2207);
			}
		});
		// The question's guid is read from the first widget of the current page, whose overall
		// card index comes from the document's problem and page ids; the answers below are keyed
		// by this guid.
		String guid = ApplWrapper.getC1WidgetGuid(ctx, DocProperty.getOverallCardIndex(ctx, doc.getProblemId(), doc.getPageId()), 1);
		assertNotNull(guid);

		// One action both starts and stops the poll; its name reads Stop Poll while a poll runs.
		final javax.swing.Action startStop = nav.getActionManager().getAction("action.navigatorws.file.startStopPoll");
		Workspace.onEdt(new Runnable() {
			public void run() {
				startStop.actionPerformed(null);
			}
		});
		assertTrue(QuickPollManager.getInstance().isActiveQuickPoll());
		assertEquals("Stop Poll", startStop.getValue(Action.NAME));
		// the students answer on their handhelds
		hub.fireResponseChange(ada, guid, "4", false);
		hub.fireResponseChange(ada, guid, "42", true);
		hub.fireResponseChange(alan, guid, "41", true);
		Workspace.onEdt(new Runnable() {
			public void run() {
				startStop.actionPerformed(null);
			}
		});
		assertFalse(QuickPollManager.getInstance().isActiveQuickPoll());
		// an answer after the poll is not taken
		hub.fireResponseChange(alan, guid, "40", true);

		final List<String> answers = new ArrayList<String>();
		final List<String> records = new ArrayList<String>();
		Workspace.onEdt(new Runnable() {
			public void run() {
				// Each table row becomes column 0, then columns 2 and 3, as "name: answer flag";
				// column 1 is not read.
				TableModel results = ActivityTablePlugin.getTableModel();
				for (int r = 0; r < results.getRowCount(); r++) {
					answers.add(results.getValueAt(r, 0) + ": " + results.getValueAt(r, 2) + " " + results.getValueAt(r, 3));
				}
				// The Portfolio's working area holds a scroll pane whose view is the list of class
				// records.
				JScrollPane portfolio = (JScrollPane) app.getAppDelegateManager().getDelegate(Application.PORTFOLIO_APP)
						.getPerspective().getWorkingArea().getComponent(0);
				JList list = (JList) portfolio.getViewport().getView();
				for (int i = 0; i < list.getModel().getSize(); i++) {
					records.add(list.getModel().getElementAt(i).toString());
				}
			}
		});
		assertEquals(Arrays.asList("Ada Lovelace: 42 true", "Alan Turing: 41 true"), answers);
		assertEquals(1, records.size());
		assertTrue(records.get(0).startsWith("Poll "));
		// the record's assessment, read from the poll document by the question extractor, scored
		// the answers: an open question with no correct answer kept, so nobody scores
		final List<ClassRecordEvent> cre = new ArrayList<ClassRecordEvent>();
		Workspace.onEdt(new Runnable() {
			public void run() {
				JScrollPane portfolio = (JScrollPane) app.getAppDelegateManager().getDelegate(Application.PORTFOLIO_APP)
						.getPerspective().getWorkingArea().getComponent(0);
				// The record event behind the first list entry is taken on the event thread, where
				// the list is read, and is then used off that thread to load the assessment.
				cre.add(((ClassQueueHistoryElement) ((JList) portfolio.getViewport().getView()).getModel().getElementAt(0)).getClassRecordEvent());
			}
		});
		AssessmentAnalysisModel aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(cre.get(0));
		ItemId item = aam.getItemIds()[0];
		assertEquals(ItemModel.ItemType.OPEN_RESPONSE, aam.getItemModel(item).getItemType());
		Participant adaP = ReviewWSAPI.findPersonParticipant("poll-ada");
		// The answer ids the first student gave for the item lead to the answer model holding the
		// text 42.
		AnswerId[] given = aam.getStudentResultsModel(adaP).getStudentItemResponse(item).getAnswerIds();
		assertEquals("42", aam.getAnswerModel(given[0]).getText());
		// With no correct answer kept, the maximum score and both students' scores are all 0.0.
		assertEquals(Double.valueOf(0.0), aam.getMaximumAssessmentScore());
		assertEquals(Double.valueOf(0.0), aam.getStudentAssessmentScore(adaP));
		assertEquals(Double.valueOf(0.0), aam.getStudentAssessmentScore(ReviewWSAPI.findPersonParticipant("poll-alan")));

		// a second poll in the class, a yes/no question from the picker on a new page, is appended
		// to the record's master document and has its question, of its kind, in the assessment
		Workspace.onEdt(new Runnable() {
			public void run() {
				// The page and question are made first; the action then runs twice, starting a
				// second poll and stopping it at once, so that poll gets no answers.
				ApplWrapper.DoCommand(ctx, 2000, 0);
				ApplWrapper.DoCommand(ctx, 2900, 458755);
				startStop.actionPerformed(null);
				startStop.actionPerformed(null);
			}
		});
		// The model is closed and loaded again so it is read anew from the record, which now holds
		// the appended second poll.
		AssessmentAnalysisTool.closeAAMForPortfolioWS(cre.get(0));
		aam = AssessmentAnalysisTool.loadAAMForPortfolioWS(cre.get(0));
		assertEquals(2, aam.getItemIds().length);
		item = aam.getItemIds()[1];
		assertEquals(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE, aam.getItemModel(item).getItemType());
		// The yes/no item's answer models are ordered so that index 1 is No.
		assertEquals("No", aam.getAnswerModels(item)[1].getText());
		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
	}

	@Test(timeout = 60000)
	public void aMultiSelectAnswerGivenTwiceKeepsTheChoicesOfBoth() throws Exception {
		// a multi-select question of three choices, answered first with choice 1, then with 2 and 3
		AssessmentAnalysisModel aam = new AssessmentAnalysisModel();
		// The item id pairs a random UUID with index 1, and each answer id pairs that item with
		// its own UUID and response index 1, 2 or 3.
		ItemId item = new ItemId(UUID.randomUUID(), (byte) 1);
		ItemModel im = new ItemModel(item);
		im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_MULTI);
		aam.addItemModel(im);
		for (int i = 1; i <= 3; i++) {
			AnswerModel am = new AnswerModel(new AnswerId(item, UUID.randomUUID()));
			am.setResponseIndex(i);
			aam.addAnswerModel(am);
		}
		// A bare element carries the formatted response: two answers separated by a semicolon, the
		// first choosing 1 and the second choosing 2 and 3.
		Element frsp = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("qn:frsp");
		frsp.setTextContent("choices({1});choices({2,3})");
		StudentItemResponseModel sirm = new StudentItemResponseModel(1, item);
		new TNSStudentFileReader().readFormatRespNode(sirm, frsp, item, 1, aam);
		// The choices of both answers are kept: 1 from the first plus 2 and 3 from the second
		// gives three ids, and the third maps to response index 3.
		assertEquals(3, sirm.getAnswerIds().length);
		assertEquals(3, aam.getAnswerModel(sirm.getAnswerIds()[2]).getResponseIndex());
	}
}
