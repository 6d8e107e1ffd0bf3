package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.StyledLabelBuilder;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.AbstractContentPane;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Content pane that shows items in a tree table under a toolbar. Subclasses supply the rows, the
 * tree table and the item list. The constructor builds the table model from createRow(mApp), so a
 * subclass must not rely on its own field initializers inside createRow or createTreeTable.
 */
public abstract class BaseContentPanel extends AbstractContentPane {

	/** The required serial */
	private static final long	serialVersionUID				= -3465282473768757260L;

	/** The log */
	protected static final Logger LOG = Logger.getLogger("BaseContentPanel");

	/** The application */
	protected MyFilesApplication mApp;

	/** The table model */
	protected GenericTreeTableModel tableModel;

	/** The tree table */
	protected GenericTreeTable treeTable;

	/** The content pane manager */
	protected ContentPaneManager contentPaneManager;

	/** The resources manager */
	private IResourceManagement resManagement;

	/** The first parent */
	protected IFile firstParent;

	/** The first selectable item */
	protected ISelectable firstSelectable;

	/** The list of items */
	protected List<?> mList;

	/** the panel holding the tree table */
	protected JPanel contentTreeTablePanel;

	/** the overlayTable */
	protected DefaultOverlayable overlayTable;

	/** the toolbar */
	protected JPanel contentToolbarPanel;

	/** the combobox panel */
	protected JPanel comboPanel;

	/** the Tools panel */
	protected JPanel toolsPanel;

	/** the options button */
	private JideSplitButton optionButton;

	/** the combobox for navigation */
	protected LookInComboBox combo;

	/** the search panel */
	protected JPanel searchPanel;

	/** the history buttons panel */
	protected JPanel folderNavigationPanel;

	/** The overlay label to "No items in the Table" */
	private JComponent overlayComponent;

	/** flag for population */
	protected boolean isPopulating = false;

	/** flag for populated table */
	private boolean isPopulated = false;

	/** The scroll pane for the tree table */
	private JScrollPane scrollPane;

	/** Tree table minimum height */
	private static final int MINIMUN_HEIGHT = 100;

	/** Tree table minimum width */
	protected static final int MINIMUN_WIDTH = 500;

	/** Automation Name for the button */
	private static final String AUT_BTN_CONTENT_OPTIONS = "butnContentOptions";

	/** Automation Name for the content */
    private static final String AUT_TREE_CONTENT        = "treetTblContent";

	/**
	 * Default constructor. Build up all GUI components.
	 *
	 * @param mApp Application
	 */
	public BaseContentPanel(final MyFilesApplication mApp, final ContentPaneManager contentPaneManager) {

		this.mApp = mApp;
		this.contentPaneManager = contentPaneManager;

		// The resource manager must be fetched before the options button is built, because the
		// icon lookup below goes through it.
		this.resManagement = mApp.getResourceManager();

		// Instantiate tree table model
		this.tableModel = new GenericTreeTableModel(this.createRow(mApp));

		// Create Tree Table
		this.treeTable = this.createTreeTable(this.tableModel);
		this.treeTable.setName(BaseContentPanel.AUT_TREE_CONTENT);

		// Wrap it in a scrollpane
		this.scrollPane = new JScrollPane(this.treeTable);
		// The tree table keeps a reference to its own scroll pane, so this has to be set before
		// any code asks the table to scroll.
		this.treeTable.setScrollPane(this.scrollPane);
		this.treeTable.getComponentPopupMenu().addPopupMenuListener(new PopupMenuSelectionAdapter(this.treeTable, mApp));

		// Set the scroll pane properties
		this.scrollPane.setMinimumSize(new Dimension(BaseContentPanel.MINIMUN_HEIGHT, BaseContentPanel.MINIMUN_HEIGHT));
		this.scrollPane.setAutoscrolls(true);
		this.scrollPane.getViewport().setBackground(Color.WHITE);
		this.scrollPane.getViewport().addMouseListener(new ViewPortMouseAdapter(this.treeTable));

		// Add the table to 'overlayTable'

		this.overlayTable = new DefaultOverlayable(this.scrollPane);

		// The overlay holds the "No items" label over the scroll pane. It is replaced with a
		// different label as soon as an UPDATE event arrives on an empty table.
		this.overlayComponent = this.createOverlayComponent();
		this.overlayTable.addOverlayComponent(this.overlayComponent);

		this.treeTable.getTableModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {

				// The empty-table overlay is shown only on an UPDATE event with zero rows. INSERT
				// and DELETE events always hide the overlays, even when the table ends up empty.
				if ((BaseContentPanel.this.treeTable.getRowCount() == 0) && (e.getType() == TableModelEvent.UPDATE)) {

					// Each empty update creates a new label and adds it as an overlay again, so
					// the overlay can collect one label per empty refresh.
					BaseContentPanel.this.overlayComponent = BaseContentPanel.this.treeTable.labelNoTNSSupportedDocuments();
					BaseContentPanel.this.treeTable.getOverlayTable().addOverlayComponent(BaseContentPanel.this.overlayComponent);
					BaseContentPanel.this.treeTable.showOverlayableComponent(BaseContentPanel.this.overlayComponent, true);

					// Sets the corresponding label to 'NO current File in
					// Preview Pane'
					final ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent(this,
							0, "preview.message.noItemSelected");

					// With no rows there is nothing to preview, so the preview pane is told that
					// no item is selected. Error code 0 comes with the message key.
					BaseContentPanel.this.getContentPaneManager().notifyContentPaneErrorListener(cpErrorHandler);

				} else {
					BaseContentPanel.this.treeTable.hideOverlayableComponents();
				}
			}
		});

		// Add scrollpane and its label to the content tree table panel
		this.contentTreeTablePanel = new JPanel(new BorderLayout(3, 3));
		this.contentTreeTablePanel.add(this.overlayTable);

		// Use the whole panel to add the toolbar and contentTreeTablePanel
		this.setLayout(new BorderLayout());

		// The panel that will be fill with the buttons from the
		// JPopupMenu.
		this.contentToolbarPanel = new JPanel();
		// Gap 0: the toolbar children sit directly next to each other.
		this.contentToolbarPanel.setLayout(new JideBoxLayout(this.contentToolbarPanel, JideBoxLayout.X_AXIS, 0));

		final JPopupMenu contextualMenu = this.treeTable.popupRow();
		final Icon optionButtonIcon = this.resManagement.createImageIcon(mApp.getResourceManager().lookupMessage("ContentPane.optionsButton.icon"));

		this.optionButton = new JideSplitButton(optionButtonIcon);
		this.optionButton.setToolTipText(mApp.getResourceManager().lookupMessage("ContentPane.optionsButton.text"));
		this.optionButton.setName(BaseContentPanel.AUT_BTN_CONTENT_OPTIONS);

		// The same menu items appear both in the table's context menu and in the options dropdown,
		// so changing the popup changes the button.
		this.addContextualMenuItems(this.optionButton, contextualMenu);

		// Always a dropdown, so clicking the main part of the button also opens the menu instead
		// of running a default action.
		this.optionButton.setAlwaysDropdown(true);
		this.optionButton.setHorizontalAlignment(SwingConstants.CENTER);
		this.optionButton.setMargin(new Insets(0, 2, 0, 2));

		this.toolsPanel = new JPanel();
		this.toolsPanel.setLayout(new JideBoxLayout(this.toolsPanel, JideBoxLayout.X_AXIS, 0));

		this.comboPanel = new JPanel();
		this.comboPanel.setLayout(new JideBoxLayout(this.comboPanel, JideBoxLayout.X_AXIS, 0));

		this.folderNavigationPanel = new JPanel();
		this.folderNavigationPanel.setLayout(new JideBoxLayout(this.folderNavigationPanel, JideBoxLayout.X_AXIS, 0));

		this.searchPanel = new JPanel();
		this.searchPanel.setLayout(new BoxLayout(this.searchPanel, BoxLayout.X_AXIS));
		this.searchPanel.setBorder(new EmptyBorder(0, 10, 0, 0));

		// Main Bar Components
		this.contentToolbarPanel.add(this.optionButton, JideBoxLayout.FIX);
		this.contentToolbarPanel.add(this.toolsPanel, JideBoxLayout.FLEXIBLE);
		// The only VARY child takes the spare width. This keeps the options button and tools on
		// the left and pushes the combo, navigation and search to the right.
		this.contentToolbarPanel.add(new JPanel(), JideBoxLayout.VARY);
		this.contentToolbarPanel.add(this.comboPanel, JideBoxLayout.FLEXIBLE);
		this.contentToolbarPanel.add(this.folderNavigationPanel, JideBoxLayout.FLEXIBLE);
		this.contentToolbarPanel.add(this.searchPanel, JideBoxLayout.FLEXIBLE);
		this.contentToolbarPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

		// Add panels
		this.add(this.contentToolbarPanel, BorderLayout.NORTH);
		this.add(this.contentTreeTablePanel, BorderLayout.CENTER);

	}

	/*             */
	/* Inner Class */
	/*             */

	/**
	 * Inner class to handle the event when the tree table is resized (for instance,
	 * when the preview panel is closed) and it should be resized too.
	 * */
	class mComponentListener implements ComponentListener {

		/**
		 * Handles resizes by giving the tree table the full scroll pane width, minus 23 px kept
		 * free for the vertical scrollbar. For example, a width of 800 sets the table width to 777
		 * and keeps its height.
		 */
		protected static final int SCROLLBAR_WIDTH = 23; // width reserved for the vertical scroll bar

		@Override
		public void componentHidden(final ComponentEvent e) {}

		@Override
		public void componentMoved(final ComponentEvent e) {}

		@Override
		public void componentResized(final ComponentEvent e) {

			// Resize the tree table in order to allocate
			// it completely to the scrollpane size.

			final Dimension d = e.getComponent().getSize();
			final Dimension dt = BaseContentPanel.this.treeTable.getSize();
			final Dimension newSize = new Dimension(d.width - SCROLLBAR_WIDTH, dt.height);

			// At widths of 500 or less the table keeps its current size, so it never shrinks below
			// about 477 px.
			if (d.width > BaseContentPanel.MINIMUN_WIDTH) {
				BaseContentPanel.this.treeTable.setPreferredSize(newSize);
				BaseContentPanel.this.treeTable.setSize(newSize);
			}
		}

		@Override
		public void componentShown(final ComponentEvent e) {}
	}

	/*                 */
	/* Private Methods */
	/*                 */

	/**
	 * Adds to a JideSplitButton all the menu items to display from JPopupMenu
	 *
	 * @param optionButton The JideSplitButton in which we will add the JPopupMenuItem
	 * @param contextualMenu The JPopupMenu to parse
	 */
	private void addContextualMenuItems(final JideSplitButton optionButton, final JPopupMenu contextualMenu) {

		// The count and the array are read once before the loop. Swing removes a component from
		// its old parent when it is added elsewhere, so the items move out of the popup into the
		// button. Iterating the popup live would skip items.
		final int count = contextualMenu.getComponentCount();
		final Component[] tmpCmp = contextualMenu.getComponents();

		// Create buttons for each menu item in JPopupMenu
		for (int i = 0; i < count; i++) {
			optionButton.add(tmpCmp[i]);
		}

		optionButton.addMenuListener(new MenuListener() {

			@Override
			public void menuCanceled(final MenuEvent e) {}

			@Override
			public void menuDeselected(final MenuEvent e) {}

			@Override
			public void menuSelected(final MenuEvent e) {

				// Move focus to the treeTable
				BaseContentPanel.this.treeTable.requestFocus();
				// Focus is moved to the table when the dropdown opens, so the menu actions apply
				// to the table's current selection.
				BaseContentPanel.this.treeTable.getMyFilesFocusManager().setCurrentFocusedComponent(BaseContentPanel.this.treeTable);
			}
		});
	}

	/*                 */
	/* Abstract Methods */
	/*                 */

	public abstract List<?> createFileList(ISelectable selectable);

	public abstract GenericRow createRow(IFile item, MyFilesApplication mApp);

	public abstract GenericRow createRow(MyFilesApplication mApp);

	public abstract GenericRow createRow(MyLink link);

	/**
	 * Device rows are optional. The default returns null, and subclasses that show devices
	 * override it.
	 */
	public GenericRow createRow(final IDevice item, final MyFilesApplication mApplication) {

		return null;
	}

	public abstract GenericTreeTable createTreeTable(final GenericTreeTableModel model);

	public JComponent createOverlayComponent() {
		// Styled label text: the text before ":f:gray" is drawn in gray.
		return StyledLabelBuilder.createStyledLabel("{No items in the Table:f:gray}");
	}

	/*        */
	/* Events */
	/*        */

	@Override
	public void unpopulate() {

		// clears the table before new population
		this.treeTable.removeAllRows();
		BaseContentPanel.LOG.info("Removed all Rows");

		// Marks the table as empty, so updateTable and updatePreviewPane do nothing until the next
		// populate.
		this.isPopulated = false;
	}

	@Override
	public void populate(final ISelectable mSelectable) {

		this.firstSelectable = mSelectable;

		this.isPopulating = true;

		// The list is built on the background runnable. start() returns only once the runnable
		// has ended, so the rows, the refresh and the flags below are set after the list exists,
		// on the caller's thread (the event dispatch thread when a selection populates the pane).
		final boolean[] listed = { false };
		final CouldTakeAwhile thread = new CouldTakeAwhile(new Runnable() {

			@Override
			public void run() {

				try {
					BaseContentPanel.LOG.info("Populating Content Pane");
					BaseContentPanel.this.mList = BaseContentPanel.this.createFileList(BaseContentPanel.this.firstSelectable);
					BaseContentPanel.LOG.info("Created List");
					listed[0] = true;
				}

				catch (final Exception e) {
					BaseContentPanel.LOG.info("Error Populating the Content " + e);
				}

			}
		});

		thread.start();

		try {
			// The old rows are cleared first, so a repeated populate replaces the rows
			// instead of appending to them.
			unpopulate();
			if (listed[0]) {
				this.tableModel.addRows(this.mList);
				this.treeTable.parentList = this.mList;
			}
		}

		catch (final Exception e) {
			// Any exception while listing or adding rows is logged at info level. It is not
			// thrown to the caller.
			BaseContentPanel.LOG.info("Error Populating the Content " + e);
		}
		this.treeTable.getTableModel().refresh();

		this.isPopulated = true;
		this.isPopulating = false;
	}

	@Override
	public void refresh() {

		if (this.treeTable != null) {
			this.treeTable.refresh();
		}
	}

	/*                         */
	/* Getters and setters */
	/*                         */

	public GenericTreeTable getTreeTable() {
		return this.treeTable;
	}

	public GenericTreeTableModel getTreeTableModel() {
		return this.tableModel;
	}

	public JPanel getContentTreeTablePanel() {
		return this.contentTreeTablePanel;
	}

	@Override
	public void init(final ContentPaneManager cpm) {
		this.contentPaneManager = cpm;
	}

	public ContentPaneManager getContentPaneManager() {
		return this.contentPaneManager;
	}

	public IResourceManagement getResourceManagement() {
		return this.resManagement;
	}

	public boolean isPopulated() {
		return this.isPopulated;
	}

	public ISelectable getSelectable() {
		return this.firstSelectable;
	}

	public DefaultOverlayable getOverlayTable() {
		return this.overlayTable;
	}

    public abstract int getType();

	/**
	 * Sets focus on treeTable component
	 */
	public void setFocus() {

		// Both calls are made; requestFocusInWindow is the one that stays within the current
		// window.
		this.treeTable.requestFocus();
		this.treeTable.requestFocusInWindow();
	}

	/**
	 * Update elements in the table
	 */
	public void updateTable() {

		if (this.isPopulated) {
			this.treeTable.refresh();
		}
	}

	/**
	 * Update the preview pane
	 */
	public void updatePreviewPane() {

		if (this.isPopulated) {
			this.treeTable.notifyPreviewPane();
		}
	}

}
