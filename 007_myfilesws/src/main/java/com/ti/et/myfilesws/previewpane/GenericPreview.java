package com.ti.et.myfilesws.previewpane;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesActionManager;
import com.ti.et.myfilesws.controller.MyFilesSelectionInterface;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewContextMenu;
import com.ti.et.myfilesws.previewpane.controller.PreviewFocusManager;
import com.ti.et.myfilesws.previewpane.controller.PreviewOpenFileMouseListener;
import com.ti.et.myfilesws.previewpane.controller.PreviewPopupMouseListener;
import com.ti.et.myfilesws.previewpane.utils.PreviewTitleLabel;
import com.ti.et.myfilesws.previewpane.view.PreviewActionsButton;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.web.file.WebFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.DefaultFocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Base panel for the single-item previews. Subclasses fill in the description, image and details
 * areas; nothing is built until init() runs, so a newly constructed preview is still empty.
 */
public abstract class GenericPreview extends JPanel implements FocusListener,
		MyFilesSelectionInterface {
	private static final Logger LOG = Logger
			.getLogger(GenericPreview.class.getSimpleName());

	private static final long serialVersionUID = 1L;

	protected MyFilesApplication mApp;

	protected PreviewActionsButton mActionsButton;

	protected JScrollPane mParent;

	protected IResourceManagement mResourceManagement;

	protected PreviewOpenFileMouseListener mMouseListener;

	protected ISelectable mSelectable;

	protected MyFilesFocusManager mMyfilesFocusManager;

	protected IDevice mIDevice;

	protected IFile mIfile;

	protected MyFilesActionManager mActionManager;

	protected String mFileName;

	protected PreviewTitleLabel mFileNameLabel;

	protected JPanel mNorthPanel;

	protected static final int SCROLLBAR_WIDTH = 20;

	private static final int SCROLLBAR_HEIGHT = 13;

	private static final int BORDER_SIZE = 13;

	protected List<String> SUPPORTED_ACTIONS;

	protected PreviewFocusManager mPreviewFocusManager;

	protected PreviewPopupMouseListener mPopupListener;

	/**
	 * Creates a preview for the given selectable.
	 * 
	 * @param app
	 *            the application.
	 * @param parent
	 *            the panel that will contain the preview.
	 * @param selectable
	 *            the data behind the what is selected on the UI.
	 */
	public GenericPreview(MyFilesApplication app, JScrollPane parent,
			ISelectable selectable) {

		mApp = app;
		mParent = parent;

		if (mApp != null) {
			mResourceManagement = mApp.getResourceManager();
			mMyfilesFocusManager = (MyFilesFocusManager) mApp
					.getFocusManager();
			mActionManager = (MyFilesActionManager) mApp
					.getActionManager();

		}

		mSelectable = selectable;
		// The selectable must be non-null: it is dereferenced here before any check. The
		// constructor is the only place that checks for a null app.
		mIfile = mSelectable.getIFile();

		// For a web file the title comes from its activity metadata rather than its display name.
		if ((mIfile != null) && (mIfile instanceof WebFile)) {
			mIDevice = mSelectable.getIFile().getDevice();
			mFileName = ((WebFile) mIfile).getActivityMetadata().getTitle();

		} else if (mIfile != null) {
			mIDevice = mSelectable.getIFile().getDevice();
			mFileName = mIfile.getDisplayName();
		} else
		{
			// With no file, the device itself is previewed. An empty nickname falls back to the
			// device's toString(). If the device is null as well, mFileName stays null.
			mIDevice = mSelectable.getIDevice();
			if(mIDevice != null)
			mFileName = (mIDevice.getDeviceNickname().equals("")) ? mIDevice
					.toString() : mIDevice.getDeviceNickname();
		}
	}

	/**
	 * This method should be called by every Preview class before adding it to the
	 * preview area. It makes sure all the subclasses classes create and arrange
	 * the needed components.
	 */
	public void init() {
		// Order matters: both mouse listeners must exist before createComponents(), because the
		// title label attaches them. Minimum size is set before layout, and listeners are added
		// last.
		mPreviewFocusManager = new PreviewFocusManager(mApp);
		this.setLayout(new BorderLayout(5, 5));
		// The right inset of SCROLLBAR_WIDTH (20) keeps content clear of the vertical scroll bar.
		EmptyBorder emptyBorderPanel = new EmptyBorder(0, 0, 0, SCROLLBAR_WIDTH);
		this.setBorder(emptyBorderPanel);
		this.setOpaque(true);
		this.setBackground(Color.WHITE);
		mMouseListener = new PreviewOpenFileMouseListener(mApp, this,
				mSelectable);
		mPopupListener = new PreviewPopupMouseListener(mMyfilesFocusManager, this);
		this.createComponents();
		this.setMinimunSize();
		this.layoutComponents();
		this.addListeners();
	}

	/**
	 * Every Preview will be able to be focused and will use a PopUpMenu listener for
	 * displaying the menu of actions related to the selected items.
	 */
	protected void addListeners() {
		this.setFocusable(true);
		this.addFocusListener(this);
		// A click anywhere on the panel pulls focus to it, and focusGained() then marks it as the
		// current component.
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				GenericPreview.this.requestFocusInWindow();
			}
		});
		this.addMouseListener(mPopupListener);
		this.setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());

	}

	/**
	 * This method is responsible for initializing the classes components.
	 */
	public void createComponents() {
		this.initMenuBarComponents();
		this.initDescriptionAreaComponents();
		this.initPreviewImageComponents();
		this.initDetailsAreaComponents();
	}

	/**
	 * Creates the title label, the actions button and the header panel of the
	 * preview.
	 */
	public void initMenuBarComponents() {
		// insert the file name to the label.
		mFileNameLabel = new PreviewTitleLabel(mFileName);
		mFileNameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// The title label takes the open-file listener as well as the popup listener.
		// removeListeners() detaches only the open-file one.
		mFileNameLabel.addMouseListener(mMouseListener);
		mFileNameLabel.addMouseListener(mPopupListener);
		mFileNameLabel.setFocusable(true);
		mFileNameLabel.setToolTipText(mFileName);
		// create the actions button
		mActionsButton = new PreviewActionsButton(initActions(),
				mResourceManagement, mActionManager, this);
		mActionsButton.init();
		// Pressing the actions button records this preview as focused, so actions run against its
		// selection even if focus never moved here.
		mActionsButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				LOG.finer("Setting current focused component :"
						+ GenericPreview.this);
				mMyfilesFocusManager
						.setCurrentFocusedComponent(GenericPreview.this);

			}
		});

		// create header panel
		mNorthPanel = new JPanel();
		mNorthPanel.setOpaque(false);
		mNorthPanel.setLayout(new BoxLayout(mNorthPanel, BoxLayout.X_AXIS));
		mNorthPanel.add(mFileNameLabel);
		// add a separator to align some unused space to right of title.
		JPanel separator_panel = new JPanel();
		separator_panel.setOpaque(false);
		mNorthPanel.add(separator_panel);

	}

	/**
	 * Remove all the listeners
	 */
	protected void removeListeners() {
		mFileNameLabel.removeMouseListener(mMouseListener);
	}

	/**
	 * This method is responsible of setting our components/panels to the view.
	 */
	public abstract void layoutComponents();

	/**
	 * Defines the actions that will be available on the preview
	 * 
	 * @return the actions available on the preview.
	 */
	public List<String> initActions() {

		// Each call rebuilds the list from scratch, so calling it repeatedly never duplicates
		// entries. A "separator" entry becomes a menu separator, not an action. mIDevice must be
		// non-null here.
		SUPPORTED_ACTIONS = new ArrayList<String>();
		SUPPORTED_ACTIONS.add("action.myfiles.openSelected");
		SUPPORTED_ACTIONS
.add("separator");
		// Device type 1 gets no save action and no separator after it.
		if(mIDevice.getDeviceType() != IDevice.HOST_COMPUTER)
		{
			SUPPORTED_ACTIONS.add("action.myfiles.saveSelected");
			SUPPORTED_ACTIONS
					.add("separator");
		}
		SUPPORTED_ACTIONS.add("action.myfiles.copy");
		SUPPORTED_ACTIONS
.add("separator");

		// Save-to-TT is offered only in the teacher or classroom edition, and only when laptop
		// mode is off.
		if (ProductConfig.isTeacherEdition()
				|| ProductConfig.isClassroomEdition()) {
			if (!ProductConfig.isLaptopEnabled()) {
				SUPPORTED_ACTIONS.add("action.myfiles.saveSelectedToTT");
			}
		}

		SUPPORTED_ACTIONS.add("action.myfiles.sendToClass");
		return SUPPORTED_ACTIONS;
	}

	/**
	 * This method is responsible for initializing the components of and the panels who
	 * contain them.
	 */
	public abstract void initDescriptionAreaComponents();

	/**
	 * Initializes the preview image components.
	 */
	public abstract void initPreviewImageComponents();

	/**
	 * Initializes the details area components.
	 */
	public abstract void initDetailsAreaComponents();

	/**
	 * Makes sure remove the preview.
	 */
	public void shutDownPreview() {
		// Detaches from the parent scroll pane and revalidates, so the viewport no longer shows
		// this panel.
		removeListeners();
		removeAll();
		mParent.remove(this);
		mParent.validate();
		mParent.repaint();
	}

	/**
	 * this method will be called when the preview has to be resized due the parent
	 * scrollpanes viewPort has been resized.
	 */
	public void resizePreview() {
		LOG.fine("resizing preview");
		// Clamps the parent size to at least this preview's minimum size. For example, a parent of
		// 300x80 with a 200x150 minimum gives 300x150. The result is only logged.
		int width = (int) mParent.getSize().getWidth() ;
		LOG.fine("Width of the parent =" + width);
		int height = (int) mParent.getSize().getHeight();
		LOG.fine("Height of the parent =" + height);
		// if the parent is smaller than the preview minimum, use the
		// preview minimum instead.
		if (height < this.getMinimumSize().getHeight()) {
			height = (int) this.getMinimumSize().getHeight();
			LOG
					.fine(" the height of the parent is smaller than the minimun of the preview");
		}

		if (width < this.getMinimumSize().getWidth()) {
			width = (int) this.getMinimumSize().getWidth();
			LOG
					.fine(" the width of the parent is smaller than the minimun of the preview");
		}
		LOG.fine("setting the preffered size of the preview width " + width
				+ ", height " + height);
	}

	public IFile getSelectedFile() {
		return mIfile;
	}

	public void focusGained(FocusEvent event) {
		LOG.finer("FOCUS GAINED");
		// The focus highlight is drawn on the parent scroll pane's border, not on this panel.
		mParent.setBorder(BorderFactory.createMatteBorder(2,
				2, 2, 2, UIManager
						.getColor("textHighlight")));
		mMyfilesFocusManager.setCurrentFocusedComponent(this);
		// Clears the inner preview focus, so the panel as a whole counts as focused rather than
		// one item inside it.
		mPreviewFocusManager.setCurrentFocusedComponent(null);
	}

	public void focusLost(FocusEvent event) {
		LOG.finer("FOCUS LOST");
		mParent.setBorder(BorderFactory.createMatteBorder(2,
				2, 2, 2, UIManager
						.getColor("control")));
	}

	/**
	 * Required by MyFilesSelectionInterface. This returns the currently selected files
	 * in an object.
	 * 
	 * @return an IFile object from the object.
	 */
	@Override
	public Object getSelection() {

		// Always a one-element array. The element is null when a device is being previewed.
		return new IFile[] { mIfile };

	}

	/**
	 * This method is called because the user tried to do a right click on an item or on
	 * the background of the preview.
	 */
	public JPopupMenu getItemPopup(MouseEvent evt) {

		JPopupMenu menu = null;
		// A popup raised from an item list with a selected item gets the item context menu.
		// Otherwise the menu is built from initActions(), skipping nothing.
		if (evt.getSource() instanceof ItemSelectionListener) {
			if (((ItemSelectionListener) evt.getSource()).getSelectedItem() != null) {
				menu = new PreviewContextMenu(mApp);
			} else {
				menu = new JPopupMenu();
				List<String> actions = initActions();
				if (actions == null)
					return null;
				for (String action : initActions()) {
					if (!action.equals("separator")) {
						menu.add(mActionManager.getAction(action));
					} else {
						menu.addSeparator();

					}
				}
			}
		} else {
			menu = new JPopupMenu();
			List<String> actions = initActions();
			if (actions == null)
				return null;
			for (String action : initActions()) {
				if (!action.equals("separator")) {
					menu.add(mActionManager.getAction(action));
				} else {
					menu.addSeparator();

				}
			}
		}
		return menu;
	}

	public PreviewFocusManager getPreviewFocusManager() {
		return mPreviewFocusManager;
	}
	
	public abstract void setMinimunSize();
}
