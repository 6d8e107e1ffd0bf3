/*
 * Hosts a document viewer for page-by-page preview inside a CardLayout with three registered
 * cards: the viewer placed between previous and next arrow buttons, an indeterminate progress bar
 * sized to the device card resolution, and a message panel. Construction ends on the progress
 * card. setCardViewer later puts the viewer into the bordered image panel and flips to it, while
 * showProgressBar and showMessageCard switch away again. The arrow buttons and the left and right
 * keys share one PrevPageAction and one NextPageAction, both built around the single
 * PreviewNextPrevCardIterator that callers reach through getIterator. Focus changes toggle a
 * highlight border and pass null to the preview focus manager.
 */
package com.ti.et.myfilesws.previewpane.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.preview.NextPageAction;
import com.ti.et.myfilesws.actions.controller.preview.PrevPageAction;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewNextPrevCardIterator;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.document.view.TIDocumentDesktopViewer;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Viewer where the converted files pages will be loaded
 *
 */
public class SupportedFileImagePanel extends JPanel
    implements KeyListener, FocusListener{

    private static final long serialVersionUID = 7876224409736936588L;

    private static final Logger LOG =
        Logger.getLogger(SupportedFileImagePanel.class.getSimpleName());

    
    /**
     * Bordered BorderLayout panel that receives the document viewer in its center; it carries both
     * the open-file and the popup mouse listeners, so clicks on this panel reach both.
     */
    private JPanel mImagePanel;
    private JButton mLeftArrow;
    private JButton mRightArrow;

    /**
     * Each action is shared by its arrow button and by keyPressed, so enabling or disabling an
     * action affects the button and the arrow key at once.
     */
    private PrevPageAction prevPageAction;
    private NextPageAction nextPageAction;
    private IResourceManagement resourceManagement;

    private JProgressBar mProgressBar;
    private JPanel mProgressBarPanel;
    private JPanel mArrowsAndScreenPanel;

    // name for the first screen card
    public static final String CARDVIEER_CARD = "cardViewer";

    // name for the second screen card
    public static final String PROGRESS_CARD = "progress";

    public static final String MESSAGE_CARD = "message";

    public static final String STATIC_IMAGE = "static_image";

    //the document viewer
    private TIDocumentDesktopViewer mCardViewer;

    private PreviewMsgPanel mMessagePanel;
    private PreviewOpenFileMouseListener mMouseListener;
    /**
     * Created once in init before the actions, which both receive it, so the buttons, the keys and
     * getIterator callers all work on the same iterator instance.
     */
    private PreviewNextPrevCardIterator mIterator;
    private PreviewPopupMouseListener mPopupListener;
    private MyFilesApplication mApp;
    /**
     * Outer wrapper of the viewer card; the arrows-and-screen grid sits at its PAGE_START, so the
     * grid keeps its preferred height at the top of the card.
     */
    private JPanel myPanel;
    private PreviewFocusManager mPreviewFocusManager;

    /**
     * The image will be loaded in this panel.
     * 
     * @param resourceManagement
     * @param ml
     * @param popUpListener
     * @param app
     * @param focusMng
     */
    public SupportedFileImagePanel(IResourceManagement resourceManagement,
            PreviewOpenFileMouseListener ml,
            PreviewPopupMouseListener popUpListener,
            MyFilesApplication app,
            PreviewFocusManager focusMng) {
        this.resourceManagement = resourceManagement;
        mMouseListener = ml;
        mPopupListener = popUpListener;
        mApp = app;
        mPreviewFocusManager = focusMng;
        // The listeners, application and resources must be assigned before init runs, because init
        // wires mMouseListener and mPopupListener into components and builds actions and messages
        // from resourceManagement.
        init();
        // Non-opaque so the parent's background shows around the cards.
        setOpaque(false);
    }

    /**
     * Here the panel will be initialized. 
     */
    private void init() {

        // init CardLayout
        setLayout(new CardLayout());
        
        // focusable for arrow key support
        setFocusable(true);
        // Order matters: the iterator must exist before initPrevNextActions hands it to both
        // actions, the buttons must exist before initCardLayoutComponents places them, and the
        // cards must be added before layoutComponents shows PROGRESS_CARD.
        mIterator = new PreviewNextPrevCardIterator();
        initPrevNextActions();
        initScreenPanel();
        initCardLayoutComponents();
        layoutComponents();
        addListeners();
    }

    private void addListeners() {
        // Key events only arrive while this panel has focus, which is why init makes it focusable.
        addFocusListener(this);
        addKeyListener(this);
        addMouseListener(mPopupListener);
    }

    /**
     * Layout the GUI components.
     */
    private void layoutComponents() {
        // The progress card is the starting card and stays visible until setCardViewer switches to
        // the viewer.
        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, PROGRESS_CARD);
        repaint();
    }

    /**
     * Initialize the next and previous button actions.
     */
    private void initPrevNextActions() {
        // Both actions receive the application, the resources, a resource key and the shared
        // iterator.
        prevPageAction =
                new PrevPageAction(mApp, resourceManagement,
                        "action.myfiles.prevPage", mIterator);
        nextPageAction =
                new NextPageAction(mApp, resourceManagement,
                        "action.myfiles.nextPage", mIterator);

        // Buttons built from actions take their enabled state from the action.
        mLeftArrow = new JButton(prevPageAction);
        mRightArrow = new JButton(nextPageAction);

        mLeftArrow.setPreferredSize(new Dimension(20, 20));
        mRightArrow.setPreferredSize(new Dimension(20, 20));

        // Clears the text the button took from its action, so the button shows no label text.
        mLeftArrow.setText("");
        mRightArrow.setText("");
    }

    /**
     * init the panel holding the document viewer.
     */
    private void initScreenPanel() {
        mImagePanel = new JPanel();
        mImagePanel.setOpaque(false);
        mImagePanel.setLayout(new BorderLayout());
        // A TitledBorder with an empty title draws the look-and-feel's titled-border outline with
        // no caption.
        mImagePanel.setBorder(new TitledBorder(""));
        mImagePanel.addMouseListener(mMouseListener);
        mImagePanel.addMouseListener(mPopupListener);
        
    }

    /**
     * initialize the cards of the CardLayout
     */
    private void initCardLayoutComponents() {
        // init and add the components for the cardViewer
        myPanel = new JPanel(new BorderLayout());
        myPanel.setOpaque(false);
        mArrowsAndScreenPanel = new JPanel(new GridBagLayout());
        mArrowsAndScreenPanel.setOpaque(false);
        // The left arrow goes in column 0 and the right arrow in column 4, both in row 2, while
        // the image panel spans columns 1 to 3 and rows 0 to 2 with fill BOTH.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.NONE;
        mArrowsAndScreenPanel.add(mLeftArrow, c);
        c.gridwidth = 3;
        c.gridheight = 3;
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        mArrowsAndScreenPanel.add(mImagePanel, c);
        // Span is reset to one cell and fill to NONE so the right arrow keeps its 20 by 20
        // preferred size.
        c.weightx = 0;
        c.weighty = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 4;
        c.gridy = 2;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        mArrowsAndScreenPanel.add(mRightArrow, c);
        myPanel.add(mArrowsAndScreenPanel, BorderLayout.PAGE_START);

        // Registered under CARDVIEER_CARD, the name setCardViewer later shows.
        add(myPanel, CARDVIEER_CARD);

        // init and add progress bar, because of card layout it need to be
        // centered
        mProgressBarPanel = new JPanel();
        // A vertical BoxLayout stacks a 120-pixel strut above the bar, pushing the bar down inside
        // a panel as large as the device card.
        mProgressBarPanel.setLayout(new BoxLayout(mProgressBarPanel,
                BoxLayout.Y_AXIS));
        mProgressBarPanel.setOpaque(false);

        //get the device card resolution from jni
        CardResolution cr = ApplWrapper.getCardResolution();
        
        mProgressBarPanel.setPreferredSize(new Dimension(cr.getWidth(), cr
                .getHeight()));
        // The range 0 to 100 matches the percent passed to setProgressBarValue; the bar stays
        // indeterminate until the first value arrives.
        mProgressBar = new JProgressBar(0, 100);
        mProgressBar.setString(resourceManagement
                .lookupMessage("preview.message.loadingDocument"));
        mProgressBar.setStringPainted(true);
        mProgressBar.setIndeterminate(true);
        // Preferred, minimum and maximum sizes are equal, so BoxLayout can neither stretch nor
        // shrink the bar.
        mProgressBar.setPreferredSize(new Dimension(cr.getWidth(), 20));
        mProgressBar.setMinimumSize(new Dimension(cr.getWidth(), 20));
        mProgressBar.setMaximumSize(new Dimension(cr.getWidth(), 20));

        mProgressBarPanel.add(Box.createVerticalStrut(120));
        mProgressBarPanel.add(mProgressBar);

        add(mProgressBarPanel, PROGRESS_CARD);

        // Starts with empty text; showMessageCard fills in the message before showing this card.
        mMessagePanel = new PreviewMsgPanel("", resourceManagement);
        mMessagePanel.setFocusable(false);
        add(mMessagePanel, MESSAGE_CARD);
    }

    /**
     * Panel with the triangle buttons aside.
     * 
     * @return
     */
    public JPanel getmArrowsAndScreenPanel() {
        return mArrowsAndScreenPanel;
    }

  
    /**
     * Set the document viewer for some file format.
     * 
     * @param cardViewer
     */
    public void setCardViewer(TIDocumentDesktopViewer cardViewer) {
        // Adds the viewer to the image panel's center and switches to the viewer card, replacing
        // whichever card was showing.
        mCardViewer = cardViewer;

        mImagePanel.add(mCardViewer, BorderLayout.CENTER);
        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, CARDVIEER_CARD);
    }

    /**
     * Set the progress value.
     * 
     * @param percent
     */
    public void setProgressBarValue(int percent) {
        // Switches the bar to determinate mode; the bar's model clamps the value to 0 to 100, so
        // 45 fills 45 percent and 150 shows as 100. Runtime failures are logged as SEVERE instead
        // of propagated, and paintImmediately repaints at once rather than queueing a repaint.
        try {
            mProgressBar.setIndeterminate(false);
            mProgressBar.setValue(percent);

        } catch (RuntimeException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        mProgressBar.paintImmediately(mProgressBar.getVisibleRect());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent ke) {
        int keyCode = ke.getKeyCode();
        // Builds an ActionEvent from the key event's source and id with no command string, so the
        // actions receive a normal action call.
        ActionEvent e = new ActionEvent(ke.getSource(), ke.getID(), null);

        switch (keyCode) {
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_KP_LEFT: // keypad left arrow key
            LOG.finer("Left key pressed");
            // Calls the action only when it is enabled, matching what the disabled arrow button
            // would allow.
            if (prevPageAction.isEnabled()) {
                prevPageAction.actionPerformed(e);
            }
            break;
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_KP_RIGHT: // keypad right arrow key
            LOG.finer("Right key pressed");
            if (nextPageAction.isEnabled()) {
                nextPageAction.actionPerformed(e);
            }
            break;
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent ke) {
        // Key releases and typed keys are only logged; navigation happens on key press.
        LOG.finer("keyReleased " + ke.getKeyChar());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent ke) {
        LOG.finer("keyTyped " + ke.getKeyChar());
    }

    /**
     * PrevPageAction for current viewer.
     * 
     * @return PrevPageAction
     */
    public PrevPageAction getPrevPageAction() {
        return prevPageAction;
    }

    /**
     * NextPageAction for current viewer.
     * 
     * @return NextPageAction
     */
    public NextPageAction getNextPageAction() {
        return nextPageAction;
    }

    /**
     * Returns the progressbar.
     * 
     * @return JProgressBar
     */
    public JProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Switch the current viewer card to the progress bar card.
     */
    public void showProgressBar() {
        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, PROGRESS_CARD);
    }

    /**
     * Switch to the static image card.
     */
    public void showStaticImage() {
        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, STATIC_IMAGE);
    }

    /**
     * Show message card
     * @param errorMsg
     */
    public void showMessageCard(String errorMsg) {
        // The text is updated before the card switch so the card appears with the new message.
        mMessagePanel.updateMsg(errorMsg);
        CardLayout cl = (CardLayout) (getLayout());
        cl.show(this, MESSAGE_CARD);
    }

    /**
     * Returns the pageIterator.
     * 
     * @return PreviewNextPrevCardIterator
     */
    public PreviewNextPrevCardIterator getIterator() {
        return mIterator;
    }
    
    public void focusGained(FocusEvent e) {
        LOG.finer("Focus Gained on SupportedFileImagePanel");
        // The highlight color comes from the look-and-feel's textHighlight entry.
        setBorder(new LineBorder(UIManager.getColor("textHighlight")));
        
        // set current focused component
        mPreviewFocusManager.setCurrentFocusedComponent(null);
    }

    public void focusLost(FocusEvent e) {
        LOG.finer("Focus Lost on SupportedFileImagePanel");
        // Removing the border undoes the highlight set in focusGained.
        setBorder(null);
    }

}
