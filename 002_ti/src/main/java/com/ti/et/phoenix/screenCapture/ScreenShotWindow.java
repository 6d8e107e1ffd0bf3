/*
 * A singleton Swing panel, hosted in its own JFrame, that collects screenshots and lets the user
 * view, save, export, copy, delete, border, zoom and page through them. Captures arrive through
 * takeScreenCapture or addScreenCapture, which render a panel into an image and hand it to
 * TakeScreenCapture. TakeScreenCapture wraps the image in a ScreenShot, appends it to the list
 * model, selects it, displays it and copies it to the clipboard. The list model, the 1-based
 * current index, the shot count, the view flag, the two zoom factors and currentScreenShot are the
 * shared state that the navigation, zoom, save and delete methods read and update. updateGUIState
 * then enables or disables the actions that the menu bar, toolbar and context menu share.
 */
package com.ti.et.phoenix.screenCapture;

import com.ti.eps.pxconnect.gui.screenCapture.GIFEncoder;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.JideMenu;
import com.ti.et.app.actions.view.ACButton;
import com.ti.et.app.actions.view.ACMenuItem;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.CardResolution;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.screenCapture.actions.AddRemoveBorderToScreenAction;
import com.ti.et.phoenix.screenCapture.actions.CopyScreenShotAction;
import com.ti.et.phoenix.screenCapture.actions.DeleteScreenAction;
import com.ti.et.phoenix.screenCapture.actions.ExitScreenCaptureWndAction;
import com.ti.et.phoenix.screenCapture.actions.ExportAllScreensAction;
import com.ti.et.phoenix.screenCapture.actions.NextScreenAction;
import com.ti.et.phoenix.screenCapture.actions.PreviousScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SaveScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SelectAllScreenAction;
import com.ti.et.phoenix.screenCapture.actions.SingleScreenViewAction;
import com.ti.et.phoenix.screenCapture.actions.ThumbnailsViewAction;
import com.ti.et.phoenix.screenCapture.actions.ZoomInAction;
import com.ti.et.phoenix.screenCapture.actions.ZoomOutAction;
import com.ti.et.phoenix.smartview.controller.AlwaysOnTopController;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.plaf.PreviewViewport;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * A panel that shows captured shots in one of two modes: single view (one shot, centred) or
 * thumbnails (a left-aligned wrapped grid). It listens to the action events fired by its own
 * selection sources, to the file chooser's combo boxes and focus, and to key presses forwarded
 * from each ScreenShot.
 */
public class ScreenShotWindow extends JPanel implements ActionListener, FocusListener, ScreenShotObserver, KeyListener
{
    private static final long serialVersionUID = 8075398801908347157L;
    /**
     * Set by the first getInstance call. The static members savePendingContent, scrToBeSaved and
     * the capture helpers reach the window through it.
     */
    private static ScreenShotWindow INSTANCE;
    /**
     * CopyToClipboard fetches the system clipboard again before copying a single image, so this
     * field is refreshed at that point.
     */
    protected Clipboard clipboard = this.getToolkit().getSystemClipboard();
    private final static Logger LOG = Logger.getLogger("Screen Capture");
    /**
     * Once a capture or render runs out of memory this is set true, and isMemoryAvailable then
     * refuses every new capture until delete() clears it.
     */
    private boolean memoryFull = false;
    //Preferences
    private static String USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW = "ScreenCaptureSingleView";


    /**
     * The frame that hosts this panel; the constructor adds the panel, menu bar and status bar to
     * it.
     */
    public JFrame mMainFrame = null;
    JScrollPane scrollPane;
    /**
     * Its model is the ordered store of every ScreenShot. Model position i is shown as number i+1
     * in the toolbar index label, and many methods walk it by position.
     */
    private final JList screenShotsList;
    /**
     * The shot that is selected or shown. Most view, copy, zoom and border methods expect it to be
     * non-null whenever the list is non-empty.
     */
    private ScreenShot currentScreenShot;
    /**
     * Filled in by scrToBeSaved with the last unsaved shot in list order; saveNotSavedScreenShot
     * saves this shot.
     */
    private ScreenShot notSavedScreenShot;
    /**
     * Result of the last saveAs or saveNotSavedScreenShot, read by savePendingContent to decide
     * whether closing may go on.
     */
    private boolean saved;
    /**
     * Kept parallel to the list model: TakeScreenCapture adds each new shot to both, and delete
     * removes the same position from both. The fire methods therefore notify every shot in the
     * window.
     */
    private ArrayList<ScreenShotWindowObserver> windowObservers;
    private JideLabel indexToolBarLabel; //" index of numberOfScreenShotsInHistory "
    /**
     * 1-based position of the current shot in the model. 0 means the list is empty, and the
     * navigation and delete methods return early on that value.
     */
    private int indexToScreenShotHistory;
    /**
     * 0-based model position where a shift-click ended; isScreenShotInSelectedRange pairs it with
     * the current index.
     */
    private int selection_end = 0;
    private int numberOfScreenShotsInHistory;
    /**
     * Columns and visible rows of the thumbnail grid, computed by adjustPanelSize and used as step
     * sizes by up, down, pgUp and pgDown.
     */
    private int mNumCols = 0;
    private int mLinePerPage = 0;
    /**
     * Default frame size, used when the stored width or height cannot be read or parsed.
     */
    private static final int FRAME_HEIGHT = 655;
    private static final int FRAME_WHIDTH = 855;
    public JPanel screenShotPane;
    /**
     * Model behind screenShotsList. It is created in the constructor and dispose() empties and
     * drops it.
     */
    TIScreenShotListModel listOfKeysModel;
    String newline = "\n";
    String DefaultName;
    /**
     * Created anew by each saveAs and exportAllScreens call. focusGained, actionPerformed and
     * saveImage read its fields, so they expect a chooser to have been opened first.
     */
    TIFileChooser fc = null;
    JPanel contentPane; //ScreenCaptureWindow
    //Tool Bar Components
    JideButton copy_btn;
    JideButton save_btn;
    JideButton border_btn;
    JideButton multi_screen_btn;
    JideButton single_screen_btn;
    /**
     * One filter per supported extension. saveImage and exportAllScreens accept a target file only
     * if one of these four accepts it.
     */
    ImageFilter jpgFileFilter;
    ImageFilter gifFileFilter;
    ImageFilter tifFileFilter;
    ImageFilter pngFileFilter;
    /**
     * Set by selectAll so that delete removes every shot at once; any single or ctrl selection
     * clears it.
     */
    boolean f_selectall = false;
    static int index = 1;
    /**
     * Static folder where the next Save As chooser opens; saveImage updates it after each
     * successful write.
     */
    protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsScreenCapturesFolder();
    /**
     * Extension added by exportAllScreens when the chooser reports no filter description.
     */
    protected static String lastUsedFileExtension = PlatformManagement.isMac() ? "jpg" : "jpg";

    /**
     * Each action is shared by the menu bar item, the context menu item and, for most, a toolbar
     * button, so enabling or disabling it updates all of them.
     */
    protected SaveScreenAction saveScreenAction = null;
    protected static ExportAllScreensAction exportAllScreensAction = null;
    protected CopyScreenShotAction copyScreenShotAction = null;
    protected DeleteScreenAction deleteAction = null;
    protected static SelectAllScreenAction selectAllAction = null;
    protected AddRemoveBorderToScreenAction addBorderAction = null;
    protected SingleScreenViewAction singleScreenAction = null;
    protected ThumbnailsViewAction thumbnailsAction = null;
    protected PreviousScreenAction prevAction = null;
    protected NextScreenAction nextAction = null;
    protected ZoomInAction zoomInAction = null;
    protected ZoomOutAction zoomOutAction = null;
    protected ExitScreenCaptureWndAction exitScreenCaptureWndAction = null;
    ACMenuItem it_closeScreenCaptureWnd = null;
    ACMenuItem it_save = null;
    JPopupMenu.Separator mSeparatorBeforeExit = null;
    ACMenuItem it_exportAll = null;
    ACMenuItem it_copy = null;
    ACMenuItem it_delete = null;
    JPopupMenu.Separator mSeparatorBeforeSelectAll = null;
    ACMenuItem it_selectAll = null;
    JPopupMenu.Separator mSeparatorAfterSelectAll = null;
    ACMenuItem it_addBorder = null;
    ACMenuItem it_thumbnails = null;
    ACMenuItem it_singleScreen = null;
    JPopupMenu.Separator mSeparatorBeforePrev = null;
    ACMenuItem it_prev = null;
    ACMenuItem it_next = null;
    JPopupMenu.Separator mSeparatorAfterNext = null;
    ACMenuItem it_zoomIn = null;
    ACMenuItem it_zoomOut = null;
    ACMenuItem contextMenuAddBorderItem = null;
    boolean f_single_view;
    /**
     * The constructor registers this window on the first three sources, so selection events fired
     * by selected, ctrlSelected and shiftSelected come back into actionPerformed. The shift source
     * for screenshots is fired from there after a shift-click has set selection_end.
     */
    public TIActionSource selectedScreenShotSource = new TIActionSource();
    public TIActionSource ctrlSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    public TIActionSource shiftSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    public TIActionSource ctrlSelectedScreenShotSourceForScreenShot = new TIActionSource();
    public TIActionSource shiftSelectedScreenShotSourceForScreenShot = new TIActionSource();
    private JPopupMenu mContextMenu = null;
    /**
     * File-name text captured from the chooser when one of its combo boxes gains focus;
     * actionPerformed strips its extension when the filter changes.
     */
    private String fileNameFieldText = null;
    /**
     * Zoom bounds of 2.0 and 0.5 used by updateZoomActionsState. Single view and thumbnails each
     * keep their own factor; only thumbnailsZoomFactor is stored in user properties.
     */
    double maxZoomFactor = 2;
    double minZoomFactor = 0.5;
    double singleZoomFactor = 1.0;
    double thumbnailsZoomFactor;
    /**
     * Set true by every capture and cleared only when the user chooses not to save in
     * savePendingContent.
     */
    private static boolean SavePending; //This state when there are pending screenshots to be saved
    /**
     * Makes showWindow apply the stored window position only on the first display.
     */
    private boolean firstTime = true;
    /* Nspire members */
    private NspireApplication mApp;
    private NspireFocusManager mFocusManager;
    private static IResourceManagement mResourceManager;
    private ScreenShotStatusBar mStatusBar;
    private CommandMenuBar mJMenuBar;
    //variables used in take screen capture
    private double factor = 1.0;
    /**
     * Scratch state shared between takeImgConfig or addScreenCapture and TakeScreenCapture;
     * cleanImg releases it after each capture.
     */
    private BufferedImage img = null;
    private Graphics2D g2 = null;
    private GraphicsConfiguration gc = null;
    /**
     * Button positions in the replace prompt, fixed per platform in the constructor. The same
     * constant places a label in the options array and decodes the index that showOptionDialog
     * returns.
     */
    private final int ReplaceSelection_Cancel;
    private final int ReplaceSelection_SaveAs;
    private final int ReplaceSelection_ReplaceAll;
    private final int ReplaceSelection_Replace;
    private final int ReplaceSelection_Skip;

    /**
     * Creates a fresh JFrame and the window, running the full constructor, on the first call only;
     * later calls return the same object.
     */
    public static ScreenShotWindow getInstance()
    {
        if (INSTANCE == null)
        {
            LOG.finer("Creating a new instance of ScreenShotWindow...");
            JFrame screenCaptureWindow = new JFrame();
            INSTANCE = new ScreenShotWindow(screenCaptureWindow);
        }
        return INSTANCE;
    }

    public JFrame getScreenCaptureWindow()
    {
        return mMainFrame;
    }

    /**
     * Builds the panel inside the given frame: reads stored size and zoom, creates the actions,
     * list model, content pane, menus, status bar and context menu, then disables everything for
     * the empty state.
     */
    public ScreenShotWindow(final JFrame mainFrame)
    {
        super(new BorderLayout());
        // Requires the Nspire application delegate to be registered already; the focus and
        // resource managers come from it.
        mApp = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
        mFocusManager = (NspireFocusManager)mApp.focusManager();
        mResourceManager = mApp.getResourceManager();
        mMainFrame = mainFrame;
        mMainFrame.add(this);

        // Any exception while reading or parsing the stored size, including a missing property,
        // falls back to 855 x 655.
        try
        {
            int storedWidth = Integer.parseInt(UserPropertyManagement.getUserProperty("shotWindowWidth"));
            int storedHeight = Integer.parseInt(UserPropertyManagement.getUserProperty("shotWindowHeight"));
            mMainFrame.setPreferredSize(new Dimension(storedWidth, storedHeight));

        }
        catch (Exception ex)
        {
            mMainFrame.setPreferredSize(new Dimension(FRAME_WHIDTH, FRAME_HEIGHT));
        }

        // The stored thumbnail zoom falls back to 1.0 on any read or parse failure.
        try
        {
            thumbnailsZoomFactor = Double.parseDouble(UserPropertyManagement.getUserProperty("shotWindowZoom"));
        }
        catch (Exception ex)
        {
            thumbnailsZoomFactor = 1.0;
        }

        mMainFrame.setTitle(getScreenShotWindowTitle());
        mMainFrame.setIconImage(mResourceManager.createImageIcon(mResourceManager.lookupMessage("action.takeScreenCapture.macIcon")).getImage());
        // Packs the frame while the panel is still empty, so the preferred size set above
        // determines the frame size.
        mMainFrame.pack(); //layout the components
        initActions(); //create the actions
        indexToScreenShotHistory = 0;
        numberOfScreenShotsInHistory = 0;
        // Must come before createMenuItems, which reads f_single_view to decide which of the two
        // view actions to disable.
        loadUserSettings();
        listOfKeysModel = new TIScreenShotListModel();
        screenShotsList = new JList(listOfKeysModel);
        screenShotsList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        screenShotsList.setAutoscrolls(true);
        // Only the selection, ctrl and shift-for-window sources are wired back to this window.
        selectedScreenShotSource.addActionListener(this);
        ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
        jpgFileFilter = new ImageFilter("jpg");
        tifFileFilter = new ImageFilter("tif");
        pngFileFilter = new ImageFilter("png");
        gifFileFilter = new ImageFilter("gif");
        // Each resize recomputes the grid columns, lines per page and pane size from the new
        // scroll pane width and height.
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                super.componentResized(e);
                adjustPanelSize();

            }
        });


        this.windowObservers = new ArrayList<ScreenShotWindowObserver>();
        createContentPane(); //the content panel contains the screenshots and the toolbar
        mContextMenu = new JPopupMenu();
        //menus
        mJMenuBar = new CommandMenuBar("menuBar");
        mJMenuBar.setName(mResourceManager.lookupMessage("menubar.screenCapture.name"));
        mJMenuBar.setRearrangable(false);
        mJMenuBar.setFloatable(false);
        //set the menu bar
        mainFrame.setJMenuBar(mJMenuBar);
        //Status bar
        mStatusBar = new ScreenShotStatusBar();
        mMainFrame.add(mStatusBar, BorderLayout.SOUTH);
        // Order matters: the menu items wrap the actions made by initActions, and
        // createContextMenu fills the popup created just above.
        createMenuItems(); //create all the Menu Items
        addMenuItems(mJMenuBar);
        createContextMenu();

        // On Mac Cancel occupies option slot 0 and Skip slot 4; elsewhere the order is reversed.
        // Each constant is used both to place a label and to decode the index returned by the
        // dialog.
        if (PlatformManagement.isMac())
        {
            ReplaceSelection_Cancel = 0;
            ReplaceSelection_SaveAs = 1;
            ReplaceSelection_ReplaceAll = 2;
            ReplaceSelection_Replace = 3;
            ReplaceSelection_Skip = 4;
        }
        else
        {
            ReplaceSelection_Cancel = 4;
            ReplaceSelection_SaveAs = 3;
            ReplaceSelection_ReplaceAll = 2;
            ReplaceSelection_Replace = 1;
            ReplaceSelection_Skip = 0;
        }

        // State 0 disables all edit, zoom, view and navigation actions until the first capture
        // arrives.
        updateGUIState(0);
    }

    /**
     * Fills the popup with menu items that wrap the same action objects as the menu bar, so their
     * enabled state always matches. The border item is kept in a field so addRemoveBorder can
     * change its icon.
     */
    private void createContextMenu()
    {
        ACMenuItem save = new ACMenuItem(saveScreenAction, true);
        save.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.save.name"));
        ACMenuItem exportall = new ACMenuItem(exportAllScreensAction, true);
        exportall.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.exportall.name"));
        ACMenuItem copy = new ACMenuItem(copyScreenShotAction, true);
        copy.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.copy.name"));
        ACMenuItem delete = new ACMenuItem(deleteAction, true);
        delete.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.delete.name"));
        ACMenuItem selectall = new ACMenuItem(selectAllAction, true);
        selectall.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.selectall.name"));
        this.contextMenuAddBorderItem = new ACMenuItem(addBorderAction, true);
        contextMenuAddBorderItem.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.contextMenuAddBorderItem.name"));
        ACMenuItem prevScreen = new ACMenuItem(prevAction, true);
        prevScreen.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.prevScreen.name"));
        ACMenuItem nextScreen = new ACMenuItem(nextAction, true);
        nextScreen.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.nextScreen.name"));
        ACMenuItem zoomIn = new ACMenuItem(zoomInAction, true);
        zoomIn.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.zoomIn.name"));
        ACMenuItem zoomOut = new ACMenuItem(zoomOutAction, true);
        zoomOut.setName(mResourceManager.lookupMessage("contextMenu.screenCapture.zoomOut.name"));
        mContextMenu.add(save);
        mContextMenu.add(exportall);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(copy);
        mContextMenu.add(delete);
        mContextMenu.add(selectall);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(this.contextMenuAddBorderItem);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(prevScreen);
        mContextMenu.add(nextScreen);
        mContextMenu.add(new JPopupMenu.Separator());
        mContextMenu.add(zoomIn);
        mContextMenu.add(zoomOut);
        mContextMenu.pack();
    }

    /**
     * Creates every action with this window as its target. Single view starts enabled and
     * thumbnails disabled; createMenuItems and updateGUIState later adjust both to the loaded view
     * mode.
     */
    private void initActions()
    {
        //create the actions
        saveScreenAction = new SaveScreenAction(mResourceManager, this);
        exportAllScreensAction = new ExportAllScreensAction(mResourceManager, this);
        exitScreenCaptureWndAction = new ExitScreenCaptureWndAction(mResourceManager, this);
        deleteAction = new DeleteScreenAction(mResourceManager, this);
        selectAllAction = new SelectAllScreenAction(mResourceManager, this);
        addBorderAction = new AddRemoveBorderToScreenAction(mResourceManager, this);
        singleScreenAction = new SingleScreenViewAction(mResourceManager, this);
        thumbnailsAction = new ThumbnailsViewAction(mResourceManager, this);
        prevAction = new PreviousScreenAction(mResourceManager, this);
        nextAction = new NextScreenAction(mResourceManager, this);
        zoomInAction = new ZoomInAction(mResourceManager, this);
        zoomOutAction = new ZoomOutAction(mResourceManager, this);
        copyScreenShotAction = new CopyScreenShotAction(mResourceManager, this);
        this.singleScreenAction.setEnabled(true); //Single View
        thumbnailsAction.setEnabled(false);
    }

    /**
     * This function takes the screen capture from an input BufferedImage
     * @param originalImage contains the image data that will be shown into the ScreenCaptureWindow
     * @param thumbnailsZoomFactor specifies the default Zoomfactor under which the ScreenShot will be displayed
     *        into the ScreenCaptureWindow.
     * @param gc enables to specify a particular configuration into the graphical space
     * @throws OutOfMemoryError when there is not enough memory to save the new screenshot
     */
    public synchronized void TakeScreenCapture(BufferedImage originalImage, double thumbnailsZoomFactor, GraphicsConfiguration gc) throws OutOfMemoryError
    {
        // Marks unsaved content before any step that can fail, so savePendingContent will ask
        // about it.
        SavePending = true;
        ScreenShot screen = null;
        ListModel tempMod = getscreenShotsList().getModel();
        TIScreenShotListModel ti_list_model = (TIScreenShotListModel)tempMod;
        LOG.finer("Trying to take a new Screenshot");

        try
        {
            screen = new ScreenShot(originalImage, gc);
            // Registered as an observer before it enters the model, which keeps windowObservers
            // and the model in the same order for delete.
            windowObservers.add(screen); //listeners
            screen.addListeners();
            screen.addKeyListener(this);
            screen.addScreenShotObserver(this);
            if (tempMod instanceof TIScreenShotListModel)
            {
                ti_list_model.addElement(screen);
                setnumberOfScreenShotsInHistory(getnumberOfScreenShotsInHistory() + 1);
                // The new shot becomes current: with two shots already present, the count becomes
                // 3, the index becomes 3 and the label reads 3 of 3.
                setindexToScreenShotHistory(getnumberOfScreenShotsInHistory());
                updateIndexLabel();
            }

            // The capture's scale factor becomes the shot's own thumbnail factor, and the window
            // factor multiplies it when shots are laid out.
            screen.setThumbnailsZoomFactor(thumbnailsZoomFactor);
            screen.addBorder();
            screen.setDefaultName(mResourceManager.lookupMessage("DefaultScreenShot.Name"));
            screen.setGivenName(screen.getDefaultName());
            // A file path equal to the default name marks the shot as never saved to a chosen
            // file; save and saveNotSavedScreenShot test this to decide whether to open Save As.
            screen.setFileNamePath(screen.getDefaultName());
            screen.setText(screen.getGivenName());
            screen.setComponentPopupMenu(mContextMenu);
            // Every new capture is shown and then copied straight to the clipboard.
            displayShot(screen);
            CopyToClipboard(); //Copy to Clipboard
        }
        catch (OutOfMemoryError error)
        {
            LOG.finer("Cannot Take or render the ScreenShoot, java runs out of memory...");
            // delete works on the current index, which points at the new shot once it has reached
            // the model, so in single view this removes the shot just added. The error is then
            // rethrown so the caller can show the memory message.
            if (screen != null)
            {
                LOG.finer("Trying to delete de current ScreenShot");
                System.gc();
                delete();
            }

            updateIndexLabel();
            screen = null;
            System.gc();
            LOG.finer("out of memory when adding new capture: " + error.getMessage());
            throw error;
        }
    }

    public boolean IsSingleView()
    {
        return f_single_view;
    }

    /**
     * This method adjust the screenShot size into the screenCaptureWindow
     * The screenCaptureWindow will be adjusted depending on the number of the screens within screenCaptureWindow
     */
    private void adjustPanelSize()
    {
        LOG.finer("Adjusting screenshotPane to the number and size of screenshots");
        //If there is no image on the screen we need to set the width/height to 0
        //Which is the size of screenShotPane
        int numImages = screenShotsList.getModel().getSize();
        int finalWith = 0;
        int finalHeight = 0;
        if (numImages == 0)
        {
            screenShotPane.setPreferredSize(new Dimension(0, 0));
            screenShotPane.setSize(new Dimension(0, 0));
            return;
        }

        if (f_single_view)
        {
            numImages = 1;
            screenShotPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        }

        // Requires the current index to be at least 1 whenever the model is non-empty.
        Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
        if (tempObj instanceof ScreenShot)
        {
            ScreenShot tempshot = (ScreenShot)tempObj;
            if (f_single_view)
            {
                // Single view sizes the pane to the current shot alone; thumbnails size each grid
                // cell to the widest and the tallest shot in the list.
                finalWith = tempshot.getWidth();
                finalHeight = tempshot.getHeight();
            }
            else
            {
                for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    Object obj = screenShotsList.getModel().getElementAt(i);
                    if (obj instanceof ScreenShot)
                    {
                        ScreenShot shot = (ScreenShot)obj;
                        if (shot.getWidth() > finalWith)
                        {
                            finalWith = shot.getWidth();
                        }

                        if (shot.getHeight() > finalHeight)
                        {
                            finalHeight = shot.getHeight();
                        }
                    }
                }
            }

            int imageHeight = finalHeight;
            int imageWidth = finalWith;
            // The cast relies on the pane using a FlowLayout, which is the JPanel default and is
            // what both view modes set.
            FlowLayout layout = (FlowLayout)screenShotPane.getLayout();

            //The number of columns in the grid layout is determined by the number of complete
            //images and alignment gaps that would fit within the width of the panel.
            int scrollPaneWidth = this.scrollPane.getWidth();
            // The int quotient is truncated before rounding: a width of 800 with 300-pixel shots
            // and an 11-pixel gap gives 800 / 311 = 2 columns. A result of 0 is raised to 1.
            double numCols = Math.round(scrollPaneWidth /
                    (imageWidth + layout.getHgap()));
            if (numCols == 0)
            {
                numCols = 1;
            }

            // numCols is a double, so this division is exact: 5 shots in 2 columns gives ceil(2.5)
            // = 3 rows.
            double numRows = Math.ceil(numImages / numCols);
            mNumCols = (int)numCols;
            //Page Up and Page Down moves by one screen of images
            int linesPerPage = (int)(Math.round((double)this.scrollPane.getVisibleRect().height /
                    (imageHeight + layout.getVgap())));
            if (linesPerPage == 0)
            {
                linesPerPage = 1;
            }

            // Example: a visible height of 600 with 240-pixel shots and an 11-pixel gap rounds 600
            // / 251 = 2.39 to 2 lines per page, and never less than 1.
            mLinePerPage = linesPerPage;
            //Allocate a panel large enough to hold all the images at the current size with
            //the current layout
            Dimension prefSize = new Dimension((int)numCols
                    * (imageWidth + layout.getHgap()),
                    (int)numRows * (imageHeight + layout.getVgap()));
            // The pane is made just large enough for every row and column with their gaps, so the
            // scroll pane's bars match the grid.
            screenShotPane.setPreferredSize(prefSize);
            screenShotPane.setSize(prefSize);
            LOG.finer("Adjusting screenshotPane Done..");
        }
    }

    /**
     * this method create all the items that are inside the screenCapture menu
     */
    public void createMenuItems()
    {
        //
        //File Menu
        //
        this.it_save = new ACMenuItem(saveScreenAction, true);
        this.it_exportAll = new ACMenuItem(exportAllScreensAction, true);
        this.it_closeScreenCaptureWnd = new ACMenuItem(exitScreenCaptureWndAction, true);
        this.mSeparatorBeforeExit = new JPopupMenu.Separator();
        //
        //Edit Menu
        //
        this.it_copy = new ACMenuItem(copyScreenShotAction, true);
        this.it_delete = new ACMenuItem(deleteAction, true);
        this.mSeparatorBeforeSelectAll = new JPopupMenu.Separator();
        this.it_selectAll = new ACMenuItem(selectAllAction, true);
        this.mSeparatorAfterSelectAll = new JPopupMenu.Separator();
        this.it_addBorder = new ACMenuItem(addBorderAction, true);
        //
        //View Menu
        //
        this.it_thumbnails = new ACMenuItem(thumbnailsAction, true);
        this.it_singleScreen = new ACMenuItem(singleScreenAction, true);
        // Disables the action for whichever view is already showing.
        if (f_single_view)
        {
            singleScreenAction.setEnabled(false);
        }
        else
        {
            thumbnailsAction.setEnabled(false);
        }

        this.mSeparatorBeforePrev = new JPopupMenu.Separator();
        this.it_prev = new ACMenuItem(prevAction, true);
        this.it_next = new ACMenuItem(nextAction, true);
        this.mSeparatorAfterNext = new JPopupMenu.Separator();
        this.it_zoomIn = new ACMenuItem(zoomInAction, true);
        // Zoom in gets three bindings: ctrl with shift and equals, ctrl with equals, and ctrl with
        // the keypad add key. Zoom out is also bound to the keypad subtract key.
        it_zoomIn.addAcceleratorBinding("control shift EQUALS");
        it_zoomIn.addAcceleratorBinding("control EQUALS");
        it_zoomIn.addAcceleratorBinding("control ADD");
        this.it_zoomOut = new ACMenuItem(zoomOutAction, true);
        it_zoomOut.addAcceleratorBinding("control SUBTRACT");
    }

    /**
     * this method add all the menu items : File, Edit, View into the menu bar
     * @param menuBar
     */
    public void addMenuItems(final CommandMenuBar menuBar)
    {
        JideMenu fileMenu = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.file"));
        fileMenu.setName(mResourceManager.lookupMessage("menu.screenCapture.file.name"));
        if (!PlatformManagement.isMac())
        {
            fileMenu.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.file.mnemonic"));
        }
        menuBar.add(fileMenu);
        JideMenu editMenu = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.edit"));
        editMenu.setName(mResourceManager.lookupMessage("menu.screenCapture.edit.name"));
        if (!PlatformManagement.isMac())
        {
            editMenu.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.edit.mnemonic"));
        }
        menuBar.add(editMenu);
        JideMenu viewMenu = new JideMenu(mResourceManager.lookupMessage("menu.screenCapture.view"));
        viewMenu.setName(mResourceManager.lookupMessage("menu.screenCapture.view.name"));
        if (!PlatformManagement.isMac())
        {
            viewMenu.setMnemonic(mResourceManager.lookupMnemonic("menu.screenCapture.view.mnemonic"));
        }
        menuBar.add(viewMenu);

        //
        //
        //File Menu
        //
        fileMenu.add(this.it_save);
        fileMenu.add(this.it_exportAll);
        fileMenu.add(this.mSeparatorBeforeExit);
        fileMenu.add(this.it_closeScreenCaptureWnd);
        //
        //
        //Edit Menu
        //
        editMenu.add(this.it_copy);
        editMenu.add(this.it_delete);
        editMenu.add(this.mSeparatorBeforeSelectAll);
        editMenu.add(this.it_selectAll);
        editMenu.add(this.mSeparatorAfterSelectAll);
        editMenu.add(this.it_addBorder);
        //
        //
        //View menu
        //
        viewMenu.add(this.it_thumbnails);
        viewMenu.add(this.it_singleScreen);
        viewMenu.add(this.mSeparatorBeforePrev);
        viewMenu.add(this.it_prev);
        viewMenu.add(this.it_next);
        viewMenu.add(this.mSeparatorAfterNext);
        viewMenu.add(this.it_zoomIn);
        viewMenu.add(this.it_zoomOut);
    }

    /**
     * This method creates the contentPane of the screenCapture Window which is a JPanel
     * this panel contains the scrollPane containing the screens
     * @return Container : the contentPane with the scroll pane and the tool bar
     */
    public Container createContentPane()
    {
        contentPane = this;
        contentPane.setOpaque(false);
        screenShotPane = new JPanel();
        screenShotPane.setOpaque(false);// Default Layout is Flow Layout
        //This popup will appear every time, except when the
        //User clicks on a Selected screen shot or right clicks
        //on an empty side of the screenCaptureWindow
        screenShotPane.setComponentPopupMenu(mContextMenu);
        // The scroll pane uses a PreviewViewport instead of the default viewport.
        scrollPane = new JScrollPane(screenShotPane)
        {
            @Override
            protected JViewport createViewport()
            {
                return new PreviewViewport();

            }
        };
        // One scroll step moves 50 pixels in either direction.
        scrollPane.getVerticalScrollBar().setUnitIncrement(50);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(50);
        //Create Tool Bar
        PhxToolBar toolBar = createToolBar(); //toolbar is a bar with a group of icons
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(toolBar, BorderLayout.PAGE_START);
        return contentPane;
    }

    /**
     * This method creates the tool bar buttons:
     * save, copy, delete, zoom in, zoom out, ... , back and next
     * @return PhxToolBar
     */
    private PhxToolBar createToolBar()
    {
        PhxToolBar toolBar = new PhxToolBar(mResourceManager.lookupMessage("toolbar.screenCapture.name"));
        setName(mResourceManager.lookupMessage("toolbar.screenCapture.name"));
        save_btn = new ACButton(saveScreenAction); //create a button and assign saveScreenAction to the button
        save_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.saveBtn.name"));
        toolBar.add(save_btn);
        copy_btn = new ACButton(copyScreenShotAction);//create a button and assign copyScreenShotAction to the button
        copy_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.copyBtn.name"));
        toolBar.add(copy_btn);
        JideButton tempBtn = null;
        tempBtn = new ACButton(deleteAction);
        tempBtn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.deleteBtn.name"));
        toolBar.add(tempBtn);
        toolBar.addSeparator();
        tempBtn = new ACButton(zoomInAction);
        tempBtn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.zoomInBtn.name"));
        toolBar.add(tempBtn);
        tempBtn = new ACButton(zoomOutAction);
        tempBtn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.zoomOutBtn.name"));
        toolBar.add(tempBtn);
        single_screen_btn = new ACButton(singleScreenAction);
        single_screen_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.singleScreenBtn.name"));
        toolBar.add(single_screen_btn);
        multi_screen_btn = new ACButton(thumbnailsAction);
        multi_screen_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.multiScreenBtn.name"));
        toolBar.add(multi_screen_btn);
        border_btn = new ACButton(addBorderAction);
        border_btn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.addBorderBtn.name"));
        toolBar.add(border_btn);
        toolBar.addSeparator();
        tempBtn = new ACButton(prevAction);
        tempBtn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.prevBtn.name"));
        toolBar.add(tempBtn);
        indexToolBarLabel = new JideLabel();
        indexToolBarLabel.setName(mResourceManager.lookupMessage("toolbar.screenCapture.indexLabel.name"));
        // The label exists from here on. Both counters are still 0, so it starts as 0 of 0.
        updateIndexLabel();
        toolBar.add(indexToolBarLabel);
        tempBtn = new ACButton(nextAction);
        tempBtn.setName(mResourceManager.lookupMessage("toolbar.screenCapture.nextBtn.name"));
        toolBar.add(tempBtn);
        return toolBar;
    }

    /**
     * Fires for the file chooser's combo boxes, through the listener that saveAs and
     * exportAllScreens add with recursiveAddComboBoxActionListener; it records the name typed so
     * far.
     */
    public void focusGained(FocusEvent e)
    {
        Object obj = e.getSource();
        if (obj instanceof JComboBox)
        {
            fileNameFieldText = fc.getFileNameField().getText();
        }
    }

    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Dispatches on the command string. The three selection commands locate the source shot by
     * identity in the model, and a file-filter change in the chooser strips the extension from the
     * name field. Each branch is followed by a repaint.
     */
    public void actionPerformed(ActionEvent e)
    {
        String cmd = e.getActionCommand();
        if ("Selected Screen Shot".equals(cmd))
        {
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot)tempObj;
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot)tempObj;
                        if (tempshot == tempScr)
                        {
                            // The 0-based model position becomes the 1-based current index, and a
                            // plain selection switches the GUI to state 1.
                            indexToScreenShotHistory = i + 1;
                            this.f_selectall = false;
                            updateGUIState(1);
                            break;
                        }
                    }
                }

                updateIndexLabel();
            }
        }
        else if ("comboBoxChanged".equals(cmd))
        {
            Object obj = e.getSource();
            if (obj instanceof JComboBox)
            {
                JComboBox cb = (JComboBox)obj;
                obj = cb.getSelectedItem();
                if (obj instanceof ImageFilter)
                {
                    String name = null;
                    String filename = fileNameFieldText;
                    // Keeps only the base name so the chooser can apply the new filter's
                    // extension: "shot.png" becomes "shot". A name whose only dot is at position
                    // 0, such as ".png", is kept whole.
                    int dotIndex = filename.lastIndexOf('.');
                    if (dotIndex > 0)
                    {
                        name = filename.substring(0, dotIndex);
                    }
                    else
                    {
                        name = filename;
                    }

                    fc.setFileNameField(name);
                }
            }
        }
        else if ("Ctrl Selected Screen Shot For Capture Wnd".equals(cmd))
        {
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot)tempObj;
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot)tempObj;
                        if (tempshot == tempScr)
                        {
                            // A ctrl-click moves the current index but leaves the GUI state as it
                            // is.
                            indexToScreenShotHistory = i + 1;
                            this.f_selectall = false;
                            break;
                        }
                    }
                }

                updateIndexLabel();
            }
        }
        else if ("Shift Selected Screen Shot For Capture Wnd".equals(cmd))
        {
            Object tempObj = e.getSource();
            int i = 0;

            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempScr = (ScreenShot)tempObj;
                for (i = 0; i < screenShotsList.getModel().getSize(); i++)
                {
                    tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot)tempObj;
                        if (tempshot == tempScr)
                        {
                            // Stores the 0-based end of the shift range, then fires the shift
                            // event for screenshots with this window as source.
                            this.selection_end = i;
                            this.f_selectall = false;
                            break;
                        }
                    }
                }

                shiftSelectedScreenShotSourceForScreenShot.fireActionPerformed(new ActionEvent(this, 0, "Shift Selected Screen Shot For ScreenShot"));
            }
        }

        repaint();
    }

    /**
     * Finds the shot's model position, then tests it against the range between the current index
     * and selection_end in either order. Example: current index 5 (position 4) and selection_end 1
     * give the range 1 to 4. A shot not in the list leaves i at the list size, which is past any
     * end that is a valid position.
     */
    public boolean isScreenShotInSelectedRange(ScreenShot ss)
    {
        int i = 0;
        for (i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot)tempObj;
                if (tempshot == ss)
                {
                    break;
                }
            }
        }

        int start;
        int end;
        if (this.indexToScreenShotHistory - 1 <= this.selection_end)
        {
            start = this.indexToScreenShotHistory - 1;
            end = this.selection_end;
        }
        else
        {
            end = this.indexToScreenShotHistory - 1;
            start = this.selection_end;
        }

        if (i >= start && i <= end)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Hides only this panel; the frame keeps its own visibility.
     */
    public void exit()
    {
        setVisible(false);
    }

    /**
     * Returns true when there is nothing to save, when the user declines to save, or when the save
     * succeeds; false on cancel or a failed save. scrToBeSaved also records the last unsaved shot,
     * which saveNotSavedScreenShot relies on.
     */
    public static boolean savePendingContent()
    {
        //if there are not screens to be saved just return true
        if ((scrToBeSaved() != 0) && SavePending)
        {
            // Show the return focus to ScreenShotWindow
            // and display the dialog
            getInstance().getScreenCaptureWindow().setVisible(true);
            // Labels are placed so that their indices match JOptionPane's YES_OPTION (0),
            // NO_OPTION (1) and CANCEL_OPTION (2). A dialog closed without a choice returns -1,
            // which matches none of these branches and ends in true.
            String[] options = new String[3];
            options[1] = mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.no");
            options[0] = mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.yes");
            options[2] = mResourceManager.lookupMessage("ScreenCapture.ClosingMessage.cancel");
            int rc = JOptionPane.showOptionDialog(getInstance().getParentFrame(), mResourceManager.lookupMessage("ScreenCapture.ClosingMessage"), mResourceManager.lookupMessage("screencapture.savePendingContent.dialog.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, 0);
            // Declining drops the pending flag and hides the capture frame.
            if (rc == JOptionPane.NO_OPTION)
            {
                SavePending = false;
                getInstance().getScreenCaptureWindow().setVisible(false);
            }
            if (rc == JOptionPane.YES_OPTION)
            {
                // With several unsaved shots, all of them are exported to a chosen folder; with
                // one, that shot goes through the single-file path.
                if (scrToBeSaved() > 1)
                {
                    return getInstance().exportAllScreens(false, true);
                }
                else
                {
                    getInstance().saveNotSavedScreenShot();

                    return getInstance().isSaved();
                }
            }
            else if (rc == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Saves the shot recorded by scrToBeSaved. A shot never saved to a chosen path opens Save As;
     * otherwise it is rewritten in place and the result stored for isSaved. It expects
     * scrToBeSaved to have run and found at least one unsaved shot.
     */
    public void saveNotSavedScreenShot()
    {
        String defaultname = getNotSavedScreenShot().getDefaultName();
        String filename = getNotSavedScreenShot().getFileNamePath();
        if (defaultname != null && defaultname.equals(filename))
        {
            saveAs(getNotSavedScreenShot());
        }
        else
        {
            File f = new File(filename);
            setSaved(saveImage(f, getNotSavedScreenShot(), false));
        }
    }

    /**
     * save the current screen
     */
    public void save()
    {
        if (numSelectedScreens() > 1)
        {
            exportAllScreens(true, false);
        }
        else
        {
            String defaultname = getSelectedScreenShot().getDefaultName();
            String filename = getSelectedScreenShot().getFileNamePath();
            if (defaultname != null && defaultname.equals(filename))
            {
                saveAs();
            }
            else
            {
                File f = new File(filename);
                saveImage(f, getSelectedScreenShot(), false);
            }
        }
    }

    /**
     * this method opens a file chooser for the user to specify the directory
     * where the screen shot should be saved
     */
    public void saveAs()
    {
        saveAs(null);
    }

    /**
     * A null shot means the selection: several selected shots go to a folder export, otherwise the
     * current shot is used. An unsaved shot opens the chooser in lastBrowsedDir with its default
     * name; a saved one is proposed under the name taken from its stored path.
     */
    private void saveAs(ScreenShot screenShot)
    {
        boolean isMac = PlatformManagement.isMac();
        File f = null;
        String fn = null;

        if (screenShot == null)
        {
            if (numSelectedScreens() > 1)
            {
                exportAllScreens(true, false);
                return;

            }
            else
            {
                screenShot = getSelectedScreenShot();
            }
        }

        if (!screenShot.isSaved())
        {
            fn = screenShot.getDefaultName();
            f = new File(fn);
            // A new chooser each call, so filter and name state never carry over from an earlier
            // dialog.
            fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG,
                    isMac);
        }
        else
        {
            fn = Filename.getName(screenShot.getFileNamePath());
            f = new File(fn);
            fc = new TIFileChooser(f.getParent(),
                    TIFileChooser.SAVE_DIALOG, isMac);
        }

        fc.setSelectedFile(f);
        fc.addImageFileFilter("gif");
        fc.addImageFileFilter("tif");
        fc.addImageFileFilter("png");
        fc.addImageFileFilter("jpeg");
        fc.setAccessory(); //start Accessory Panel
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(mResourceManager.lookupMessage("SaveAs.Title"));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser());
        fc.setApproveButtonText(mResourceManager.lookupMessage("SaveAs.ApproveButton.Text"));
        int returnVal = 0;
        boolean showFileChooser = true;
        boolean saved = false;
        File fileToSave = null;
        mJMenuBar.setEnabled(false);
        // Reopens the chooser after any failed write, such as an invalid folder, an unsupported
        // extension or a declined overwrite, until a save succeeds or the user cancels. The menu
        // bar stays disabled while it runs.
        while (showFileChooser)
        {
            returnVal = fc.showDialog(getParentFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                fileToSave = fc.getSelectedFile();
                saved = saveImage(fileToSave, screenShot, true);
                setSaved(saved);
                showFileChooser = !saved;
            }
            else
            {
                showFileChooser = false;
            }
        }

        mJMenuBar.setEnabled(true);
        repaint();
    }

    /**
     * Counts the shots whose f_selected flag is set; 0 when the model is not a
     * TIScreenShotListModel.
     */
    protected int numSelectedScreens()
    {
        int numSelected = 0;
        ListModel tempMod = screenShotsList.getModel();
        if (tempMod instanceof TIScreenShotListModel)
        {
            TIScreenShotListModel ti_list_model = (TIScreenShotListModel)tempMod;
            for (int i = 0; i < ti_list_model.getSize(); i++)
            {
                Object tempObj = ti_list_model.getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempShot = (ScreenShot)tempObj;
                    if (tempShot.f_selected)
                    {
                        numSelected++;
                    }
                }
            }
        }

        return numSelected;
    }

    /**
     * Writes one shot to a file and, on success, records that file as the shot's name and path.
     * Returns false after showing an error, or after the user declines to overwrite. Missing
     * parent folders are created first.
     */
    public boolean saveImage(File file, ScreenShot scr, boolean f_saveas)
    {
        boolean nullformat = false;
        String filePath = file.getPath();
        String formatName = Utils.getExtension(file);
        File parentDir = new File(file.getParent());
        if (!parentDir.exists())
        {
            parentDir.mkdirs();
        }
        //If the file has no extension add the one of the selected filter.
        if (formatName == null)
        {
            // A name without an extension takes the one of the chooser's current filter: "shot"
            // with the "*.png" filter becomes "shot.png". This reads fc, so a chooser must have
            // been opened before.
            nullformat = true;
            if (fc.getFileFilterDescription().equals("*.gif"))
            {
                filePath = filePath + ".gif";
                formatName = "gif";
            }
            else if (fc.getFileFilterDescription().equals("*.tiff, *.tif"))
            {
                filePath = filePath + ".tif";
                formatName = "tif";
            }
            else if (fc.getFileFilterDescription().equals("*.jpg, *.jpeg"))
            {
                filePath = filePath + ".jpg";
                formatName = "jpg";
            }
            else if (fc.getFileFilterDescription().equals("*.png"))
            {
                filePath = filePath + ".png";
                formatName = "png";
            }

            file = new File(filePath);
        }

        // The application's folder manager can reject the target folder, which shows the
        // cannot-save message.
        if (!mApp.getParentApp().getNspireFolderManager().isFolderValid(parentDir))
        {
            JOptionPane.showMessageDialog(getParentFrame(),
                    MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())),
                    mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if (!(jpgFileFilter.accept(file) || gifFileFilter.accept(file) || tifFileFilter.accept(file) || pngFileFilter.accept(file)))
        {
            JOptionPane.showMessageDialog(getParentFrame(),
                    mResourceManager.lookupMessage("documentOpenDialog.error.unsupportedFileType"),
                    mResourceManager.lookupMessage("action.screenCapture.text"),
                    JOptionPane.ERROR_MESSAGE, null);
            return false;
        }

        // Asks before overwriting when the extension was added here, or for any non-Mac Save As;
        // on Mac a Save As with an explicit extension skips this prompt.
        if (nullformat || (f_saveas && !PlatformManagement.isMac()))
        {
            if (file.exists())
            {
                Object[] msgArgs = {file.getName()};
                String msg = MessageUtils.formatMessage("documentSaveDialog.overwriteOption.text", msgArgs);
                String title = mResourceManager.lookupMessage("screencapture.overwrite.dialog.title");
                int rc = JOptionPane.showOptionDialog(getParentFrame(), msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
                if (rc != JOptionPane.YES_OPTION)
                {
                    return false;
                }
            }
        }

        // Copies the shot into an image with no alpha channel, so each encoder receives the same
        // opaque pixels.
        BufferedImage image = new BufferedImage(scr.getScreenShot().getWidth(), scr.getScreenShot().getHeight(), BufferedImage.TYPE_INT_BGR);
        Graphics2D g = image.createGraphics();
        g.drawImage(scr.getScreenShot(), null, 0, 0);
        // GIF goes through GIFEncoder, jpg, jpeg and png through ImageIO with the extension as
        // format name, and anything else (tif or tiff) through the ImageJ TIFF saver.
        if (formatName.equals("gif"))
        {
            try
            {
                GIFEncoder encode = new GIFEncoder(image);
                OutputStream output = new BufferedOutputStream(new FileOutputStream(filePath));
                encode.Write(output);
                output.close();
            }
            catch (Exception ex)
            {
                LOG.severe("Exception when saving capture in GIF format: " + ex.getMessage());
                ex.printStackTrace();
                JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())), mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"),
                        JOptionPane.ERROR_MESSAGE);
                // Removes any partly written file after a failed write.
                file.delete();
                return false;
            }
        }
        else if (formatName.equals("jpg") || formatName.equals("jpeg") || formatName.equals("png"))
        {
            try
            {
                ImageIO.write(image, formatName, file);
            }
            catch (Exception ex)
            {
                LOG.severe("Exception when saving capture in jpeg format: " + ex.getMessage());
                ex.printStackTrace();
                JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())), mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"),
                        JOptionPane.ERROR_MESSAGE);
                file.delete();
                return false;
            }
        }
        else
        {
            ImagePlus imp = new ImagePlus("", image);
            FileSaver fs = new FileSaver(imp);
            if (!fs.saveAsTiff(filePath))
            {
                LOG.fine("Could not save capture in Tiff format: ");
                JOptionPane.showMessageDialog(getParentFrame(), MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(file.getName())), mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"),
                        JOptionPane.ERROR_MESSAGE);
                //Delete the zero length file if saving failed
                file.delete();
                return false;
            }
        }

        // The written path becomes the shot's stored path, so a later save writes there again
        // without a dialog, and the next chooser opens in this folder.
        lastBrowsedDir = file.getParent();
        scr.setGivenName(file.getName());
        scr.setFileNamePath(filePath);
        scr.setText(scr.getGivenName()); //JLabel
        scr.setSaved(true);

        return true;
    }

    /**
     * Two passes over the model: one counts the flagged shots, the other fills an array of that
     * size in list order. Returns null, not an empty array, when nothing is selected, and callers
     * test for null.
     */
    public ScreenShot[] getSelectedScreenShots()
    {
        ScreenShot[] selectedShots = null;
        int i = 0;
        int j = 0;
        int k = 0;
        ListModel tempMod = screenShotsList.getModel();
        if (!(tempMod instanceof TIScreenShotListModel))
        {
            return null;
        }

        for (i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot)tempObj;
                if (tempshot.f_selected)
                {
                    j++;
                }
            }
        }

        if (j > 0)
        {
            selectedShots = new ScreenShot[j];
            for (i = 0; i < screenShotsList.getModel().getSize(); i++)
            {
                Object tempObj = screenShotsList.getModel().getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempshot = (ScreenShot)tempObj;
                    if (tempshot.f_selected)
                    {
                        selectedShots[k] = tempshot;
                        k++;
                    }
                }
            }
        }

        return selectedShots;
    }

    /**
     * Selects the shot, then shows it alone in single view or rebuilds the thumbnail grid
     * otherwise.
     */
    private void displayShot(final ScreenShot tempshot)
    {
        LOG.finer("Displaying the screenShot at the beginning");
        if (this.IsSingleView())
        {
            selected(tempshot);
            // Drops every shot's icon and cached scaled image, so only the shot now shown is
            // rendered.
            for (int i = 0; i < this.numberOfScreenShotsInHistory; i++)
            {
                Object tempObj = screenShotsList.getModel().getElementAt(i);
                if (tempObj instanceof ScreenShot)
                {
                    ScreenShot tempshot1 = (ScreenShot)tempObj;
                    tempshot1.setIcon(null);
                    if (tempshot1.getBiNew() != null)
                    {
                        tempshot1.getBiNew().flush();
                        tempshot1.setBiNew(null);
                    }
                }
            }

            // A hidden frame resets the single zoom to 1.0. A visible one multiplies the window
            // factor by the shot's own single-view factor.
            if (!mMainFrame.isVisible())
            {
                singleZoomFactor = 1.0;
            }

            currentScreenShot.setZoomfactor(mMainFrame.isVisible() ? singleZoomFactor * currentScreenShot.getSingleZoomFactor() : singleZoomFactor);
            currentScreenShot.repaint();
            getscreenShotPane().removeAll();
            getscreenShotPane().add(currentScreenShot);
            getscreenShotPane().invalidate();
            getscreenShotPane().validate();
            repaint();
            setSingleViewMode(true);
            adjustPanelSize();
            updateZoomActionsState();
        }
        else
        {
            selected(tempshot);
            this.ShowScreenCaptureHistory();
        }
    }

    /**
     * this method deletes the current selected screen from the screen list
     */
    public synchronized void delete()
    {
        LOG.finer("Deleting ScreenShot...");
        try
        {
            // An index of 0 means an empty list, so there is nothing to delete.
            if (this.indexToScreenShotHistory == 0)
            {
                return;
            }

            ListModel tempMod = screenShotsList.getModel();
            if (!(tempMod instanceof TIScreenShotListModel))
            {
                return;
            }

            TIScreenShotListModel ti_list_model = (TIScreenShotListModel)tempMod;
            if (f_selectall)
            {
                screenShotPane.removeAll();
                // Always removes position 0, keeping the model and observer list aligned while
                // both shrink.
                while (ti_list_model.getSize() > 0)
                {
                    ScreenShot scs = (ScreenShot)ti_list_model.getElementAt(0);
                    ti_list_model.removeElementAt(0);
                    windowObservers.remove(0);
                    scs.flush();
                    scs.dispose();
                    scs = null;
                }

                this.numberOfScreenShotsInHistory = 0;
                this.indexToScreenShotHistory = 0;
            }
            else
            {
                if (!this.f_single_view)
                {
                    for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
                    {
                        Object tempObj = screenShotsList.getModel().getElementAt(i);
                        if (tempObj instanceof ScreenShot)
                        {
                            ScreenShot tempshot = (ScreenShot)tempObj;
                            if (tempshot.f_selected)
                            {
                                ScreenShot scs = (ScreenShot)ti_list_model.getElementAt(i);
                                // In thumbnails the pane's children follow the model order, so the
                                // same position is removed from the pane, the model and the
                                // observers.
                                screenShotPane.remove(i);
                                this.numberOfScreenShotsInHistory--;
                                // The removed 0-based position becomes the 1-based index, which
                                // points at the shot before it. Deleting positions 2 and 3 of five
                                // shots leaves index 2; deleting position 0 leaves 0, which is
                                // raised to 1 below.
                                this.indexToScreenShotHistory = i;
                                ti_list_model.removeElementAt(i);
                                windowObservers.remove(i);
                                scs.flush();
                                scs.dispose();
                                scs = null;
                                // Steps back because the next shot has shifted into position i.
                                i--;
                            }
                        }
                    }
                }
                else
                {
                    ScreenShot scs = (ScreenShot)ti_list_model.getElementAt(this.indexToScreenShotHistory - 1);
                    screenShotPane.removeAll();
                    this.numberOfScreenShotsInHistory--;
                    ti_list_model.removeElementAt(this.indexToScreenShotHistory - 1);
                    windowObservers.remove(this.indexToScreenShotHistory - 1);
                    // The index moves to the previous shot; removing the first shot gives 0, which
                    // is raised to 1 below when shots remain.
                    this.indexToScreenShotHistory--;
                    scs.flush();
                    scs.dispose();
                    scs = null;
                }

                System.gc();

                if (this.numberOfScreenShotsInHistory != 0)
                {
                    if (this.indexToScreenShotHistory == 0)
                    {
                        this.indexToScreenShotHistory = 1;
                    }

                    Object tempObj = screenShotsList.getModel().getElementAt(this.indexToScreenShotHistory - 1);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot)tempObj;
                        if (this.IsSingleView())
                        {
                            // Reapplies the zoom of the active view to the shot that becomes
                            // current.
                            tempshot.setZoomfactor(singleZoomFactor);
                        }
                        else
                        {
                            tempshot.setZoomfactor(thumbnailsZoomFactor * tempshot.getThumbnailsZoomFactor());
                        }

                        selected(tempshot);
                        if (f_single_view)
                        {
                            screenShotPane.removeAll();
                            screenShotPane.add(currentScreenShot);
                        }
                    }
                }
            }

            updateIndexLabel();
            adjustPanelSize();
            if (this.numberOfScreenShotsInHistory == 0)
            {
                updateGUIState(0);
            }

            repaint();
            // Deleting frees memory, so new captures are allowed again.
            setMemoryFull(false);
            LOG.finer("Deleting ScreenShot DONE...");
        }
        catch (Exception error)
        {
            LOG.finer("Error deleting ScreenShot...," + error);
        }
    }

    //Control of the GUI state
    public void updateGUIState(int state)
    {
        if (!f_single_view)
        {
            thumbnailsAction.setEnabled(false);
            singleScreenAction.setEnabled(true);
        }
        else
        {
            thumbnailsAction.setEnabled(true);
            singleScreenAction.setEnabled(false);
        }

        switch (state)
        {
            case 0:
                //There should be no edit actions when we are in this state.
                //In this state there are no screenshots added
                saveScreenAction.setEnabled(false);
                thumbnailsAction.setEnabled(false);
                singleScreenAction.setEnabled(false);
                exportAllScreensAction.setEnabled(false);
                copyScreenShotAction.setEnabled(false);
                deleteAction.setEnabled(false);
                addBorderAction.setEnabled(false);
                zoomInAction.setEnabled(false);
                zoomOutAction.setEnabled(false);
                updateNavigationState();
                selectAllAction.setEnabled(false);
                break;
            case 1:
                //There actions which should take place when no selections are done. Compare with case 2.
                saveScreenAction.setEnabled(true);
                exportAllScreensAction.setEnabled(true);
                copyScreenShotAction.setEnabled(true);
                deleteAction.setEnabled(true);
                addBorderAction.setEnabled(true);
                this.selectAllAction.setEnabled(false);
                updateZoomActionsState();
                updateNavigationState();
                break;
            case 2:
                //There actions which should take place when we there are other selection of more than one screen shot
                saveScreenAction.setEnabled(true);
                exportAllScreensAction.setEnabled(true);
                copyScreenShotAction.setEnabled(true);
                deleteAction.setEnabled(true);
                addBorderAction.setEnabled(true);
                this.selectAllAction.setEnabled(true);
                updateZoomActionsState();
                updateNavigationState();
                break;
            default:
                break;
        }
    }

    /**
     * this method zooms in the current screen
     * @throws OutOfMemoryError
     */
    public void zoomIn() throws OutOfMemoryError
    {
        int i = 0;

        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            LOG.finer("Zooming in...");
            if (f_single_view)
            {
                if (singleZoomFactor >= 1.0)
                {
                    singleZoomFactor += 0.5;
                }
                else
                {
                    singleZoomFactor += 0.25;
                }
            }
            else
            {
                if (thumbnailsZoomFactor >= 1.0)
                {
                    thumbnailsZoomFactor += 0.5;
                }
                else
                {
                    thumbnailsZoomFactor += 0.25;
                }
            }

            TIScreenShotListModel ti_list_model = (TIScreenShotListModel)getscreenShotsList().getModel();
            int max = ti_list_model.getSize();
            if (!f_single_view)
            {
                for (i = 0; i < max; i++)
                {
                    ScreenShot scr = (ScreenShot)ti_list_model.getElementAt(i);
                    scr.setIcon(null);
                    if (scr.getBiNew() != null)
                    {
                        scr.getBiNew().flush();
                        scr.setBiNew(null);
                    }
                    scr.setZoomfactor(thumbnailsZoomFactor * scr.getThumbnailsZoomFactor());
                    scr.repaint();
                }
            }
            else
            {
                currentScreenShot.setIcon(null);
                if (currentScreenShot.getBiNew() != null)
                {
                    currentScreenShot.getBiNew().flush();
                    currentScreenShot.setBiNew(null);
                }
                currentScreenShot.setZoomfactor(singleZoomFactor);
                currentScreenShot.repaint();
            }

            updateZoomActionsState();
            screenShotPane.validate();
            adjustPanelSize();
            repaint();
            LOG.finer("Zooming in DONE...");
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (OutOfMemoryError error)
        {
            LOG.fine("Could not zoom in :" + error);
            LOG.fine("Returning all images to the previous zoom ");
            System.gc();
            // Runs zoomOut over the shots processed before the failure, which undoes the factor
            // change and rescales them; the error is rethrown to the caller.
            zoomOut(i + 1);
            LOG.fine("Returning all images Done... ");
            throw error;
        }
    }

    //this method zooms out the current screen
    public void zoomOut(Integer screensToZoom)
    {
        LOG.finer("Zooming out...");
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            TIScreenShotListModel ti_list_model = (TIScreenShotListModel)getscreenShotsList().getModel();
            int max = ti_list_model.getSize();
            if (screensToZoom != null)
            {
                max = screensToZoom.intValue();
            }

            if (this.f_single_view)
            {
                if (singleZoomFactor > 1.0)
                {
                    singleZoomFactor -= 0.5;
                }
                else
                {
                    singleZoomFactor -= 0.25;
                }
            }
            else
            {
                if (thumbnailsZoomFactor > 1.0)
                {
                    thumbnailsZoomFactor -= 0.5;
                }
                else
                {
                    thumbnailsZoomFactor -= 0.25;
                }
            }

            if (!f_single_view)
            {
                for (int i = 0; i < max; i++)
                {
                    ScreenShot scr = (ScreenShot)ti_list_model.getElementAt(i);
                    scr.setIcon(null);
                    if (scr.getBiNew() != null)
                    {
                        scr.getBiNew().flush();
                        scr.setBiNew(null);
                    }
                    scr.setZoomfactor(thumbnailsZoomFactor * scr.getThumbnailsZoomFactor());
                    scr.repaint();
                }
            }
            else
            {
                currentScreenShot.setIcon(null);
                if (currentScreenShot.getBiNew() != null)
                {
                    currentScreenShot.getBiNew().flush();
                    currentScreenShot.setBiNew(null);
                }
                currentScreenShot.setZoomfactor(singleZoomFactor);
                currentScreenShot.repaint();
            }

            updateZoomActionsState();
            screenShotPane.validate();
            adjustPanelSize();
            repaint();
        }
        catch (OutOfMemoryError error)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            LOG.fine("Could not zoom out :" + error);
            throw error;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        LOG.finer("Zooming out DONE...");
    }

    /**
     * This method returns if there is any screenshot which needs to be saved
     * @return numberOfScreensToSave
     */
    public static int scrToBeSaved()
    {
        if (getInstance() == null)
        {
            return 0;
        }

        int numberOfScreensToSave = 0;
        if (getInstance().getscreenShotsList() != null && getInstance().getscreenShotsList().getModel() != null)
        {
            int size = getInstance().getscreenShotsList().getModel().getSize();
            for (int i = 0; i < size; i++)
            {
                ScreenShot screen = (ScreenShot)getInstance().getscreenShotsList().getModel().getElementAt(i);
                if (!screen.isSaved())
                {
                    numberOfScreensToSave++;
                    getInstance().setNotSavedScreenShot(screen);
                }
            }
        }

        return numberOfScreensToSave;
    }

    /**
     * Exports to a folder, including shots that are already saved.
     */
    public boolean exportAllScreens(boolean onlySelectedItems)
    {
        return this.exportAllScreens(onlySelectedItems, false);
    }

    /**
     * Asks for a folder, then writes the selected shots (or all of them) into it under their
     * default names, asking what to do for each existing file. Returns true when the loop
     * finishes, or at once when there is nothing unsaved to save; false on cancel or the first
     * failure.
     */
    public boolean exportAllScreens(boolean onlySelectedItems, boolean onlyNotSavedItems)
    {
        boolean createDirectory = false;
        // With only unsaved shots requested and none left, there is nothing to ask.
        if (onlyNotSavedItems && scrToBeSaved() == 0)
        {
            return true;
        }

        String chooserTitle = mResourceManager.lookupMessage("SaveAll.Title");
        int mnemonic = 0;
        String textMnemonic = mResourceManager.lookupMessage("SaveAs.ApproveButton.Mnemonic");
        if (textMnemonic == null)
        {
            mnemonic = 0; //set as none
        }
        else
        {
            // Uses the first character of the localized text as the approve button mnemonic, or
            // none when the text is missing.
            mnemonic = textMnemonic.charAt(0);
        }

        fc = new TIFileChooser(lastBrowsedDir, TIFileChooser.SAVE_DIALOG, PlatformManagement.isMac());
        File f = null;
        fc.setAcceptAllFileFilterUsed(false);
        fc.addImageFileFilter("gif");
        fc.addImageFileFilter("tif");
        fc.addImageFileFilter("png");
        fc.addImageFileFilter("jpeg");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle(chooserTitle);
        fc.recursiveAddComboBoxActionListener(this, this, fc.getJFileChooser());
        fc.setApproveButtonMnemonic(mnemonic);
        fc.setApproveButtonText(mResourceManager.lookupMessage("SaveAs.ApproveButton.Text"));
        fc.setApproveButtonToolTip(mResourceManager.lookupMessage("SaveAs.ApproveButton.ToolTip"));
        int returnVal = 0;
        File dir = null;
        boolean validDir = false;
        fc.setSelectedDirectory(PlatformManagement.getApplicationDocumentsScreenCapturesFolder());
        DateFormat dateFormat = CalcScreen.getDateFormat();
        Date date = new Date();
        // The proposed folder name is a formatted timestamp followed by the default shot name. On
        // Mac it is placed inside the screen-captures folder.
        String nameOfFlie = (PlatformManagement.isMac() ? PlatformManagement.getApplicationDocumentsScreenCapturesFolder() : "")
                + dateFormat.format(date) + " "
                + mResourceManager.lookupMessage("DefaultScreenShot.Name");
        f = new File(nameOfFlie);
        if (!PlatformManagement.isMac()) //There is no need to call in mac
        {
            // Outside Mac the proposed folder is created beforehand when it does not already
            // exist.
            fc.setDirExists(f.exists() && f.isDirectory());
            if (!fc.isDirExists())
            {
                f.mkdir();
            }
        }
        fc.setSelectedFile(f);
        mJMenuBar.setEnabled(false);
        // Repeats while a folder could not be used and the user keeps approving. An existing
        // selected folder is used as it is; otherwise it tries to create it and shows an error on
        // failure.
        do
        {
            returnVal = fc.showDialog(getParentFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                dir = fc.getSelectedFile().getParentFile(); //to get the directory of the selected file
                if (dir.isDirectory() || !dir.exists())
                {
                    if ((fc.getSelectedFile().isDirectory()))
                    {
                        //Selected Directory is existing
                        dir = fc.getSelectedFile();
                        createDirectory = true;
                        validDir = true;
                    }
                    else
                    {
                        //Create a new Directory
                        createDirectory = fc.getSelectedFile().mkdir();
                        if (createDirectory)
                        {
                            dir = fc.getSelectedFile();
                            validDir = true;
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(getParentFrame(),
                                    MessageUtils.formatMessage("Error.CantSaveToLocation", MessageUtils.wordWrap(nameOfFlie)),
                                    mResourceManager.lookupMessage("Error.CantSaveToLocationOnScreenCaptureWindowTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                            validDir = false;
                        }
                    }
                }
            }
        }
        while ((validDir == false) && (returnVal == JFileChooser.APPROVE_OPTION));
        mJMenuBar.setEnabled(true);
        // createDirectory is true only once a usable folder has been found, either existing or
        // newly created.
        if ((returnVal == JFileChooser.APPROVE_OPTION) && createDirectory)
        {
            int ImageCounter = 0;
            String dirpath = dir.getAbsolutePath();
            dirpath = dirpath + File.separator;
            boolean f_replaceall = false;
            ListModel tempMod = screenShotsList.getModel();
            if (tempMod instanceof TIScreenShotListModel)
            {
                TIScreenShotListModel ti_list_model = (TIScreenShotListModel)tempMod;
                for (int i = 0; i < ti_list_model.getSize(); i++)
                {
                    Object tempObj = ti_list_model.getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempShot = (ScreenShot)tempObj;
                        if (tempShot.f_selected || !onlySelectedItems)
                        {
                            if (!onlyNotSavedItems || !tempShot.isSaved())
                            {
                                String imgCount = new Integer(ImageCounter++).toString();
                                while ((3 - imgCount.length()) != 0)
                                {
                                    imgCount = "0" + imgCount;
                                }

                                // Each file is named after the shot's default name inside the
                                // chosen folder, with the filter's extension added when the name
                                // has none.
                                String fn = dirpath + tempShot.getDefaultName();
                                f = new File(fn);
                                //If the file has no extension add the one of the selected filter.
                                String formatExtension = Utils.getExtension(f);
                                if (formatExtension == null)
                                {
                                    String selectedFileDescription = null;
                                    selectedFileDescription = fc.getFileFilterDescription();
                                    if (selectedFileDescription != null)
                                    {
                                        if (selectedFileDescription.equals("*.gif"))
                                        {
                                            fn = fn + ".gif";
                                        }
                                        else if (selectedFileDescription.equals("*.tiff, *.tif"))
                                        {
                                            fn = fn + ".tif";
                                        }
                                        else if (selectedFileDescription.equals("*.jpg, *.jpeg"))
                                        {
                                            fn = fn + ".jpg";
                                        }
                                        else if (selectedFileDescription.equals("*.png"))
                                        {
                                            fn = fn + ".png";
                                        }
                                    }
                                    else
                                    {
                                        fn = fn + "." + ScreenShotWindow.lastUsedFileExtension;
                                    }

                                    f = new File(fn);
                                }

                                // An extension outside the four supported types stops the whole
                                // export with an error.
                                if (!(jpgFileFilter.accept(f) || gifFileFilter.accept(f) || tifFileFilter.accept(f) || pngFileFilter.accept(f)))
                                {
                                    Object[] msgArgs = {dir.getName()};
                                    // Don't wordwrap the path, it gets cropped in the message.
                                    // Let screen resolution wrap the path as necessary.
                                    String msg = MessageUtils.formatMessage("Error.CantSaveScreenShotAsType", msgArgs);
                                    JOptionPane.showMessageDialog(getParentFrame(),
                                            msg,
                                            mResourceManager.lookupMessage("action.screenCapture.text"),
                                            JOptionPane.ERROR_MESSAGE, null);
                                    return false;
                                }

                                // After Replace All, existing files are overwritten without asking
                                // again.
                                if (!f_replaceall)
                                {
                                    if (f.exists())
                                    {
                                        Object[] msgArgs = {f.getName()};
                                        String msg = MessageUtils.formatMessage("Error.FileAlreadyExists.Message", msgArgs);
                                        // Decodes the button index through the per-platform
                                        // constants. Save As opens a separate dialog for this
                                        // shot, Replace overwrites once, Replace All overwrites
                                        // and stops the prompts, and Skip moves on.
                                        int n = displayReplaceSelectionPrompt(msg,
                                                mResourceManager.lookupMessage("Error.FileAlreadyExists.title"));
                                        if (n == ReplaceSelection_Cancel)
                                        {
                                            return false;
                                        }
                                        else
                                        {
                                            if (n == ReplaceSelection_SaveAs)
                                            {
                                                tempShot.setFileNamePath(f.getPath());
                                                saveAs(tempShot);
                                            }
                                            else
                                            {
                                                if (n == ReplaceSelection_ReplaceAll)
                                                {
                                                    if (!saveImage(f, tempShot, false))
                                                    {
                                                        return false;
                                                    }
                                                    else
                                                    {
                                                        f_replaceall = true;
                                                    }
                                                }
                                                else
                                                {
                                                    if (n == ReplaceSelection_Replace)
                                                    {
                                                        if (!saveImage(f, tempShot, false))
                                                        {
                                                            return false;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (n == ReplaceSelection_Skip)
                                                        {
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        if (!saveImage(f, tempShot, false))
                                        {
                                            return false;
                                        }
                                    }
                                }
                                else
                                {
                                    if (!saveImage(f, tempShot, false))
                                    {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached after every shot has been handled without a failure or cancel.
            return true;
        }
        else
        {
            Logger.getLogger(this.getClass().getName()).log(Level.INFO, "INFO: Cancel saving in exportAllScreens");
            return false;
        }
    }

    /**
     * Places the five labels by the platform constants, so the returned index can be compared with
     * the same constants; Replace All is the default button. A dialog closed without a choice
     * returns -1, which none of the constants equals.
     */
    public int displayReplaceSelectionPrompt(String message, String title)
    {
        String[] options = new String[5];
        options[ReplaceSelection_Cancel] = mResourceManager.lookupMessage("ScreenCapture.Button.Cancel");
        options[ReplaceSelection_SaveAs] = mResourceManager.lookupMessage("ScreenCapture.Button.SaveAs");
        options[ReplaceSelection_ReplaceAll] = mResourceManager.lookupMessage("ScreenCapture.Button.ReplaceAll");
        options[ReplaceSelection_Replace] = mResourceManager.lookupMessage("ScreenCapture.Button.Replace");
        options[ReplaceSelection_Skip] = mResourceManager.lookupMessage("ScreenCapture.Button.Skip");
        return JOptionPane.showOptionDialog(getParentFrame(), message, title,
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
                null, options, options[ReplaceSelection_ReplaceAll]);
    }

    //this method selects all the screens in the screenCapture window
    public void selectAll()
    {
        this.f_selectall = true;
        updateGUIState(2);
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot)tempObj;
                tempshot.f_selected = true;
                tempshot.displaySelectedBorder();
            }

            screenShotPane.validate();
        }

        repaint();
    }

    /**
     * this method shows a single screen from the tread of screens
     * In the single Screen view we can traverse all the followed screens
     * using the Back next buttons
     */
    public void showSingleScreenCapture()
    {
        LOG.finer("Showing single VIew ");
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            f_single_view = true;
            singleZoomFactor = 1.0;

            fireViewModeChanged(f_single_view);
            this.f_selectall = false;
            if (this.numberOfScreenShotsInHistory != 0)
            {
                screenShotPane.removeAll();
                for (int i = 0; i < this.numberOfScreenShotsInHistory; i++)
                {
                    Object tempObj = screenShotsList.getModel().getElementAt(i);
                    if (tempObj instanceof ScreenShot)
                    {
                        ScreenShot tempshot = (ScreenShot)tempObj;
                        tempshot.setIcon(null);
                        if (tempshot.getBiNew() != null)
                        {
                            tempshot.getBiNew().flush();
                            tempshot.setBiNew(null);
                        }
                    }
                }

                System.gc();
                currentScreenShot.setZoomfactor(singleZoomFactor);
                currentScreenShot.repaint();
                screenShotPane.add(currentScreenShot);
                selected(currentScreenShot);
                updateGUIState(1);
            }
            else
            {
                updateGUIState(0);
            }

            this.singleScreenAction.setEnabled(false);
            this.thumbnailsAction.setEnabled(true);
            screenShotPane.repaint();
            screenShotPane.validate();
            LOG.finer("Showing single VIew DONE... ");
            adjustPanelSize();
            repaint();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (OutOfMemoryError error)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            LOG.finer("Cannot show single view ," + error);
        }
    }

    //This method returns true when the border button is hidden
    public boolean showBorder()
    {
        if (border_btn.isVisible())
        {
            return false;
        }

        return true;
    }

    //This method adds/remove  the border for the screenshots
    public void addRemoveBorder(boolean toggleState)
    {
        // Always either draw a border or not
        // This value is based on the state of the border action,
        // i.e. the taken ScreenShot is set with the correct border colour.
        // However, the border colour will be updated when the border action state
        // is toggled. And the button will be set according to the action state
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ImageIcon currentIcon = this.addBorderAction.getToolBarIcon();
        border_btn.setText("");
        it_addBorder.setIcon(currentIcon);
        border_btn.setIcon(currentIcon);
        contextMenuAddBorderItem.setIcon(currentIcon);
        if (!toggleState)
        {
            addBorder();
        }
        else
        {
            noBorder();
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    //This method adds border for the screenshots
    public void addBorder()
    {
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot)tempObj;
                if (tempshot.f_selected)
                {
                    tempshot.addBorder();
                    tempshot.displayScreen();
                }
            }
        }
    }

    //This method removes border for the screenshots
    public void noBorder()
    {
        for (int i = 0; i < screenShotsList.getModel().getSize(); i++)
        {
            Object tempObj = screenShotsList.getModel().getElementAt(i);
            if (tempObj instanceof ScreenShot)
            {
                ScreenShot tempshot = (ScreenShot)tempObj;
                if (tempshot.f_selected)
                {
                    tempshot.noBorder();
                    tempshot.displayScreen();
                }
            }
        }
    }

    /**
     * Updates the index of the current selected image by the supplied increment.
     * @param increment The update to be applied
     * @param cycleThroughImages Iff true the indexToScreenShotHistory will cycle
     * through the images. i.e. index will be set to one if greater
     * than numberOfScreenShotsInHistory and if less than one will be set to the
     * numberOfScreenShotsInHistory. Otherwise the indexToScreenShotHistory will
     * only be changed if it is in the range 1...numberOfScreenShotsInHistory
     */
    private void updateImageSelection(int increment, boolean cycleThroughImages)
    {
        if (this.indexToScreenShotHistory == 0)
        {
            return;
        }

        int indexToScreenShotBeforeChange = this.indexToScreenShotHistory;
        this.indexToScreenShotHistory += increment;
        if (this.indexToScreenShotHistory > this.numberOfScreenShotsInHistory)
        {
            if (cycleThroughImages)
            {
                this.indexToScreenShotHistory = 1;
            }
            else
            {
                this.indexToScreenShotHistory = indexToScreenShotBeforeChange;
            }
        }
        else if (this.indexToScreenShotHistory <= 0)
        {
            if (cycleThroughImages)
            {
                this.indexToScreenShotHistory = this.numberOfScreenShotsInHistory;
            }
            else
            {
                this.indexToScreenShotHistory = indexToScreenShotBeforeChange;
            }
        }
    }

    //Home key pressed
    public void home()
    {
        if (this.indexToScreenShotHistory == 0)
        {
            return;
        }

        this.indexToScreenShotHistory = 1;
        scrollToCurrentImage(false);
    }

    //Go to last screenshot
    public void end()
    {
        if (this.indexToScreenShotHistory == 0)
        {
            return;
        }

        this.indexToScreenShotHistory = this.numberOfScreenShotsInHistory;
        scrollToCurrentImage(false);
    }

    //this method scrolls to the previous current Screen in the storage
    public void prev()
    {
        updateImageSelection(-1, true);
        scrollToCurrentImage(false);
    }

    //this mothed scrolls to the next current Screen in the storage
    public void next()
    {
        updateImageSelection(1, true);
        scrollToCurrentImage(false);
    }

    //Down key pressed
    public void down()
    {
        updateImageSelection(mNumCols, false);
        scrollToCurrentImage(false);
    }

    //Up key pressed
    public void up()
    {
        updateImageSelection(-mNumCols, false);
        scrollToCurrentImage(false);
    }

    //Page down key pressed
    public void pgDown()
    {
        updateImageSelection(mNumCols * mLinePerPage, false);
        scrollToCurrentImage(true);
    }

    //Page up key pressed
    public void pgUp()
    {
        updateImageSelection(-(mNumCols * mLinePerPage), false);
        scrollToCurrentImage(true);
    }

    /**
     * Selects the shot at the current index and brings it into view. In single view it replaces
     * the pane's contents with that shot; in thumbnails it scrolls the pane to it. Running out of
     * memory is logged and swallowed.
     */
    private void scrollToCurrentImage(boolean scrollingPage)
    {
        LOG.finer("Scrolling to current image ... ");
        try
        {
            repaint();
            ScreenShot tempshot = null;
            Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory - 1);
            if (tempObj instanceof ScreenShot)
            {
                tempshot = (ScreenShot)tempObj;
                selected(tempshot); //make sure the new selected image is selected.
                if (f_single_view)
                {
                    screenShotPane.removeAll();
                    for (int i = 0; i < numberOfScreenShotsInHistory; i++)
                    {
                        tempObj = screenShotsList.getModel().getElementAt(i);
                        if (tempObj instanceof ScreenShot)
                        {
                            tempshot = (ScreenShot)tempObj;
                            tempshot.setIcon(null);
                            if (tempshot.getBiNew() != null)
                            {
                                tempshot.getBiNew().flush();
                                tempshot.setBiNew(null);
                            }
                        }
                    }

                    System.gc();
                    // Single view zooms the shot by the window factor times the shot's own
                    // single-view factor.
                    currentScreenShot.setZoomfactor(singleZoomFactor * currentScreenShot.getSingleZoomFactor());
                    screenShotPane.add(currentScreenShot);
                    // Dont scrollToScreenShot() in single View mode, Panel sized to zoom thumbnail, not nimage
                }
                else
                {
                    selected(tempshot);
                    scrollToScreenShot(tempshot);
                }
            }

            updateZoomActionsState();
            updateIndexLabel();
            screenShotPane.repaint();
            screenShotPane.validate();
            repaint();
            adjustPanelSize();
            LOG.finer("Scrolling to current image DONE ... ");
        }
        catch (OutOfMemoryError e)
        {
            LOG.finer("Error Trying to scroll to the current image ," + e);
        }
    }

    /**
     * Scrolls the viewport until the shot is within the view.
     * @param shot the ScreenShot which the viewport should be moved to.
     */
    protected void scrollToScreenShot(ScreenShot shot)
    {
        // The 11 extra pixels equal the FlowLayout gap used in thumbnail view.
        final int EXTRA_PIXELS = 11; //So the user can spot the next/previous image
        Dimension size = new Dimension((int)shot.getSize().getWidth(),
                (int)shot.getSize().getHeight() + EXTRA_PIXELS);
        screenShotPane.scrollRectToVisible(
                new Rectangle(shot.getLocation(), size));
    }

    /**
     * Returns the class name after its last dot: "a.b.Shot" gives "Shot". With no dot, lastIndexOf
     * gives -1 and the whole name is returned.
     */
    protected String getClassName(Object o)
    {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }

    //accessors
    public JPanel getscreenShotPane()
    {
        return this.screenShotPane;
    }

    public JList getscreenShotsList()
    {
        return this.screenShotsList;
    }

    public void setCurrentScreenShot(ScreenShot ss)
    {
        currentScreenShot = ss;
    }

    public ScreenShot getSelectedScreenShot()
    {
        return currentScreenShot;
    }

    private ScreenShot getNotSavedScreenShot()
    {
        return notSavedScreenShot;
    }

    public void setNotSavedScreenShot(ScreenShot ss)
    {
        notSavedScreenShot = ss;
    }

    /**
     * Builds text such as " 3 of 5 ", using the localized word in place of "of".
     */
    public void updateIndexLabel()
    {
        String of = mResourceManager.lookupMessage("ScreenShot.Toolbar.Of");
        indexToolBarLabel.setText(" " + this.indexToScreenShotHistory + " " + of
                + " " + this.numberOfScreenShotsInHistory + " ");
    }

    public void setindexToScreenShotHistory(int i)
    {
        this.indexToScreenShotHistory = i;
    }

    public int getindexToScreenShotHistory()
    {
        return this.indexToScreenShotHistory;
    }

    public void setnumberOfScreenShotsInHistory(int i)
    {
        this.numberOfScreenShotsInHistory = i;
    }

    public int getnumberOfScreenShotsInHistory()
    {
        return this.numberOfScreenShotsInHistory;
    }

    /**
     * Besides setting the flag, tells every shot about the mode and disables select-all in single
     * view.
     */
    public void setSingleViewMode(boolean f)
    {
        this.f_single_view = f;
        fireViewModeChanged(f_single_view);
        selectAllAction.setEnabled(!f);
    }

    public boolean getSingleViewMode()
    {
        return this.f_single_view;
    }

    /**
     * this method shows screen shots history in thumbnails view
     */
    public void ShowScreenCaptureHistory() throws OutOfMemoryError
    {
        LOG.finer("Showing ScreenCapture History ... ");
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean thumbView = !this.IsSingleView();
        if (!thumbView)
        {
            screenShotPane.removeAll();
        }

        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 11, 11);
        screenShotPane.setLayout(layout);
        screenShotPane.invalidate();
        screenShotPane.repaint();
        screenShotPane.validate();
        fireViewModeChanged(false);
        // The count is taken again from the model, so the label and loops match the list.
        this.numberOfScreenShotsInHistory = screenShotsList.getModel().getSize();
        int i = 0;

        try
        {
            fireSelectionChanged(currentScreenShot);
            Runtime.getRuntime().gc();
            if (!thumbView)
            {
                for (i = 0; i < this.numberOfScreenShotsInHistory; i++)
                {
                    Object tempObj = screenShotsList.getModel().getElementAt(i);
                    ScreenShot tempshot = (ScreenShot)tempObj;
                    tempshot.setIcon(null);
                    if (tempshot.getBiNew() != null)
                    {
                        tempshot.getBiNew().flush();
                        tempshot.setBiNew(null);
                    }

                    tempshot.setZoomfactor(thumbnailsZoomFactor * tempshot.getThumbnailsZoomFactor());
                    screenShotPane.add(tempshot);
                    tempshot.repaint();
                }
            }
            else
            {
                currentScreenShot.setZoomfactor((thumbnailsZoomFactor) * (currentScreenShot.getThumbnailsZoomFactor()));
                screenShotPane.add(currentScreenShot);
                currentScreenShot.repaint();
            }

            for (i = this.numberOfScreenShotsInHistory; i < this.numberOfScreenShotsInHistory; i++)
            {
                screenShotPane.add(new JLabel());
            }

            screenShotPane.invalidate();
            screenShotPane.repaint();
            screenShotPane.validate();
            indexToolBarLabel.setText(" " + this.indexToScreenShotHistory + " "
                    + mResourceManager.lookupMessage("ScreenShot.Toolbar.Of") + " "
                    + this.numberOfScreenShotsInHistory + " ");
            singleScreenAction.setEnabled(true);
            thumbnailsAction.setEnabled(false);
            f_single_view = false;
            // Select-all is enabled only when there is at least one shot.
            if (this.numberOfScreenShotsInHistory > 0)
            {
                updateGUIState(1);
                selectAllAction.setEnabled(true);
            }
            else
            {
                updateGUIState(0);
                selectAllAction.setEnabled(false);
            }

            screenShotPane.repaint();
            screenShotPane.validate();
            adjustPanelSize();
            screenShotPane.invalidate();
            screenShotPane.validate();
            screenShotPane.repaint();
            Runtime.getRuntime().gc();
            //Go directly to the current visible frame
            scrollToScreenShot(currentScreenShot);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        catch (OutOfMemoryError error)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.showSingleScreenCapture();
            LOG.fine("Could not show captures in thumbnail view :" + error);
            throw error;
        }

        LOG.finer("Showing ScreenCapture History DONE... ");
    }

    /**
     * Empties the model and flushes the current shot; it expects a current shot to exist.
     */
    public void dispose()
    {
        listOfKeysModel.removeAll();
        listOfKeysModel = null;
        currentScreenShot.flush();
        currentScreenShot = null;
    }

    //these are methods for the keyListeners
    public void keyPressed(KeyEvent e)
    {
        // Left, right, Home and End work in both views. Up, down and the page keys are handled
        // only in thumbnails, because their step sizes come from the grid.
        if (e.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            this.next();
        }

        if (e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            this.prev();
        }

        if (e.getKeyCode() == KeyEvent.VK_HOME)
        {
            this.home();
        }

        if (e.getKeyCode() == KeyEvent.VK_END)
        {
            this.end();
        }

        if (!IsSingleView())
        {
            if (e.getKeyCode() == KeyEvent.VK_DOWN)
            {
                this.down();
            }

            if (e.getKeyCode() == KeyEvent.VK_UP)
            {
                this.up();
            }

            if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
            {
                pgDown();
            }

            if (e.getKeyCode() == KeyEvent.VK_PAGE_UP)
            {
                pgUp();
            }
        }
    }

    public void keyTyped(KeyEvent e)
    {
        // Not used, abstract defn only
    }

    public void keyReleased(KeyEvent e)
    {
        // Not used, abstract defn only
    }

    /**
     * Writes the user settings to user properties
     */
    public void persistUserSettings()
    {
        int singleview = 0;
        if (this.f_single_view)
        {
            singleview = 1;
        }

        UserPropertyManagement.setInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, singleview);
    }

    /**
     * Renders each selected shot at factor 1.0, in list order, into one transferable; no selection
     * gives an empty array.
     */
    ScreenShotArraySeletion createScreenShotArrayImageFromSelectedScreenShots()
    {
        ScreenShot[] selectedScreenShots = this.getSelectedScreenShots();
        int len = 0;
        if (selectedScreenShots != null)
        {
            len = selectedScreenShots.length;
        }

        BufferedImage[] selectedImg = new BufferedImage[len];
        for (int i = 0; i < len; i++)
        {
            selectedImg[i] = selectedScreenShots[i].renderScreen(selectedScreenShots[i].getScreenShot(), 1.0);
        }

        return new ScreenShotArraySeletion(selectedImg);
    }

    /**
     * this method Copies the current image, or the selected images in thumbnails view,
     * to the system clipboard
     * @throws OutOfMemoryError
     */
    public void CopyToClipboard() throws OutOfMemoryError
    {
        Runtime.getRuntime().gc();
        ImageSelection imageSelection = null;
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        int len = 0;
        ScreenShot[] selectedScreenShots = this.getSelectedScreenShots();
        if (selectedScreenShots != null)
        {
            len = selectedScreenShots.length;
        }

        try
        {
            if (len > 1 && !this.IsSingleView())
            {
                ScreenShotArraySeletion arrayimageSelection = this.createScreenShotArrayImageFromSelectedScreenShots();
                clipboard.setContents(arrayimageSelection, arrayimageSelection);
            }
            else
            {
                imageSelection = new ImageSelection(currentScreenShot.renderScreen(currentScreenShot.getScreenShot(), 1.0));
                clipboard = this.getToolkit().getSystemClipboard();
                clipboard.setContents(imageSelection, imageSelection);
            }
            this.setCursor(Cursor.getDefaultCursor());
        }
        catch (OutOfMemoryError e)
        {
            if (imageSelection != null)
            {
                imageSelection.image.flush();
            }
            imageSelection = null;
            this.setCursor(Cursor.getDefaultCursor());
            throw e;
        }
    }

    /**
     * In thumbnails with more than one flagged shot, drags all selected images with a copy cursor;
     * any other case lets the current shot handle the drag.
     */
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
    {
        if (!IsSingleView())
        {
            int len = 0;
            ScreenShot[] selectedScreenShots = this.getSelectedScreenShots();
            if (selectedScreenShots != null)
            {
                len = selectedScreenShots.length;
            }

            if (len > 1)
            {
                ScreenShotArraySeletion imageSelection = this.createScreenShotArrayImageFromSelectedScreenShots();
                dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, imageSelection, currentScreenShot);
                return;
            }
        }
        currentScreenShot.dragGestureRecognized(dragGestureEvent);
    }

    /**
     * A missing property defaults to 1, so single view is the initial mode.
     */
    public void loadUserSettings()
    {
        int singleview = UserPropertyManagement.getInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, 1);
        if (singleview == 1)
        {
            f_single_view = true;
        }
        else
        {
            f_single_view = false;
        }
    }

    //Tells if the screen capture controls show be enabled/disables
    //It looks only into the selection
    private void updateZoomActionsState()
    {
        int len = 0;
        ScreenShot[] shots = getSelectedScreenShots();
        if (shots != null)
        {
            len = shots.length;
        }

        // Single view starts from the opposite bounds and checks the selected shots. A shot at 2.0
        // never drops the lowest factor below 2.0, which disables zoom in; a shot at 0.5 never
        // lifts the highest above 0.5, which disables zoom out.
        double highestZoomFactor = minZoomFactor;
        double lowestZoomFactor = maxZoomFactor;
        if (f_single_view)
        {
            for (int i = 0; i < len; i++)
            {
                if (shots[i].getZoomfactor() < lowestZoomFactor)
                {
                    lowestZoomFactor = (int)shots[i].getZoomfactor();
                }

                if (shots[i].getZoomfactor() > highestZoomFactor)
                {
                    highestZoomFactor = (int)shots[i].getZoomfactor();
                }
            }

            zoomOutAction.setEnabled(highestZoomFactor != minZoomFactor);
            zoomInAction.setEnabled(lowestZoomFactor != maxZoomFactor);
        }
        else
        {
            zoomOutAction.setEnabled(thumbnailsZoomFactor > minZoomFactor);
            zoomInAction.setEnabled(thumbnailsZoomFactor < maxZoomFactor);
        }
    }

    /**
     * With one shot or none, previous, next and select-all are disabled. Otherwise previous and
     * next are enabled, and select-all too in thumbnails.
     */
    private void updateNavigationState()
    {
        if (this.numberOfScreenShotsInHistory <= 1)
        {
            this.selectAllAction.setEnabled(false);
            this.prevAction.setEnabled(false);
            this.nextAction.setEnabled(false);
        }
        else
        {
            this.prevAction.setEnabled(true);
            this.nextAction.setEnabled(true);
            if (!this.f_single_view)
            {
                this.selectAllAction.setEnabled(true);
            }
        }
    }

    /**
     * The observers are the shots themselves, so each shot learns which shot is now selected.
     */
    private void fireSelectionChanged(ScreenShot obj)
    {
        if (windowObservers != null)
        {
            for (int i = 0; i < windowObservers.size(); i++)
            {
                ScreenShotWindowObserver listener = windowObservers.get(i);
                listener.SelectionChanged(obj);
            }
        }
    }

    /**
     * Tells every shot whether the window is in single view.
     */
    private void fireViewModeChanged(boolean bval)
    {
        for (ScreenShotWindowObserver listener : windowObservers)
        {
            listener.SingleViewWindow(bval);
        }
    }

    /**
     * this method finds the selected screen shot which is before the current screenshot,
     * wrapping around to the last selected one
     * @param current_selected_screenshot
     * @return the preceding selected ScreenShot
     */
    public ScreenShot FindNextSelectedScreenShot(ScreenShot current_selected_screenshot)
    {
        ScreenShot[] sss = this.getSelectedScreenShots();
        if (sss == null || sss.length == 1)
        {
            return null;
        }

        for (int i = 0; i < sss.length; i++)
        {
            ScreenShot ss = sss[i];
            if (ss.equals(current_selected_screenshot))
            {
                if (i > 0)
                {
                    return sss[i - 1];
                }
                else
                {
                    return sss[sss.length - 1];
                }
            }
        }

        return null;
    }
    //Public Action events

    public void shiftSelected(ScreenShot shot)
    {
        shiftSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(shot, 0, "Shift Selected Screen Shot For Capture Wnd"));
        updateZoomActionsState();
    }

    /**
     * Sets the current shot before firing, so the listeners, including actionPerformed's index
     * update and the switch to state 1, see the new shot. The border controls then follow that
     * shot's border colour.
     */
    public void selected(ScreenShot shot)
    {
        this.setCurrentScreenShot(shot);
        fireSelectionChanged(shot);
        selectedScreenShotSource.fireActionPerformed(new ActionEvent(shot, 0, "Selected Screen Shot"));
        updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
    }

    /**
     * If nothing is flagged yet, this shot is flagged so it counts as selected. Then it becomes
     * current, and the ctrl event moves the index without changing the GUI state.
     */
    public void ctrlSelected(ScreenShot shot)
    {
        if (this.getSelectedScreenShots() == null)
        {
            shot.f_selected = true;
        }

        this.setCurrentScreenShot(shot);
        this.updateAddOrRemoveBorderBtnMenuBySelectedScreenShot();
        ctrlSelectedScreenShotSourceForCaptureWnd.fireActionPerformed(new ActionEvent(shot, 0, "Ctrl Selected Screen Shot For Capture Wnd"));
        updateZoomActionsState();
        shot.displayScreen();
    }

    /**
     * Expects the current shot's border colour to be non-null. A white border sets the toggle and
     * removes borders from the flagged shots; black clears it and adds them. Any other colour
     * changes nothing.
     */
    public void updateAddOrRemoveBorderBtnMenuBySelectedScreenShot()
    {
        //update Add or remove border Action,button and menu text , tool tips, name
        if (this.currentScreenShot.m_colorBorder == Color.WHITE || this.currentScreenShot.m_colorBorder.equals(Color.WHITE))
        {
            this.addBorderAction.setToggleState(true);
            this.addRemoveBorder(true);
        }
        else
        {
            if (this.currentScreenShot.m_colorBorder.equals(Color.BLACK) || this.currentScreenShot.m_colorBorder.equals(Color.black))
            {
                this.addBorderAction.setToggleState(false);
                this.addRemoveBorder(false);
            }
        }
    }

    public void showWindow()
    {
        // Runs on the event thread. A visible frame is restored from minimized and brought to
        // front; a hidden one is shown, the first time at its stored position or centred on screen
        // when that cannot be read.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (mMainFrame.isVisible())
                {
                       mMainFrame.setState(Frame.NORMAL); // restore window if it was minimized
                       mMainFrame.toFront(); // bring window to front
                       mMainFrame.validate();
                }
                else
                {
                    if (firstTime)
                    {
                        try
                        {
                            String locX = UserPropertyManagement.getUserProperty("shotWindowX");
                            String locY = UserPropertyManagement.getUserProperty("shotWindowY");
                            mMainFrame.setLocation(Integer.parseInt(locX), Integer.parseInt(locY));
                        }
                        catch (Exception ex)
                        {
                            mMainFrame.setLocationRelativeTo(null);
                        }

                        firstTime = false;
                    }

                    mMainFrame.setVisible(true);
                    mMainFrame.validate();
                }

                repaint();
            }
        });
    }

    /**
     * Method which initializes and invokes the procedure to take the Screen Capture.
     */
    public void takeScreenCapture()
    {
        // takeImgConfig fills img, factor and gc, or leaves img null after showing the memory
        // message.
        takeImgConfig();
        if (img == null)
        {
            return;
        }
        try
        {
            // The capture goes to the shared instance, and its frame is shown minimized if it was
            // not visible yet.
            getInstance().TakeScreenCapture(img, factor, gc);
            //---Show the Capture Window---
            getInstance().initializeScreenCaptureWindow();
        }
        catch (OutOfMemoryError e)
        {
            LOG.finer("Cannot Take the new image... ");
            // Marks memory as full, so every later capture is refused until a delete clears the
            // flag.
            setMemoryFull(true);
            displayMemoryLimitMessage();
            return;
        }
        finally
        {
            // The scratch image and graphics are released whether or not the capture succeeded.
            cleanImg();
        }

    }

    /**
     * Shows the capture window iconified if it is not visible yet.
     */
    public void initializeScreenCaptureWindow()
    {
        if (!getInstance().mMainFrame.isVisible())
        {
            //---Show the Capture Window---
            getInstance().mMainFrame.setState(Frame.ICONIFIED);
            getInstance().mMainFrame.setVisible(true);
        }
    }

    /**
     * Renders the capturable panel of either the emulator window (handheld-only mode, or when no
     * document is focused) or the focused document into a compatible image. When
     * isMemoryAvailable() is false it shows the memory limit message and leaves the image null.
     */
    public void takeImgConfig()
    {
        if (isMemoryAvailable())
        {
            boolean mHandheldOnly = false;
            NspireEmulatorDevice mEmulatorDevice = mApp.getEmulatorDevice();
            if (mEmulatorDevice != null)
            {
                mHandheldOnly = mEmulatorDevice.getSwitchingPanel().isHandheldOnly();
            }
            DocController mWnd = null;
            // In handheld-only mode, or with no focused document, the emulator window is captured.
            if (mHandheldOnly || mFocusManager.getCurrentDocController() == null)
            {
                mWnd = mApp.getEmulatorWindow();
            }
            else
            {
                mWnd = mFocusManager.getCurrentDocController();
            }

            if (mWnd != null)
            {
                JPanel panel = mWnd.getCapturable().getCapturablePanel();
                gc = panel.getGraphicsConfiguration();
                Dimension panelDimension = panel.getSize();
                CardResolution card = ApplWrapper.getCardResolution();
                // The factor compares the card's width with the panel's: a 320-pixel card shown in
                // a 640-pixel panel gives 0.5, which becomes the shot's thumbnail zoom factor.
                factor = card.getWidth() / panelDimension.getWidth();
                img = gc.createCompatibleImage(panelDimension.width, panelDimension.height);
                g2 = img.createGraphics();
                // Paints the panel into a fresh image compatible with the panel's screen
                // configuration.
                panel.paint(g2);
            }
            else
            {
                setMemoryFull(true);
                displayMemoryLimitMessage();
                getInstance().adjustPanelSize();
            }
        }
        else
        {
            setMemoryFull(true);
            displayMemoryLimitMessage();
            getInstance().adjustPanelSize();
        }
    }

    /**
     * Releases the image and graphics and drops the configuration. The image is released even when
     * it is the device image passed to addScreenCapture.
     */
    public void cleanImg()
    {
        if (img != null)
        {
            img.flush();
            img = null;
        }

        if (g2 != null)
        {
            g2.dispose();
            g2 = null;
        }

        if (gc != null)
        {
            gc = null;
        }
    }

    public BufferedImage getImg()
    {
        return img;
    }

    /**
     * Like takeScreenCapture but starting from an image supplied by the device: it uses that image
     * at factor 1.0 and paints the capturable panel's child components over it. Memory errors show
     * the message, and the scratch state is always released.
     */
    public void addScreenCapture(BufferedImage screenCaptureTakenFromDevice)
    {
        if (isMemoryAvailable())
        {
            boolean mHandheldOnly = false;
            NspireEmulatorDevice mEmulatorDevice = mApp.getEmulatorDevice();
            if (mEmulatorDevice != null)
            {
                mHandheldOnly = mEmulatorDevice.getSwitchingPanel().isHandheldOnly();
            }
            DocController mWnd = null;
            // With no document open the device's image is taken into the emulator window's
            // configuration, as in handheld-only mode.
            if (mHandheldOnly || mFocusManager.getCurrentDocController() == null)
            {
                mWnd = mApp.getEmulatorWindow();
            }
            else
            {
                mWnd = mFocusManager.getCurrentDocController();
            }

            if (mWnd != null)
            {
                JPanel panel = mWnd.getCapturable().getCapturablePanel();
                gc = panel.getGraphicsConfiguration();
                try
                {
                    Dimension panelDimension = panel.getSize();
                    CardResolution card = ApplWrapper.getCardResolution();
                    factor = 1.0;
                    img = screenCaptureTakenFromDevice;
                    g2 = img.createGraphics();
                    // paintComponents draws only the panel's children, on top of the device image.
                    panel.paintComponents(g2);
                    getInstance().TakeScreenCapture(img, factor, gc);
                    getInstance().initializeScreenCaptureWindow();
                }
                catch (OutOfMemoryError e)
                {
                    LOG.finer("Cannot Take the new image... ");
                    setMemoryFull(true);
                    displayMemoryLimitMessage();
                }
                finally
                {
                    cleanImg();
                }
            }
        }
        else
        {
            setMemoryFull(true);
            displayMemoryLimitMessage();
            getInstance().adjustPanelSize();
        }
    }

    /**
     * display an apropriate message when the user tries to
     * Take a screenCapture and there is not enough memory to take a
     * new screenshot
     */
    public void displayMemoryLimitMessage()
    {
        JOptionPane.showMessageDialog(getParentFrame(), mResourceManager.lookupMessage("screencapture.memory.limit"),
                getScreenShotWindowTitle(),
                JOptionPane.ERROR_MESSAGE);
        showWindow();
    }

    /**
     * display an apropriate message when the user tries to
     * modify the attributes of a screenshot but there is no
     * enough memory to finish processing
     */
    public void displayCantProcessScreenShotMessage()
    {
        JOptionPane.showMessageDialog(getParentFrame(), mResourceManager.lookupMessage("screencapture.processing.memory.limit"),
                getScreenShotWindowTitle(),
                JOptionPane.ERROR_MESSAGE);
        showWindow();
    }

    /**
     * display an apropriate message when the user tries to
     * zoom a screenshot but there is not
     * enough memory to finish processing
     */
    public void displayZoomInOutOfMemoryMessage()
    {
        JOptionPane.showMessageDialog(getParentFrame(), mResourceManager.lookupMessage("screencapture.processing.memory.limit.zoom"),
                getScreenShotWindowTitle(),
                JOptionPane.WARNING_MESSAGE);
        showWindow();
    }

    /**
     * Saves the window location, size and thumbnails zoom to the user properties
     */
    public void shutdownScreenCapture()
    {
        //---Save User preferences---

        Point scLocation = mMainFrame.getLocation();
        String x = Integer.toString((int)scLocation.getX());
        String y = Integer.toString((int)scLocation.getY());
        UserPropertyManagement.setUserProperty("shotWindowX", x);
        UserPropertyManagement.setUserProperty("shotWindowY", y);

        String frameWidth = Integer.toString((int)mMainFrame.getSize().getWidth());
        String frameHeight = Integer.toString((int)mMainFrame.getSize().getHeight());
        UserPropertyManagement.setUserProperty("shotWindowWidth", frameWidth);
        UserPropertyManagement.setUserProperty("shotWindowHeight", frameHeight);
        String zoomFactor = Double.toString(thumbnailsZoomFactor);
        UserPropertyManagement.setUserProperty("shotWindowZoom", zoomFactor);
    }

    public boolean isMemoryAvailable()
    {
        boolean mMemoryAvailable = false;
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long maxMemory = runtime.maxMemory();
        long allocatedMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        // Free memory plus the room the heap can still grow. Example: max 512 MB, total 256 MB and
        // free 20 MB give 276 MB, well above the 5% threshold of 12.8 MB.
        long availableMemory = freeMemory + (maxMemory - allocatedMemory);
        long minimunRequiredMemory = (long)(0.05 * totalMemory);
        if (availableMemory > minimunRequiredMemory)
        {
            // Even with enough memory, captures stay refused while the memory-full flag is set.
            if (!isMemoryFull())
            {
                mMemoryAvailable = true;
            }
        }

        LOG.finer(" available Memory " + availableMemory / (1024 * 1024));
        return mMemoryAvailable;
    }

    public void setMemoryFull(boolean memoryFull)
    {
        this.memoryFull = memoryFull;
    }

    public boolean isMemoryFull()
    {
        return this.memoryFull;
    }

    private void setSaved(boolean saved)
    {
        this.saved = saved;
    }

    private boolean isSaved()
    {
        return this.saved;
    }

    private String getScreenShotWindowTitle()
    {
        return ProductConfig.getAppTitle() + " " + mResourceManager.lookupMessage("ScreenCapture.Title");
    }

    /**
     * When the emulator is set always on top, dialogs are parented to the application's main
     * frame; otherwise to the capture frame.
     */
    public Frame getParentFrame()
    {
        NspireEmulatorDevice emulatorDevice = mApp.getEmulatorDevice();
        AlwaysOnTopController topController = emulatorDevice == null ? null : emulatorDevice.getAlwaysOnTopController();
        if (topController != null && topController.isAlwaysOnTop())
        {
            return mApp.getMainFrame();
        }
        else
        {
            // Return the ScreenCaptureWindow
            return mMainFrame;
        }
    }
}
