package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.panel.GenericPanel;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.smartview.view.SmartViewOptionsPanel;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * The panel that contains the card stack viewer. (A.K.A: Page Sorter)
 */
public class PageSorterPanel extends GenericPanel implements
        DocumentListenerInterface, DocumentModeListenerInterface,
        PerspectiveChangeListener {

    private static final long serialVersionUID = 5286093422945895617L;

    private static final Logger LOG = Logger
            .getLogger(PageSorterPanel.class.getSimpleName());

    private ACardStackViewer mCardStackViewer;

    private JTextPane ta;

    /** Phoenix application object */
    private ADocumentApplication mApp;

    /** manages the focus of all the documents that are open */
    private IDocFocusManager focusManager;

    /**
     * Last known panel width, used to detect when the width has actually
     * changed.
     */
    private int currentWidth = 0;

    /**
     * Constructor for the PageSorterPanel class
     * 
     * @param app
     *            the Phoenix application object
     * @param name
     *            name of the panel
     * @param title
     *            the title of the panel
     * @param icon
     *            the image to display
     */
    public PageSorterPanel(ADocumentApplication app, String name,
            String title, ImageIcon icon) {
        super(name, title, icon, app);

        mApp = app;
        mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
        focusManager = (IDocFocusManager) app.getFocusManager();
        focusManager.getDocumentListenerIterator().addDocumentListenerInterface(
                this);
        focusManager.getDocumentModeListenerIterator()
                .addDocumentModeListenerInterface(this);
        // mCardStackViewer is always null here, so a new panel always starts with the no-documents
        // text until update() installs a viewer.
        if (mCardStackViewer == null) {
            ta = new JTextPane();
            ta.setContentType("text/html");
            ta.setText(MessageUtils
                    .lookupMessage("app.panel.pageSorter.noDocumentsOpened"));
            ta.setEditable(false);
            add(ta, BorderLayout.CENTER);
        }

        // Usually 0 because the panel has not been laid out yet, so the first real resize is seen
        // as a width change.
        currentWidth = this.getWidth();

        /*
         * Detect size changes to the panel.
         */
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Resize events with no viewer installed are ignored, so the no-documents text
                // needs no relayout.
                if (mCardStackViewer != null) {
                    if (e.getSource() != null
                            && e.getSource() instanceof PageSorterPanel) {
                        // The viewer is told only about width changes; a height-only resize skips
                        // panelResized() but still runs the scroll check below.
                        if (currentWidth != ((PageSorterPanel) e.getSource())
                                .getWidth()) {

                            mCardStackViewer.panelResized();

                            currentWidth = ((PageSorterPanel) e.getSource())
                                    .getWidth();
                        }
                    }

                    // Keeps the tree scrolled to the top after a resize while the focused document
                    // is on page 1 of problem 1.
                    if (focusManager.getCurrentDocController() != null) {
                        scrollUpIfPageOneProblemOne(focusManager
                                .getCurrentDocController().getDocument());
                    }
                }
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                /*
                 * Stop the viewer timers while the Page Sorter Panel is
                 * hidden.
                 */
                if (getCardStackViewer() != null
                        &&  !getCardStackViewer().isSuspended()) {
                    getCardStackViewer().suspendTimers();
                }

            }

            @Override
            public void componentShown(ComponentEvent e) {
                // Timers resume only if they were suspended, which mirrors the guard in
                // componentHidden.
                if (getCardStackViewer() != null
                        &&  getCardStackViewer().isSuspended()) {
                    getCardStackViewer().resumeTimers();
                }
            }
        });
    }

    /**
     * Switch the clicked document to Page view.
     */
    public void switchToPageView() {
        DocController wnd = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
        // Nothing happens with no focused document or when it is already in page view.
        if (wnd != null
                && wnd.getDocument() != null
                && !wnd.getDocumentMode().isInPageView()) {
            // Dialogs are dismissed now, but the mode switch itself is deferred to the event
            // queue.
            ApplWrapper.dismissDialogs();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ApplWrapper.switchToPageView();
                }
            });

        }
    }

    /**
     * @return the current card stack viewer being displayed for current
     *         document.
     */
    public ACardStackViewer getCardStackViewer() {
        return mCardStackViewer;
    }

    /**
     * Sets the current card stack viewer displayed for current document
     * 
     * @param cardStackViewer
     *            the CardStackViewer to be set
     */
    public void setCardStackViewer(ACardStackViewer cardStackViewer) {
        mCardStackViewer = cardStackViewer;

    }

    /**
     * updates the current card stack viewer displayed
     * 
     * @param lastWnd
     *            NspireWindow of last document focused
     * @param currentWnd
     *            NspireWindow of new document focused
     */
    public void update(DocController lastWnd, DocController currentWnd) {
        // When focus stays on the same window the old viewer is kept and no timers are suspended.
        if (lastWnd != null && lastWnd != currentWnd) {
            Document lastDoc = lastWnd.getDocument();
            if (lastDoc != null && lastDoc.getCardStackViewer() != null) {
                if (!lastDoc.getCardStackViewer().isSuspended()) {
                    // Suspend the timers for the card stack viewer associated
                    // with the last document active. But only do it if it is
                    // currently active/not suspended.
                    LOG.finest("Suspending CardStackViewer timers for doc: "
                            + lastDoc.getDocumentFileName());
                    lastDoc.getCardStackViewer().suspendTimers();
                }
                LOG.finest("Removing CardStackViewer for doc: "
                        + lastDoc.getDocumentFileName());
                // The old viewer's scroll pane is removed before the field is cleared, because
                // getCardStackViewer() is null after the next line.
                remove(lastDoc.getCardStackViewer().getCardStackViewerScrollPane());
                setCardStackViewer(null);
            }
        }
        if (currentWnd != null && currentWnd.getDocument() != null) {
            Document doc = currentWnd.getDocument();
            if (doc.getCardStackViewer() != null) {
                // A null viewer here means the no-documents text is showing, so it must be removed
                // before another component is added.
                if (getCardStackViewer() == null) {
                    LOG.finest("Removing no docs text area");
                    remove(ta);
                }
                // The same viewer is already shown, so the method returns before repaint, validate
                // and the property change.
                if (getCardStackViewer() == doc.getCardStackViewer()) {
                    return;
                }
                setCardStackViewer(doc.getCardStackViewer());
                if (doc.getCardStackViewer().isSuspended()) {
                    // Resume timers for the card stack viewer associated with
                    // the document that is now active. But only do it if it is
                    // currently suspended.
                    LOG.finest("Resuming CardStackViewer timers for doc: "
                            + doc.getDocumentFileName());
                    doc.getCardStackViewer().resumeTimers();
                }
                LOG.finest("Adding CardStackViewer for doc: "
                        + doc.getDocumentFileName());
                // The scroll pane is added with no constraint; BorderLayout places that in the
                // center.
                add(doc.getCardStackViewer().getCardStackViewerScrollPane());
            }
        } else {
            // ta is removed first when no viewer is shown, so it is never added twice; a viewer
            // left from an earlier call stays in the layout.
            if (this.getCardStackViewer() == null) {
                LOG.finest("Removing no docs text area");
                remove(ta);
            }
            setCardStackViewer(null);
            JComponent lastFocusedComp = ta;
            LOG.finest("Adding no docs text area");
            add(lastFocusedComp);

        }
        repaint();
        validate();
        // Old and new values always differ, so listeners on "visible" are notified every time.
        firePropertyChange("visible", !(isVisible()), isVisible());

    }

    /**
     * DocumentModeChanged event of NspireEventTypes
     * 
     * @param e
     *            document mode event
     */
    public void documentModeChanged(DocumentModeChangedEvent e) {
        // The document is read now, on the calling thread; the viewer refresh runs later on the
        // event queue.
        final Document doc = e.getCurrentNspireWindow().getDocument();

        // Defer the update of the card stack viewer to the event queue.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (getCardStackViewer() != null) {
                    getCardStackViewer().update();
                }

                scrollUpIfPageOneProblemOne(doc);
            }
        });

    }

    /**
     * DocumentOpened event of NspireEventTypes
     * 
     * @param e
     *            document open event
     */
    public void documentOpened(DocumentOpenedEvent e) {
    }

    /**
     * DocumentClosed event of NspireEventTypes
     * 
     * @param e
     *            document close event
     */
    public void documentClosed(DocumentClosedEvent e) {
        LOG.finest("documentClosed event Page Sorter");
        // Only the viewer of the closing window is removed; closing any other document leaves the
        // panel as it is.
        if (getCardStackViewer() != null
                && getCardStackViewer().getDocument().getWnd() == e
                        .getCurrentNspireWindow()) {
            LOG.finest("Removing CardStackViewer for doc: "
                    + e.getCurrentNspireWindow().getName());
            remove(getCardStackViewer().getCardStackViewerScrollPane());
            setCardStackViewer(null);
            /*
             * Show the no-documents text again when no windows remain or the
             * document component is being kept.
             */
            DocController wnd = e.getCurrentNspireWindow();
            // The no-documents text returns when the last window closes or the closing window
            // keeps its document component.
            if (mApp.getWindowCount() == 0
                    || ((wnd != null) && e.keepingDocComp())) {
                LOG.finest("Adding no docs text area");
                add(ta, BorderLayout.CENTER);
                repaint();
                validate();
            }
        }

    }

    /**
     * DocumentChanged event of NspireEventTypes
     * 
     * @param e
     *            document change event
     */
    public void documentChanged(DocumentChangedEvent e) {
        final DocController wnd = e.getCurrentNspireWindow();
        LOG.finest("DocumentChanged event Page Sorter: "
                + (wnd != null ? wnd.getTitle() : null));
        final DocController lastWnd = e.getLastNspireWindow();
        // A closed window is skipped, but the deferred update below still runs for it.
        if (wnd != null && !wnd.isClosed()) {
            final Document doc = e.getCurrentNspireWindow().getDocument();
            if (doc != null) {
                // Refresh the card stack viewer of the newly focused document.
                LOG.finest("First time activating Page Sorter for doc: "
                        + doc.getDocumentFileName());
                if (doc.getCardStackViewer() != null) {
                    doc.getCardStackViewer().update();
                    scrollUpIfPageOneProblemOne(doc);
                }
            }
        }
        // Defer swapping the displayed card stack viewer to the event queue.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // lastWnd and wnd are captured when the event arrives, so the swap uses the
                // windows from this event even if focus moves again before it runs.
                update(lastWnd, wnd);
            }
        });
    }

    /**
     * Method to call copy on the card stack page sorter panel
     */
    @Override
    public void doCopy() {
        // Each edit command must be a call to a viewer that is not null; it is wrapped in
        // beginProcessing/endProcessing and the wait cursor.
        mCardStackViewer.beginProcessing();
        mApp.getParentApp().setWaitCursor();
        // With a card selected the card-level command is used, otherwise the problem-level one.
        if (mCardStackViewer.isCardSelected()) {
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(), CommandClass.CMD_COPY_CARD, 0);
        } else {
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(),
                    CommandClass.CMD_COPY_PROBLEM, 0);
        }
        mCardStackViewer.endProcessing(false);
        mApp.getParentApp().setDefaultCursor();
        mCardStackViewer.updateMenuState();
    }

    /**
     * Method to call cut on the card stack page sorter panel
     */
    @Override
    public void doCut() {
        mCardStackViewer.beginProcessing();
        mApp.getParentApp().setWaitCursor();
        if (mCardStackViewer.isCardSelected()) {
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(), CommandClass.CMD_CUT_CARD, 0);
        } else {
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(),
                    CommandClass.CMD_CUT_PROBLEM, 0);
        }
        // Cut can remove a problem, so problem names and the previous/next page actions are
        // refreshed.
        mCardStackViewer.updateProblemNames();
        mCardStackViewer.endProcessing(false);
        mApp.getParentApp().setDefaultCursor();
        mApp.actionManager().updatePrevNextPageActions();

        mCardStackViewer.updateMenuState();
    }

    /**
     * Method to call delete on the card stack page sorter panel
     */
    @Override
    public void doDelete() {
        mCardStackViewer.beginProcessing();
        mApp.getParentApp().setWaitCursor();
        if (mCardStackViewer.isCardSelected()) {
            // delete card
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(), CommandClass.CMD_DELETE_CARD,
                    0);
        } else {
            // delete problem
            ApplWrapper
                    .DoCommand(
                            mCardStackViewer.getDocument().getWnd()
                                    .getExecContext().getId(),
                            CommandClass.CMD_DELETE_PROBLEM,
                            mCardStackViewer.getDocument().getProblemId());
            mCardStackViewer.focusProblemInViewer(false);
        }
        mCardStackViewer.updateProblemNames();
        mCardStackViewer.endProcessing(false);
        mApp.getParentApp().setDefaultCursor();
        mApp.actionManager().updatePrevNextPageActions();

        // Focus goes to the card viewer first and then back to this panel.
        mApp.focusManager().getCurrentDocController().getCardViewer().requestFocusInWindow();
        this.requestFocusInWindow();
    }

    /**
     * Method to call paste on the card stack page sorter panel
     */
    @Override
    public void doPaste() {
        mCardStackViewer.beginProcessing();
        mApp.getParentApp().setWaitCursor();
        // The problem-level paste is checked first and wins when both paste commands are enabled.
        if (mApp.actionManager()
                .isCmdEnabled(CommandClass.CMD_PASTE_PROBLEM)) {
            // if cut or copied a problem space, call this command.
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(),
                    CommandClass.CMD_PASTE_PROBLEM, 0);
        } else if (mApp.actionManager().isCmdEnabled(
                CommandClass.CMD_PASTE_CARD)) {
            ApplWrapper.DoCommand(mCardStackViewer.getDocument().getWnd()
                    .getExecContext().getId(), CommandClass.CMD_PASTE_CARD, 0);
        }

        mCardStackViewer.endProcessing(false);
        mApp.getParentApp().setDefaultCursor();
        mApp.actionManager().updatePrevNextPageActions();

        mCardStackViewer.updateMenuState();
    }

    /**
     * Method to call rename on the card stack page sorter panel
     */
    @Override
    public void doRename() {
        mCardStackViewer.renameProblem(mCardStackViewer.getDocument()
                .getProblemId());
    }

    /**
     * Method to check if copying is allowed on the page sorter panel.
     * 
     * @return boolean indicating whether or not the "Copy" action should
     *         be enabled
     */
    @Override
    public boolean isCopyEnabled() {
        // Copy is enabled when either the card-level or the problem-level copy command is enabled;
        // the same pattern is used for cut, delete and paste.
        if (!mApp.actionManager().isCmdEnabled(CommandClass.CMD_COPY_CARD)
                && !mApp.actionManager().isCmdEnabled(
                        CommandClass.CMD_COPY_PROBLEM)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method to check if cutting is allowed on the page sorter panel.
     * 
     * @return boolean indicating whether or not the "Cut" action should
     *         be enabled
     */
    @Override
    public boolean isCutEnabled() {
        if (!mApp.actionManager().isCmdEnabled(CommandClass.CMD_CUT_CARD)
                && !mApp.actionManager().isCmdEnabled(
                        CommandClass.CMD_CUT_PROBLEM)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method to check if deleting is allowed on the page sorter panel
     * 
     * @return boolean indicating whether or not the "Delete" action should
     *         be enabled
     */
    @Override
    public boolean isDeleteEnabled() {
        if (!mApp.actionManager().isCmdEnabled(CommandClass.CMD_DELETE_CARD)
                && !mApp.actionManager().isCmdEnabled(
                        CommandClass.CMD_DELETE_PROBLEM)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Method to check if pasting is allowed on the page sorter panel
     * 
     * @return boolean indicating whether or not the "Paste" action should
     *         be enabled
     */
    @Override
    public boolean isPasteEnabled() {
        if (!mApp.actionManager().isCmdEnabled(
                CommandClass.CMD_PASTE_PROBLEM)
                && !mApp.actionManager().isCmdEnabled(
                        CommandClass.CMD_PASTE_CARD)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method to check if renaming is allowed on the page sorter panel
     * 
     * @return boolean indicating whether or not the "Rename" action should
     *         be enabled
     */
    @Override
    public boolean isRenameEnabled() {
        DocController wnd = ((IDocFocusManager) mApp.getFocusManager()).getCurrentDocController();
        if (wnd == null || wnd.getDocument() == null) {
            return false;
        }
        if (mCardStackViewer != null) {
            // Renaming applies only to problems: it is refused while a card is selected or a
            // rename is already under way.
            return !mCardStackViewer.isCardSelected()
                    && !mCardStackViewer.isRenaming();
        }

        return false;
    }

    /**
     * Scrolls the page sorter all the way to the top when the document is on
     * page 1 of problem 1.
     * 
     * @param mDoc
     *            doc that needs to be scrolled if necessary
     */
    public void scrollUpIfPageOneProblemOne(Document mDoc) {
        // Only page 1 of problem 1 leads to a scroll; a null document is ignored.
        if (mDoc != null && mDoc.getPageId() == 1 && mDoc.getProblemId() == 1) {
            if (mDoc.getCardStackViewer() != null) {
                // An empty rectangle at the origin scrolls the tree to its top-left corner.
                mDoc.getCardStackViewer().getCardStackTree().scrollRectToVisible(
                        new Rectangle(0, 0, 0, 0));
            }
        }
    }

    /**
     * Method for activating the Page Sorter Panel
     */
    @Override
    public void activate() {
        super.activate();
        // Switch to page view as part of panel activation, unless the
        // emulator view is currently being rendered.
        boolean mSwitchPageView = true;
        // Only the NSPIRE_APP application is cast to NspireApplication; any other application
        // always switches to page view.
        if (mApp.getName().equals(Application.NSPIRE_APP)) {
            NspireApplication app = (NspireApplication)mApp;
            NspireEmulatorDevice device = app.getEmulatorDevice();
            if (device != null) {
                SmartViewOptionsPanel emulatorPanel = device.getSwitchingPanel();
                if (emulatorPanel != null) {
                    if (emulatorPanel.isRenderingEmulatorView()) {
                        mSwitchPageView = false;
                    }
                }
            }
        }
        if (mSwitchPageView) {
            switchToPageView();
        }
    }

    /**
     * Method for deactivating the Page Sorter Panel
     */
    @Override
    public void deactivate() {
        super.deactivate();
    }
    
    @Override
    public void perspectiveChanged(String oldPerspective, String newPerspective) {
        // Timers are suspended when the new perspective is not this application's; nothing resumes
        // them here.
        if (!newPerspective.equals(mApp.getPerspective().getKey())) {
            if (getCardStackViewer() != null 
                && !getCardStackViewer().isSuspended()) {
                getCardStackViewer().suspendTimers();
            }
        }
    }
}
