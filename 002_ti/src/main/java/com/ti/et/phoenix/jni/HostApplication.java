/*
 * Connects a document engine that identifies documents by execution context id to the Swing
 * desktop and web player. Static callbacks turn a context id into a DocController through the
 * shared Application, then pass repaint requests, card and problem changes, cursor, pointer,
 * tooltip and menu state to that window's viewers or to the publish-view utilities. The
 * constructor sets the static fields that every callback reads: the application, the NSPIRE_APP
 * delegate, the timer list, the cursor set and the first instance. So an instance must be built
 * before any callback runs. A heartbeat Timer and each app timer report to actionPerformed, which
 * sends heartbeats through ApplWrapper.ProcessEvent and app-timer ticks through
 * ApplWrapper.TimerNotification, and repaints the publish view when it is showing. Open, save-as
 * and rename requests are resolved to paths under the application documents folder.
 */
package com.ti.et.phoenix.jni;

import com.jidesoft.document.DocumentPane;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.panels.DocumentsToolbox;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.nspirews.panels.UtilitiesPanel;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.SaveDocumentHandler;
import com.ti.et.phoenix.document.model.CopyrightRecord;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.gui.PopupWindow;
import com.ti.et.phoenix.publisher.model.DocumentDesktopView;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.smartview.controller.EmulatorWindow;
import com.ti.et.phoenix.smartview.view.NspireEmulatorGlass;
import com.ti.et.phoenix.statusBar.controller.StatusBarSettingsItemUpdated;
import com.ti.et.phoenix.utils.CustomCursors;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Serves as the ActionListener for the heartbeat timer and for every app timer. The instance
 * methods control those timers, and the static methods handle callbacks keyed by execution
 * context.
 */
public class HostApplication implements java.awt.event.ActionListener {

    /**
     * Holds the timers made by createAppTimer, searched one by one by timerId. Each constructor
     * call replaces it with a new empty Vector, so timers created before that call are no longer
     * found by id.
     */
    protected static Vector<AppTimerData> appTimers;
    /**
     * Gates the heartbeat: actionPerformed sends nothing while this is false, even if the
     * heartbeat timer is running.
     */
    protected boolean mActive = false;
    protected final static Logger LOG = Logger.getLogger("HostApplication");
    /**
     * Holds the first instance constructed. createAppTimer registers it as the listener of each
     * new timer, so it must be set before that call for ticks to reach actionPerformed.
     */
    private static HostApplication HostAppInstance = null;
    /**
     * The cursor set built by the constructor, read by setCursor and getCustomCursor.
     */
    private static CustomCursors customCursors;
    /**
     * Counts the handheld modal dialogs that are up. While it is above zero, documents other than
     * the active one stay disabled.
     */
    private static int modalDialogRefCount = 0;
    /**
     * The Application singleton stored by the constructor. Every static callback reaches windows
     * and managers through it.
     */
    protected static Application parent_app;
    /**
     * The NSPIRE_APP delegate, stored by the constructor and used for the emulator window, window
     * counts and question-in-page checks.
     */
    private static NspireApplication nspire_app;

    /** The Timer helps us send a continuous stream of HeartBeat messages to
     * the virtual device. */
    protected static Timer mHeartBeatTimer;
    /**
     * Overwrites the static fields on every construction, but HostAppInstance keeps only the first
     * instance. The heartbeat timer is created but not started; toggleHeartBeatTimer starts it.
     */
    public HostApplication() {
        this.parent_app = Application.getINSTANCE();
        // The delegate registered under NSPIRE_APP must be a NspireApplication, or this cast
        // throws ClassCastException.
        this.nspire_app = (NspireApplication) parent_app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        appTimers = new Vector<AppTimerData>();
        // Fires every 250 ms with this instance as listener. actionPerformed tells heartbeat ticks
        // apart by comparing the event source with this timer.
        mHeartBeatTimer = new Timer(250, this);
        customCursors = new CustomCursors();
        if (HostAppInstance == null) {
            HostAppInstance = this;
        }
        setLeftGlassPane();
    }

    /**
     * Installs a new NspireEmulatorGlass on the left panel. setModalDialogUpInHandheld later shows
     * or hides the left panel's glass pane while handheld modal dialogs are up.
     */
    public void setLeftGlassPane() {
        nspire_app.getPerspective().getLeftPanel().setGlassPane(new NspireEmulatorGlass());
    }

    /**
     * Marks a rectangle dirty for the window that owns execContext. In device mode the emulator
     * window is invalidated too, and the window's own card viewer is invalidated in every mode. An
     * unknown context does nothing.
     */
    public static void invalRect(final int execContext, final int x, final int y, final int w, final int h) {
        final DocController mWnd = parent_app.getDocumentApp().getNspireWndFromExecContextId(execContext);
        // A zero width or height leaves nothing to repaint; for example, (x, y, w, h) = (0, 0, 0,
        // 240) returns at once.
        if (w == 0 || h == 0) {
            return;
        }
        if (mWnd != null) {
            if (mWnd.getDocumentMode().isDeviceMode()) { // paint only if device mode
                invalRectOnMainFrame(x, y, w, h);
            }
        }
        if (mWnd != null) {
            // invalPCL is called before invalRect on each viewer, the same order used for the
            // emulator window.
            mWnd.getCardViewer().invalPCL();
            mWnd.getCardViewer().invalRect(x, y, w, h);
        }
    }

    protected static void invalRectOnMainFrame(final int x, final int y, final int w, final int h) {
        // The web player gets no emulator-window repaint. The desktop repaints it only while the
        // NSPIRE perspective is the current one.
        if (ProductConfig.isWebplayer()) return;
        if (parent_app.getMainFrame().getPerspectiveManager()
                .getCurrentPerspectiveKey()
                .equals(Application.NSPIRE_PERSPECTIVE)) {
            EmulatorWindow mEmulatorWnd = nspire_app.getEmulatorWindow();
            if (mEmulatorWnd != null) {
                mEmulatorWnd.getCardViewer().invalPCL();
                mEmulatorWnd.getCardViewer().invalRect(x, y, w, h);
            }
        }
    }

    /** Repaints the card viewer immediately. */
    public static void paintImmediately(final int execContext, final int x, final int y, final int w, final int h) {
        final DocController mWnd = parent_app.getDocumentApp().getNspireWndFromExecContextId(execContext);
        if (w == 0 || h == 0) {
            return;
        }
        // Unlike invalRect, this paints only the document window's card viewer at once, not the
        // emulator window.
        if (mWnd != null) {
            mWnd.getCardViewer().paintCardImmediately(x, y, w, h);
        }
    }

    /** Called from native code to create a new document; returns its
     * execution context id, or 0 if none was created. */
    public static int createNewDoc() {
        final Application mApp = parent_app;
        // The welcome dialog is closed before the modal check. If another modal dialog is still
        // up, 0 is returned and nothing is opened.
        mApp.getWelcomeManager().closeDialog();
        if (mApp.modalDialogIsUp(false)) {
            return 0; // do not create a new document when there are modal dialogs
        }

        int execContextId = 0;
        // On success the new window is taken as the last element of getWindows, and its context id
        // is returned. On failure the result stays 0.
        if (nspire_app.openDocument(null)) {
            DocController wnd = nspire_app.getWindows().lastElement();
            execContextId = wnd.getExecContext().getId();
        }
        return execContextId;
    }

    /**
     * Returns 0 when no document has focus. openDocumentFromEmulator and validateArguments also
     * treat 0 as no context.
     */
    public static int getActiveExecContextId() {
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        int execContextId = 0;
        if (mWnd != null) {
            execContextId = mWnd.getExecContext().getId();
        }
        return execContextId;
    }

    /**
     * Sends the change to the publish-view utilities when the current document is in publish view,
     * and otherwise to the focused document's card stack viewer. execContext only reaches the
     * publish-view branch; the card stack viewer used is always the focused document's.
     */
    public static void cardAdded(int execContext, int problemNumber, int cardNumber) {
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        if (mWnd != null) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewCardAdded(execContext, problemNumber, cardNumber);
            } else {
                Document doc = mWnd.getDocument();
                if (doc != null) {
                    doc.getCardStackViewer().cardAdded(problemNumber, cardNumber);
                }
            }
        }
    }

    /**
     * Routes like cardAdded, except that a focused window with no document skips both branches.
     */
    public static void cardDeleted(int execContext, int problemNumber, int cardNumber) {
        LOG.fine("Card Deleted in problem " + problemNumber + " at position " + cardNumber);
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        if (mWnd == null) return;
        Document doc = mWnd.getDocument();
        if (doc != null) {
            if ( PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewCardDeleted(execContext, problemNumber, cardNumber);
            } else {
                doc.getCardStackViewer().cardDeleted(problemNumber, cardNumber);
            }
        }
    }

    /**
     * Routes like cardAdded, but the publish-view check runs before the focused window is used, so
     * publish view is notified even when no window has focus.
     */
    public static void problemAdded(int execContext, int problemNumber) {
        LOG.fine("Problem Number " + problemNumber + " added");
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        if (PublishViewUtilities.isCurrentDocPublishView()) { // Do not show Problem Added
            PublishViewUtilities.publishViewProblemAdded(execContext, problemNumber);
        } else {

            Document doc = mWnd.getDocument();
            if (doc != null) {
                doc.getCardStackViewer().problemAdded(problemNumber);
            }
        }
    }


    /**
     * Applies the rename by problem index. A document that has no card stack viewer is skipped.
     */
    public static void problemRenamed(int execContext, int problemIndex) {
        LOG.fine("Call back from common code for Problem Number " + problemIndex + " changed!");
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        if (mWnd != null) {
            if (PublishViewUtilities.isCurrentDocPublishView()) {
                PublishViewUtilities.publishViewProblemRenamed(execContext, problemIndex);
            } else {
                Document doc = mWnd.getDocument();
                if (doc != null) {
                    if( doc.getCardStackViewer() != null)
                        doc.getCardStackViewer().problemRenamed(problemIndex);
                }
            }
        }
    }

    /**
     * Finds the window by execContext, not by focus. It then fires a StatusBarSettingsItemUpdated
     * for that window's document through the focus manager's status bar listeners.
     */
    public static void settingsChanged(int execContext) {
        final DocController mWnd = parent_app.getDocumentApp().getNspireWndFromExecContextId(execContext);
        if (mWnd != null) {
            Document doc = mWnd.getDocument();
            if(doc != null){
                LOG.fine("sSettingsChanged called for wnd: "+mWnd.getName());
                parent_app.getDocumentApp().focusManager().getStatusBarItemListenerIterator().fireStatusBarSettingsItemUpdate(new StatusBarSettingsItemUpdated(doc));
            }
        }
    }

    public static CopyrightRecord getDefaultCopyright()
    {
        if (CopyrightRecord.isDefaultCopyrightEnabled())
        {
            return CopyrightRecord.getDefaultCopyright();
        }
        else
        {
            return null;
        }
    }

    /**
     * Outside publish view, updateProblemNames runs after the deletion. The main frame is
     * repainted for any focused window, even one without a document.
     */
    public static void problemDeleted(int execContext, int problemNumber) {
        LOG.fine("Problem Number " + problemNumber + " deleted");
        DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
        if (mWnd != null) {
            Document doc = mWnd.getDocument();
            if (doc != null) {
                if ( PublishViewUtilities.isCurrentDocPublishView()) { // Do not show Problem Deleted
                    PublishViewUtilities.publishViewProblemDeleted(execContext, problemNumber);
                } else {
                    doc.getCardStackViewer().problemDeleted(problemNumber);
                    doc.getCardStackViewer().updateProblemNames();
                }
            }
            parent_app.getMainFrame().repaint();
        }
    }

    /**
     * Finds the window by execContext. If its document has a card stack viewer, the move is
     * applied there. Otherwise, in publish view, the component at the destination is found on the
     * page panel and, if it is an NspireObject, its card is resized.
     */
    public static void cardMoved(int execContext, int fromProblemPosition, int fromCardPosition, int toProblemPosition, int toCardPosition) {
        LOG.info("Card "+fromProblemPosition+"."+fromCardPosition+" moved to "+toProblemPosition+"."+toCardPosition);
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd == null) return;
        Document doc = wnd.getDocument();
        if (doc != null  && doc.getCardStackViewer() != null) {
            doc.getCardStackViewer().cardMoved(fromProblemPosition,fromCardPosition,toProblemPosition,toCardPosition);
        } else if (PublishViewUtilities.isCurrentDocPublishView()) { // publish view: resize the moved card
            PagePanel pagePanel = wnd.getPublishViewPanel().getPagePanel();
            // The lookup uses the destination position; for example, a move of card 1.2 to 2.1
            // resizes the component found at problem 2, card 1.
            PublishViewComponent pvComp = pagePanel.getPVComponentOfCard(toProblemPosition,toCardPosition);
            if (pvComp != null) {
                Component pvObject = pvComp.getCompToResize();
                if (pvObject instanceof NspireObject) {
                    ((NspireObject)pvObject).getCardViewer().resizeCard();
                }
            }
        }
    }

    /**
     * Reorders problems in the card stack viewer of the window that owns execContext. There is no
     * publish-view branch here.
     */
    public static void problemMoved(int execContext, int fromPos, int toPos) {
        LOG.fine("Problem Number " + fromPos + " moved to " + toPos);
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd == null) return;
        Document doc = wnd.getDocument();
        if (doc != null)
            doc.getCardStackViewer().problemMoved(fromPos, toPos);
    }

    /**
     * After the selection goes to publish view or to the card stack viewer, NSPIRE_APP windows
     * also re-fire the question-in-page result for the newly selected card.
     */
    public static void selectCard(int execContext, int problemNumber, int cardNumber) {
        LOG.fine("Card Selection Changed to Problem Number : " + problemNumber + " Card Number: " + cardNumber);
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd == null) return;
        Document doc = wnd.getDocument();
        if (PublishViewUtilities.isCurrentDocPublishView()) {
            PublishViewUtilities.publishViewSelectCard(execContext, problemNumber,cardNumber);
        } else  {
            if (doc != null && doc.getCardStackViewer() != null) {
                doc.getCardStackViewer().cardSelected(problemNumber, cardNumber);
            }
        }
        // Windows of other applications skip this event.
        if (wnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
              NspireFocusManager fm = (NspireFocusManager)nspire_app.getFocusManager();
              fm.getQuestionInPageIterator().fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContext, problemNumber, cardNumber));
        }
    }

    /**
     * Only re-fires the question-in-page result for the given card in NSPIRE_APP windows. Unknown
     * contexts and other applications are ignored.
     */
    public static void addWidget(int execContext, int problemNumber, int cardNumber) {
        LOG.fine("addWidget called");
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd != null && wnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
              NspireFocusManager fm = (NspireFocusManager)nspire_app.getFocusManager();
              fm.getQuestionInPageIterator().fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContext, problemNumber, cardNumber));
       }
    }

    /**
     * Behaves exactly like addWidget: only the question-in-page event is re-fired for the given
     * card.
     */
    public static void deleteWidget(int execContext, int problemNumber, int cardNumber) {
        LOG.fine("deleteWidget called");
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd != null && wnd.getApplication().getName().equals(Application.NSPIRE_APP)) {
              NspireFocusManager fm = (NspireFocusManager)nspire_app.getFocusManager();
              fm.getQuestionInPageIterator().fireQuestionInPageEvent(nspire_app.isQuestionInPage(execContext, problemNumber, cardNumber));
        }
    }

    /**
     * Moves the card stack viewer to the given problem and card. Unlike selectCard, there is no
     * publish-view routing.
     */
    public static void focusCard(int execContext, int problemNumber, int cardNumber) {
        LOG.fine("Focus on Card Changed to Problem Number : " + problemNumber + " Card Number: " + cardNumber);
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd == null) return;
        Document mDoc = wnd.getDocument();

        if (mDoc.getCardStackViewer() != null) {
            mDoc.getCardStackViewer().gotoCard(problemNumber, cardNumber);
        }
    }

    public static void invalPointer(int execContext) {
        // Invalidates a fixed 320 by 240 rectangle at the origin through invalRect, in place of an
        // area worked out from the pointer's position.
        invalRect(execContext, 0, 0, 320, 240);
    }



    /**
     * Sets the card viewer's mouse position for the context's window. An unknown context is logged
     * with the coordinates and ignored.
     */
    public static void setPointerPosition(int execContext, int x, int y) {
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        if (wnd == null) {
            LOG.warning("Cannot set pointer pos when wnd, document is null x:"+x+" y:"+y);
            return;
        }
        wnd.getCardViewer().setMousePosition(new Point(x, y));
    }

    /**
     * Always returns a non-null Point. It gives (0,0) for an unknown context, for a null mouse
     * position, or when a NullPointerException occurs anywhere in the lookup.
     */
    public static Point getPointerPosition(int execContext) {
        try {
            Point point = new Point(0,0);
            DocController wnd = parent_app.getNspireWndFromExecId(execContext);
            if (wnd == null) {
                return point;
            }
            point = wnd.getCardViewer().getMousePosition();
            if (point != null) {
                return point;
            }
            return new Point(0,0);
        } catch (NullPointerException ex) {
            return new Point(0,0);
        }
    }

    /**
     * Needs a constructed instance, since customCursors is set by the constructor.
     */
    public static Cursor getCustomCursor(int cursorId)
    {
        return customCursors.getCursor(cursorId);
    }

    /**
     * On the desktop the window is found by execContext; the web player uses the focused document.
     * The review application is never changed. In device mode both viewers get cursor -1, and the
     * requested image and hotspot are stored statically on CardViewer. Otherwise the requested
     * cursor is set directly on both viewers.
     */
    public static void setCursor(int execContext, int cursorId) {
        // The guard means the message string is only built when FINEST is enabled.
        if (LOG.isLoggable(Level.FINEST))
            LOG.finest("SetCursor on execContext:"+execContext+"  with cursorId:"+cursorId);
        DocController wnd;
        if (!ProductConfig.isWebplayer()) {
            wnd = parent_app.getNspireWndFromExecId(execContext);
        } else {
            wnd = ((IDocFocusManager) parent_app.getDocumentApp().getFocusManager()).getCurrentDocController();
        }
        if (wnd != null && !wnd.getApplication().getName().equals(Application.REVIEW_APP)) {
            EmulatorWindow mEmulatorWnd = getEmulatorWindow();
            if( wnd.getDocumentMode().isDeviceMode()){
                wnd.getCardViewer().setCursor(customCursors.getCursor(-1));
                if (mEmulatorWnd != null)
                    mEmulatorWnd.getCardViewer().setCursor(customCursors.getCursor(-1));
                CardViewer.setCursorImage(customCursors.getImage(cursorId));
                CardViewer.setCursorHotspot(customCursors.getHotspot(cursorId));
            }
            else{
                wnd.getCardViewer().setCursor(customCursors.getCursor(cursorId));
                if (mEmulatorWnd != null)
                    mEmulatorWnd.getCardViewer().setCursor(customCursors.getCursor(cursorId));
            }
        }
    }

    /**
     * Returns null in the web player, so callers such as setCursor must handle a missing emulator
     * window.
     */
    protected static EmulatorWindow getEmulatorWindow() {
        if (!ProductConfig.isWebplayer())
            return nspire_app.getEmulatorWindow();
        else
            return null;
    }

    /**
     * Creates a Swing Timer that is not yet running, with the given delay in milliseconds, and
     * adds it to appTimers. It returns the record's timerId; the timer only runs after
     * startAppTimer. On each tick, handler and data are passed back to
     * ApplWrapper.TimerNotification.
     */
    public static int createAppTimer(int handler, int time, int data)
    {
        AppTimerData atd = new AppTimerData(new Timer(time, HostAppInstance), handler, time,
                data);
        appTimers.add(atd);
        return atd.timerId;
    }

    /**
     * Returns 0 after starting the timer, or -1 for an unknown id or a timer that is already
     * running. A second start is refused, not turned into a restart.
     */
    public static int startAppTimer(int timerId) {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (atd.timerId == timerId) {
                if (atd.timer.isRunning()) {
                    return -1;
                } else {
                    atd.timer.start();
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Mirrors startAppTimer: returns 0 after stopping, or -1 for an unknown id or a timer that is
     * not running.
     */
    public static int stopAppTimer(int timerId) {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (atd.timerId == timerId) {
                if (!atd.timer.isRunning()) {
                    return -1;
                } else {
                    atd.timer.stop();
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Changes the handler and delay only while the timer is stopped; a running timer or an unknown
     * id gives -1. The stored data value is kept.
     */
    public static int resetAppTimer(int timerId, int handler, int time) {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (atd.timerId == timerId) {
                if (atd.timer.isRunning()) {
                    return -1;
                } else {
                    atd.timerHandler = handler;
                    // setDelay changes the interval between ticks but not the initial delay set at
                    // creation. A timer created with 100 and reset to 500 still fires first 100 ms
                    // after start, then every 500 ms.
                    atd.timer.setDelay(time);
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Only stopped timers can be removed. The method returns right after remove, so the iterator
     * is never advanced after the Vector changes.
     */
    public static int deleteAppTimer(int timerId) {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (atd.timerId == timerId) {
                if (atd.timer.isRunning()) {
                    return -1;
                } else {
                    appTimers.remove(atd);
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Restarts only timers that pauseAllAppTimers marked as running (timerState 1). Timers already
     * stopped at pause time got state 0 and stay stopped, so pause must run before resume.
     */
    public void resumeAllAppTimers() {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (!atd.timer.isRunning() && atd.timerState != 0) {
                atd.timerState = 1;
                atd.timer.start();
            }
        }
    }
    /**
     * Saves each timer's running state in timerState before stopping it. A later
     * resumeAllAppTimers then restarts exactly the timers that were running.
     */
    public void pauseAllAppTimers() {
        Iterator it = appTimers.iterator();
        while (it.hasNext()) {
            AppTimerData atd = (AppTimerData) it.next();
            if (!atd.timer.isRunning()) {
                atd.timerState = 0;
            } else {
                atd.timerState = 1;
                atd.timer.stop();
            }
        }
    }

    /**
     * Handles two event sources: app-timer ticks, found by comparing the source with each stored
     * Timer, and heartbeat ticks from mHeartBeatTimer.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() != mHeartBeatTimer) {
            Iterator it = appTimers.iterator();
            while (it.hasNext()) {
                final AppTimerData atd = (AppTimerData) it.next();
                if (atd.timer == e.getSource()) {
                    // The id, handler and data are captured when the tick arrives, before the
                    // deferred runnable runs.
                    final int timerId = atd.timerId;
                    final int handler = atd.timerHandler;
                    final int data = atd.timerData;
                    // The runnable sends the notification only if a timer with that id is still in
                    // the list and running when it runs. So a timer stopped or deleted after the
                    // tick produces no TimerNotification.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            Iterator it = appTimers.iterator();
                            while (it.hasNext()) {
                                AppTimerData atd = (AppTimerData) it.next();
                                if (atd.timerId == timerId && atd.timer.isRunning()) {
                                    ApplWrapper.TimerNotification(handler, data);
                                    DocController mWnd = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
                                    if ((null != mWnd)
                                            && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)) {
                                        // After the notification, a focused document in publish
                                        // view gets its current card repainted.
                                        refreshPublishView(mWnd);
                                    }
                                    break;
                                }
                            }
                        }
                    });
                    // Only one stored timer can match the source, so the search stops at the first
                    // match.
                    break;
                }
            }
            // App-timer events never fall through to heartbeat handling.
            return;
        }
        // The heartbeat message.
        if (mActive == true) {

            // The cast keeps only the low 32 bits of the event's millisecond timestamp.
            EventClass myEvent = new EventClass(EventClass.EV_HEART_BEAT, (int) e.getWhen());

            DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
            
            // If we're in preview mode do not send the heart beat to the virtual device.
            if (mWnd == null || mWnd.isPreview()) return;
            
            // The heartbeat goes only to the focused document's execution context.
            ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), myEvent);

            DocController wnd =
                    ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
            if ((null != wnd)
                    && (mWnd.getDocumentDesktopView().getCurrentDocDesktopView() == DocumentDesktopView.PUBLISH_VIEW)) {
                refreshPublishView(wnd);
            }
        }
    }

    /** Controls the heartbeat message. If called with
     * <code>false</code> then no heartbeat message will be sent. */
    public void toggleHeartBeatTimer(boolean flag) {
        // Starting the timer does not by itself send heartbeats; setActive(true) is also needed.
        if (flag == true) {
            mHeartBeatTimer.start();
        } else {
            mHeartBeatTimer.stop();
        }
    }

    /**
     * actionPerformed reads this flag on every heartbeat tick.
     */
    public void setActive(boolean active) {
        mActive = active;
    }

    /**
     * Shows a popup only while the mouse is inside the window's card viewer. In device mode the
     * coordinates are used as given. Otherwise they are scaled by the document mode's boldness
     * value, and no popup is shown in the web player. Exceptions are logged, not passed on.
     */
    public static void setToolTip(int execContext, String msg, int x, int y, int time) {
        final DocController wnd = parent_app.getNspireWndFromExecId(execContext);

        try {
            if (wnd != null) {

                if (wnd.getCardViewer() == null
                        || wnd.getCardViewer().isMouseIn() != true) {
                    LOG.finer("Mouse is outside Cardviewer area... dismiss tooltip notification");
                    return;
                }

                if (wnd.getDocumentMode().isDeviceMode()) { // device mode: don't scale the position


                    PopupWindow.showPopup(wnd.getCardViewer(), msg, x, y, time);

                } else {
                    double boldness = wnd.getDocumentMode().getBoldnessValue();

                    // Compound assignment casts the double product back to int by truncation; for
                    // example, x = 101 with boldness 1.5 gives 151.5, stored as 151.
                    x *= boldness;
                    y *= boldness;
                   if(!ProductConfig.isWebplayer()){
                       PopupWindow.showPopup(wnd.getCardViewer(), msg, x, y, time);

                   }



                }

            } else {
                LOG.finest("SetTooltip on execContext:" + execContext + "  with msg:" + msg);
            }
        } catch (IllegalComponentStateException ie) {
            LOG.warning("Trying to SetTooltip before component showng on screen.");
        } catch (Exception e) {
            LOG.warning("SetTooltip exception: " + e.getCause());
        }
    }

    /**
     * On the desktop, menu states apply only when execContext is the focused document's, the app
     * is not the review app, and the publish view allows menu updates. Any Throwable there is
     * logged as a call made too early. The web player forwards only undo and redo.
     */
    public static void updateMenu(int execContext, int[] cmdArr, int[] cmdStateArr) {
        if (!ProductConfig.isWebplayer()) {
            try {

                IDocumentApplication app = parent_app.getDocumentApp();
                IDocFocusManager focusMgr = app.focusManager();
                ADocumentActionManager actionMgr = (ADocumentActionManager)app.getActionManager();
                if (focusMgr.getCurrentDocController() != null) {
                    if (focusMgr.getCurrentDocController().getExecContext().getId() == execContext) {
                        // The menu is not updated while in the review app
                        if (!app.getName().equals(Application.REVIEW_APP))
                        {
                            if (PublishViewUtilities.PvAllowsUpdateMenu())
                            {
                                // The general and color menu actions get the same pair of arrays.
                                actionMgr.updateMenu(cmdArr, cmdStateArr);
                                actionMgr.updateColorMenuAction(cmdArr, cmdStateArr);
                            }
                        }
                    } else {
                        LOG.finest("Received menu updates for non focused window/exec ctx:" + execContext);
                    }
                }

            } catch (Throwable t) {
                LOG.severe("updateMenu called before the window and document were setup...");
            }
        } else {
            // The web player only follows CMD_UNDO and CMD_REDO, where a state of 1
            // enables and anything else disables.
            for (int i = 0; i < cmdArr.length; i++) {
                if (cmdArr[i] == CommandClass.CMD_UNDO) {
                    boolean enable = cmdStateArr[i] == 1 ? true : false;
                    PlayerApplet.setUndoState(enable);
                }
                if (cmdArr[i] == CommandClass.CMD_REDO) {
                    boolean enable = cmdStateArr[i] == 1 ? true : false;
                    PlayerApplet.setRedoState(enable);
                }
            }
        }
    }

    public static void populateHints(int moduleId, int[] StringIds)
    {
    }

    /** called when the corresponding document is closed */
    public static void closeDocumentFromEmulator(int execContext) {
        DocController wnd = parent_app.getNspireWndFromExecId(execContext);
        IDocumentApplication app = parent_app.getDocumentApp();
        // Acts only when the context's window is the focused one. The document is closed, removed
        // from the app and detached from the window before listeners hear the DocumentClosedEvent.
        // The recent-documents list is stored last.
        if (wnd != null && wnd == app.focusManager().getCurrentDocController()) {
            if(wnd.getDocument() != null){
                wnd.getDocument().closeHelper();
                app.removeDocument(wnd.getDocument());
                wnd.setDocument(null);
            }

            DocumentClosedEvent docClosedEvent = new DocumentClosedEvent(app.focusManager().getCurrentDocController(), 0,
                    app.focusManager().getCurrentDocController(),
                    app.focusManager().getLastDocController(), true );
            app.focusManager().getDocumentListenerIterator().fireDocumentClosed(docClosedEvent);
            app.getDocumentRecentManager().storeRecentDocuments();
        }
    }


    /** called from the emulator when it requires the current window count*/
    public static int getWindowCount() {
        return nspire_app.getWindowCount();
    }

    /** called from the emulator to open a document given its relative path */
    public static void openDocumentFromEmulator(int execContext, String docRelativePath) {
        File file = null;

        // Nothing is opened for an execution context of 0.
        if(execContext == 0)
        return;

        // The relative path is joined to the documents folder by plain string concatenation. A
        // null path passes a null File on to openDocumentFromEmulator.
        if (docRelativePath != null) {
            file = new File(PlatformManagement.getApplicationDocumentsFolder()
                    + docRelativePath);
        }
        nspire_app.openDocumentFromEmulator(file);
    }

    /** called when saving as a document from keyboard shortcut and
     given the new relative path */
    public static void saveAsDocumentFromEmulator(int execContext, String docRelativePath) {
        // Saves only after validateArguments confirms that the context is the focused window and
        // that it holds a document. The target is the documents folder plus the relative path.
        if (validateArguments(execContext, docRelativePath) == true) {

            DocController mWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();
            String docPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath;
            Document saveAsDoc = mWnd.getDocument();
            SaveDocumentHandler saveDocHandler = new SaveDocumentHandler(saveAsDoc);
            saveDocHandler.saveAsDocument(true, docPath);
        }
    }

    /** called when a file or folder has been renamed */
    public static void fileOrFolderRenamed(int execContext, String docRelativePath, String oldName, String newName, int isFile) {
        // isFile == 1 renames the one open document whose path matches the old name. Any other
        // value is treated as a folder rename, and the paths of open documents beneath it are
        // rewritten.
        if (isFile == 1) {
            Document mDoc = validateRenameArguments(docRelativePath, oldName);
            if (mDoc != null) {
                // The path is plain concatenation; for example, relative path "math/" and newName
                // "b" give the documents folder followed by "math/b". The relative path must
                // therefore end with its own separator.
                String docPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath + newName;
                File file = new File(docPath);
                IDocumentApplication mApp = parent_app.getDocumentApp();
                // After the file changes, the window's component, the app title and the
                // opened-documents menu are refreshed so each shows the new name.
                mDoc.setDocumentFile(file);
                mDoc.getWnd().updateDocComponent();
                mApp.getParentApp().updateTitle();
                mApp.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
            }
        } else {
            updateOpenedDocumentsPath(docRelativePath, oldName, newName);
        }
    }

    /**
     * Returns true only when execContext is nonzero, the path is non-null, the context's window is
     * the focused one, and that window holds a document. Each failure is logged at INFO.
     */
    private static boolean validateArguments(int execContext, String docRelativePath) {
        if (execContext == 0 || docRelativePath == null) {
            LOG.info("<HostApplication: Error in validateArguments, execContext 0 or docRelativePath is Null.");
            return false;
        }
        DocController passedInWnd = parent_app.getNspireWndFromExecId(execContext);
        DocController currentWnd = parent_app.getDocumentApp().focusManager().getCurrentDocController();

        if (passedInWnd != currentWnd) {
            LOG.info("<HostApplication: Error in validateArguments, trying to save as document with wrong execution context.");
            return false;
        }


        Document mDoc = currentWnd.getDocument();
        if (mDoc == null) {
            LOG.info("<HostApplication: Error in validateArguments, there is no document object for wnd.");
            return false;
        }
        return true;
    }

    /**
     * Returns the first open document whose absolute path equals documents folder + relative path
     * + old name. It returns null if there is no match or either argument is null. The comparison
     * is an exact string match.
     */
    private static Document validateRenameArguments(String docRelativePath, String oldName) {
        if (docRelativePath == null || oldName == null) {
            LOG.info("<HostApplication: Error in validateArguments, execContext 0 or docRelativePath is Null.");
            return null;
        }
        String oldDocPath = PlatformManagement.getApplicationDocumentsFolder() + docRelativePath + oldName;
        Document mDoc = null;

        IDocumentApplication mApp = parent_app.getDocumentApp();
        Vector<DocController> windows = mApp.getWindows();
        for (DocController wnd : windows) {
            if (wnd != null) {
                mDoc = wnd.getDocument();
                if (mDoc != null) {
                    String nameOfFile = mDoc.getDocumentFile().getAbsolutePath();
                    if (nameOfFile != null && nameOfFile.equals(oldDocPath)) {
                        return mDoc;
                    }
                }
            }

        }
        return null;
    }

    /// Updates the paths of opened documents when one of their parent folders is renamed
    private static boolean updateOpenedDocumentsPath(String docRelativePath, String oldName, String newName) {
        try{
            Document mDoc = null;
            String oldDocPath = PlatformManagement.getApplicationDocumentsFolder()
                    + docRelativePath + oldName;
            String newDocPath = PlatformManagement.getApplicationDocumentsFolder()
                    + docRelativePath + newName;
            IDocumentApplication mApp = parent_app.getDocumentApp();
            Vector<DocController> windows = mApp.getWindows();

            for (DocController wnd : windows) {
                mDoc = wnd.getDocument();
                File docFile = mDoc.getDocumentFile();

                // Adding the separator stops a sibling folder from matching; with old folder
                // /docs/a, a file under /docs/ab is left alone.
                if (docFile.getAbsolutePath().contains(oldDocPath + File.separator)) {

                    // The rest is taken from the old prefix's length and keeps its leading
                    // separator; for example, /docs/a/x/p with old /docs/a gives /x/p, and the new
                    // path becomes /docs/b/x/p.
                    String restofPath = docFile.getAbsolutePath().substring(oldDocPath.length());

                    File updatedFile = new File(newDocPath + restofPath);
                    mDoc.setDocumentFile(updatedFile);
                    mDoc.getWnd().updateDocComponent();
                    mApp.getParentApp().updateTitle();
                    mApp.getOpenedDocumentsManager().updateOpenedDocumentsMenuItems();
                }
            }
        }
        catch ( NullPointerException ex){
            LOG.info("<HostApplication: Error in updateOpenedDocumentsPath, Null Pointer");
            return false;
        }
        return true;
    }

    /** called when switching views in handheld
     * @param execContext execution context
     * @param lastView  last handheld View
     * @param currView current handheld view   */
    public static void switchViewModesInHandheld(int execContext, int lastView, int currView) {
        // Acts only when the context's window is the focused one. The view is stored in the
        // document mode only in device mode, but handheld view actions and the window's document
        // view are updated in every mode.
        IDocumentApplication mApp = parent_app.getDocumentApp();
        DocController wnd = mApp.focusManager().getCurrentDocController();
        DocController passedWnd = mApp.getNspireWndFromExecContextId(execContext);

        if (wnd == null || wnd != passedWnd) {
            LOG.info("<HostApplication: Error in switchViewModesInHandheld");
            return;
        }
        if( wnd.getDocumentMode().isDeviceMode())
            wnd.getDocumentMode().setView(currView);

        wnd.getDocumentMode().updateHandheldViewActions();

        wnd.setDocumentView(currView);
        if (mApp.getName().equals(Application.NSPIRE_APP)) {
            // For NSPIRE_APP, the utilities panel is found by its localized name. It shows its
            // tabs for any view except 0 and 4, and its message panel for those two; a null panel
            // is skipped.
            UtilitiesPanel catalogPanel = (UtilitiesPanel) mApp.getPerspective().getPanel(MessageUtils.lookupMessage("app.panel.utilities.name"));
            if (catalogPanel != null) {
                if (0 != currView
                        && 4 != currView) {
                    catalogPanel.showTabs();
                } else {
                    catalogPanel.showMsgPanel();
                }
            }
        }
    }

    /** called from emulator to disable/enable activeExecContext by displaying a modal dialog
     * @param execContext active execution context
     * @param visible 1 if visible */
    public static void setModalDialogUpInHandheld(int execContext, int visible) {
        // A reference count lets dialogs nest; for example, two visible calls and one hidden call
        // leave the count at 1, so other documents stay disabled until a second hidden call brings
        // it to 0. Any visible value other than 1 counts as hidden.
        IDocumentApplication mApp = parent_app.getDocumentApp();
        boolean isVisible = (visible == 1)?true:false;
        boolean isEnabled=true;
        if(isVisible){
            modalDialogRefCount++;
        }else{
            modalDialogRefCount--;
        }
        if(modalDialogRefCount>0)
            isEnabled = false;
        mApp.setEnableAllDocsExceptActive(isEnabled);
        //highlight border might still be on. Delete it.
        DocController tmpWnd=mApp.focusManager().getLastDocController();
        if (tmpWnd != null && tmpWnd.getDocComponent() != null)
            tmpWnd.getDocComponent().setBorderHighlighted(false);
        // While disabled, a DocumentPane viewer also loses tab reordering, rearranging and its
        // context menu. All three return when the count drops to zero or below.
        if (mApp.getDocViewerManager().getActiveDocViewer() instanceof DocumentPane) {
            ((DocumentPane) mApp.getDocViewerManager().getActiveDocViewer()).setReorderAllowed(isEnabled);
            ((DocumentPane) mApp.getDocViewerManager().getActiveDocViewer()).setRearrangeAllowed(isEnabled);
            ((DocumentPane) mApp.getDocViewerManager().getActiveDocViewer()).setShowContextMenu(isEnabled);
        }
        if (mApp.getName().equals(Application.NSPIRE_APP)) {
            // In NSPIRE_APP the left panel must be a DocumentsToolbox. Its glass pane blocks the
            // panel while dialogs are up, unless the keypad panel is selected.
            DocumentsToolbox toolbox = ((DocumentsToolbox) mApp.getPerspective().getLeftPanel());
            if (toolbox != null && !(toolbox.getSelectedComponent() instanceof EmulatorKeypadPanel)) {
                mApp.getPerspective().getLeftPanel().getGlassPane().setVisible(!isEnabled);
            }
        }


    }


    public static void updateApp(int execContext) {
        parent_app.updateApp();
    }

    public static int interruptAppTest(int execContext) {
        return 0;
    }

    /**
     * Returns false when there is no document app or no focused window; otherwise it asks the
     * focused window's card viewer.
     */
    public static boolean isMouseInCardViewer(){
        IDocumentApplication mApp = parent_app.getDocumentApp();
        if( mApp != null){
            DocController nWin = mApp.focusManager().getCurrentDocController();
            if( nWin != null){
                return nWin.getCardViewer().isMouseIn();
            }
        }
        return false;
    }

    /**
     * Repaints the visible part of the current card's publish-view component, then calls changed
     * on the card viewer. Nothing happens when the page panel has no current card viewer.
     */
    public void refreshPublishView(DocController mWnd) {
        PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
        CardViewer cardViewer = publishViewPanel.getPagePanel().getCurrentCardViewer();

        if (null != cardViewer) {
            PublishViewComponent publishViewComponent = cardViewer.getPublishViewComponent();
            Rectangle visibleRect = publishViewComponent.getVisibleRect();

            int x = visibleRect.x;
            int y = visibleRect.y;
            int width = visibleRect.width;
            int height = visibleRect.height;

            // The repaint runs when either the width or the height is positive; for example, a 0
            // by 50 rectangle still repaints, and only a 0 by 0 one skips it. changed runs in both
            // cases.
            if ((width > 0) || (height > 0)) {
                publishViewComponent.repaint(x, y, width, height);
            }

            cardViewer.changed();
        }
    }	
    
    /**
     * Shows a modal error dialog over the main frame, titled with the application title when title
     * is null. A null message shows nothing and is logged at SEVERE.
     */
    public static void showJavaErrorDialog(String title, String msg) {
	    if (msg != null) {
	        JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), msg,
	            title != null ? title : Application.getINSTANCE().getTitle(),
	                JOptionPane.ERROR_MESSAGE);
	    } else {
	        LOG.severe("showJavaErrorDialog should have some msg to show! msg received is null");
	    }
    }
}
