/*
 * Drives the classroom host model end to end on a data store made in a temporary folder. setUp
 * configures the factory and locator for that folder and loads the host model. Each test then
 * builds a two-student class with makeClass and works on it through the actions facade, the
 * current class session and simulated handhelds, whose logins go through UserInfo's password
 * check. tearDown stops any session and shuts the database down, so the next test starts on its
 * own fresh store.
 */
package com.ti.eps.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.eps.nav.exports.IAppUtils;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.ClassPeriodName;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.AssessmentAnalysisTool;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.Participant;
import com.ti.et.assessment.PersonParticipant;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.education.commproxy.dummy.DummyNodeCommProxy;
import com.ti.et.reviewws.ActivityDocumentModel;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.et.education.commproxy.dummy.DummyPhoenixDevice;
import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The classroom host model on its Derby data store, with simulated handhelds on the dummy hub.
 */
public class ClassroomHostTest {

	/**
	 * JUnit makes a new root folder before each test and deletes it afterwards, so the app data,
	 * documents and data store of one test never reach the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private NavCompLocator locator;
	private DummyNodeCommProxy hub;

	/**
	 * Gives the factory the database names and a headless IAppUtils whose app data and temporary
	 * directory are both appData, with documents in a docs folder under the test root. The locator
	 * is configured from the factory only after the factory itself, and the locator field is read
	 * last, so it reflects this configuration.
	 */
	private void configure(final File appData) {
		Map<String, String> config = new HashMap<String, String>();
		config.put("DBNAME", "navNspireTSDB");
		config.put("BACKUP_DBNAME", "bkNavNspireTSDB");
		config.put("NAV_FOLDER", "Navigator");
		final File docs = new File(tmp.getRoot(), "docs");
		NavOneHomeFactory.getInstance().config(config, new IAppUtils() {
			public File getDocumentsDirectory() { return docs; }
			public File getAppDataDirectory() { return appData; }
			public String getAppName() { return "test"; }
			public JFrame getAppFrame() { return null; }
			public boolean isRunningInteractiveShell() { return false; }
			public boolean isIconified() { return false; }
			public void setIconified(boolean isIconified) { }
			public boolean isShuttingDown() { return false; }
			public File getTmpDir() { return appData; }
			public IPlatformManagement getPlatformManagement() { return null; }
			public void shutDown() { }
		}, null, false);
		NavCompLocator.config(NavOneHomeFactory.getInstance());
		locator = NavCompLocator.getInstance();
	}

	@Before
	public void setUp() throws Exception {
		// newFolder creates the directory before the factory sees it; the last test passes a plain
		// file instead, to see what happens when no folder can be made.
		configure(tmp.newFolder("appdata"));
		locator.getHostModelManager().loadAll();
		hub = new DummyNodeCommProxy();
	}

	@After
	public void tearDown() {
		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
		// The data store service is null when the app data folder could not be made, as in the
		// last test, which also calls tearDown itself.
		if (locator.getNavDataStoreService() != null) {
			locator.getNavDataStoreService().shutdownDatabase();
		}
	}

	/**
	 * The class is added to the roster before its students are added, and then it is selected;
	 * startSession opens the session for this selected class, as the first test checks with
	 * assertSame.
	 */
	private ClassPeriod makeClass() {
		ClassPeriod cp = new ClassPeriod(new ClassPeriodName("Algebra"), 4, locator.getNavDataStoreService());
		locator.getHostModelManager().getRoster().add(cp);
		cp.addStudent("ada", "Ada", "Lovelace", "S1");
		cp.addStudent("alan", "Alan", "Turing", "S2");
		locator.getAppSelectionManager().setSelectedClassPeriod(cp);
		return cp;
	}

	@Test
	public void classBegunLoggedInPausedResumedSentToAndEnded() throws Exception {
		ClassPeriod cp = makeClass();
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		ClassSession session = ClassSession.getCurrent();
		assertSame(cp, session.getPeriod());

		DummyPhoenixDevice ada = new DummyPhoenixDevice(true);
		DummyPhoenixDevice alan = new DummyPhoenixDevice(true);
		assertTrue(ada.connectAndLogin("ada", "pw1"));
		assertTrue(alan.connectAndLogin("alan", "pw2"));
		assertEquals(2, session.getUserSessions().size());
		// For a simulated handheld, the node ID of a user session is the device object itself.
		assertSame(ada, session.findUserSessionByUserName("ada").getNodeID());

		NavOneHomeFactory.getInstance().getNavActionsFacade().pauseSession();
		assertEquals(PauseManager.PAUSED, PauseManager.getInstance().getState());
		NavOneHomeFactory.getInstance().getNavActionsFacade().resumeSession();
		assertEquals(PauseManager.RUNNING, PauseManager.getInstance().getState());

		File doc = tmp.newFile("lesson.tns");
		Files.write(doc.toPath(), "lesson".getBytes("UTF-8"));
		NavOneHomeFactory.getInstance().getNavActionsFacade().sendFiles(
				new SendableToClassList(Arrays.asList(doc), cp), null, "Algebra", true);
		// The folder name given to sendFiles becomes a subfolder under each handheld's root, and
		// the file arrives there with its bytes unchanged.
		assertEquals("lesson", new String(Files.readAllBytes(new File(ada.getRoot(), "Algebra/lesson.tns").toPath()), "UTF-8"));
		assertTrue(new File(alan.getRoot(), "Algebra/lesson.tns").isFile());

		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();
		assertNull(ClassSession.getCurrent());
		// Stopping the session leaves its ID on the class, so a positive value shows that the
		// session was recorded.
		assertTrue(cp.getLastClassSessionID() > 0);

		// the class and its students are in the data store
		locator.getHostModelManager().loadAll();
		// Reloading replaces the roster with what the data store holds; each test starts on an
		// empty store, so the class made here is its first period, found again with both students.
		ClassPeriod loaded = locator.getHostModelManager().getRoster().getClassPeriods().get(0);
		assertEquals("Algebra", loaded.getNameString());
		assertEquals(2, loaded.getStudents().size());
	}

	/**
	 * Traced: ada's login with "secret" is accepted and an unknown user name is refused; in a new
	 * session "wrong" is refused; after her cipher text is emptied, "new" is accepted and stored
	 * as her password.
	 */
	@Test
	public void wrongPasswordIsRefusedUntilPasswordReset() {
		ClassPeriod cp = makeClass();
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		assertTrue(new DummyPhoenixDevice(true).connectAndLogin("ada", "secret"));
		assertFalse(new DummyPhoenixDevice(true).connectAndLogin("alan-not-in-class", "x"));
		NavOneHomeFactory.getInstance().getNavActionsFacade().stopSession();

		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		assertFalse(new DummyPhoenixDevice(true).connectAndLogin("ada", "wrong"));
		Student ada = cp.findStudentByUserName("ada");
		// setPasswordCipherText also writes the value to the data store, and an empty value marks
		// the password as reset.
		ada.getUserInfo().setPasswordCipherText("");
		assertTrue(new DummyPhoenixDevice(true).connectAndLogin("ada", "new"));
	}

	@Test
	public void passwordsAreStoredSaltedAndAnOlderUnsaltedOneStillChecks() {
		ClassPeriod cp = makeClass();
		UserInfo ada = cp.findStudentByUserName("ada").getUserInfo();
		UserInfo alan = cp.findStudentByUserName("alan").getUserInfo();
		// Both students check "pw", and encipher draws a fresh 16-byte salt on each call, so the
		// two stored strings differ for the same password.
		assertTrue(ada.checkPassword("pw") && alan.checkPassword("pw"));
		assertFalse(ada.getPasswordCipherText().equals(alan.getPasswordCipherText()));
		// the SHA-256 of "pw", as an older class data store holds it
		ada.setPasswordCipherText("30c96942605ed3aa4ce1b3fcac496ef268e74660b781a8bd4cd188d47bc45ad9");
		// A stored value without the "PBKDF2$" prefix is compared as a plain SHA-256 hex digest.
		// "px" does not match, so the value stays unsalted and the next check takes that path
		// again; there "pw" matches and is stored salted.
		assertFalse(ada.checkPassword("px"));
		assertTrue(ada.checkPassword("pw"));
	}

	@Test
	public void nameFormatSwitchesDisplayedNames() {
		Student ada = makeClass().findStudentByUserName("ada");
		PersonParticipant p = new PersonParticipant(ada);
		// The name format is set through a static manager, so the test puts the default back at
		// its end and other tests see unchanged names.
		NameFormatManager.setNameFormat(NameFormat.LASTNAME_FIRSTNAME);
		assertEquals("Lovelace, Ada", p.getDisplayableName());
		NameFormatManager.setNameFormat(NameFormat.STUDENT_ID.getFormatType());
		assertEquals("S1", p.getDisplayableName());
		NameFormatManager.setNameFormat(NameFormat.HIDDEN);
		assertEquals(NameFormat.HIDDEN_NAME, p.getDisplayableName());
		NameFormatManager.setNameFormat(NameFormatManager.DEFAULT_NAME_FORMAT);
	}

	/**
	 * Only ada's handheld holds quiz.tns, so the collect action finds a file for her and none for
	 * alan. The model has one multiple-choice item worth 1 point with two answers, of which the
	 * first is correct. Ada picks that one and alan the second, so saving scores them 1.0 and 0.0
	 * out of 1.0.
	 */
	@Test
	public void collectedResultsAreScoredAndWrittenAsCsv() throws Exception {
		ClassPeriod cp = makeClass();
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		DummyPhoenixDevice ada = new DummyPhoenixDevice(true);
		assertTrue(ada.connectAndLogin("ada", "pw"));
		Files.write(new File(ada.getRoot(), "quiz.tns").toPath(), "answers".getBytes("UTF-8"));
		File quiz = tmp.newFile("quiz.tns");
		ClassRecordEvent cre = ClassSession.getCurrent().getQueueManager().addCollectActionToQueue(quiz, "quiz.tns", null);
		Student adaS = cp.findStudentByUserName("ada");
		Student alanS = cp.findStudentByUserName("alan");
		assertTrue(cre.doesParticipantFileExist(adaS));
		assertFalse(cre.doesParticipantFileExist(alanS));

		AssessmentAnalysisModel aam = new AssessmentAnalysisModel();
		aam.setAssessmentFileName("quiz.tns");
		aam.setParticipants(new Participant[] { new PersonParticipant(adaS), new PersonParticipant(alanS) });
		ItemId item = new ItemId(UUID.randomUUID(), (byte) 1);
		ItemModel im = new ItemModel(item);
		im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
		im.setMaximumItemScore(1.0);
		im.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
		aam.addItemModel(im);
		AnswerId[] answers = new AnswerId[2];
		for (int i = 0; i < 2; i++) {
			AnswerModel am = new AnswerModel(answers[i] = new AnswerId(item, UUID.randomUUID()));
			// Response indices run 1 and 2, and only the answer at array index 0 is marked
			// correct.
			am.setResponseIndex(i + 1);
			am.setText("Answer " + (i + 1));
			am.setCorrect(i == 0);
			am.setSelectable(true);
			aam.addAnswerModel(am);
		}
		for (Student s : new Student[] { adaS, alanS }) {
			StudentResultsModel srm = new StudentResultsModel(s.getUserID());
			srm.setExcluded(false);
			srm.addStudentItemResponses(item, new AnswerId[] { answers[s == adaS ? 0 : 1] });
			aam.addStudentResultsModel(srm);
		}

		AssessmentAnalysisTool.saveAnalysisFile(cre, aam, false, false);
		assertEquals(Double.valueOf(1.0), cre.getAvailablePoints());
		assertEquals(Double.valueOf(1.0), cre.getParticipantPoints(adaS));
		assertEquals(Double.valueOf(0.0), cre.getParticipantPoints(alanS));

		AssessmentAnalysisModel loaded = AssessmentAnalysisTool.loadAssessmentModel(cre, true, false);
		ByteArrayOutputStream csv = new ByteArrayOutputStream();
		loaded.csvSave(csv);
		String[] rows = csv.toString("UTF-8").split("\r\n");
		// Rows end in CRLF; the three rows are the header plus one per participant.
		assertEquals(3, rows.length);
		assertTrue(rows[0].startsWith("Student Name,Student ID,Item 1"));
		// The assertion message prints the whole CSV if ada's row, with her one full point, is
		// missing.
		assertTrue(csv.toString("UTF-8"), Arrays.asList(rows).contains("Ada Lovelace,S1,1.00,1.00,1.00,100%,100%"));
	}

	/**
	 * Traced: ada sends "4" as submitted and then "5", and "4" is kept. Alan sends "3"
	 * unsubmitted, the poll stops, and his later submitted "6" changes nothing, so he keeps "3",
	 * unsubmitted.
	 */
	@Test
	public void quickPollIsAnsweredByTheStudentsAndStopped() throws Exception {
		ClassPeriod cp = makeClass();
		NavOneHomeFactory.getInstance().getNavActionsFacade().startSession(Integer.MAX_VALUE);
		DummyPhoenixDevice ada = new DummyPhoenixDevice(true);
		DummyPhoenixDevice alan = new DummyPhoenixDevice(true);
		assertTrue(ada.connectAndLogin("ada", "pw"));
		assertTrue(alan.connectAndLogin("alan", "pw"));
		File poll = tmp.newFile("Poll 1.tns");
		ClassRecordEvent cre = ClassSession.getCurrent().getQueueManager().addQuickPoll(poll);
		ReviewWSAPI.startMonitoring(cre);
		QuickPollManager.getInstance().start(poll, true, false);
		assertTrue(QuickPollManager.getInstance().isActiveQuickPoll());
		assertTrue(new File(alan.getRoot(), "Poll 1.tns").isFile());

		String guid = UUID.randomUUID().toString();
		hub.fireResponseChange(ada, guid, "4", true);
		hub.fireResponseChange(ada, guid, "5", true);
		hub.fireResponseChange(alan, guid, "3", false);
		QuickPollManager.getInstance().stop();
		assertFalse(QuickPollManager.getInstance().isActiveQuickPoll());
		hub.fireResponseChange(alan, guid, "6", true);
		ReviewWSAPI.stopMonitoring(cre);

		Map<Participant, String> answers = ActivityDocumentModel.getResponses(guid);
		Participant adaP = ReviewWSAPI.findPersonParticipant("ada");
		Participant alanP = ReviewWSAPI.findPersonParticipant("alan");
		assertEquals("4", answers.get(adaP));
		assertTrue(ActivityDocumentModel.isSubmitted(guid, adaP));
		assertEquals("3", answers.get(alanP));
		assertFalse(ActivityDocumentModel.isSubmitted(guid, alanP));
	}

	@Test
	public void noDatabaseWhenDataFolderCannotBeMade() throws Exception {
		// tearDown runs first to stop the session and shut down the store made in setUp, because
		// configure is about to replace the configuration; JUnit runs tearDown again after the
		// test, where its null check applies.
		tearDown();
		configure(tmp.newFile("not-a-folder"));
		assertNull(locator.getNavDataStoreService());
		assertNotNull(NavOneHomeFactory.getInstance().getNavDataStoreHelper());
	}
}
