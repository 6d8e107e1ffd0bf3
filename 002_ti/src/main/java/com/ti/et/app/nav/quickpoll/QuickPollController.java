/*
 * Runs quick polls: it creates poll documents in the nspire perspective, starts and stops polls
 * through QuickPollManager and ReviewWSAPI, and keeps the two poll options in user properties. On
 * start, the first poll of a set copies the current page into a new file and registers it with the
 * class session's queue as a new event. Each later poll in the set retrieves that event's master
 * file, appends the current page as a new problem, saves it and extracts the last page as the file
 * to send. Shared state is the current event, per-class set numbers and a count of polls sent in
 * the set; cleanUpSession resets the event and count. Start/stop listeners are told of each
 * change, and the option actions are disabled while a poll runs and enabled again when it stops.
 */
package com.ti.et.app.nav.quickpoll;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventState;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.questionPicker.view.QuestionPickerDialog;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.reviewws.QuickPollManager;
import com.ti.et.reviewws.ReviewWSAPI;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class QuickPollController implements QuickPollOptionsListenerInterface
{
    static private final Logger              LOG                      = Logger.getLogger(QuickPollController.class.getSimpleName());
    private NavigatorApplication              mApp;
    /**
     * Number used in names of documents made by createNewQuickPoll; it starts at 1, counts up on
     * each call and is shared by all classes.
     */
    private int                               nextPollNumberDocWK      = 1;
    /**
     * Maps a class name to its number of poll sets; the number is raised only when startPoll opens
     * a new set and is read unchanged for later polls in that set.
     */
    private Hashtable<String, Integer>        mapClassToPollSetInReviewWK;
    /**
     * Polls sent in the current set; it is used to number problems in the master file, and when it
     * equals MAX_PROBLEM_COUNT the next start opens a new set instead of appending.
     */
    private int                               countPollsSentPerClassSession = 0;
    private QuickPollStartStopListenerIterator iterator;
    /**
     * Queue event of the current poll set; it is null before the first start in a class session
     * and after cleanUpSession, and that null selects the new-set path in startPoll.
     */
    private ClassRecordEvent                  currentQPEvent;
    /**
     * Both option flags are loaded from user properties in the constructor, updated through the
     * options listener and passed to QuickPollManager.start on each poll.
     */
    private boolean                           allowDocumentAccessState;
    private boolean                           allowResubmitState;
    /**
     * The controller adds itself as a listener here, so any option change both updates the flags
     * and persists them.
     */
    private QuickPollOptionsListenerIterator  quickPollOptionsIterator;
    
    private static int       MAX_PROBLEM_COUNT = 15;
    private static String SPACE = " ";
    private static String TNS_EXTENSION = ".tns";
    
    /**
     * QuickPoll Controller the quickPoll functionality.
     * 
     * @param app
     */
    public QuickPollController(NavigatorApplication app)
    {
        // The class session listener is registered here so that closing a session stops a running
        // poll and resets the per-session state.
        mApp = app;
        iterator = new QuickPollStartStopListenerIterator();
        quickPollOptionsIterator = new QuickPollOptionsListenerIterator();
        quickPollOptionsIterator.addQuickPollOptionsListenerInterface(this);
        ClassSession.addListener(new ClassSessionListener());
        // Loads the persisted option values before any poll can start.
        getQuickPollOptionsState();
        
        mapClassToPollSetInReviewWK = new Hashtable<String, Integer>();
    }
    
    public QuickPollStartStopListenerIterator getQuickPollStartStopIterator() {
        return iterator;
    }
    
    public QuickPollOptionsListenerIterator getQuickPollOptionsListenerIterator() {
        return quickPollOptionsIterator;
    }
    
    /**
     * Creates a new Quick Poll Document and shows
     * the question picker.
     */
    public void createNewQuickPoll()
    {
        // The blank document has to open in the nspire perspective, so the view is switched first
        // if another one is showing.
        final IPerspectiveManager perspectiveMgr = mApp.getParentApp().getMainFrame().getPerspectiveManager();
        if (!perspectiveMgr.getCurrentPerspectiveKey().equals(Application.NSPIRE_PERSPECTIVE)) {
            perspectiveMgr.switchPerspective(Application.NSPIRE_PERSPECTIVE);
        }
        
        ADocumentApplication mADocumentApp = (ADocumentApplication)mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        // The name uses the next document number and advances it; for example, class A with number
        // 2 gives "A <poll text> 2 <date>.tns".
        mADocumentApp.openBlankDocumentWithName(formatPollDocumentName(getNextPollNumberDocWk()));
        
        //Show the question picker.
        QuestionPickerDialog questionPickerDialog = new QuestionPickerDialog(mADocumentApp);
        questionPickerDialog.showDialog();
        
        // The document in focus is now the new blank one; its card viewer's first-focus flag is
        // cleared after the picker has been shown.
        NspireApplication nspire_app = (NspireApplication) (mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP));
        DocController wnd = ((IDocFocusManager) nspire_app.getFocusManager()).getCurrentDocController(); 
        wnd.getCardViewer().setFirstFocusGained(false);
    }
    
    /**
     * Post-increment: the first call returns 1 and the next returns 2.
     */
    private int getNextPollNumberDocWk() {   
        return nextPollNumberDocWK++;
    }
    
    /**
     * An offset of 0 reads the class's set number without changing it, except that an unseen class
     * is first stored as 0.
     */
    private int getCurrentPollNumberinReviewWk() {
        return getNextPollNumberinReviewWk(0);
    }
    
    /**
     * An offset above 0 adds that offset to the stored number and returns the new value. For
     * example, for an unseen class an offset of 1 stores and returns 1, a second offset of 1 gives
     * 2, and an offset of 0 then returns 2 unchanged.
     */
    private int getNextPollNumberinReviewWk(int offset) {
        String className = getClassName();
        Integer count = mapClassToPollSetInReviewWK.get(className);
        if (count == null) {
            mapClassToPollSetInReviewWK.put(className,new Integer(offset));
            return offset;
        } else {
            if (offset > 0) {
                mapClassToPollSetInReviewWK.put(className,new Integer(count.intValue() + offset));
            }
            return (count.intValue() + offset);
        }
    }
    
    /**
     * Formats today's date with the language-based pattern and the default locale.
     */
    private String getFormattedDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(getDatePattern(), Locale.getDefault());
        return sdf.format(date);
    }
    
    /**
     * The pattern is month-day for "en", "en_us" or "en-us" after lowercasing, and day-month for
     * any other locale string; the first assignment is always replaced.
     */
    public String getDatePattern() {
        String currentLanguage = UserPropertyManagement.getLocale().toLowerCase();
        String datePattern = "MM-dd";
        if ( currentLanguage.equals("en") || currentLanguage.equals("en_us") || currentLanguage.equals("en-us")) {
            datePattern = "MM-dd";
        } else {
            datePattern = "dd-MM";
        }
        return datePattern;
    }
    
    /**
     * Uses the open class session's period name and falls back to the class picker's selection
     * when no session is open.
     */
    private String getClassName() {
        String className = "";
        if (ClassSession.getCurrent() != null) {
            className = ClassSession.getCurrent().getPeriod().getName().getName();
        } else {
            className = mApp.getGlobalToolBar().getClassPicker().getSelectedClassPeriod();
        }
        return className;
    }
    
    /**
     * The name joins class name, localized poll text, poll number and date with single spaces and
     * adds the .tns extension; it is used for created, master and sent files.
     */
    private String formatPollDocumentName(int documentPollNo) {
        return getClassName() + SPACE + mApp.getResourceManager().lookupMessage("poll.pollDocument.text") + SPACE + 
        documentPollNo + SPACE + getFormattedDate() + TNS_EXTENSION;
    }
    
    /**
     * For example, a number of 3 gives "<problem text> 3".
     */
    private String formatPollProblemName(int problemPollNo) {
        return mApp.getResourceManager().lookupMessage("poll.pollProblem.text") + SPACE + problemPollNo;
    }
    
    /**
     * Toggles the Quick Poll The QuickPollManager keeps
     * the state of Quick Poll, so this just toggles back
     * and forth between starting the poll or stopping it.
     */
    public synchronized void toggleStartPollState()
    {
        if (QuickPollManager.getInstance().isActiveQuickPoll()) {
            stopPoll();
        } else {
            startPoll();
        }
    }
    
    /**
     * Order: stop the manager, stop monitoring the event, tell the listeners, mark the event as
     * history, then enable the option actions again. currentQPEvent must have been set by
     * startPoll.
     */
    private synchronized void stopPoll()
    {
        // toggle start poll state in model.
        QuickPollManager.getInstance().stop();
        ReviewWSAPI.stopMonitoring(currentQPEvent);
        QuickPollStartStopEvent quickPollevent = new QuickPollStartStopEvent(this,0);
        getQuickPollStartStopIterator().fireQuickPollStopped(quickPollevent);
        String[] QuickPollOptions = {"action.navigatorws.tools.allowDocumentAccess",
            "action.navigatorws.tools.allowResubmit"};
        
        currentQPEvent.setState(ClassRecordEventState.HISTORY);
        mApp.getActionManager().enableActions(QuickPollOptions);
    }
    
    private synchronized void startPoll()
    {
        // A wait cursor is shown during the work, and each exit path below restores the default
        // cursor.
        mApp.getParentApp().setWaitCursor();
        NspireApplication nspireApp = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        DocController currentDocController = nspireApp.focusManager().getCurrentDocController();
        if ((currentDocController != null) && (currentDocController.getDocument() != null)) {
            Document currentDoc = currentDocController.getDocument();
            File docToSend = null;
            File masterDoc = null;
            
            // A poll needs a question on the focused page; without one nothing is sent and no
            // counters change.
            if (!doesCurrentPageHaveQuestionWidget(currentDoc)) {
                LOG.warning("Starting Poll Failed: Document in focus does not have a question.");
                mApp.getParentApp().setDefaultCursor();
                return;
            }
            
            // Appends to the existing set while one is open and fewer than MAX_PROBLEM_COUNT polls
            // have been sent in it; otherwise a new set is opened in the else branch.
            if (currentQPEvent != null && (countPollsSentPerClassSession != MAX_PROBLEM_COUNT)) {
                // The master file name uses the current set number without advancing it, so every
                // poll in a set reuses the same name, each time inside a folder from a separate
                // getTmpFolderPath call.
                masterDoc = new File(getTmpFolderPath() + File.separator + formatPollDocumentName(getCurrentPollNumberinReviewWk()));
                DocController masterDocWnd = null;
                try {
                    // Copies the event's stored primary file to the temp path and opens it without
                    // a view, so pages can be added through its exec context.
                    currentQPEvent.retrievePrimaryFile(masterDoc.getAbsolutePath());
                    masterDocWnd = nspireApp.openViewlessDoc(masterDoc);
                } 
                catch (IOException e) {
                    LOG.warning("Starting Poll Failed: Could not retrieve master or could not open master silently.");
                    masterDoc.deleteOnExit();
                    // Each failure to fetch or open the master drops the event and count, so the
                    // next start opens a fresh set.
                    cleanUpSession();
                    mApp.getParentApp().setDefaultCursor();
                    return;
                }
                catch (BadDocumentException e) {
                    // Releases the master window and its card stack viewer if the window was
                    // already opened when the exception was thrown.
                    if (masterDocWnd != null) {
                        masterDocWnd.setClosed(true);
                        masterDocWnd.cleanUp();
                        
                        if ((masterDocWnd.getDocument() != null) && (masterDocWnd.getDocument().getCardStackViewer() != null)) {
                            masterDocWnd.getDocument().getCardStackViewer().shutdown();
                        }
                    }
                    LOG.warning("Starting Poll Failed: Could not retrieve master or could not open master silently.");
                    masterDoc.deleteOnExit();
                    cleanUpSession();
                    mApp.getParentApp().setDefaultCursor();
                    return;
                }
                catch (Exception e) {
                    LOG.warning("Starting Poll Failed: Could not retrieve master or could not open master silently.");
                    masterDoc.deleteOnExit();
                    e.printStackTrace();
                    cleanUpSession();
                    mApp.getParentApp().setDefaultCursor();
                    return;
                }
                
                // Appends the focused page to the master as a new problem numbered one past the
                // count; for example, with 2 polls already sent it is named problem 3. A non-zero
                // return means failure.
                int ret = ApplWrapper.addCurrentPageToNewProblemInDocN(masterDocWnd.getExecContext().getId(), formatPollProblemName(countPollsSentPerClassSession + 1));
                if (ret != 0) {
                    masterDoc.deleteOnExit();
                    masterDocWnd.closeViewlessDoc();
                    cleanUpSession();
                    LOG.warning("Starting Poll Failed: Could not add new problem in master.");
                    mApp.getParentApp().setDefaultCursor();
                    return;
                }
                
                // The master is saved to its own file, so the page just added is part of what
                // becomes the event's primary file below.
                masterDocWnd.getDocument().saveDocumentN(masterDocWnd.getExecContext().getId(), masterDocWnd.getDocument().getDocumentFile().getAbsolutePath());
                
                docToSend = new File(getTmpFolderPath() + File.separator + formatPollDocumentName(getCurrentPollNumberinReviewWk()));
                // The last page is the problem just appended, so it becomes the single-poll
                // document sent to devices.
                int ret2 = ApplWrapper.extractLastPageToNewQuickPollDoc(masterDocWnd.getExecContext().getId(), docToSend.getAbsolutePath());
                if (ret2 != 0) {
                    masterDoc.deleteOnExit();
                    docToSend.deleteOnExit();
                    masterDocWnd.closeViewlessDoc();
                    mApp.getParentApp().setDefaultCursor();
                    LOG.warning("Starting Poll Failed: Could not extract last page from master to send to devices.");
                    return;
                }
                
                masterDocWnd.closeViewlessDoc();
            } else {
                // New set: the count restarts at 0, the class's set number goes up by 1 and the
                // page is copied as problem 1; for example, a class's first set is number 1.
                countPollsSentPerClassSession = 0;
                int offset = 1;
                docToSend = new File(getTmpFolderPath() + File.separator + formatPollDocumentName(getNextPollNumberinReviewWk(offset)));
                ApplWrapper.copyCurrentPageToNewDocument(docToSend, formatPollProblemName(countPollsSentPerClassSession + 1));
                
                // Register the QuickPoll file with the class session's queue
                currentQPEvent = ClassSession.getCurrent().getQueueManager().addQuickPoll(docToSend);
            }
            
            // Stays 0 unless sending fails, and only 0 lets the listeners be notified below.
            int ret4 = 0;
            try {
                if (masterDoc != null) {
                    // Storing the updated master as the primary file lets the next poll in the set
                    // retrieve it with all earlier problems.
                    currentQPEvent.setPrimaryFile(masterDoc.getAbsolutePath());
                }
                
                // Monitoring starts before the file goes out, and the event is marked active only
                // after QuickPollManager.start returns without an IOException.
                ReviewWSAPI.startMonitoring(currentQPEvent);
                QuickPollManager.getInstance().start(docToSend, allowDocumentAccessState, allowResubmitState);
                // mark the poll event as active
                currentQPEvent.setState(ClassRecordEventState.ACTIVE);
            } 
            catch (IOException e) {
                ret4 = -1;
                LOG.warning("Starting Poll Failed: Sending document to devices failed.");
                e.printStackTrace();
                mApp.getParentApp().setDefaultCursor();
                return;
            }
            
            // Counted only after a successful send; with MAX_PROBLEM_COUNT 15, the 16th start sees
            // 15 and opens a new set.
            countPollsSentPerClassSession++;
            if (docToSend != null) {
                // The temp files are scheduled for deletion when the JVM exits, not deleted now.
                docToSend.deleteOnExit();
            }
            
            if (masterDoc != null) {
                masterDoc.deleteOnExit();
            }
            
            if (ret4 == 0) {
                QuickPollStartStopEvent quickPollevent = new QuickPollStartStopEvent(this,0);
                getQuickPollStartStopIterator().fireQuickPollStarted(quickPollevent);
                String[] QuickPollOptions = {"action.navigatorws.tools.allowDocumentAccess",
                "action.navigatorws.tools.allowResubmit"};
                // The two option actions stay disabled while the poll runs; stopPoll enables them
                // again.
                mApp.getActionManager().disableActions(QuickPollOptions);
            }
            
            mApp.getParentApp().setDefaultCursor();
        } else {
            LOG.warning("Starting Poll Failed: No document in focus.");
            mApp.getParentApp().setDefaultCursor();
        }
    }
    
    private String getTmpFolderPath() {
        // Each call asks FileUtils.generateUniqueTmpFolder for a folder, so each temp file path
        // comes from its own call.
        return FileUtils.generateUniqueTmpFolder().getAbsolutePath();
    }
    
    /**
     * Checks to see if the current page has a Quick Poll Widget.
     * 
     * @param document
     * @return
     */
    public boolean doesCurrentPageHaveQuestionWidget(Document document)
    {
        // Maps the document's problem and page IDs to an overall card index, then checks widget
        // slots 1 to 4 on that card; the first non-null widget GUID returns true, and no GUID in
        // any slot returns false.
        int execContextId = document.getWnd().getExecContext().getId();
        int overallCardIndex = DocProperty.getOverallCardIndex(execContextId, document.getProblemId(), document.getPageId());
        for (int i = 1; i <= 4; i++) {
            String guid = ApplWrapper.getC1WidgetGuid(execContextId, overallCardIndex, i);
            if (guid != null) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void statusAllowDocumentAccessState(AllowDocumentAccessState e) {
        // Keeps the flag for the next poll and persists it as 1 for true or 0 for false.
        allowDocumentAccessState = e.getDocumentAccessState();
        int allowDoc = allowDocumentAccessState ? 1 : 0;
        UserPropertyManagement.setInteger("allowDocAccess", allowDoc);
    }
    
    @Override
    public void statusAllowResubmit(AllowResubmitState e) {
        // Keeps the flag for the next poll and persists it as 1 for true or 0 for false.
        allowResubmitState = e.getResubmitState();
        int allowResubmit = allowResubmitState ? 1 : 0;
        UserPropertyManagement.setInteger("allowResubmit", allowResubmit);
    }
    
    public void getQuickPollOptionsState() {
        // Default to true - ie value 1
        int allowDocAccess = UserPropertyManagement.getInteger("allowDocAccess", 1);
        allowDocumentAccessState = (allowDocAccess == 1);
        // Default to false - ie value 0
        int allowResubmit = UserPropertyManagement.getInteger("allowResubmit", 0);
        allowResubmitState = (allowResubmit == 1);
    }
    
    public boolean showEndClassStopQuickPollWarningDialog() {
        // Returns true only when the end-class button is chosen.
        Object[] options = {mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.endClass"),
            mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.cancel")};
        int n = JOptionPane.showOptionDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), 
                mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.text"),
                mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.title"),
                JOptionPane.YES_NO_OPTION,
    JOptionPane.QUESTION_MESSAGE,
    null,     //do not use a custom Icon
    options,  //the titles of buttons
    options[1]); //default button title
    // Cancel is the default button; any other choice returns true. A closed dialog returns -1,
    // which is treated as cancel.
    if (n == JOptionPane.CLOSED_OPTION || options[n] == options[1]) {
        return false;
    }
    return true;
    }
    
    public boolean showCloseQuickStopPollWarningDialog(String pollFileName) {
        
        // Returns true only for OK; cancel or closing the dialog gives false. The file name is
        // passed through Filename.truncate with a limit of 50 before it is placed in the message.
        Object[] options = {mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.ok"),
            mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmationDialog.cancel")};
        String description = mApp.getResourceManager().getFormattedString("class.navigatorws.dialog.closeQuickPollConfirmation.text", 
                new Object[] { Filename.truncate(pollFileName, 50, true) });
        int n = JOptionPane.showOptionDialog(NavCompLocator.getInstance().getAppUtils().getAppFrame(), 
                description,
                mApp.getResourceManager().lookupMessage("class.navigatorws.dialog.stopQuickPollConfirmation.title"),
                JOptionPane.YES_NO_OPTION,
    JOptionPane.QUESTION_MESSAGE,
    null,     //do not use a custom Icon
    options,  //the titles of buttons
    options[1]); //default button title
    if (n == JOptionPane.CLOSED_OPTION || options[n] == options[1]) {
        return false;
    }
    return true;
    }
    
    /**
     * Only the event and the sent count are reset; the per-class set numbers and the document
     * number are kept.
     */
    private synchronized void cleanUpSession() {
        currentQPEvent = null;
        countPollsSentPerClassSession = 0;
    }
    
    /**
     * Only close acts: it stops a running poll through toggleStartPollState, then resets the
     * session state. The other callbacks do nothing.
     */
    class ClassSessionListener implements ClassSession.Listener
    {
        @Override
        public void open(ClassPeriod classPeriod) {
        }
        
        @Override
        public void close() {
            if (QuickPollManager.getInstance().isActiveQuickPoll()) {
                toggleStartPollState();
            }
            cleanUpSession();
        }
        
        @Override
        public void addUserSession(UserSession userSession) {
        }
        
        @Override
        public void removeUserSession(UserSession userSession) {
        }
        
        @Override
        public void closed() {
        }
    }
}
