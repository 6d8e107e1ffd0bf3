/*
 * Keeps a list of captured device screens and shows them in a Swing panel. A capture comes from
 * the application and is wrapped in a ScreenShot, added to a TIScreenShotListModel and laid out in
 * a FlowLayout pane, either alone (single view) or as a grid of thumbnails. A 1-based history
 * index and a count are kept in step with the model. Together they drive navigation, the "n of m"
 * toolbar label, deletion, and the enabled state of the action objects behind the toolbar buttons,
 * menu bar items and context menu. Selection events from the shots arrive through actionPerformed
 * as named commands. Saving writes one shot as GIF, JPEG, PNG or TIFF through a file chooser, and
 * export writes many shots into one directory, with the last folder and format kept in static
 * fields.
 */
package com.ti.eps.pxconnect.gui.screenCapture;

import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.IMenuItemProvider;
import com.ti.eps.pxconnect.gui.actionSupport.ACButton;
import com.ti.eps.pxconnect.gui.actionSupport.ACMenuItem;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.screenCapture.actions.AddBorderToScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.CopyScreenShotAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.DeleteScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ExportAllScreensAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.NextScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.PreviousScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.RemoveBorderFromScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SaveScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SaveScreenAsAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SelectAllScreenAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.SingleScreenViewAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.TakeScreenCaptureAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ThumbnailsViewAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ZoomInAction;
import com.ti.eps.pxconnect.gui.screenCapture.actions.ZoomOutAction;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIContextMenu;
import com.ti.eps.pxconnect.util.TIFileChooser;
import com.ti.eps.pxconnect.util.UserPropertyManagement;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;

/**
 * Acts as the ActionListener for the selection sources and the chooser combo boxes, and as the
 * FocusListener that records the chooser's file name; addMenuItems and removeMenuItems put its
 * items into, and take them out of, menus 0 to 3 of a given menu bar.
 */
public class ScreenShotWindow extends JPanel implements ActionListener, FocusListener, IMenuItemProvider {

	/**
	 * Property key under which persistUserSettings stores the view mode as 1 (single view) or 0
	 * (thumbnails).
	 */
	private static String USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW = "ScreenCaptureSingleView";

	public JFrame mMainFrame = null;

	JScrollPane scrollPane;

	private JList                     screenShotsList;

	private ScreenShot                screenshot;
	private ScreenShot                selectedScreenShot;
	private JLabel                    lb;
	/**
	 * 1-based position of the current shot in the list model; 0 means there is no current shot,
	 * and the navigation and delete methods return early in that case.
	 */
	private int                       indexToScreenShotHistory;
	/**
	 * 0-based model position of the far end of a shift-click range; the other end is
	 * indexToScreenShotHistory - 1, see isScreenShotInSelectedRange.
	 */
	private int                       selection_end                                        = 0;
	/**
	 * Count of shots, reset from the model size by ShowScreenCaptureHistory and otherwise changed
	 * by hand on capture and delete, so it must be kept equal to the model size.
	 */
	private int                       numberOfScreenShotsInHistory;
	/**
	 * Grid columns and visible rows computed by adjustPanelSize; up/down move by mNumCols and page
	 * moves by mNumCols * mLinePerPage.
	 */
	private int                       mNumCols                                             = 0;
	private int                       mLinePerPage                                         = 0;

	public JPanel                     screenShotPane;
	
	/**
	 * Backing store for every shot; the pane's children are rebuilt from this model in order, and
	 * delete relies on the two orders matching.
	 */
	TIScreenShotListModel             listOfKeysModel;

	String                            newline                                              = "\n";
	String                            DefaultName;
	/**
	 * Chooser most recently opened by saveAs or exportAllScreens; saveImage, focusGained and the
	 * comboBoxChanged branch read it afterwards, so those paths expect one of the dialogs to have
	 * run first.
	 */
	TIFileChooser                     fc                                                   = null;
	
	JPanel contentPane;
	JButton                           copy_btn;
	JButton                           save_btn;
	JButton                           border_btn;
	JButton                           no_border_btn;
	JButton                           multi_screen_btn;
	JButton                           single_screen_btn;
	JButton                           take_screen_capture_btn;

	ImageFilter                       jpgFileFilter;
	ImageFilter                       gifFileFilter;
	ImageFilter                       tifFileFilter;
	ImageFilter                       pngFileFilter;
	
	/**
	 * Set by selectAll and cleared by any single, ctrl or shift selection and by entering single
	 * view; while set, delete empties the whole history.
	 */
	boolean f_selectall = false;
	static int                        index                                                = 1;
	
	/**
	 * Shared by every instance: the folder an unsaved shot's Save As dialog starts in, updated to
	 * the parent of each file saveImage writes.
	 */
	protected static String lastBrowsedDir = PlatformManagement.getApplicationDocumentsScreenCapturesFolder();
    /**
     * Description of the last format written, compared with ImageFilter.getDescription to
     * preselect a filter; saveImage stores literal strings such as "*.gif", so both must give the
     * same text for a format to be matched.
     */
    protected static String lastUsedFileDescription = PlatformManagement.isMac() ? ImageFilter.getDescription("tif") : ImageFilter.getDescription("jpeg");

    /**
     * Static fields that each new window overwrites in its constructor, so they always refer to
     * the actions of the most recently built window.
     */
    protected static SaveScreenAction saveScreenAction = null;
    protected static SaveScreenAsAction saveScreenAsAction = null;
    protected static ExportAllScreensAction exportAllScreensAction = null;
    protected static CopyScreenShotAction copyScreenShotAction = null;
    protected static DeleteScreenAction deleteAction = null;
    protected static SelectAllScreenAction selectAllAction = null;
    protected static AddBorderToScreenAction addBorderAction = null;
    protected static RemoveBorderFromScreenAction removeBorderAction = null;
    protected static SingleScreenViewAction singleScreenAction = null;
    protected static ThumbnailsViewAction thumbnailsAction = null;
    protected static PreviousScreenAction prevAction = null;
    protected static NextScreenAction nextAction = null;
    protected static ZoomInAction zoomInAction = null;
    protected static ZoomOutAction zoomOutAction = null;
    protected static TakeScreenCaptureAction takeScreenCaptureAction = null;

    /**
     * Menu bar items, built on the same action objects as the toolbar buttons and the context menu
     * entries; the context menu gets its own separate item instances.
     */
    ACMenuItem it_takeScreenCapture    = null;
    ACMenuItem it_save                 = null;
    ACMenuItem it_saveAs               = null;
    ACMenuItem it_exportAll            = null;
    ACMenuItem it_copy                 = null;
    ACMenuItem it_delete               = null;
    JPopupMenu.Separator mSeparatorBeforeSelectAll       = null;
    ACMenuItem it_selectAll            = null;
    JPopupMenu.Separator mSeparatorAfterSelectAll       = null;
    ACMenuItem it_addBorder            = null;
    ACMenuItem it_removeBorder         = null;
    ACMenuItem it_thumbnails           = null;
    ACMenuItem it_singleScreen         = null;
    JPopupMenu.Separator mSeparatorBeforePrev            = null;
    ACMenuItem it_prev                 = null;
    ACMenuItem it_next                 = null;
    JPopupMenu.Separator mSeparatorAfterNext            = null;
    ACMenuItem it_zoomIn               = null;
    ACMenuItem it_zoomOut              = null;
    /**
     * Context-menu border entries kept as fields so toggleDisplayAddOrRemoveBorderBtnMenu can show
     * exactly one of them, in step with the toolbar and menu bar.
     */
    ACMenuItem    contextMenuAddBorderItem    = null;
    ACMenuItem    contextMenuRemoveBorderItem = null;
    JPopupMenu.Separator mSeparatorAfterOneClickBackup   = null;

	/**
	 * True for single view, false for thumbnails; initialised from user settings and read by
	 * layout, delete, zoom and navigation.
	 */
	boolean f_single_view;

	
    /**
     * Event sources on which ScreenShot selection events are passed; the constructor registers
     * this window on the first three only.
     */
    public TIActionSource selectedScreenShotSource = new TIActionSource();
    public TIActionSource ctrlSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    public TIActionSource shiftSelectedScreenShotSourceForCaptureWnd = new TIActionSource();
    /**
     * The two ...ForScreenShot sources go the other way: this window fires on them, as the shift
     * branch of actionPerformed does, so that other listeners can react.
     */
    public TIActionSource ctrlSelectedScreenShotSourceForScreenShot=new TIActionSource();
    public TIActionSource shiftSelectedScreenShotSourceForScreenShot=new TIActionSource();
	
    /**
     * Holds the last image fetched by the capture runnable; TakeScreenCapture builds the new
     * ScreenShot from it after the status check.
     */
    BufferedImage                     mCurrentImage                                        = null;

	private JPopupMenu     mContextMenu = null;

	/**
	 * File name text captured in focusGained before a chooser filter changes, and reused in the
	 * comboBoxChanged branch to rebuild the name.
	 */
	private String fileNameFieldText = null;
	
	/**
	 * This is the class constructor.
	 */
	public ScreenShotWindow(JFrame mainFrame) {

		// The context menu must exist before createContentPane, which attaches it to
		// screenShotPane.
		mContextMenu = new TIContextMenu();

		mMainFrame = mainFrame;

        // All actions are created before the menus, buttons and updateGUIState, since each of
        // those reads these static fields.
        saveScreenAction = new SaveScreenAction(this);
        saveScreenAsAction = new SaveScreenAsAction(this);
        exportAllScreensAction = new ExportAllScreensAction(this);
        deleteAction = new DeleteScreenAction(this);
        selectAllAction = new SelectAllScreenAction(this);
        addBorderAction = new AddBorderToScreenAction(this);
        removeBorderAction = new RemoveBorderFromScreenAction(this);
        singleScreenAction = new SingleScreenViewAction(this);
        thumbnailsAction = new ThumbnailsViewAction(this);
        prevAction = new PreviousScreenAction(this);
        nextAction = new NextScreenAction(this);
        zoomInAction = new ZoomInAction(this);
        zoomOutAction = new ZoomOutAction(this);
        copyScreenShotAction = new CopyScreenShotAction(this);
        takeScreenCaptureAction = new TakeScreenCaptureAction(this);

		// Start with an empty history: index 0 means no current shot.
		indexToScreenShotHistory = 0;
		numberOfScreenShotsInHistory = 0;
		// Reads f_single_view here because createMenuItems and the final view switch below both
		// depend on it.
		loadUserSettings();

		//Add content to the window.
		screenShotPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		// The JList is never added to the layout; it only serves as the holder of the list model
		// that the rest of the class queries.
		screenShotsList=new JList();
		
		//Create and populate the list model.
		listOfKeysModel = new TIScreenShotListModel();
		screenShotsList.setModel(listOfKeysModel);

		//Register this window as action listener
		selectedScreenShotSource.addActionListener(this);
		// Registering on these sources is what routes the "Selected", "Ctrl Selected" and "Shift
		// Selected" commands into actionPerformed.
		ctrlSelectedScreenShotSourceForCaptureWnd.addActionListener(this);
		shiftSelectedScreenShotSourceForCaptureWnd.addActionListener(this);

		// create the image file filters
		jpgFileFilter = new ImageFilter("jpg");
		gifFileFilter = new ImageFilter("gif");
		tifFileFilter = new ImageFilter("tif");
		pngFileFilter = new ImageFilter("png");

		// Any resize of this panel recomputes the grid columns, rows and preferred size of the
		// thumbnail pane.
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				super.componentResized(e);
				adjustPanelSize();
			}
		});

		setLayout(new BorderLayout());
		add(createContentPane());

		// Builds the separate menu bar items; the context menu entries that follow are new
		// ACMenuItem objects over the same actions.
		createMenuItems();
		
		// add an entry for "save"
		ACMenuItem save = new ACMenuItem(saveScreenAction,true);
		mContextMenu.add(save);

		ACMenuItem saveas = new ACMenuItem(saveScreenAsAction,true);
		mContextMenu.add(saveas);

		ACMenuItem exportall = new ACMenuItem(exportAllScreensAction,true);
		mContextMenu.add(exportall);

		mContextMenu.addSeparator();
		
		// add an entry for "copy"
		ACMenuItem copy = new ACMenuItem(copyScreenShotAction,true);
		mContextMenu.add(copy);

		// add an entry for "delete"
		ACMenuItem delete = new ACMenuItem(deleteAction,true);
		mContextMenu.add(delete);

		// add an entry for "select all"
		ACMenuItem selectall = new ACMenuItem(selectAllAction,true);
		mContextMenu.add(selectall);

		mContextMenu.addSeparator();

		// add an entry for "addborder"
		contextMenuAddBorderItem = new ACMenuItem(addBorderAction,true);
		// Border toggle starts in the "borders on" state: the add entry is hidden and the remove
		// entry shown, matching the toolbar buttons and it_addBorder.
		contextMenuAddBorderItem.setVisible(false);
		// add an entry for "removeborder"
		contextMenuRemoveBorderItem = new ACMenuItem(removeBorderAction,true);
		mContextMenu.add(contextMenuAddBorderItem);
		mContextMenu.add(contextMenuRemoveBorderItem);

		mContextMenu.addSeparator();
		
		// add an entry for "prev" 
		ACMenuItem prevScreen = new ACMenuItem(prevAction,true);
		mContextMenu.add(prevScreen);

		// add an entry for "next" 
		ACMenuItem nextScreen = new ACMenuItem(nextAction,true);
		mContextMenu.add(nextScreen);

		mContextMenu.addSeparator();
		
		// add an entry for "zoomin"
		ACMenuItem zoomIn = new ACMenuItem(zoomInAction,true);
		mContextMenu.add(zoomIn);

		// add an entry for "zoomout"
		ACMenuItem zoomOut = new ACMenuItem(zoomOutAction,true);
		mContextMenu.add(zoomOut);

		mContextMenu.pack();

		// The no-screenshot state skips updateZoomActionsState, which reads selectedScreenShot and
		// would need a shot that does not exist yet.
		updateGUIState(Utils.NO_SCREENSHOT_STATE);
		
		// With the history still empty, both branches only set up actions and layout;
		// showSingleScreenCapture guards its uses of selectedScreenShot by the count or a null
		// check.
		if (f_single_view)
		{
			showSingleScreenCapture();
		}
		else
		{
			ShowScreenCaptureHistory();
		}
	}

	/**
	 * Captures a screen through the application, appends it to the model as the new current shot,
	 * applies the border setting and shows it in the current view mode. Example: with 2 shots in
	 * the history, the count becomes 3, the index becomes 3 and the label reads " 3 of 3 ".
	 */
	public void TakeScreenCapture() {

		ScreenShot screen = null;
				
		final PXStatus status = new PXStatus();
		final IPXConnectApp app = PXConnectApp.getInstance();
		final IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
		
		// The capture runs inside CouldTakeAwhile; out-of-memory errors during the fetch are
		// reported and followed by a garbage collection request instead of propagating.
		CouldTakeAwhile cta = new CouldTakeAwhile(new Runnable()
		{
			public void run()
			{
				try
				{
		        	mCurrentImage=app.getScreenCaptureImage(status);
		        }
				catch (OutOfMemoryError t)
				{
					infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OutOfMemory.TakeScreenShot", "Out of Memory"));
					System.gc();
				}
			}
		});
		cta.start();

		// An error recorded in status by getScreenCaptureImage is shown through its resource key
		// and ends the capture before anything is added.
		if (status.errorOccured())
		{
        	infoAndPrompt.displayError(
        		ResourceManagement.getRes().getString(status.getError(), "unhandled exception.")
        	);
			return;
		}

		// A fresh shot's given name and file path both start as the default name; save compares
		// these two to detect a shot that has never been written.
		screen = new ScreenShot(mCurrentImage);
		screen.setDefaultName(
			ResourceManagement.getRes().getString("DefaultScreenShot.Name")
		);
		screen.setGivenName(screen.getDefaultName());
		screen.setFileNamePath(screen.getDefaultName());
		screen.setText(screen.getGivenName());
		screen.addListeners();

		// The shot becomes the selection before it is added, so updateZoomActionsState at the end
		// has a shot to read.
		ListModel tempMod = getscreenShotsList().getModel();
		setSelectedScreenShot(screen);
		if (tempMod instanceof TIScreenShotListModel) {
			TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
			ti_list_model.addElement(screen);
			// The new shot goes to the end of the model, so the 1-based index of the new last
			// element equals the new count.
			setnumberOfScreenShotsInHistory(getnumberOfScreenShotsInHistory()+1);
			setindexToScreenShotHistory(getnumberOfScreenShotsInHistory());
			updateIndexLabel();
		}

		// showBorder reports true while the add-border button is hidden, so new captures follow
		// whatever border state the user last chose.
		if(showBorder()==true)
		{
			screen.addBorder();
		}
		else
		{
			screen.noBorder();
		}

		// Single view replaces the pane content with just the new shot; thumbnail view rebuilds
		// the whole pane, which also resets every shot's zoom to 1.
		if(IsSingleView()==true)
		{
			getscreenShotPane().removeAll();
			getscreenShotPane().add(screen);
			repaint();
			setSingleViewMode(true);
			screen.setSingleScreenCapture(this);
			screen.selected();
		}
		else
		{
			screen.setSingleScreenCapture(this);
			screen.selected();
			ShowScreenCaptureHistory();
		}
		
		// Runs last because the zoom limits depend on the zoom factor of the newly selected shot.
		updateZoomActionsState();
	}	

	public boolean IsSingleView() {

	    return f_single_view;
	    
	 }	

	/**
	 * Sizes the thumbnail pane to a grid sized from the first shot's dimensions (all shots are
	 * treated as the same size) and stores the column and row-per-page counts used for keyboard
	 * navigation.
	 */
	private void adjustPanelSize()
	{
		int numImages = screenShotsList.getModel().getSize();

		// An empty history collapses the pane to 0x0 so the scroll pane shows no scroll bars.
		if(numImages==0)
		{
			screenShotPane.setPreferredSize(new Dimension(0, 0));
			screenShotPane.setSize(new Dimension(0, 0));
			return;
		}
	
		// In single view the pane only ever holds one shot, so the grid is sized for a single
		// cell.
		if (f_single_view)
		{
			numImages = 1;
		}
	
		Object tempObj = screenShotsList.getModel().getElementAt(0);
		if(tempObj instanceof ScreenShot) {
			ScreenShot tempshot = (ScreenShot) tempObj;
			int imageHeight = tempshot.getHeight();
			int imageWidth = tempshot.getWidth();
			
			FlowLayout layout = (FlowLayout)screenShotPane.getLayout();
	
			int scrollPaneWidth = scrollPane.getWidth();
			// The division is integer division before rounding. Example: width 1000, image 320,
			// gap 5 gives 1000/325 = 3 columns; 7 images then need ceil(7/3.0) = 3 rows.
			double numCols = Math.round(scrollPaneWidth / (imageWidth + layout.getHgap()));
			if (numCols == 0)
				numCols = 1;
			// a partly filled last row still needs its own row
			double numRows = Math.ceil(numImages / numCols);
			
			mNumCols = (int)numCols;
	
			// Rows that fit the visible height, e.g. 600 / (245 + 5) = 2.4, rounds to 2; a zero
			// result is raised to 1 so page moves still advance.
			int linesPerPage = (int)Math.round((double)scrollPane.getVisibleRect().height / (double)(imageHeight + layout.getVgap()));
			if (linesPerPage == 0)
				linesPerPage = 1;
	
			mLinePerPage = linesPerPage;
			
			// Preferred size covers whole cells including gaps, e.g. 3 columns of 325 gives width
			// 975; setSize is applied as well as the preferred size so the change shows before the
			// next layout pass.
			Dimension prefSize = new Dimension((int)numCols * (imageWidth + layout.getHgap())
					,(int)numRows * (imageHeight + layout.getVgap()));
			screenShotPane.setPreferredSize(prefSize);
			screenShotPane.setSize(prefSize);
		}
	}

	/**
	 * Builds a 1-bit image that is 16 pixels wider and 2 rows taller than scr, with the source
	 * rows copied into the middle and fixed bytes around them. Data is handled as whole bytes of 8
	 * pixels, so the source buffer is expected to hold rows of exactly width/8 bytes.
	 */
	public BufferedImage addBorderToScreenCapture(BufferedImage scr) {

		// Example: a 160x100 source gives width1 = 20 bytes per row, width = 22, height = 102, and
		// a new image of 176x102 pixels.
		int width1 = (scr.getWidth())/8;
		int  height1=scr.getHeight();
		int height=height1+2;
		int width=width1+2;
		WritableRaster r1 = scr.getRaster();		
		DataBuffer db1 = r1.getDataBuffer();		
		BufferedImage bi = new BufferedImage(width*8, height,BufferedImage.TYPE_BYTE_BINARY);		
		WritableRaster r = bi.getRaster();		
		DataBuffer db = r.getDataBuffer();		
		// Index j + i*width addresses byte j of row i in the new buffer; each row's first and last
		// bytes get the fixed edge values.
		for (int i = 0; i < height; i++) 
		{
			// The top and bottom rows fill their inner bytes with 0 instead of copying image data.
			if(i==0) 
			{
				db.setElem(0, 0xFE);
				db.setElem(width-1, 127);
				for (int j = 1; j < width-1; j++) 
			     db.setElem(j+i*width, 0);
			}
			else if(i==(height-1)) 
			{
				db.setElem(i*width, 0xFE);
				db.setElem((width-1)+i*width, 127);
				for (int j = 1; j < width-1; j++) 
				     db.setElem(j+i*width, 0);
			}
			else 
			{
				// Inner row i takes source row i-1, shifted right by one byte: new byte j reads
				// source byte j-1 of that row.
				db.setElem(i*width, 0xFE);
				db.setElem((width-1)+i*width, 127);
				for (int j = 1; j < width-1; j++) 
				     db.setElem(j+i*width, db1.getElem( (j-1)+(i-1)*width1));
				
			}
		}
		
		return bi;
		
	}

	/**
	 * Creates the menu bar items and sets the view-mode actions for the current mode, so only the
	 * mode that is not active can be chosen.
	 */
	public void createMenuItems()
	{
		it_takeScreenCapture = new ACMenuItem(takeScreenCaptureAction, true);
		it_save = new ACMenuItem(saveScreenAction, true);
		it_saveAs = new ACMenuItem(saveScreenAsAction, true);
		it_exportAll = new ACMenuItem(exportAllScreensAction, true);
		it_copy = new ACMenuItem(copyScreenShotAction, true);
		it_delete = new ACMenuItem(deleteAction, true);
		mSeparatorBeforeSelectAll  = new JPopupMenu.Separator();
		it_selectAll = new ACMenuItem(selectAllAction, true);
		mSeparatorAfterSelectAll  = new JPopupMenu.Separator();
		it_addBorder = new ACMenuItem(addBorderAction, true);
		it_removeBorder = new ACMenuItem(removeBorderAction, true);
		it_thumbnails = new ACMenuItem(thumbnailsAction, true);
		it_singleScreen = new ACMenuItem(singleScreenAction, true);
		// Disabling the action rather than the item keeps the toolbar button and the menu entry
		// for the same mode in agreement.
		if (f_single_view)
		{
			singleScreenAction.setEnabled(false);
		}
		else
		{
			thumbnailsAction.setEnabled(false);
		}
		mSeparatorBeforePrev  = new JPopupMenu.Separator();
		it_prev = new ACMenuItem(prevAction, true);
		it_next = new ACMenuItem(nextAction, true);
		mSeparatorAfterNext  = new JPopupMenu.Separator();
		it_zoomIn = new ACMenuItem(zoomInAction, true);
		// Zoom in has three shortcuts for the same key on different layouts and the keypad; zoom
		// out has one.
		it_zoomIn.addAcceleratorBinding("control shift EQUALS");
		it_zoomIn.addAcceleratorBinding("control EQUALS");
		it_zoomIn.addAcceleratorBinding("control ADD");
		it_zoomOut = new ACMenuItem(zoomOutAction, true);
		it_zoomOut.addAcceleratorBinding("control SUBTRACT");
		mSeparatorAfterOneClickBackup  = new JPopupMenu.Separator();

		// initialize default state for menu items
		it_addBorder.setVisible(false);
	}
	
	/**
	 * Expects the bar to have at least four menus; items go into menus 0 to 3 in a fixed order,
	 * which removeMenuItems must mirror item for item.
	 */
	public void addMenuItems(JMenuBar menuBar)
	{
		menuBar.getMenu(0).add(it_save);
		menuBar.getMenu(0).add(it_saveAs);
		menuBar.getMenu(0).add(it_exportAll);
		menuBar.getMenu(1).add(it_copy);
		menuBar.getMenu(1).add(it_delete);
		menuBar.getMenu(1).add(mSeparatorBeforeSelectAll);
		menuBar.getMenu(1).add(it_selectAll);
		menuBar.getMenu(1).add(mSeparatorAfterSelectAll);
		menuBar.getMenu(1).add(it_addBorder);
		menuBar.getMenu(1).add(it_removeBorder);
		menuBar.getMenu(2).add(it_thumbnails);
		menuBar.getMenu(2).add(it_singleScreen);
		menuBar.getMenu(2).add(mSeparatorBeforePrev);
		menuBar.getMenu(2).add(it_prev);
		menuBar.getMenu(2).add(it_next);
		menuBar.getMenu(2).add(mSeparatorAfterNext);
		menuBar.getMenu(2).add(it_zoomIn);
		menuBar.getMenu(2).add(it_zoomOut);
		menuBar.getMenu(3).add(mSeparatorAfterOneClickBackup);	 
		menuBar.getMenu(3).add(it_takeScreenCapture);
	}
	
	/**
	 * Removes exactly the objects addMenuItems inserted, so any item added there must also be
	 * removed here or it stays in the shared bar.
	 */
	public void removeMenuItems(JMenuBar menuBar)
	{
		menuBar.getMenu(0).remove(it_save);
		menuBar.getMenu(0).remove(it_saveAs);
		menuBar.getMenu(0).remove(it_exportAll);
		menuBar.getMenu(1).remove(it_copy);
		menuBar.getMenu(1).remove(it_delete);
		menuBar.getMenu(1).remove(mSeparatorBeforeSelectAll);
		menuBar.getMenu(1).remove(it_selectAll);
		menuBar.getMenu(1).remove(mSeparatorAfterSelectAll);
		menuBar.getMenu(1).remove(it_addBorder);
		menuBar.getMenu(1).remove(it_removeBorder);
		menuBar.getMenu(2).remove(it_thumbnails);
		menuBar.getMenu(2).remove(it_singleScreen);
		menuBar.getMenu(2).remove(mSeparatorBeforePrev);
		menuBar.getMenu(2).remove(it_prev);
		menuBar.getMenu(2).remove(it_next);
		menuBar.getMenu(2).remove(mSeparatorAfterNext);
		menuBar.getMenu(2).remove(it_zoomIn);
		menuBar.getMenu(2).remove(it_zoomOut);
		menuBar.getMenu(3).remove(mSeparatorAfterOneClickBackup);	 
		menuBar.getMenu(3).remove(it_takeScreenCapture);
	}
	
	/**
	 * Builds the toolbar and the scrolling thumbnail pane; screenShotPane and mContextMenu must
	 * already exist when this runs.
	 */
	public Container createContentPane() {

		//Create a content pane
		contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(true);
		contentPane.setBackground(Color.white);

		JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setFocusable(false);

		// Each button wraps a shared action, so the button's enabled state follows the action's
		// enabled state set by updateGUIState.
		save_btn = new ACButton(saveScreenAction);
		toolBar.add(save_btn);
		toolBar.setFloatable(true);

        take_screen_capture_btn = new ACButton(takeScreenCaptureAction);
        toolBar.add(take_screen_capture_btn);

        copy_btn = new ACButton(copyScreenShotAction);
		toolBar.add(copy_btn);

		toolBar.add(new ACButton(deleteAction));
		toolBar.addSeparator();

		toolBar.add(new ACButton(zoomInAction));
		toolBar.add(new ACButton(zoomOutAction));

        single_screen_btn = new ACButton(singleScreenAction);
		toolBar.add(single_screen_btn);

        multi_screen_btn = new ACButton(thumbnailsAction);
		toolBar.add(multi_screen_btn);

        // The add-border button starts hidden, which showBorder reads as "borders currently on".
        border_btn = new ACButton(addBorderAction);
		toolBar.add(border_btn);
		border_btn.setVisible(false);

        no_border_btn = new ACButton(removeBorderAction);
		toolBar.add(no_border_btn);
		toolBar.addSeparator();

		// The label between Prev and Next shows "index of count"; it must exist before
		// updateIndexLabel is called.
		toolBar.add(new ACButton(prevAction));
		lb=new JLabel();
		updateIndexLabel();
		lb.setBorder(BorderFactory.createLineBorder(Color.BLUE));
		toolBar.add(lb);
		toolBar.add(new ACButton(nextAction));

		contentPane.add(toolBar, BorderLayout.PAGE_START);
		
		//Create and set up the content pane.
		screenShotPane.setBackground(Color.white);
		// Right-clicking anywhere on the pane opens the same context menu built in the
		// constructor.
		screenShotPane.setComponentPopupMenu(mContextMenu);


		scrollPane=new JScrollPane(screenShotPane);
		// A larger unit increment makes each scroll-wheel or arrow step move 50 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(50);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		
		return contentPane;
	}

	/**
	 * When a chooser combo box gains focus, the file name field is saved before the filter
	 * changes, for the comboBoxChanged branch to rebuild.
	 */
	public void focusGained(FocusEvent e)
	{
		Object obj = e.getSource();

		if(obj instanceof JComboBox)
		{
			fileNameFieldText=fc.getFileNameField().getText();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Handles three selection commands from the shots plus the chooser filter combo box; each
	 * branch searches the model by identity, so a source that is not in the model leaves the index
	 * unchanged.
	 */
	public void actionPerformed(ActionEvent e) {
		
		int i = 0;

		String cmd = e.getActionCommand();

		// Plain click: the clicked shot becomes current and the window switches to the
		// single-selection action state.
		if("Selected Screen Shot".equals(cmd))
		{

			Object tempObj = e.getSource();

			if(tempObj instanceof ScreenShot) {

				ScreenShot tempScr = (ScreenShot) tempObj;

				for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

					tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						if(tempshot == tempScr)
						{
							// The loop index is 0-based and the history index 1-based, hence the
							// +1.
							indexToScreenShotHistory=i+1;
							f_selectall=false;
							updateGUIState(Utils.SINGLE_SCREENSHOT_SELECTED_STATE);
							break;

						} // end of if
					} // end of if
				} // end of for loop 
				updateIndexLabel();
			}
		}

		else if("comboBoxChanged".equals(cmd))
		{
			// A filter change in the chooser rewrites the name field with an extension chosen from
			// lastUsedFileDescription; if no format matches, ext stays "." alone.
			Object obj = e.getSource();
			String ext=".";

			if(obj instanceof JComboBox)
			{
				JComboBox cb = (JComboBox) obj;
				obj = cb.getSelectedItem();

				if(obj instanceof ImageFilter)
				{

					if(lastUsedFileDescription.equals(ImageFilter.getDescription("gif")))
					{
						ext=ext+"gif";
					}
					else if(lastUsedFileDescription.equals(ImageFilter.getDescription("jpeg")))
					{
						ext=ext+"jpg";
					}
					else if(lastUsedFileDescription.equals(ImageFilter.getDescription("tif")))
					{
						ext=ext+"tif";
					}
					else if(lastUsedFileDescription.equals(ImageFilter.getDescription("png")))
					{
						ext=ext+"png";
					}
					// Extension is appended and then passed to getFileNameNoExt, so the field
					// receives the name text as held when focus was gained.
					fc.setFileNameField(SupportedFileTypes.getFileNameNoExt(fileNameFieldText+ext));


				}
			}		

		}
		else if("Ctrl Selected Screen Shot For Capture Wnd".equals(cmd))
        {

			// Ctrl click moves the current index like a plain click but leaves the action state as
			// it is.
			Object tempObj = e.getSource();

			if(tempObj instanceof ScreenShot) {

				ScreenShot tempScr = (ScreenShot) tempObj;

				for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

					tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						if(tempshot == tempScr)
						{
							indexToScreenShotHistory=i+1;
							f_selectall=false;
							break;

						} // end of if
					} // end of if
				} // end of for loop 
				updateIndexLabel();
			}
        }
		else if("Shift Selected Screen Shot For Capture Wnd".equals(cmd))
        {

			// Shift click records the range end without moving the anchor, so the range runs from
			// the current index to this shot.
			Object tempObj = e.getSource();

			if(tempObj instanceof ScreenShot) {

				ScreenShot tempScr = (ScreenShot) tempObj;

				for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

					tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						if(tempshot == tempScr)
						{
							selection_end=i;
							f_selectall=false;
							break;

						} // end of if
					} // end of if
				} // end of for loop

				// Fires after selection_end is updated so listeners calling
				// isScreenShotInSelectedRange see the new range.
				shiftSelectedScreenShotSourceForScreenShot.fireActionPerformed(new ActionEvent(this, 0, 
			            "Shift Selected Screen Shot For ScreenShot"));
			}
        }		

        // Repaints for every command, including ones that matched none of the branches.
        repaint();

	}

	/**
	 * Reports whether ss lies between the anchor (current index, converted to 0-based) and
	 * selection_end, in either order. Example: current index 5 and selection_end 1 give range
	 * 1..4, so a shot at position 3 is inside.
	 */
	public boolean isScreenShotInSelectedRange(ScreenShot ss)
	{
		int i = 0;

		// When ss is not found, i ends at the model size, which lies past any range end that
		// refers to a real element.
		for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

			Object tempObj = screenShotsList.getModel().getElementAt(i);
			if(tempObj instanceof ScreenShot) {
				ScreenShot tempshot = (ScreenShot) tempObj;
				if(tempshot == ss)
				{
					break;
				} // end of if
			} // end of if
		}

		int start;
		int end;
		
		// Orders the two ends so the check works whether the shift click was before or after the
		// anchor.
		if( (indexToScreenShotHistory-1)<=selection_end )
		{
			start=indexToScreenShotHistory-1;
			end=selection_end;
		}
		else
		{
			 end=indexToScreenShotHistory-1;
			 start=selection_end;
		}
		
		if((i>=start)&&(i<=end))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Hides the panel only; the shots and model stay intact.
	 */
	public void exit() {
	        setVisible(false);
	}

	/**
	 * Saves the current shot to its known path, or asks for one; with more than one shot selected
	 * it exports the selected shots instead.
	 */
	public void save() {

		if(numSelectedScreens()>1)
		{
			exportAllScreens(true);
			return;
		}
		String defaultname=getSelectedScreenShot().getDefaultName();
		String filename=getSelectedScreenShot().getFileNamePath();	

		// A file path still equal to the default name means the shot was never written, so the
		// user must pick a location.
		if(defaultname.equals(filename)==true)
		{
			saveAs();
		}
		else
		{
			// Writes over the existing path without an overwrite prompt, because saveImage is
			// called with f_saveas false.
			File f = new File(filename);
			saveImage(f,getSelectedScreenShot(),false); 
		}
	}
	
	/**
	 * Shows a Save dialog for the current shot with GIF, JPEG, TIFF and PNG filters, the last used
	 * format preselected, and writes the chosen file through saveImage.
	 */
	public void saveAs() {
		
		boolean isMac = PlatformManagement.isMac();

		int mnemonic = 0;
		String textMnemonic = ResourceManagement.getRes().getString("SaveAs.ApproveButton.Mnemonic");
		
		if(numSelectedScreens()>1)
		{
			exportAllScreens(true);
			return;
		}
		String chooserTitle = ResourceManagement.getRes().getString("SaveAs.Title");
		File f = null;
		String fn=getSelectedScreenShot().getFileNamePath();
		f = new File(fn);
		// An unsaved shot starts in the last browsed folder; a saved one starts in the folder it
		// was saved to.
		if(getSelectedScreenShot().isSaved()==false)
		{
			fc = new TIFileChooser(lastBrowsedDir, JFileChooser.SAVE_DIALOG, isMac);
		}
		else
		{
			fc = new TIFileChooser(f.getParent(), JFileChooser.SAVE_DIALOG, isMac);
		}
		
		setSelectedFile(fc, f);
		
		// The mnemonic is the first character of the resource text, or 0 when there is none.
		if (textMnemonic == null) mnemonic = 0; else mnemonic = textMnemonic.charAt(0);
		
		fc.addImageFileFilter("gif");
		fc.addImageFileFilter("jpeg");
		fc.addImageFileFilter("tif");
		fc.addImageFileFilter("png");
		
		// Preselects the filter of the last written format; when nothing matches, the chooser
		// keeps its own default filter.
		if(lastUsedFileDescription.equals(ImageFilter.getDescription("gif")))
		{
			fc.setFileFilter(gifFileFilter);
		}
		else if(lastUsedFileDescription.equals(ImageFilter.getDescription("jpeg")))
		{
			fc.setFileFilter(jpgFileFilter);
		}
		else if(lastUsedFileDescription.equals(ImageFilter.getDescription("tif")))
		{
			fc.setFileFilter(tifFileFilter);
		}
		else if(lastUsedFileDescription.equals(ImageFilter.getDescription("png")))
		{
			fc.setFileFilter(pngFileFilter);
		}
		
		fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(chooserTitle);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Hooks this window onto the chooser's combo boxes, which is how the comboBoxChanged
        // branch gets its events.
        fc.recursiveAddComboBoxActionListener(this,this,fc.getJFileChooser());
        fc.setApproveButtonMnemonic(mnemonic);
        fc.setApproveButtonText(ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));
        fc.setApproveButtonToolTip(ResourceManagement.getString("SaveAs.ApproveButton.ToolTip"));
        
		//Show it.
		int returnVal = fc.showDialog(mMainFrame);
		// On cancel nothing is written but the panel still repaints.
		if (returnVal == JFileChooser.APPROVE_OPTION) {		
			File file = fc.getSelectedFile();
			saveImage(file,getSelectedScreenShot(),true);
		}

		repaint();

	}

	/**
	 * Counts shots whose f_selected flag is set; returns 0 if the model is not a
	 * TIScreenShotListModel.
	 */
	protected int numSelectedScreens()
	{
		int numSelected = 0;
		ListModel tempMod = screenShotsList.getModel();
		if (tempMod instanceof TIScreenShotListModel) {
			TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
        
			for(int i=0;i<ti_list_model.getSize();i++)
			{	
		    	Object tempObj = ti_list_model.getElementAt(i);
		    	if(tempObj instanceof ScreenShot) {
		    		ScreenShot tempShot = (ScreenShot) tempObj;
		    		if (tempShot.f_selected)
		    			numSelected++;
		    	}
		    }	
		}
		return numSelected;
	}

	/**
	 * Writes one shot to file, adding an extension from the chooser filter when the name has none,
	 * and on success updates the shot's name, path and saved flag. Returns false after showing an
	 * error, or when the user declines to overwrite.
	 */
	public boolean saveImage(File file,ScreenShot scr,boolean f_saveas)
	{
		String filePath = file.getPath();
        String formatName = Utils.getExtension(file);
        File parentDir=new File(file.getParent());
		
        IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

        // Missing parent folders are created so a path typed into the chooser can be written.
        if(!parentDir.exists())
		{
			parentDir.mkdirs();
		}
		
		// The extension comes from the chooser's current filter description. Example: "shot1" with
		// the "*.png" filter becomes "shot1.png" and format "png".
		if(formatName==null)
		{
			if(fc.getFileDescription().equals("*.gif"))
			{
				filePath=filePath+".gif";
				formatName="gif";
			}
			else if(fc.getFileDescription().equals("*.tiff, *.tif"))
			{
				filePath=filePath+".tif";
				formatName="tif";
			}
			else if(fc.getFileDescription().equals("*.jpg, *.jpeg"))
			{
				filePath=filePath+".jpg";
				formatName="jpg";
			}
			else if(fc.getFileDescription().equals("*.png"))
			{
				filePath=filePath+".png";
				formatName="png";
			}
			file=new File(filePath);
		}
		
		// The file must match one of the four image filters after any extension was added;
		// otherwise an error naming the file is shown.
		if(!(jpgFileFilter.accept(file))&&(!gifFileFilter.accept(file))&&(!tifFileFilter.accept(file))&&(!pngFileFilter.accept(file)))
		{
        	Object[] msgArgs = { file.getName() };
        	String msg = ResourceManagement.getFormattedString(
	        		"Error.CantSaveScreenShotAsType", msgArgs);
	        infoAndPrompt.displayError(msg);
	        return false;
		}
		
		// The overwrite prompt applies to Save As only; save and export handle existing files
		// themselves.
		if(f_saveas==true) {
		    if (fc.getJFileChooser()!=null && file.exists()) {
		        
		    	Object[] msgArgs = { file.getName() };        	
		    	String msg = ResourceManagement.getFormattedString(
		        		"Error.FileAlreadyExists", msgArgs);
		    	int rc = infoAndPrompt.displayYesNoPrompt(msg);
		    	if(IUserInfoAndPrompt.YES!=rc) 
		    	{
		    		return false;
		    	}
		    }
		}
		
		BufferedImage image = scr.getScreenShot();

		// GIF goes through GIFEncoder, JPEG and PNG through ImageIO, and every other accepted type
		// (the TIFF forms) through ImageJ's FileSaver.
		if(formatName.equals("gif"))
		{
			try
			{
				GIFEncoder encode = new GIFEncoder(image);
				OutputStream output = new BufferedOutputStream(new FileOutputStream (filePath));
				encode.Write(output);
				output.close();
				lastUsedFileDescription="*.gif";
			} 
			catch(AWTException ex){
				 ex.printStackTrace();
				 infoAndPrompt.displayError(
					ResourceManagement.getRes().getString("Error.CantSaveToLocation")
	        	);	        
			     return false;
			 }
			 catch(IOException ex){
				 ex.printStackTrace();
				 infoAndPrompt.displayError(
					ResourceManagement.getRes().getString("Error.CantSaveToLocation")
	        	);
		         return false;
		     }
		}
		else if(formatName.equals("jpg")||formatName.equals("jpeg")||formatName.equals("png")) 
		{
			try
			{
				// ImageIO.write returns false when no writer exists for the format, which is
				// reported like an I/O failure.
				if(!ImageIO.write(image, formatName, file))
				{
					infoAndPrompt.displayError(
						ResourceManagement.getRes().getString("Error.CantSaveToLocation")
		        	);
					return false;
				}
				if(formatName.equals("jpg")||formatName.equals("jpeg"))
				{
					lastUsedFileDescription="*.jpg, *.jpeg";
				}
				else
				{
					lastUsedFileDescription="*.png";
				}
			}
			catch(IllegalArgumentException ex)
			{
				ex.printStackTrace();
				infoAndPrompt.displayError(
					ResourceManagement.getRes().getString("Error.CantSaveToLocation")
	        	);
				return false;
			} 
			catch(IOException ex)
			{
				 ex.printStackTrace();
				 infoAndPrompt.displayError(
					ResourceManagement.getRes().getString("Error.CantSaveToLocation")
	        	);
				 return false;
			}
		}
		else
		{
			// The ImagePlus title is empty because only the pixel data is written.
			ImagePlus imp = new ImagePlus("",image); 
			FileSaver fs = new FileSaver(imp); 
			if(!fs.saveAsTiff(filePath))
			{	 
			 infoAndPrompt.displayError(
					ResourceManagement.getRes().getString("Error.CantSaveToLocation")
	        	);
			 return false;
			}
			lastUsedFileDescription="*.tiff, *.tif";
		}

		// These updates happen only after a successful write, so a failed save leaves the shot's
		// name, path and saved flag as they were.
		lastBrowsedDir = file.getParent();

		scr.setGivenName(file.getName());
		scr.setFileNamePath(filePath); 
		scr.setText(scr.getGivenName());
		scr.setSaved(true);
		return true;

	}
	
	/**
	 * Collects selected shots in model order in two passes, one to size the array and one to fill
	 * it. Returns null, not an empty array, when nothing is selected or the model is not a
	 * TIScreenShotListModel.
	 */
	public ScreenShot[] getSelectedScreenShots()
	{
		ScreenShot[] selectedShots=null;
		
		int i = 0;
		int j = 0;
		int k = 0;
		
		ListModel tempMod = screenShotsList.getModel();
		if (tempMod instanceof TIScreenShotListModel) {			
			
			for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

				Object tempObj = screenShotsList.getModel().getElementAt(i);
				if(tempObj instanceof ScreenShot) {
					ScreenShot tempshot = (ScreenShot) tempObj;
					if(tempshot.f_selected)
					{
						j++;
					} // end of if
				} // end of if
			}

			if (j > 0) {

				selectedShots=new ScreenShot[j];
               
				for (i = 0; i < screenShotsList.getModel().getSize(); i++) {

					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						if(tempshot.f_selected)
						{
							selectedShots[k] = tempshot;
							k++;
						} // end of if
					} // end of if
				}
			}	
			return selectedShots;
		}
		return null;
	}
	
	/**
	 * Deletes shots in one of three ways: the whole history after Select All, every selected shot
	 * in thumbnail view, or the current shot in single view. Afterwards it picks a new current
	 * shot and refreshes the layout and actions.
	 */
	public void delete() {

		// With no current shot there is nothing to delete.
		if(indexToScreenShotHistory==0)
		{
			return;
		}

		ListModel tempMod = screenShotsList.getModel();
		if (tempMod instanceof TIScreenShotListModel) {
			TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
			
			// After Select All the model and the pane are emptied together and both counters reset
			// to 0.
			if (f_selectall)
			{
	            ti_list_model.removeAll();
                screenShotPane.removeAll();
        		numberOfScreenShotsInHistory=0;
    			indexToScreenShotHistory=0;
			}
			else if (!f_single_view)
			{
				// Model index and pane component index are used as the same number, which holds
				// because the pane is filled from the model in order.
				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) 
				{

					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						if(tempshot.f_selected)
						{
							// The index becomes the removed position, i.e. the 1-based index of
							// the shot before it. Example: 5 shots with #2 and #4 selected:
							// removing #2 sets index 1, #4 then sits at position 2 and its removal
							// sets index 2, leaving 3 shots with the old #3 current.
							ti_list_model.removeElementAt(i);
							screenShotPane.remove(i);
							numberOfScreenShotsInHistory--;
							indexToScreenShotHistory=i;
							// Steps back so the element that moved into slot i is also checked.
							i--;
						} // end of if
					} // end of if
				} // end of for loop 
			
			}
			else
			{
				// Single view removes the current shot and steps back one. Example: viewing 3 of 3
				// leaves 2 of 2; viewing 1 of 3 gives index 0, which is raised to 1 below.
				ti_list_model.removeElementAt(indexToScreenShotHistory-1);

   			    screenShotPane.removeAll();
            			
    		    numberOfScreenShotsInHistory--;	
    			indexToScreenShotHistory--;
			}
				
			// Clamping index 0 to 1 covers deleting the first shot; the new current shot is
			// selected and, in single view, put alone in the pane.
			if (numberOfScreenShotsInHistory != 0)
			{
				if(indexToScreenShotHistory==0)
				{
					indexToScreenShotHistory=1;
				}
				
				Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory-1);
				if(tempObj instanceof ScreenShot) {
					ScreenShot tempshot = (ScreenShot) tempObj;
					tempshot.selected(); 
					tempshot.displayScreen();
					if(f_single_view)
					{
						screenShotPane.removeAll();
						screenShotPane.add(tempshot);
						tempshot.selected();
					}
				}
			}
			
			updateIndexLabel();
			
			screenShotPane.validate();
			adjustPanelSize();
				
			// An empty history disables the file, edit, zoom and navigation actions and Select
			// All.
			if(numberOfScreenShotsInHistory==0)
			{
				updateGUIState(Utils.NO_SCREENSHOT_STATE);
				selectAllAction.setEnabled(false);
			}

			repaint();
		}
	}

	/**
	 * Enables or disables the shared actions for one of the Utils states; the device states only
	 * touch the capture action, and the screenshot states leave it alone.
	 */
	public void updateGUIState(int state)
	{
	     switch(state)
	     {
	     case Utils.NO_DEVICE_CONNECTED_STATE:

	    	 takeScreenCaptureAction.setEnabled(false);

	         break;

	     case Utils.DEVICE_CONNECTED_STATE:

	    	 takeScreenCaptureAction.setEnabled(true);

	         break;

	     // Zoom state is not recalculated here because there may be no selected shot to read.
	     case Utils.NO_SCREENSHOT_STATE:

	    	 saveScreenAction.setEnabled(false);  
	    	 saveScreenAsAction.setEnabled(false);  
	    	 exportAllScreensAction.setEnabled(false);  
	    	 copyScreenShotAction.setEnabled(false);  
	    	 deleteAction.setEnabled(false);  
	    	 addBorderAction.setEnabled(false);  
	    	 removeBorderAction.setEnabled(false);  
	    	 zoomInAction.setEnabled(false);  
	    	 zoomOutAction.setEnabled(false);
	    	 
             updateNavigationState();
             
	    	 break;

	     // Enables everything, then updateZoomActionsState switches off whichever zoom direction
	     // is at its limit, and updateNavigationState adjusts prev, next and Select All for the
	     // count.
	     case Utils.SINGLE_SCREENSHOT_SELECTED_STATE:
	    	 
	    	 saveScreenAction.setEnabled(true);
	    	 saveScreenAsAction.setEnabled(true);  
	    	 exportAllScreensAction.setEnabled(true);  
	    	 copyScreenShotAction.setEnabled(true);  
	    	 deleteAction.setEnabled(true);  
	    	 addBorderAction.setEnabled(true);  
	    	 removeBorderAction.setEnabled(true);  
	    	 zoomInAction.setEnabled(true);  
	    	 zoomOutAction.setEnabled(true);
	    	 
             updateZoomActionsState();
             updateNavigationState();
             
	         break;

	     // Same as a single selection except Save and Save As, which work on one shot only; export
	     // still works on the selected set.
	     case Utils.MULTIPLE_SCREENSHOT_SELECTED_STATE:

	    	 saveScreenAction.setEnabled(false);  
	    	 saveScreenAsAction.setEnabled(false);  
	    	 exportAllScreensAction.setEnabled(true);  
	    	 copyScreenShotAction.setEnabled(true);  
	    	 deleteAction.setEnabled(true);  
	    	 addBorderAction.setEnabled(true);  
	    	 removeBorderAction.setEnabled(true);  
	    	 zoomInAction.setEnabled(true);  
	    	 zoomOutAction.setEnabled(true);
	    	 
             updateZoomActionsState();
             updateNavigationState();

	         break;	 
	    	 
	     }
	}
	
	/**
	 * Raises the zoom factor by one step, capped at 3, taking the current value from the selected
	 * shot. Single view zooms only that shot; thumbnail view gives every shot the same factor.
	 */
	public void zoomIn() 
	{
	   
		try 
		{
			
			// Example: factor 2 becomes 3, and a factor of 3 stays 3.
			int zoomfactor = (int)getSelectedScreenShot().getZoomfactor();
			zoomfactor += 1;
			if(zoomfactor>3)
			{
				zoomfactor=3;
			}

			if(f_single_view)
			{
				ScreenShot tempshot = getSelectedScreenShot();
				tempshot.setZoomfactor(zoomfactor);
				tempshot.repaint(); 
			}
			else
			{	
				for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {

					Object tempObj = screenShotsList.getModel().getElementAt(i);
					if(tempObj instanceof ScreenShot) {
						ScreenShot tempshot = (ScreenShot) tempObj;
						tempshot.setZoomfactor(zoomfactor);
						tempshot.repaint();
					} // end of if
				} // end of for loop 
			}

			// Shot sizes change with zoom, so the pane is revalidated and the grid recomputed
			// before repainting.
			screenShotPane.validate();
			adjustPanelSize();
			repaint();
			
            updateZoomActionsState();
		} 
		catch (Exception e)
		{
			// Any exception here, e.g. from a missing selection, is printed and the zoom is
			// abandoned.
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Lowers the zoom factor by one step, not below 1, in the same way as zoomIn; this method has
	 * no catch, so exceptions reach the caller.
	 */
	public void zoomOut() {

		int zoomfactor = (int)getSelectedScreenShot().getZoomfactor();
		zoomfactor -= 1;
		if(zoomfactor<1)
		{
			zoomfactor=1;
		}
		
		if(f_single_view)
		{
			ScreenShot tempshot = getSelectedScreenShot();
			tempshot.setZoomfactor(zoomfactor);
			tempshot.repaint(); 
		}
		else
		{	
			for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {

				Object tempObj = screenShotsList.getModel().getElementAt(i);
				if(tempObj instanceof ScreenShot) {
					ScreenShot tempshot = (ScreenShot) tempObj;
					tempshot.setZoomfactor(zoomfactor);
					tempshot.repaint();
				} // end of if
			} // end of for loop 
		}

		screenShotPane.validate();
		adjustPanelSize();
		repaint();
		
        updateZoomActionsState();
	}

	/**
	 * Returns true as soon as one shot in the model has not been saved; an empty or missing model
	 * gives false.
	 */
	public boolean scrToBeSaved()
	{
		boolean scrToSave=false;

		if((getscreenShotsList()==null)||(getscreenShotsList().getModel()==null))
		{
			return false;
		}


		int size = getscreenShotsList().getModel().getSize();
		for(int i=0; i<size;i++)
		{
			ScreenShot screen = (ScreenShot)getscreenShotsList().getModel().getElementAt(i);
			if(screen.isSaved()==false)
			{
				scrToSave=true;
				return true;
			}
		}
		return scrToSave;
	}

	/**
	 * Exports without skipping shots that are already saved.
	 */
	public boolean exportAllScreens(boolean onlySelectedItems)
	{
		return exportAllScreens(onlySelectedItems, false);
	}

	/**
	 * Asks for a target directory and writes either the selected shots or all of them into it,
	 * named after each shot's current file name and given the extension of the chosen filter.
	 * Returns false on cancel, on a failed write, or when the user cancels at an overwrite prompt;
	 * files written before that point stay on disk.
	 */
	public boolean exportAllScreens(boolean onlySelectedItems, boolean onlyNotSavedItems)
	{
		IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

		// When only unsaved shots are wanted and none exist, the export counts as done without
		// showing a dialog.
		if(onlyNotSavedItems)	{	
			if (!scrToBeSaved())
				return true;
		}

		String chooserTitle = ResourceManagement.getRes().getString("SaveAll.Title");
		
		int mnemonic = 0;
		String textMnemonic = ResourceManagement.getRes().getString("SaveAs.ApproveButton.Mnemonic");
		
		if (textMnemonic == null) mnemonic = 0; else mnemonic = textMnemonic.charAt(0);
		
		// Date pattern used in the suggested folder name below, placed after the localized prompt
		// text.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
		Date date = new Date();
		
		// A new chooser replaces fc, so later focusGained, comboBoxChanged and saveImage calls use
		// this export chooser.
		fc = new TIFileChooser(PlatformManagement.getApplicationDocumentsScreenCapturesFolder(), JFileChooser.DIRECTORIES_ONLY, PlatformManagement.isMac());
        File f=null;
        
        fc.setAcceptAllFileFilterUsed(false);

        // Filter order differs by platform, so the first filter added differs between the macOS
        // list and the others.
        if(fc.getJFileChooser()!=null)
		{
        	fc.getJFileChooser().removeChoosableFileFilter(fc.getJFileChooser().getAcceptAllFileFilter());
        	
			if (PlatformManagement.isMac()) {
                fc.addImageFileFilter("gif");
                fc.addImageFileFilter("png");
                fc.addImageFileFilter("jpeg");
                fc.addImageFileFilter("tif");
			}
			else {

                fc.addImageFileFilter("gif");
                fc.addImageFileFilter("tif");
                fc.addImageFileFilter("png");
                fc.addImageFileFilter("jpeg");
			}
		}

        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle(chooserTitle);
        fc.recursiveAddComboBoxActionListener(this,this,fc.getJFileChooser());
        fc.setApproveButtonMnemonic(mnemonic);
        fc.setApproveButtonText(ResourceManagement.getRes().getString("SaveAs.ApproveButton.Text"));
        fc.setApproveButtonToolTip(ResourceManagement.getString("SaveAs.ApproveButton.ToolTip"));
        
        int returnVal = 0;
        File dir = null;
        boolean validDir = false;
        
        // Repeats until the user cancels or picks a usable directory; an existing plain file
        // triggers an error and the dialog opens again with the suggested folder.
        do
        {
        	f = new File(PlatformManagement.getApplicationDocumentsScreenCapturesFolder() + 
    				ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + " " + 
    				dateFormat.format(date));
        	if (f != null)
        		setSelectedFile(fc, f);			

    		//Show the dialog to allow the user to pick a directory.
        	returnVal = fc.showDialog(mMainFrame);

        	if (returnVal == JFileChooser.APPROVE_OPTION) {		
        		// selected file could be a directory that doesn't exist yet
        		dir = fc.getSelectedFile(); 
        		// A path that does not exist yet is accepted; saveImage creates missing parent
        		// folders when the first file is written.
        		if (dir.isDirectory() || !dir.exists()) {
        			validDir = true;
        		}
        	} 
        	if (!validDir && returnVal == JFileChooser.APPROVE_OPTION) {
        		infoAndPrompt.displayError(
            		ResourceManagement.getRes().getString("Error.LocatioNeedToBeADirectory")
            	);
        	}
        } 
        while (!validDir && returnVal == JFileChooser.APPROVE_OPTION);
        	
		// The trailing separator lets each shot's base name be appended directly to the folder
		// path.
		if (returnVal == JFileChooser.APPROVE_OPTION) {		

			String dirpath=dir.getAbsolutePath ();
			
			dirpath=dirpath+File.separator;
			
			boolean f_replaceall = false;
			
			ListModel tempMod = screenShotsList.getModel();
			if (tempMod instanceof TIScreenShotListModel) {
				TIScreenShotListModel ti_list_model = (TIScreenShotListModel) tempMod;
	        
				for(int i=0;i<ti_list_model.getSize();i++)
				{	
			    	Object tempObj = ti_list_model.getElementAt(i);
			    	if(tempObj instanceof ScreenShot) {
			    		ScreenShot tempShot = (ScreenShot) tempObj;
			    		// With onlySelectedItems false every shot is a candidate; saved shots are
			    		// then dropped when onlyNotSavedItems is set.
			    		if (tempShot.f_selected || !onlySelectedItems) {
			    			
			    			if(onlyNotSavedItems)
			    			{
			    			   if(tempShot.isSaved()==true)
			    			   {
			    				   continue;
			    			   }
			    			}
			    			
			    			f=new File(tempShot.getFileNamePath());
			    			
			    			// Only the shot's base name is kept, so the extension normally comes
			    			// from the chooser filter below, not from the shot's earlier file.
			    			String fn=dirpath+SupportedFileTypes.getFileNameNoExt(f.getName());
			    			f=new File(fn);
			    			String formatName=Utils.getExtension(f);
			    			if(formatName==null)
			    			{
			        			// without a chooser, fall back to the last used file type
			    				String selectedFileDescription = null;
			    				if (fc.getJFileChooser() == null)
			    					selectedFileDescription = lastUsedFileDescription;
			    				else
			    					selectedFileDescription = fc.getFileDescription();
			    				
			    				// If the description is null the shot is written as TIFF; an
			    				// unknown non-null description adds no extension and the filter
			    				// check below rejects the file.
			    				if(selectedFileDescription != null) {
				    				if(selectedFileDescription.equals("*.gif"))
									{
										fn=fn+".gif";
									}
									else if(selectedFileDescription.equals("*.tiff, *.tif"))
									{
										fn=fn+".tif";
									}
									else if(selectedFileDescription.equals("*.jpg, *.jpeg"))
									{
										fn=fn+".jpg";
									}
									else if(selectedFileDescription.equals("*.png"))
									{
										fn=fn+".png";
									}
			    				} else {
									fn=fn+".tif";
			    				}
								f=new File(fn);
			    			}

							// Any file that fails the type check stops the whole export, not just
							// this shot.
							if(!(jpgFileFilter.accept(f))&&(!gifFileFilter.accept(f))&&(!tifFileFilter.accept(f))&&(!pngFileFilter.accept(f)))
							{
								Object[] msgArgs = { dir.getName() };
								String msg = ResourceManagement.getFormattedString(
							        		"Error.CantSaveScreenShotAsType", msgArgs);
								infoAndPrompt.displayError(msg);
								return false;
							}

							// Once Replace All has been chosen, later existing files are
							// overwritten without asking.
							if(f_replaceall==false)
							{
								if(f.exists())
								{
									Object[] msgArgs = { f.getName() };        	
									String msg = ResourceManagement.getFormattedString(
						        		"Error.FileAlreadyExists", msgArgs);
									// Replace writes this file only, Replace All writes it and
									// stops further prompts, Skip leaves it, and any other answer
									// ends the export with false.
									int n = infoAndPrompt.displayReplaceReplaceAllSkipCancelPrompt(msg);
									
									if(n ==IUserInfoAndPrompt.REPLACE)
									{
										if(saveImage(f,tempShot,false)==false)
										{
											return false;
										}
									}
									else if(n ==IUserInfoAndPrompt.REPLACEALL)
									{
										if(saveImage(f,tempShot,false)==false)
										{
											return false;
										}
										f_replaceall=true;
									}
									else if(n ==IUserInfoAndPrompt.SKIP)
									{
										continue;
									}
									else
									{
										return false;
									}
								}
								else
								{
									if(saveImage(f,tempShot,false)==false)
									{
										return false;
									}

								}
							}
							else
							{
							 
							   // saveImage is called with f_saveas false, so it does not prompt
							   // about overwriting again.
							   if(saveImage(f,tempShot,false)==false)
							   {			    				
								   return false;
							   }
							}
			    		} // end of if
			    	} // end of if
			    } // end of for loop
			}
		} else {
			// A cancelled directory dialog is logged and reported as a failed export.
			Logger.getLogger(this.getClass().getName()).log(Level.INFO, "INFO: Cancel saving in exportAllScreens");
			return false;
		}
		return true;
	}
	
	/**
	 * Marks every shot selected and switches the actions to the multi-selection state; the
	 * f_selectall flag makes a following delete clear the whole history.
	 */
	public void selectAll() {

        f_selectall = true;
	     
        updateGUIState(Utils.MULTIPLE_SCREENSHOT_SELECTED_STATE);
		
		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {

			Object tempObj = screenShotsList.getModel().getElementAt(i);
			if(tempObj instanceof ScreenShot) {
				ScreenShot tempshot = (ScreenShot) tempObj;
				// Setting the flag directly and calling displayScreen lets each shot redraw in its
				// selected look.
				tempshot.f_selected=true;
				tempshot.displayScreen();	
			}
			screenShotPane.validate();
			adjustPanelSize();
	     }

	    repaint();
	 }

	/**
	 * Shows only the selected shot at zoom 1. selectedScreenShot may be null while the history is
	 * empty.
	 */
	public void  showSingleScreenCapture() {
		
    	// The flag is set first so updateNavigationState and adjustPanelSize below treat the view
    	// as single, sizing the pane for one shot.
    	f_single_view = true;
 	    f_selectall = false;

        // With shots present the pane holds only the selected shot, reset to zoom 1.
        if(numberOfScreenShotsInHistory!=0)
        {
		   screenShotPane.removeAll();
		   selectedScreenShot.setZoomfactor(1);
		   screenShotPane.add(selectedScreenShot);
        }
	     
        singleScreenAction.setEnabled(false);
        thumbnailsAction.setEnabled(true);
	     
        if(numberOfScreenShotsInHistory>0)
		{
			updateGUIState(Utils.SINGLE_SCREENSHOT_SELECTED_STATE);
		}
		else
		{
			updateGUIState(Utils.NO_SCREENSHOT_STATE);
		}
	     
        // Select All is not offered in single view.
        selectAllAction.setEnabled(false);
         screenShotPane.repaint();
         screenShotPane.validate();
	     if(selectedScreenShot!=null)
	     {
	         selectedScreenShot.selected();
	     }
	     adjustPanelSize();
	     repaint();
	     
         // The zoom actions are set from the selected shot only when one exists.
         if(selectedScreenShot!=null)
         {
             updateZoomActionsState();
         }
	}
	
	/**
	 * Keeps the three border controls in agreement: exactly one of add or remove is visible on the
	 * toolbar, in the menu bar and in the context menu.
	 */
	public void toggleDisplayAddOrRemoveBorderBtnMenu(boolean f_showAddBorderBtn)
	{
		if(f_showAddBorderBtn)
		{
			border_btn.setVisible(true);
			no_border_btn.setVisible(false);
			it_addBorder.setVisible(true);
            contextMenuAddBorderItem.setVisible(true);
			it_removeBorder.setVisible(false);
            contextMenuRemoveBorderItem.setVisible(false);
		}
		else
		{
			border_btn.setVisible(false);
			no_border_btn.setVisible(true);
			it_addBorder.setVisible(false);
            contextMenuAddBorderItem.setVisible(false);
			it_removeBorder.setVisible(true);
            contextMenuRemoveBorderItem.setVisible(true);
		}
	}

	/**
	 * Border state is read from the add-border button: while that button is hidden, borders are
	 * on.
	 */
	public boolean showBorder() {

	    if(border_btn.isVisible()==true)
	    {
	    	return false;
	    }

	    return true;
	}
	
	/**
	 * Gives each selected shot a 1-pixel black border and swaps the visible control to "remove
	 * border".
	 */
	public void addBorder() {

		toggleDisplayAddOrRemoveBorderBtnMenu(false);

		
		for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {

			Object tempObj = screenShotsList.getModel().getElementAt(i);
			if(tempObj instanceof ScreenShot) {
				ScreenShot tempshot = (ScreenShot) tempObj;
				if(tempshot.f_selected)
				{
					tempshot.setBorderWidth(1);
					tempshot.setBorderColor(Color.black);
					tempshot.repaint(); 
				} // end of if
			} // end of if
		} // end of for loop 

	}
	
	/**
	 * Sets the 1-pixel border of each selected shot to white instead of removing it, and swaps the
	 * visible control to "add border".
	 */
	public void noBorder() {
		  toggleDisplayAddOrRemoveBorderBtnMenu(true);


		  for (int i = 0; i < screenShotsList.getModel().getSize(); i++) {

				Object tempObj = screenShotsList.getModel().getElementAt(i);
				if(tempObj instanceof ScreenShot) {
					ScreenShot tempshot = (ScreenShot) tempObj;
					if(tempshot.f_selected)
					{
						  tempshot.setBorderWidth(1);
						  tempshot.setBorderColor(Color.white);
						  tempshot.repaint();
					} // end of if
				} // end of if
			} // end of for loop 
	}

	/**
	 * Moves the 1-based index by increment, either wrapping around or staying put at the ends.
	 * Example with 5 shots: next from 5 wraps to 1, while down by 3 columns from 4 would reach 7
	 * and so stays at 4.
	 */
	private void updateImageSelection(int increment, boolean cycleThroughImages) {
		if (indexToScreenShotHistory == 0)
			return;
		// The old value is kept so a non-wrapping move past either end can be undone.
		int indexToScreenShotBeforeChange = indexToScreenShotHistory;
		indexToScreenShotHistory += increment;
		if(indexToScreenShotHistory>numberOfScreenShotsInHistory){
			if(cycleThroughImages)
				indexToScreenShotHistory=1; // bounce into the beginning
			else
				indexToScreenShotHistory = indexToScreenShotBeforeChange;
		} else if(indexToScreenShotHistory<=0){
			// Wrapping backwards from 1 lands on the last shot.
			if(cycleThroughImages)
				indexToScreenShotHistory=numberOfScreenShotsInHistory; //bounce over the edge to the end
			else
				indexToScreenShotHistory = indexToScreenShotBeforeChange;
		}
	}

	/**
	 * Jumps to the first shot; no-op when the history is empty.
	 */
	public void home() {
		if (indexToScreenShotHistory == 0)
			return;
		indexToScreenShotHistory = 1;
		scrollToCurrentImage(false);
	}
	
	/**
	 * Jumps to the last shot; no-op when the history is empty.
	 */
	public void end() {
		if (indexToScreenShotHistory == 0)
			return;
		indexToScreenShotHistory = numberOfScreenShotsInHistory;
		scrollToCurrentImage(false);
	}
	
	/**
	 * Prev and next wrap around the ends; the grid moves below do not.
	 */
	public void prev() {
		updateImageSelection(-1, true);
		scrollToCurrentImage(false);
	}
	
	public void next() {
		updateImageSelection(1, true);
		scrollToCurrentImage(false);
	}

	/**
	 * Moves one grid row, i.e. mNumCols positions, as last computed by adjustPanelSize.
	 */
	public void down() {
		updateImageSelection(mNumCols, false);
		scrollToCurrentImage(false);
	}

	public void up() {
		updateImageSelection(-mNumCols, false);
		scrollToCurrentImage(false);
	}
	
	/**
	 * Moves one visible page of cells and scrolls the outer scroll pane instead of the thumbnail
	 * pane.
	 */
	public void pgDown() {
		updateImageSelection(mNumCols * mLinePerPage, false);
		scrollToCurrentImage(true);
	}

	public void pgUp() {
		updateImageSelection(-(mNumCols * mLinePerPage), false);
		scrollToCurrentImage(true);
	}
	
	/**
	 * Shows the shot at the current 1-based index: single view swaps it into the pane, thumbnail
	 * view selects it and scrolls it into view. The index must be between 1 and the model size.
	 */
	private void scrollToCurrentImage(boolean scrollingPage)
	{
	   ScreenShot tempshot = null;

	   // The index is 1-based, so the model element is at index - 1.
	   Object tempObj = screenShotsList.getModel().getElementAt(indexToScreenShotHistory-1);
	   if(tempObj instanceof ScreenShot) {
	      tempshot = (ScreenShot) tempObj;
	      tempshot.displayScreen();
	      
	      // In single view the shot replaces the pane content and no scrolling is needed.
	      if(f_single_view)
		  {
		    screenShotPane.removeAll();
			screenShotPane.add(tempshot);
			tempshot.selected();
		   } // end of if
	      else
	      {
		     tempshot.selected();
		     if (scrollingPage) {
			     //scrollRectToVisible() asks the viewport whether a Rectangle should become visible. 
			     //The viewport adjusts its view to display as much of the region as possible. 
		         scrollPane.scrollRectToVisible(new Rectangle(tempshot.getLocation(), tempshot.getSize()));
		      } else {
		 		 // Row and column moves scroll the thumbnail pane itself, which passes the request
		 		 // up to its scroll pane.
		 		 scrollToScreenShot(tempshot);
		      }
		  } // end of else
      } // end of if
	   
      updateIndexLabel();
	  repaint();
	}
	
    /**
     * Scrolls the shot's bounds, in pane coordinates, into the visible part of the pane.
     */
    protected void scrollToScreenShot(ScreenShot shot) {
    	screenShotPane.scrollRectToVisible(new Rectangle(shot.getLocation(), shot.getSize()));
	}

	/**
	 * Returns the text after the last dot of the class name, e.g. "java.lang.String" gives
	 * "String".
	 */
	protected String getClassName(Object o)
    {
    	String classString = o.getClass().getName();
    	int dotIndex = classString.lastIndexOf(".");
    	return classString.substring(dotIndex+1);
    }
	
	private void setIndexToScreenShotHistory(int indexToScreenShotHistory)
	{
		this.indexToScreenShotHistory = indexToScreenShotHistory;
	}
	
	private int getIndexToScreenShotHistory()
	{
		return indexToScreenShotHistory;
	}
	
	
	private void setNumberOfScreenShotsInHistory(int numberOfScreenShotsInHistory)
	{
		this.numberOfScreenShotsInHistory = numberOfScreenShotsInHistory;
	}
	
	private int getNumberOfScreenShotsInHistory()
	{
		return numberOfScreenShotsInHistory;
	}

	public JPanel getscreenShotPane()
	{
		return screenShotPane;
	}
	
	public JList getscreenShotsList() {

	    return screenShotsList;
	    
	 }	


	
	public void setSelectedScreenShot(ScreenShot ss)
	{
		selectedScreenShot = ss;
	}
	
	public ScreenShot getSelectedScreenShot()
	{
		return selectedScreenShot;
	}
	
	/**
	 * Label text has a space on each side, e.g. " 2 of 7 ", with "of" taken from the resources.
	 */
	public void updateIndexLabel()
	{
		String of = ResourceManagement.getRes().getString("ScreenShot.Toolbar.Of");
		lb.setText(" "+indexToScreenShotHistory+" "+ of +" "+numberOfScreenShotsInHistory+" ");
	}
	
	public void setindexToScreenShotHistory(int i)
	{
		indexToScreenShotHistory = i;
	}
	
	public int getindexToScreenShotHistory()
	{
		return indexToScreenShotHistory;
	}
	
	public void setnumberOfScreenShotsInHistory(int i)
	{
		numberOfScreenShotsInHistory = i;
	}
	
	public int getnumberOfScreenShotsInHistory()
	{
		return numberOfScreenShotsInHistory;
	}
	
	/**
	 * Select All is enabled exactly when thumbnail view is active.
	 */
	public void setSingleViewMode(boolean f)
	{
		f_single_view = f;
		selectAllAction.setEnabled(!f);
	}
	
	public boolean getSingleViewMode()
	{
		return f_single_view;
	}
	
	public JButton getBorderBtn()
	{
		return border_btn;
	}
	
	public JButton getNoBorderBtn()
	{
		return no_border_btn;
	}
	
	public JMenuItem getBorderMenu()
	{
		return it_addBorder;
	}
	
	public JMenuItem getNoBorderMenu()
	{
		return it_removeBorder;
	}
	
	/**
	 * Rebuilds the pane with every shot from the model in model order at zoom 1, switches to
	 * thumbnail view and scrolls to the selected shot. The count is reset from the model size,
	 * which brings it back into line with the model.
	 */
	public void ShowScreenCaptureHistory()
	{
		final IPXConnectApp app = PXConnectApp.getInstance();
		final IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
		try
		{
			screenShotPane.removeAll();
			// Resets the count from the model, so it matches the model size after this call.
			numberOfScreenShotsInHistory=screenShotsList.getModel().getSize();
			
			int i = 0;
			for (i = 0; i < numberOfScreenShotsInHistory; i++) 
			{
				// Requests a garbage collection before every 40th shot (at 0, 40, 80, ...) while
				// many thumbnails are added.
				if (i % 40 == 0)
				{
					System.gc();
				}
				Object tempObj = screenShotsList.getModel().getElementAt(i);
				if(tempObj instanceof ScreenShot) 
				{
					ScreenShot tempshot = (ScreenShot) tempObj;
					// Every thumbnail returns to zoom 1, so zoom chosen in single view does not
					// carry over.
					tempshot.setZoomfactor(1);
					screenShotPane.add(tempshot);
					tempshot.repaint();
				} // end of if
			} // end of for loop 
		
			for (i = numberOfScreenShotsInHistory; i < numberOfScreenShotsInHistory; i++)
			{
				JLabel lb = new JLabel();
				screenShotPane.add(lb);
			}
			
       	    screenShotPane.invalidate();
		    screenShotPane.repaint();
		    screenShotPane.validate();
		    
		    // Same text as updateIndexLabel, with the count just taken from the model.
		    lb.setText(" "+indexToScreenShotHistory+" "+ ResourceManagement.getRes().getString("ScreenShot.Toolbar.Of") +" "+numberOfScreenShotsInHistory+" ");
		  
		    singleScreenAction.setEnabled(true);
		    thumbnailsAction.setEnabled(false);

		    if(numberOfScreenShotsInHistory>0)
		    {
			   updateGUIState(Utils.SINGLE_SCREENSHOT_SELECTED_STATE);
		       selectAllAction.setEnabled(true);
		    }
		    else
		    {
			   updateGUIState(Utils.NO_SCREENSHOT_STATE);
		       selectAllAction.setEnabled(false);
		    }
		
		    // Cleared before adjustPanelSize so the grid is sized for all shots rather than one.
		    f_single_view=false;
		    adjustPanelSize();
		
		    // The selected shot gets the selection look and is scrolled into view after the layout
		    // above is done.
		    if(selectedScreenShot!=null)
		    {
			   selectedScreenShot.selected();
			   scrollToScreenShot(selectedScreenShot);
		    }
		}
		catch (OutOfMemoryError t)
		{
			// An out-of-memory error is reported to the user; the pane then holds whatever shots
			// were added before the failure.
			infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OutOfMemory.CantShowCaptureHistory", "Out of Memory"));
		}
	}

	/**
	 * Stores the current view mode as 1 for single view and 0 for thumbnails.
	 */
	public void persistUserSettings() {

		int singleview = 0;
		if (f_single_view)
			singleview = 1;
		
		UserPropertyManagement.setInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, singleview);
	}

	public void loadUserSettings() {

		// Defaults to 1 when the property is missing, so single view is the initial mode; any
		// non-zero value also means single view.
		int singleview = UserPropertyManagement.getInteger(USER_PROPERTY_SCREENCAPTURE_SINGLEVIEW, 1);
		if (singleview == 0)
		{
			f_single_view = false;
		} 
		else
		{
			f_single_view = true;
		}
	}

	/**
	 * Leaves the chooser's default selection in place when no file is given.
	 */
	private void setSelectedFile(TIFileChooser fc, File f) {
		if (f == null) {
			return;
		}
		fc.setSelectedFile(f);
	}
    /**
     * Needs a non-null selectedScreenShot. Zoom runs from 1 to 3: factor 1 disables zoom out, 3
     * disables zoom in, and 2 enables both.
     */
    private void updateZoomActionsState() {

        int currentZoomFactor = (int) selectedScreenShot.getZoomfactor();
        zoomOutAction.setEnabled(currentZoomFactor != 1);
        zoomInAction.setEnabled(currentZoomFactor != 3);
    }
    /**
     * Prev and next need at least two shots; Select All additionally needs thumbnail view.
     */
    private void updateNavigationState() {

        // With zero or one shot, Select All is disabled along with navigation.
        if (numberOfScreenShotsInHistory <= 1) {

        	selectAllAction.setEnabled(false);
            prevAction.setEnabled(false);
            nextAction.setEnabled(false);
        }
        else {

            prevAction.setEnabled(true);
            nextAction.setEnabled(true);

            if(!f_single_view) {
            	selectAllAction.setEnabled(true);
            }
        }
    }
}
