package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.DeviceNonResponsiveListener;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.pxconnect.connectivity.NullConnectivityAPI;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SelectHandheldController;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.LookInComboBox;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.LessonBundleWindow;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;

public class FileTable extends JLayeredPane 
					   implements IFileView, 
					   			  ICopyPasteable, 
					   			  ICreateFolderable, 
					   			  ComponentListener, 
					   			  DeviceNonResponsiveListener, 
					   			  ConnectedDevicesChangedListener, 
					   			  SelectHandheldController.SelectHandheldControllerListener, 
					   			  IAllDevicesView 
					   			  {
	
	/** column 0 is the file name */
	public static int FILE_NAME_COLUMN = 0;
	/** column 1 is the file size */
	public static int SIZE_COLUMN = 1;
	/** column 2 is the file type */
	public static int TYPE_COLUMN = 2;
	/** column 3 is the date last modified */
	public static int DATE_COLUMN = 3;
	
	/** column 2 is the date last modified */
	public static int FIXED_DATE_COLUMN = 2;
	
	/** logger for this class */
	public static final Logger m_logger = Logger.getLogger(SendProcessing.class.getName());
	
	
	/** generated serial version UID */
	private static final long serialVersionUID = 1L;
	/** default width of the name column */
	private static int DEFAULT_NAME_COL_WIDTH = 600;
	/** default width of the size column */
	private static int DEFAULT_SIZE_COL_WIDTH = 150;
	/** default width of the type column */
	private static int DEFAULT_TYPE_COL_WIDTH = 0;
	/** default width of the date last modified column */
	private static int DEFAULT_DATE_COL_WIDTH = 250;
	
	/** default width of the name column for the device viewer */
	private static int DEFAULT_NAME_COL_WIDTH_DEV = 700;
	/** default width of the size column for the device viewer */
	private static int DEFAULT_SIZE_COL_WIDTH_DEV = 300;
	/** default width of the type column for the device viewer */
	private static int DEFAULT_TYPE_COL_WIDTH_DEV = 0;
	/** default width of the date last modified column for the device viewer */
	private static int DEFAULT_DATE_COL_WIDTH_DEV = 0;
	/** name of user property to hold persisted column widths */
	private static String USER_PROPERTY_COLUMN_WIDTH = "FileTable.ColumnWidth";
	/** user property to persist the column sorted */
	private static String USER_PROPERTY_COLUMN_SORTED = "FileTable.ColumnSorted";
	/** user property to persist if sort direction is descending */
	private static String USER_PROPERTY_SORT_DESCENDING = "FileTable.SortDescending";
	
	/** to allow connectivity API override ability */
	private static IConnectivityAPI connectivityAPIOverride = null;
	
	/** to record the current enumerated view */
	private static ViewType VIEW = null;
	
	
	private
	int[] defaultColmunWidths = {DEFAULT_NAME_COL_WIDTH, DEFAULT_SIZE_COL_WIDTH, DEFAULT_TYPE_COL_WIDTH, DEFAULT_DATE_COL_WIDTH};
	
	private
	int[] defaultColmunWidths_dev = {DEFAULT_NAME_COL_WIDTH_DEV, DEFAULT_SIZE_COL_WIDTH_DEV, DEFAULT_TYPE_COL_WIDTH_DEV, DEFAULT_DATE_COL_WIDTH_DEV};
	
	private boolean isSaveToHandhledDialog = false;
	
	
	private JPanel cardsContainer = null;
	private WarningOptionPane pane = null;
	private WarningDialogWrapper warningDialogWrapper = null;
	
	/** true if this view is selected; false otherwise */
	protected boolean mViewSelected = false;
	/** true if there is not selection border; false otherwise */
	protected boolean noSelectionBorder = false;
	
	/** Tree panel which shows the folder hierarchy */
	protected TreePanel mTreePanel = null;
	/** Model for the file list view; contains list of files to be displayed */
	protected FileTableModel mFileTableModel = null;
	/** JTable for file list */
	protected JTable mTable = null;
	/** View table sorter for mTable */
	protected SortableTableModelDecorator mTableSorter = null;
	
	/** Reference to the File Browser class that uses this embedded panel */
	protected FileBrowser mFileBrowser = null;
	
	/** default selection background color for the Table class */
	protected Color mDefaultSelectionBackground;
	/** default selection foreground color for the Table class */
	protected Color mDefaultSelectionForeground;
	
	/** common file view for file table and tree table views */
	protected FileViewCommon mFileViewCommon = null;
	
		
	/** View sorter (decorator) for dTable*/
	protected SortableTableModelDecorator dTableSorter = null;

	JPanel messagePanel = new JPanel(new BorderLayout());
	JLabel messageLabel = new JLabel("", SwingConstants.CENTER);
	JScrollPane scrollPane = null;
	JTable dTable = null;
	DevicesTableModel dTableModel = null;
	SelectHandheldController selectHandheldController = null;
	
	/**
     * override connectivity API used to connect to a device
     * @param conAPI override connectivity API
     */
    public static void setConnectivityAPIOverride(IConnectivityAPI conAPI) {
    	connectivityAPIOverride = conAPI;
    }
    
    /**
     * connectivity API used to connect to a device
     * @return connectivity API
     */
    private static IConnectivityAPI getConnectAPI() {
    	// A non-null override replaces the app's connectivity API. Setting null restores the
    	// default.
    	if (connectivityAPIOverride == null) {
    		return PXConnectApp.getInstance().getConnectAPI();
    	}
    	return connectivityAPIOverride;
    }
    
	/**
	 *****************************************************************************
	 * Constructor
	 * @param treePanel Tree panel for this browser
	 */
	public FileTable(FileBrowser fileBrowser, TreePanel treePanel, boolean isSaveToHandhledDialog) {
		this.isSaveToHandhledDialog = isSaveToHandhledDialog;
		m_logger.info("save to HH :" + this.isSaveToHandhledDialog);
		init(fileBrowser, treePanel);
	}
	
	public FileTable(FileBrowser fileBrowser, TreePanel treePanel) {
		init(fileBrowser, treePanel);
	}

	public void init(FileBrowser fileBrowser, TreePanel treePanel)
	{
		initFilesTable(fileBrowser);
		selectHandheldController = PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController();
		selectHandheldController.addSelectHandheldControllerListener(this);
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(selectHandheldController);
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);

		mTreePanel = treePanel;
		this.setLayout(new BorderLayout());
		addComponentListener(this);

		// The card container holding the file and device views exists only for non-host panels
		// with the external API initialized. Otherwise cardsContainer and dTable stay null, and
		// the layout holds only the file scroll pane.
		if (!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized())
		{
			this.initMessagePanelLayer();
			JScrollPane devicesViewer = getDevicesViewer();
			devicesViewer.getViewport().setBackground(java.awt.Color.white);
			cardsContainer = new JPanel();
			cardsContainer.setLayout(new CardLayout());
			// The card names "Files card" and "Devices card" must match the names used in setView.
			cardsContainer.add(scrollPane, "Files card");
			cardsContainer.add(devicesViewer, "Devices card");
			this.add(cardsContainer);
		}
		else
		{
			this.add(scrollPane);
		}

		// Activates drag and drop
		initDND();

		KeyListener keyListener = getKeyListener(mTable);
		this.addKeyListener(keyListener);
		mTable.addKeyListener(keyListener);
		
		loadUserSettings();
		
	}
	
	private KeyListener getKeyListener(final JTable xTable){
		KeyListener keyListener = new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				Container container = FileTable.this.getFocusCycleRootAncestor();
				int keycode = e.getKeyCode();
				// Tab and Shift+Tab move focus out of the table through the focus cycle root's
				// policy, instead of moving between cells.
				if(e.getKeyCode() == KeyEvent.VK_TAB && e.getModifiers() == KeyEvent.SHIFT_MASK )
				{
					Component newComponent = container.getFocusTraversalPolicy().getComponentBefore(container, xTable);
					if (newComponent != null)
					{
						newComponent.requestFocus();
					}
				}
				else if(e.getKeyCode() == KeyEvent.VK_TAB)
				{
					Component newComponent = container.getFocusTraversalPolicy().getComponentAfter(container, xTable);
					if (newComponent != null)
					{
						newComponent.requestFocus();
					}
				}
				else if (keycode == KeyEvent.VK_UP || keycode == KeyEvent.VK_DOWN)
				{
					// hide the flyout when navigating the table
					LessonBundleAPI.hideFlyoutRegardless(null);
				}
				else if(keycode == KeyEvent.VK_CONTEXT_MENU)
				{
					// The context menu is suppressed while the browser's device is non-responsive.
					if(!FileTable.this.getFileBrowser().getDevice().isNonResponsive())
					{
						FileTable.this.getComponentPopupMenu().show((Component)e.getSource(), 0, 0);
					}
				}
				else
				{
					super.keyPressed(e);
				}
			}
			
			@Override
			public void keyReleased(KeyEvent e) 
			{				
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_UP || keycode == KeyEvent.VK_DOWN)
				{
					// Releasing an arrow key shows the lesson bundle flyout only when exactly one
					// bundle is selected.
					IPXFile[] files = getSelectedFiles();
					//Check if single selected and isBundle()
					if(files.length == 1 && files[0].isBundle()) 
					{
						LessonBundleAPI.showFlyout(FileTable.this, files[0]);
					}
				}
			}
		};
		return keyListener;
	}
	/**
	 ************************************************************************************
	 * inits the content table model, as well as the table content 
	 * @param fileBrowser the reference to the owener of the file table
	 */
	private void initFilesTable(FileBrowser fileBrowser)
	{
		mFileBrowser = fileBrowser;
		// PXDevice browsers get the device-specific model. All others use the plain file model.
		mFileTableModel = (fileBrowser.getDevice() instanceof PXDevice)
						? new DeviceFileTableModel() 
						: new FileTableModel();
		mTableSorter = new SortableTableModelDecorator(mFileTableModel);
		mTable = new DragMultipleTable(mTableSorter);
		mTable.setShowGrid(false);
		mTable.setCellSelectionEnabled(false);
		mTable.setRowSelectionAllowed(true);
		// Rows are made 2 pixels taller than the look-and-feel default.
		mTable.setRowHeight(mTable.getRowHeight() + 2);
		mTable.getTableHeader().setReorderingAllowed(false);
		mTable.getTableHeader().setVisible(true);
		mTable.getTableHeader().setResizingAllowed(true);
		
		mDefaultSelectionBackground = mTable.getSelectionBackground();
		mDefaultSelectionForeground = mTable.getSelectionForeground();
		
		// Get Rid of unwanted Keyboard Accelerator for JTables
		InputMap inputMap = mTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		// Bindings are removed from the parent input map, where the look and feel defines them.
		// This lets this panel's own actions handle copy, paste, delete, enter, tab, select-all
		// and F2.
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));  // Keys for MAC OS
		inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed ENTER"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed TAB"));
		inputMap.remove(KeyStroke.getKeyStroke("shift pressed TAB"));
		inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
		inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));
		
		mTableSorter.setTable(mTable);
		
		scrollPane = new JScrollPane(mTable);
		scrollPane.setMinimumSize(new Dimension(100, 100));
		
		scrollPane.getViewport().setBackground(java.awt.Color.white);
		mTable.setDefaultRenderer(mTable.getColumnClass(0), new FileItemCellRenderer());
		
		mFileViewCommon = new FileViewCommon(this);
		
		// Add Mouse Listener
		mTable.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
		
		// Set Cell Editor
		TableColumn col = mTable.getColumnModel().getColumn(0);
		col.setCellEditor(mFileViewCommon.getFileViewCellEditor());

		mTable.addFocusListener(new FocusAdapter()
		{
			int[] selectedRowsWhenFocusLost = new int[0];
			
			public void focusGained(FocusEvent e)
			{
				super.focusGained(e);
				fireCurrentPanelChanged();
				if(getSelectedRows().length == 0){
					// When focus returns with nothing selected, the rows that were selected when
					// focus was lost are restored. The rows are kept as model indices and mapped
					// back through setSelectedRows.
					setSelectedRows(selectedRowsWhenFocusLost);
				}
			}

			public void focusLost(FocusEvent e) 
			{
				// hide the flyout if it holds the focus
				if(LessonBundleAPI.isFlyoutVisible() && LessonBundleAPI.isFlyoutHasFocus())
				{
					LessonBundleAPI.hideFlyout();
				}
				// Stored as model indices, so a re-sort while unfocused still restores the same
				// files.
				selectedRowsWhenFocusLost = getSelectedRows();
			}
		});
		mTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						mFileBrowser.updateActionState();
					}
				}
		);
		// Show popup menu in empty space of list
		scrollPane.getViewport().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// On Mac the popup trigger arrives on press; elsewhere it arrives on release,
				// handled below. Either way, no menu is shown for a non-responsive device.
				if(e.isPopupTrigger() && PlatformManagement.isMac())
				{
					fireCurrentPanelChanged();
					if(!getFileBrowser().getDevice().isNonResponsive())
					{
						getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
					}
				}
				// Clicking empty space commits an in-progress rename before focus returns to the
				// table.
				if(mTable.isEditing()){
					mFileViewCommon.getFileViewCellEditor().stopCellEditing();
				}
				super.mousePressed(e);
				mTable.requestFocusInWindow();
			}
			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(e.isPopupTrigger() && !PlatformManagement.isMac() && !getFileBrowser().getDevice().isNonResponsive())
				{
					getComponentPopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
				}
				super.mouseReleased(e);
			}
			
		});

		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent event)
            {
                // Hide popup on scrolling vertically
                LessonBundleAPI.hideFlyout();
            }
            });
		// Keeps the name column wide enough for its icon when the user narrows it.
		mTable.getColumnModel().getColumn(0).setMinWidth(18);
			
	}
	
	public void initMessagePanelLayer()
	{
		String message = ResourceManagement.getString("Filetable.device.nonactive.message");
		if (PXConnectApp.getInstance().getConnectAPI() instanceof NullConnectivityAPI)
		{
			message = ResourceManagement.getString("Filetable.noconnectivity.message");
		}
		messageLabel.setText(message);
		messagePanel.setBackground(java.awt.Color.WHITE);
		messagePanel.add(messageLabel, BorderLayout.CENTER);
		messagePanel.setSize(100, 100);
		add(messagePanel);
	}
	
	List<FileTableListener> list = new ArrayList<FileTableListener>();
	
	public void addListener(FileTableListener l){
		list.add(l);
	}
	
	public interface FileTableListener{
		/**
		 * Handles the event when the type of view underlying the current file tab
		 * changes (eg selecting a handheld).
		 * @param newView The current type of view underlying the current tab.
		 */
		public void viewChanged(ViewType newView);
	}
	
	public void notifyViewChanged(){
		for(FileTableListener myListener : list){
			myListener.viewChanged(VIEW);
		}
	}
	
	protected void connectDeviceAtRow(int row)
	{
		IPXDevice dev = this.getDeviceAtRow(row);
		if (dev != null)
		{
			// The dummy non-responsive device is connected first, so the switch always passes
			// through a "no device" state before the chosen device is connected.
			selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
			selectHandheldController.connectADevice((PXDevice)dev);
			// The tree takes the newly connected device (nothing else refreshes it while the
			// save-to-handheld dialog is open), then the viewed folder is reset to its root, so
			// a folder path from the previous device is not kept.
			mTreePanel.refresh();
			this.resetViewedFolderNode((PXDevice)dev); // ROOT FOLDER
			setView(ViewType.FILES_TABLE);
		}
	}
	
	public void silentConnectionProcess()
	{		
		int[] selectedRows = dTable.getSelectedRows();
		PXDevice device2Connect = PXDevice.getDummyNonResponsiveDevice();
		if (selectedRows.length == 1)
		{
			int row = selectedRows[0];
			IPXDevice deviceSelected = getDeviceAtRow(row);
			if ((null != deviceSelected) && (deviceSelected instanceof PXDevice))
		    {
				device2Connect = (PXDevice) deviceSelected;
		    }
		}

		// Falls back to the dummy non-responsive device unless exactly one row maps to a connected
		// PXDevice. The non-responsive flag of the chosen device is passed through to connect.
		PXConnectApp.getInstance().connect(device2Connect, device2Connect.isNonResponsive());		
		// The file table is pointed at the root of the device just connected, so it never shows
		// contents of the previous device.
		FileNode root = new FileNode(new PXFile(device2Connect, device2Connect.getRoot().getFullPath()));
		mFileTableModel.setFolderNode(root);	
	}
	
	protected JScrollPane getDevicesViewer()
	{
		dTableModel = new DevicesTableModel();
		PXConnectApp.getInstance().addConnectedDevicesChangedListener(dTableModel);
		dTableSorter = new SortableDevicesTableModelDecorator(dTableModel);

		// create table
		dTable = new JTable(dTableSorter);
		dTable.setShowGrid(false);
		dTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dTable.setRowSelectionAllowed(true);
		dTable.setRowHeight(dTable.getRowHeight() + 2);
		dTable.getTableHeader().setReorderingAllowed(false);
		dTable.getTableHeader().setVisible(true);
		dTable.getTableHeader().setResizingAllowed(true);
		dTable.setDefaultRenderer(dTable.getColumnClass(0), new DevicesCellRenderer());
		
		// Get Rid of unwanted Keyboard Accelerator for JTables
				InputMap inputMap = dTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
				inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
				inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
				inputMap.remove(KeyStroke.getKeyStroke("meta pressed C"));  // Keys for MAC OS
				inputMap.remove(KeyStroke.getKeyStroke("meta pressed V"));
				inputMap.remove(KeyStroke.getKeyStroke("pressed DELETE"));
				inputMap.remove(KeyStroke.getKeyStroke("pressed ENTER"));
				inputMap.remove(KeyStroke.getKeyStroke("pressed TAB"));
				inputMap.remove(KeyStroke.getKeyStroke("shift pressed TAB"));
				inputMap.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
				inputMap.remove(KeyStroke.getKeyStroke("pressed F2"));
		// attach the table to the sorter
		dTableSorter.setTable(dTable);
		
		dTable.addFocusListener(new FocusAdapter()
		{
			int[] selectedRowsWhenFocusLost = new int[0];
			
			public void focusGained(FocusEvent e)
			{
				super.focusGained(e);
				fireCurrentPanelChanged();
				if(getSelectedRows().length == 0){
					// This listener restores selection in the file table, not in the devices
					// table, because it calls this panel's getSelectedRows and setSelectedRows.
					setSelectedRows(selectedRowsWhenFocusLost);
				}
			}

			public void focusLost(FocusEvent e) 
			{
				// hide the flyout if it holds the focus
				if(LessonBundleAPI.isFlyoutVisible() && LessonBundleAPI.isFlyoutHasFocus())
				{
					LessonBundleAPI.hideFlyout();
				}
				selectedRowsWhenFocusLost = getSelectedRows();
			}
		});	

		dTable.addKeyListener(getKeyListener(dTable));
		dTable.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// Enter connects the selected device and is consumed, so the table's own Enter
				// handling does not also move the selection.
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					int row = dTable.getSelectedRow();
					connectDeviceAtRow(row);									
					e.consume();
				}	
			}
		});
		dTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Only a left-button double click connects. The row is taken from the click point,
				// not from the selection.
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK && e.getClickCount() == 2)
				{
					int row = dTable.rowAtPoint(e.getPoint());
					connectDeviceAtRow(row);
				}  				
			}
		});
		dTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{						
						// Connecting only happens once the selection settles (not while
						// adjusting), only in the devices view, and only when the save-to-handheld
						// dialog is not open. This avoids reconnecting on every intermediate
						// selection step.
						if(getCurrentView() == ViewType.DEVICES_TABLE
							&& !e.getValueIsAdjusting()
							&& !PXConnectApp.getInstance().isSaveToHandheldOpen())
						{
							silentConnectionProcess();
							// Flags that the next device change may switch the view away from the
							// devices list.
							PXConnectApp.getInstance().setChangeViewOnConnect(true);
						}
					}
				}
		);
		
		dTableModel.connectedDevicesChanged();
		JScrollPane devicesViewer = new JScrollPane(dTable);
		devicesViewer.setSize(100, 100);

		return devicesViewer;
	}
	
	
	public void setView(ViewType type)
	{
		switch (type)
		{		
		case MESSAGE:
			messagePanel.setVisible(true);
			placePanelOnCenter(messagePanel);
			moveToFront(messagePanel);
			// VIEW is static, so it is shared by every FileTable. Save-to-handheld instances
			// change their own layers but never update VIEW or notify listeners.
			if (!isSaveToHandheld()){
				m_logger.fine("MessagePanel is on Front");
				VIEW =type;
			}
			break;

		case FILES_TABLE:
			if(cardsContainer != null)
			{
				messagePanel.setVisible(false);
				moveToFront(cardsContainer);
				CardLayout cardLayout2 = (CardLayout) cardsContainer.getLayout();
				cardLayout2.show(cardsContainer, "Files card");
			}
			// The message panel is raised again after the cards. It stays hidden unless MESSAGE is
			// shown later.
			moveToFront(messagePanel);
			if (!isSaveToHandheld()){
				m_logger.fine("ScrollPane is on Front");
				VIEW = type;
			}
			break;
		
		case DEVICES_TABLE:
			if(cardsContainer != null)
			{
			messagePanel.setVisible(false);
			moveToFront(cardsContainer);
			CardLayout cardLayout = (CardLayout)cardsContainer.getLayout();
			cardLayout.show(cardsContainer, "Devices card");
			dTable.repaint();
			moveToFront(messagePanel);
			}
			if (!isSaveToHandheld()){
				m_logger.fine("DevicesPanel is on Front");
				VIEW = type;
			}
			break;

		}
		
		if (!isSaveToHandheld()){
			notifyViewChanged();
		}
	}

	public ViewType getCurrentView(){
		// Before any setView, MESSAGE is reported as the current view.
		if(VIEW == null){
			m_logger.severe("current FileTable view is NULL!! returning MESSAGE perpesctive as default");
			return ViewType.MESSAGE;
		}
		else {
			return VIEW;
		}
	}
	
	/**
	 * Shows the contents of the newly selected folder, or the message view when
	 * no responsive device is connected.
	 */
	public void selectionChanged(TreeNode treeNode)
	{
		// A non-host panel with a non-responsive device and no connected devices shows the message
		// view with no folder. Otherwise selection is cleared before the new folder loads.
		if(!isHostPanel()
            && ((FileNode) treeNode).getFile().getDevice().isNonResponsive()
            && PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
        {
            mFileTableModel.setFolderNode(null);
            setView(ViewType.MESSAGE);
        }
        else
        {
        	mTable.clearSelection();
        	mFileTableModel.setFolderNode((FileNode)treeNode);
        }
	}

	public void refresh()
	{
		int selection[] = mTable.getSelectedRows();
		int selectionDev = -1;
		mFileTableModel.refresh();

		if (!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized())
		{
			selectionDev = dTable.getSelectedRow();
			dTableModel.refresh();
		}
		
		String message = ResourceManagement.getString("Filetable.device.nonactive.message");
		if (PXConnectApp.getInstance().getConnectAPI() instanceof NullConnectivityAPI)
		{
			message = ResourceManagement.getString("Filetable.noconnectivity.message");
		}
		messageLabel.setText(message);
		
		// The message view is shown only when no device is connected and there is no folder, or
		// the viewed folder belongs to a non-responsive device.
		if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1
				&& (mFileTableModel.getFolderNode() == null || mFileTableModel.getFolderNode().getFile().getDevice().isNonResponsive())){
			setView(ViewType.MESSAGE);
		}
		else
		{
			for (int i = 0; i < selection.length; i++)
			{
				// A saved selection index at or above the row count is skipped, since that row no
				// longer exists after refresh.
				if (selection[i] < mFileTableModel.getRowCount())
					mTable.addRowSelectionInterval(selection[i], selection[i]);
			}
			// The device row is reselected only when the devices table exists, meaning a non-host
			// panel with the external API initialized, and a row was selected before.
			if(!isHostPanel() && PXConnectExternalAPI.getInstance().wasInitialized() && selectionDev >= 0)
				dTable.addRowSelectionInterval(selectionDev, selectionDev);
			
		}
	}

	/**
	 * Gets the currently viewed folder node.
	 * @return the currently viewed folder node.
	 */
	public FileNode getFolderNode()
	{
		return mFileTableModel.getFolderNode();
	}
	
	/**
	 ************************************************************************************
	 * Get the rows that are currently selected by the user.
	 * @return an array containing the currently selected rows in the file table view.
	 */
	public int[] getSelectedRows()
	{
		// replace sorted table indexes to model indexes
		int selRows[] = mTable.getSelectedRows();
		for (int i = 0; i < selRows.length; i++)
		{
			// Selected rows are converted from sorted view positions to model positions. Callers
			// of getSelectedRows always receive model indices.
			selRows[i] = mTableSorter.modelIndex(selRows[i]);
		}
		
		return selRows;
	}
	
	public Rectangle getCellRect(int row, int column, boolean includeSpacing)
	{
		return mTable.getCellRect(row, column, includeSpacing);
	}
	
	/**
     ************************************************************************************
     * Get the first selected row.
     *
     * @return Get the first selected row or -1 if no row is selected
     */    
	public int getSelectedRow()
	{
		return mTable.getSelectedRow();
	}
	
	/**
	 ************************************************************************************
	 * Sets the indexes for the rows that should be selected in the file table view.
	 * @param rows an array containing the indexes of the rows that should be selected
	 */
	public void setSelectedRows(int[] rows)
	{
		ListSelectionModel selModel = mTable.getSelectionModel();
		selModel.clearSelection();
		int currentRow = 0;
		for (int i = 0; i < rows.length; i++)
		{
			// Model indices at or past the row count are ignored. Each remaining index is
			// converted back to its sorted view position before selecting.
			if(rows[i] < mTableSorter.getRowCount()){
				currentRow = mTableSorter.viewIndex(rows[i]);
				selModel.addSelectionInterval(currentRow, currentRow);
			}
		}
	}
	
	/**
	 ************************************************************************************
	 * Opens a folder at a given point in the table.
	 *
	 * @param point location of the folder to open
	 * @return true if a folder was opened, otherwise false
	 */
	public boolean openFolderAtPoint(Point point)
	{
		IPXFile file;
		int row = mTable.rowAtPoint(point);
		int col = mTable.columnAtPoint(point);
		
		if (row >= 0 && row < mTable.getRowCount())
		{
			Object obj = mTable.getValueAt(row, col);
			file = null;
			if (obj instanceof IPXFile)
			{
				file = (IPXFile) obj;
				try
				{
					// Only a real folder (not a bundle) is entered. The row is added to the
					// current selection, not replacing it.
					if (file.isFolder() && !file.isBundle())
					{
						ListSelectionModel selModel = mTable.getSelectionModel();
						selModel.addSelectionInterval(row, row);
						mTreePanel.selectFolderInCurrentFolder(file);
					}
					else
					{
						return false;
					}
				}
				catch(DeviceException e)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Gets the file at a given point in the table.
	 * @param point location of the file to retrieve
	 * @return the file at the specified point.
	 */
	public IPXFile getFileAtPoint(Point point)
	{
		if (point == null)
		{
			return null;
		}
				
		IPXFile file;
		int row = mTable.rowAtPoint(point);
		int col = mTable.columnAtPoint(point);
		
		if (row >= 0 && row < mTable.getRowCount())
		{
			Object obj = mTable.getValueAt(row, col);
			file = null;
			if (obj instanceof IPXFile)
			{
				file = (IPXFile) obj;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
		
		return file;
	}
	
	/**
	 * Gets the device at a given point in the table.
	 * @param point location of the file to retrieve
	 * @return the device at the specified point.
	 */
	public IPXDevice getDeviceAtPoint(Point point)
	{
		// With no connected devices, null is returned without consulting the devices table.
		if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
		{
			return null;
		}
		int row = dTable.rowAtPoint(point);
		return getDeviceAtRow(row);
	}
	
	protected IPXDevice getDeviceAtRow(int row)
	{
		PXDevice device = null;
		PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();
		for (PXDevice dev : devices)
		{
			// Rows are matched to connected devices by electronic ID, ignoring case, read from the
			// sorter at the given view row. If no connected device matches, null is returned.
			if (dev.getElectronicID().equalsIgnoreCase(((SortableDevicesTableModelDecorator)dTable.getModel()).getElectronicIDAt(row)))
			{
				device = dev;
				break;
			}
		}
		return device;
	}
	
	public int getRowAtPoint(Point point)
	{
		if (point == null)
		{
			return -1;
		}
		
		int row = mTable.rowAtPoint(point);
		
		if (row >= 0 && row < mTable.getRowCount())
		{
			return mTableSorter.modelIndex(row);
		}
		return -1;
	}
	
	public int getDeviceRowAtPoint(Point point)
	{
		if (point == null)
		{
			return -1;
		}
				
		int row = dTable.rowAtPoint(point);
		
		if (row >= 0 && row < dTable.getRowCount())
		{
			return dTableSorter.modelIndex(row);
		}
		return -1;
	}
	
	/**
	 ************************************************************************************
	 * Checks to see if the open action can be performed to the current selection.
	 *
	 * @return true if the open action can be performed, otherwise false
	 */
	public boolean canOpen()
	{
		int row = mTable.getSelectedRow();
		if (row == -1)
		{
			return false;
		}
		
		// With several rows selected, open is allowed only when all of them are files. A device
		// error on a row is logged, and that row does not block opening.
		if (mTable.getSelectedRows().length > 1)
		{
			IPXFile[] selectedFiles = getSelectedFiles();
			for (int i = 0; i < selectedFiles.length; i++)
			{
				try
				{
					if (!selectedFiles[i].isFile())
					{
						return false;
					}
				}
				catch (DeviceException e)
				{
					e.printStackTrace();
				}				
			}			
		}
		
		return true;
	}
	
	/**
	 ************************************************************************************
	 * Checks to see if the "Package Lesson Bundle" action can be performed to the current selection.
	 *
	 * @return true if the "Package Lesson Bundle" action can be performed, otherwise false
	 */
	public boolean canPackageLesson()
	{
		int row = mTable.getSelectedRow();
		if (row == -1)
		{
			return false;
		}
		
		if (mTable.getSelectedRows().length == 1)
		{
			
			IPXFile[] selectedFiles = getSelectedFiles();
			IPXFile file = selectedFiles[0];
			boolean exists = false;
			try
			{
				exists = file.doesExist();
			}
			catch (DeviceException e)
			{
				this.m_logger.severe("Lesson Bundle no longer exists.");
			}
			// Packaging needs exactly one selected item that still exists, is a bundle, and lists
			// at least one file. A device error counts as not existing.
			if (exists && file.isBundle() && LessonBundleAPI.getBundleFileList(file).length > 0)
			{
				return true;
			}
		}
		return false;
	}

	
	
	/**
	 ************************************************************************************
	 * Opens the selected file.
	 */
	public void open()
	{
		int row = mTable.getSelectedRow();
		int column = 0;
		if (mTable.getSelectedRows().length == 1)
		{
			Object obj = (IPXFile) mTable.getModel().getValueAt(row, column);
			IPXFile file = null;
			if (obj instanceof IPXFile)
			{
				file = (IPXFile) obj;
			}
			else
			{
				return;
			}			
			
			try
			{			
				// Bundles are folders but are opened as lesson bundles, not navigated into. A
				// missing bundle triggers a refresh instead.
				if (file.isFolder() && !file.isBundle()) 
				{
					ListSelectionModel selModel = mTable.getSelectionModel();
					selModel.setSelectionInterval(row, row);
					mTreePanel.selectFolderInCurrentFolder(file);
				}
				else if(file.isFile())
				{
					OpenProcessing.getInstance().doOpenProcessing(new IPXFile[] {file});
				}
				else if(file.isBundle())
				{
					if(file.doesExist())
					{
						LessonBundleWindow lbw = LessonBundleWindow.createLessonBundleWindow(file);
						lbw.setVisible(true);
						LessonBundleAPI.hideFlyout();
					}
					else
					{
						this.refresh();
					}
				}
			}
			catch(DeviceException e)
			{
				m_logger.severe("Device communication failure!");
			}
		}
		else
		{
			int[] selectedRowsIndexes = mTable.getSelectedRows();
			List<IPXFile> files = new ArrayList<IPXFile>();
			for(int i=0;i<selectedRowsIndexes.length;i++){
				// Non-files in a multi-selection are silently left out. The remaining files are
				// opened together.
				Object obj = (IPXFile) mTable.getModel().getValueAt(selectedRowsIndexes[i], column);
				try {
					if(obj instanceof IPXFile){
						if(((IPXFile) obj).isFile()){
							files.add((IPXFile) obj);						
						}
					}		
				} catch (DeviceException e) {
					m_logger.severe("Device communication failure!");
				}			
			}
			IPXFile[] filesArray = new IPXFile[files.size()];
			files.toArray(filesArray);
			OpenProcessing.getInstance().doOpenProcessing(filesArray);
		}		
	}
	
	/**
	 ************************************************************************************
	 * Selects the specified file; opens the file viewer for that file.
	 * @param file the file to select
	 * @return true if selected file exists in this table; false otherwise
	 */
	public boolean selectFile(IPXFile file)
	{		
		int row = findFile(file);
		if (row >= 0)
		{
			ListSelectionModel selModel = mTable.getSelectionModel();
			selModel.clearSelection();
			selModel.addSelectionInterval(row, row);
			// scroll to and highlight selection
			Rectangle selectedRect = mTable.getCellRect(row, 0, true);
			mTable.scrollRectToVisible(selectedRect);	
			
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 ************************************************************************************
	 * Gets the selected file objects. Will return either 1 file object or an array of
	 * file objects.
	 * @return an array containing the selected file objects.
	 */
	public IPXFile[] getSelectedFiles()
	{
		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows)
		{
			return null;
		}

		List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++)
		{
			// Values are read through the table's model, which is the sorter, using view indices.
			// The returned files are therefore in on-screen order.
			IPXFile ipxfile = (IPXFile) mTable.getModel().getValueAt(selectedRows[i], 0);
			fileList.add(ipxfile);
		}
		
		return fileList.toArray(new IPXFile[fileList.size()]);	
	}
	
	// implementation of IFileView methods
	
	/**
	 ************************************************************************************
	 * Gets the tree panel reference for this view.
	 * @return a refernce to the tree panel for this view
	 */
	public TreePanel getTreePanel() {
		return mTreePanel;
	}
	
	/**
	 * Checks if this view has focus.
	 * @return true if this view has focus. false otherwise.
	 */
	public boolean isViewSelected() {
		return mViewSelected;
	}
	
	/**
	 * Methods to get a reference to this file view.
	 * @return a reference to this file view.
	 */
	public FileViewCommon getFileView() {
		return mFileViewCommon;
	}
	
	/**
	 ************************************************************************************
	 * Selects this view.
	 * @param select true if this view is selected; false otherwise
	 */	
	public void selectView(boolean select) {
		// The highlight border is drawn only for the selected view when selection borders are
		// enabled. Otherwise the border uses the control color.
		setBorder(BorderFactory.createLineBorder(
				select && !noSelectionBorder ? UIManager.getColor("textHighlight") : UIManager.getColor("control"), 2));
		mTable.setSelectionBackground(select ? mDefaultSelectionBackground : GUIConstants.LIGHTER_GRAY);
		mTable.setSelectionForeground(select ? mDefaultSelectionForeground : mTable.getForeground());
		mViewSelected = select;
		
		// When the view is deselected, an active rename is committed. When it is selected, focus
		// goes to the devices table if that view is showing, else to the file table.
		if(!mViewSelected){
			// Stop Cell editing when switching and editing File Table to Tree Panel
			if (mTable.isEditing()){
				mFileViewCommon.getFileViewCellEditor().stopCellEditing();
			}
		}
		else if (!isHostPanel() && dTable != null && getCurrentView() == ViewType.DEVICES_TABLE)
		{
			dTable.requestFocus();
		}
		else
		{
			mTable.requestFocus();
		}
	}

	/** Reference to the Table Drag Source */
	TableDragSource m_ds = null; 
	/** Reference to the Table Drop Target */
	FileViewDropTarget m_dt = null; 
	
	AllDevicesViewDropTarget d_dt = null;
	
	/**
	 ************************************************************************************
	 * Intializes drag and drop listeners on the Drag Table.
	 */
	protected void initDND()
    {
		// Drag Support
		m_ds = new TableDragSource(mTable, DnDConstants.ACTION_COPY);

		// Drop Support
		m_dt = new FileViewDropTarget(mTable, this);
		// A second drop target on the panel itself accepts drops outside the table's rows.
		new FileViewDropTarget(this, this);
		
		d_dt = new AllDevicesViewDropTarget(dTable, this);

    } 
	
	/**
	 ************************************************************************************
	 * Centers and sizes a given panel to sit inside the bounds of the table that resize auto-magically!!!.
	 * @param panel The panel to center
	 */
	protected void placePanelOnCenter(JPanel panel)
	{
		// Before the first layout, the panel or this component still has zero size. Sizing then
		// would give negative dimensions, so the call is skipped until componentResized fires
		// again.
		if(panel.getWidth() <= 0 || panel.getHeight() <= 0 || getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		
		int offset = 3;
		// The message panel is inset from the table bounds. With offset 3 on a 400x300 table it
		// becomes 394 wide and 273 tall (300 - 27). It is placed 3 pixels from the left and 3
		// pixels below the header.
		panel.setSize(getWidth()-offset*2, getHeight()-offset*9);
		panel.setLocation(offset, mTable.getTableHeader().getHeight()+offset);
		panel.validate();
	}
	
	/**
	 ************************************************************************************
	 * Turns off drag and drop capability
	 */
	public void turnOffDragAndDrop()
	{
		m_ds.turnOffDragAndDrop();
	}
	
	/**
	 ************************************************************************************
	 * hides a specified column in the table
	 * @param columnToHide index of the column to hide
	 */
	public void hideColumn(int columnToHide)
	{
		TableColumn column = null;
		try
		{
			// An out-of-range index is logged and ignored.
			column = mTable.getColumnModel().getColumn(columnToHide);
		}
		catch (Exception e)
		{
			m_logger.log(Level.SEVERE, "No such column in table");
		}
		if (column != null)
			mTable.getColumnModel().removeColumn(column);
	}
	
	/**
	 ************************************************************************************
	 * causes there to be no selection border
	 */
	public void noSelectionBorder()
	{
		noSelectionBorder = true;
		setBorder(BorderFactory.createLineBorder(GUIConstants.LIGHTER_GRAY, 2));
	}

	/**
	 ************************************************************************************
	 * Adds accelerator keys for file view actions to the input and action maps.
	 * @param excludedActions an array containing the names of actions to exclude.
	 */
	public void addAccelerators(String[] excludedActions) {
		// Accelerators are added to the same parent map that the constructor cleared. Any action
		// whose name is in excludedActions, matched ignoring case, is left unbound.
		InputMap inputMap = mTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent();
		ActionMap am = mTable.getActionMap();
		
		if (!stringInStringArray("rename", excludedActions)) {	
			inputMap.put(KeyStroke.getKeyStroke("pressed F2"), "rename");
			am.put("rename", mFileBrowser.getDeviceExplorer().getRenameAction());
		}
		if (!stringInStringArray("refresh", excludedActions)) {	
			inputMap.put(KeyStroke.getKeyStroke("pressed F5"), "refresh");
			am.put("refresh", mFileBrowser.getDeviceExplorer().getRefreshAction());
		}
		if (!stringInStringArray("selectAll", excludedActions)) {
			inputMap.put(KeyStroke.getKeyStroke("ctrl pressed A"), "selectAll");
			am.put("selectAll", mFileBrowser.getDeviceExplorer().getSelectAllAction());
		}
		if (!stringInStringArray("Open", excludedActions)) {
			inputMap.put(KeyStroke.getKeyStroke("pressed ENTER"), "Open");
			am.put("Open", mFileBrowser.getDeviceExplorer().getOpenAction());
		}	
	}
	
	/**
	 * returns true if string is found in the string array. Returns false
	 * otherwise.
	 * 
	 * @param string the string to find in the array.
	 * @param array the array to search in.
	 * @return true if string is found. false otherwise.
	 */
	private boolean stringInStringArray(String string, String[] array) {
		// A null name or a null array counts as "not excluded".
		if((array == null) || (string == null)) {
			return false;
		}
		for (String arrayString : array) {
			if(string.equalsIgnoreCase(arrayString)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 ************************************************************************************
	 * Overrides the default user settings with the settings that are passed in.
	 * @param colWidths an array containing the column widths of each column
	 * @param columnSorted index of the column to sort the table by
	 * @param descending true if the table should be sorted in descending order; false otherwise
	 */
	public void overrideUserSettings(int colWidths[], int columnSorted, boolean descending) {
		TableColumnModel colModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); ++i) {
			TableColumn col = colModel.getColumn(i);
			// Columns beyond the supplied widths array keep their current width. Extra array
			// entries are ignored.
			int width = i < colWidths.length ? colWidths[i] : col.getWidth();
			col.setPreferredWidth(width);
		}
		
		// setup sorted column and direction
		mTableSorter.setSortingStatus(columnSorted < colModel.getColumnCount() ? columnSorted : 0, descending);
	}
	
	/**
	 ************************************************************************************
	 * Loads user settings: the table column widths, sorted column, and sort direction
	 */
	public void loadUserSettings()
	{
		int[] width = null;
		
		if(PXConnectExternalAPI.getInstance().wasInitialized() )
		{
			// PXDevice browsers use the device width set, where the type and date columns default
			// to 0. Other browsers use the host set. Without the external API, passing null keeps
			// the current widths unless a persisted value exists.
			if(mFileBrowser.getDevice() instanceof PXDevice)
				setColumnWidths(defaultColmunWidths_dev);
			else
				setColumnWidths(defaultColmunWidths);
		}
		else
		{
			setColumnWidths(width);
		}
		// load user settings for column sorted and direction
		int columnSorted = UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED, 0);
		// Sort direction is stored as an integer: 1 means descending, anything else ascending. The
		// stored column defaults to 0 when absent.
		boolean sortDescending = UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING, 0) == 1;
		
		mTableSorter.setSortingStatus(columnSorted, sortDescending);
		
	}
	
	private void setColumnWidths(int[] w)
	{
		TableColumnModel colModel = mTable.getTableHeader().getColumnModel();
		for (int i = 0; i < colModel.getColumnCount(); ++i) 
		{
			TableColumn col = colModel.getColumn(i);
			// A persisted width, keyed by tree panel name plus column index, always wins. Without
			// one, the width comes from w[i], or from the current column width when w is null. A
			// non-null w must have an entry for every column in the column model.
			int width = UserPropertyManagement.getInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(i), (w != null)? w[i]: col.getWidth());
			col.setPreferredWidth(width);
		}	
	}
	
	/**
	 ************************************************************************************
	 * Persists this view's user settings: the table column widths, sorted column, and sort direction
	 */
	public void persistUserSettings() 
	{
		// save column widths
		TableColumnModel colModel = mTable.getTableHeader().getColumnModel();
		int[] defaultColumnWidths = (mFileBrowser.getDevice() instanceof PXDevice)?defaultColmunWidths_dev:defaultColmunWidths;
		// Column widths are saved under an index j that moves one step further for every column
		// whose default width is 0, but only after the external API was initialized. With the host
		// defaults {600, 150, 0, 250}, columns 0 and 1 go to keys 0 and 1. At i = 2 the default is
		// 0, so j jumps to 3 before saving. From then on the saved index runs ahead of the view
		// column index.
		for (int i = 0, j=0; i < colModel.getColumnCount(); ++i,++j) 
		{
			TableColumn col = colModel.getColumn(i);
			// The check reads defaultColumnWidths[i] by view column index, so that array needs at
			// least as many entries as the table has columns.
			if(PXConnectExternalAPI.getInstance().wasInitialized() && defaultColumnWidths[i] == 0)
			{
				j++;
			}
			UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_WIDTH + Integer.toString(j), col.getWidth());
		}
	
		
		// save column sorted and direction
		UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_COLUMN_SORTED, mTableSorter.getSortedColumn());
		UserPropertyManagement.setInteger(mTreePanel.getName() + USER_PROPERTY_SORT_DESCENDING, (mTableSorter.isSortedDescending() ? 1 : 0));	
	}

	
	/**
	 ************************************************************************************
	 * Gets the file browser reference that created this view.
	 * @return file browser that created this view
	 */
	public FileBrowser getFileBrowser()
	{
		return mFileBrowser;
	}

	/**
	 ************************************************************************************
	 * Checks if the user can traverse to the parent of the currently viewed folder.
	 * Will return true if the user is not currently viewing the folder.
	 * @return true if the user can navigate to the parent folder; false otherwise
	 */
	public boolean canGoToParentFolder() {
		return mTreePanel.canGoToParentFolder();
	}
	
	/**
	 ************************************************************************************
	 * Traverse to the parent folder of the currently viewed folder.
	 * At the root folder of a handheld, returns to the list of connected handhelds.
	 */
	public void toParentFolder() {
		if(!this.isHostPanel()){
			FileNode root = (FileNode)mTreePanel.getTree().getModel().getRoot();
			FileNode selectedFolderNode = mTreePanel.getSelectedFolderNode();
			// At a device root, going up leaves the device: the dummy device is connected and the
			// combo box switches to the all-handhelds mode.
			if(selectedFolderNode.equals(root)){
				selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());

				LookInComboBox combo = ((FileBrowser2)PXConnectExternalAPI.getInstance().getHandheldFileBrowser()).getLookInComboBox();
				
				if(isSaveToHandheld()){
					combo.setAllConnectedHandheldsMode(true);
				}
				else
				{
					combo.setAllConnectedHandheldsMode();
				}
				
				// Outside the save-to-handheld dialog the silent connection path is used, which
				// reconnects to the single selected device, if any. Inside the dialog only the
				// devices view is shown.
				if(!PXConnectApp.getInstance().isSaveToHandheldOpen())
				{
					silentConnectionProcess();
				}
				else{
					this.setView(ViewType.DEVICES_TABLE);
				}
			}
			else
			{
				mTreePanel.toParentFolder();
			}
		}
		else{
			mTreePanel.toParentFolder();
		}
	}
	
	/**
	 ************************************************************************************
	 * Checks if the view is currently in an editing state.
	 * @return true if in editing state; false otherwise
	 */
	public boolean isEditing()
	{
		return mTable.isEditing();
	}
	
	// implementation of ICopyPasteable methods
	
	/**
	 ************************************************************************************
	 * Checks if the user can copy the currently selected items in the view.
	 * Always performs check for a non-empty selection.
	 * @return true if the user can copy the currently selected items; false otherwise
	 */
	public boolean canCopy() {
		return mTable.getSelectedRowCount() > 0;
	}
	
	/**
	 ************************************************************************************
	 * Adds the currently selected items to the system clipboard.
	 */
	public void copy() {
		int[] selectedRows = mTable.getSelectedRows();
		if (null == selectedRows)
		{
			return;
		}

		List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
		for (int i = 0; i < selectedRows.length; i++)
		{
			IPXFile ipxfile = (IPXFile) mTable.getModel().getValueAt(selectedRows[i], 0);
			fileList.add(ipxfile);
		}		
		
		Transferable transferable =
			TransferableFactory.createIPXFileListTransferable(fileList);

		Clipboard clipboard = getToolkit().getSystemClipboard();
		clipboard.setContents(transferable, null);
		
		mFileBrowser.updateActionState();
	}

	/**
	 ************************************************************************************
	 * Checks to see if the items on the system clipboard are valid to paste in this view.
	 * @return true if the items on the cliboard can be pasted in this view; false otherwise
	 */
	public boolean canPaste() {
		// The system clipboard can be held by another process and throw IllegalStateException. The
		// check is tried twice, 500 ms apart, and reports false if both attempts fail.
		for(int attempt = 0; attempt < 2;  ++ attempt) {
			try {
				// inner method which is called more than once and 
				// may throw IllegalStateException.
				return innerCanPaste();
			} catch(IllegalStateException ise) {
				// if clipboard is busy on the first try then
				// sleep for for half a second before retrying.
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					// ignore
				}
			}
		}
		// if this code is reached then try must have failed twice.
		// assume user cannot paste if clipboard is unavailable.
		m_logger.severe("Unable to use system clipboard in canPaste()");
		return false;
	}
	
	private boolean innerCanPaste() throws IllegalStateException {
		DataFlavor deviceFileList =
			DeviceFileList.deviceFileListFlavor;

		boolean pasteOk = false;

		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable clbdContents = clipboard.getContents(this);
		if (clbdContents == null)
			return false;
		boolean isHostFile =
			clbdContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
		boolean isDeviceFile = clbdContents.isDataFlavorSupported(deviceFileList);
		// Paste is allowed for a host file list or the device file list flavor, and only when the
		// clipboard offers at least one flavor.
		if((isHostFile || isDeviceFile) && clbdContents.getTransferDataFlavors().length > 0) {
			pasteOk = true;
		}

		return pasteOk;
	}
	
	/**
	 ************************************************************************************
	 * Pastes items from the system clipboard into this view
	 */
	public void paste() {
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable tr = clipboard.getContents(this);
		
		// Set destination folder
		IPXFile destFolder = getFolderNode().getFile();
		// If only one item is selected and it is a folder then set that
		// to be the destination folder.
		IPXFile[] selectedFiles = getSelectedFiles();
		// A single selected folder becomes the paste target. Otherwise the viewed folder is used.
		// A device error while checking keeps the viewed folder.
		if(null != selectedFiles && selectedFiles.length == 1) {
			try {
				if(selectedFiles[0].isFolder()) {
					destFolder = selectedFiles[0];
				}
			} catch(DeviceException de) {
				
			}
		}
		
		SendProcessing.getInstance().doSendProcessing(tr, destFolder, mFileBrowser);
	}
	
	// implementation of IDeletable methods
	
	/**
	 * Checks if the user can delete the selected item(s).
	 * @return true if the user can delete the selected item(s); false otherwise
	 */
	public boolean canDelete() {
		IPXFile[] selectedFiles = getSelectedFiles();
		boolean canDelete = false;
		if(null != selectedFiles) {
			// must have at least one selection to delete.
			canDelete = selectedFiles.length > 0;
			// no selection may be "non-deleteable"
			for(IPXFile file : selectedFiles) {
				// A single non-deletable file blocks the whole delete. An empty selection also
				// yields false.
				if(!file.isDeleteable()) {
					canDelete = false; break;
				}
			}
		}
		return canDelete;
	}
	
	/**
	 ************************************************************************************
	 * Deletes the selected item(s)
	 */
	public void delete() {
		if(canDelete()) {
			DeleteProcessing.getInstance().doDeleteProcessing(getSelectedFiles(), mFileBrowser);
			PXConnectApp.getInstance().notifyContentChanged();
		}
	}

	/**
	 * Selects all items in this view.
	 */
	public void selectAll() {
		mTable.selectAll();
	}

	/**
	 ************************************************************************************
	 * Packages a lesson (in a Lesson Bundle) for the selected file
	 */
	public void packageLesson() {
		IPXFile[] selectedFiles = getSelectedFiles();
		
		if(null==selectedFiles)
			return;
		
		// Only the first selected file is packaged.
		LessonBundleAPI.packageBundle(selectedFiles[0]);
	}

	/**
	 ************************************************************************************
	 * Checks if the selected item can be rename in this view.
	 * @return true if the selected item can be renamed in this view; false otherwise
	 */
	public boolean canRename() {
		return mTable.getSelectedRowCount() == 1;
	}
	
	/**
	 ************************************************************************************
	 * Renames the selected item (sets renaming keyboard focus)
	 */
	public void rename() {
		// Renaming needs at most one selected row. With none, the row is -1 and editCellAt does
		// not start editing.
		if(mTable.getSelectedRowCount() > 1){
			return;
		}
		int row = mTable.getSelectedRow();
		int col = 0;
		// synthesized triple click starts editing the cell
		MouseEvent synthesizedEvent = new MouseEvent(this, MouseEvent.MOUSE_CLICKED, 0L, 0, 0, 0, 3, false);
		mTable.editCellAt(row, col, synthesizedEvent);
	}
	
	//implementation of ICreateFolderable methods
	
	/**
	 * Able to create a folder anytime.
	 */
	public boolean canCreateFolder(){
		return true;
	}
	
	/**
	 * Determines whether the user can create a lesson bundle
	 * @return false for a PXDevice, true otherwise
	 */
	public boolean canCreateLessonBundle(){
		if (mFileBrowser.getDevice() instanceof PXDevice)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Creates a folder under current folder selection
	 */
	public void createFolder() throws DeviceHierarchyException{
		mFileViewCommon.createFolder();
	}
	
	/**
	 * Creates a lesson bundle
	 */
	public void createLessonBundle() throws DeviceHierarchyException
	{
		mFileViewCommon.createLessonBundle();
	}
	
	/**
	 * A way to listen for changes to the current panel.
	 * @param listener the listener to add
	 */
	public void addCurrentPanelListener(CurrentPanelListener listener)
	{
		listenerList.add(CurrentPanelListener.class, listener);
	}

	/**
	 * A way to remove a listener added to listen for changes to the current panel.
	 * @param listener the listener to remove
	 */
	public void removeCurrentPanelListener(CurrentPanelListener listener)
	{
		listenerList.remove(CurrentPanelListener.class, listener);
	}
	
	/*
	 * Informs all registered listeners that this panel has become the current panel.
	 */
	public void fireCurrentPanelChanged()
	{
		CurrentPanelListener listeners[] = listenerList.getListeners(CurrentPanelListener.class);
		for (int i = 0, length = listeners.length; i < length; i++)
		{
			listeners[i].panelChanged(this);
		}
	}
	
	/**
	 ************************************************************************************
	 * Finds the specified file in the table.
	 * @param file the file to find
	 * @return returns index of the file, -1 if not found
	 */
	protected int findFile(IPXFile file)
	{
		TableModel model = mTable.getModel();
		for (int i = 0; i < model.getRowCount(); ++i) 
		{
			// Rows are compared in sorter order, so the returned index is a view row, suitable for
			// selection and scrolling. Each row value is assumed to be non-null.
			if (model.getValueAt(i, 0).equals(file)) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * A way to listen for file table selected file change.
	 * @param listener the listener to add
	 */
	public void addSelectionChangedListener(ListSelectionListener listener)
	{
		mTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * A way to remove a listener added to listen for file table selected file change.
	 * @param listener the listener to remove
	 */
	public void removeSelectionChangedListener(ListSelectionListener listener)
	{
		mTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
	public void setSingleSelectionMode() 
	{
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	
	public void addViewedFolderChangedListener(SelectionChangedListener listener)
	{
		mTreePanel.addSelectionChangedListener(listener);
	}
	
	public void removeViewedFolderChangedListener(SelectionChangedListener listener)
	{
		mTreePanel.removeSelectionChangedListener(listener);
	}
	
	public void viewFolderNode(String folderNode)
	{
		mTreePanel.selectFolderNode(folderNode);
	}
	public void viewFolderInCurrentFolder(IPXFile folder)
	{
		mTreePanel.selectFolderInCurrentFolder(folder);	
	}
	
	/**
	 * Gets the currently viewed folder. Will return null if the panel is not currently viewing
	 * a folder object. In this case, use getViewedFolderNode to retrieve the tree node of the 
	 * currently viewed node.
	 * @return the currently viewed folder. null if the currently viewed tree node does not contain a folder
	 */
	public IPXFile getViewedFolder(){
		return mTreePanel.getSelectedFolder();
	}
	
	/**
	 * Gets the currently viewed folder node. Will always return a node object as
	 * input into the panel is always based on a tree panel.
	 * @return the currently viewed tree node.
	 */
	public FileNode getViewedFolderNode(){
		return mTreePanel.getSelectedFolderNode();
	}

	public void resetViewedFolderNode(PXDevice dev){
		FileNode fNode = new FileNode(dev.getRoot());
		mTreePanel.selectFolderNode((fNode.toString()));
	}
	
	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		placePanelOnCenter(messagePanel);
	}

	public void componentShown(ComponentEvent e) {
	}
	
	
	// ************************************************************************
	// ******************begin interface IallDevicesViewer*********************
	// ************************************************************************

	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	public JTable getTable()
	{
		return mTable;
	}
	
	public void connectedDevicesChanged()
	{
		if(!isHostPanel())
		{
			boolean saveToHandheld = isSaveToHandheld();
			
			if(isSaveToHandheld())
			{
			}
			else 
			{
			}
			PXDevice connectedDevice = PXConnectApp.getInstance().connectedDevice();
			if(PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
			{
				
				// Only a real, non-responsive device triggers the warning and the reset. The dummy
				// device is excluded, so resetting to it does not loop.
				if(connectedDevice.isNonResponsive() && !connectedDevice.equals(PXDevice.getDummyNonResponsiveDevice()))
					
				{
					// The warning is shown only by the panel inside an open save-to-handheld
					// dialog.
					if (canShowWarningDialog())
					{
						showDisconnectedHandheldWarning(connectedDevice);
					}
					selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
					refresh();
					if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
					{
						setView(ViewType.MESSAGE);
					}
				}
			}
			else if (connectedDevice.isNonResponsive() && PXConnectApp.getInstance().enumerateConnectedDevices().length >= 1 )
			
			{
				if(connectedDevice.isNonResponsive() && !connectedDevice.equals(PXDevice.getDummyNonResponsiveDevice()))
					
				{
					if (canShowWarningDialog())
					{
						showDisconnectedHandheldWarning(connectedDevice);
					}
					selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
					refresh();
					setView(ViewType.DEVICES_TABLE);
				}
				// This compares by reference, while the check above uses equals. When the dialog
				// is closed, the switch to the devices view happens here as well.
				if(connectedDevice.isNonResponsive() && connectedDevice != PXDevice.getDummyNonResponsiveDevice()
						&& !PXConnectApp.getInstance().isSaveToHandheldOpen())
				{
					selectHandheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
					refresh();
					getFileBrowser().updateActionState();
					setView(ViewType.DEVICES_TABLE);
				}	
			}
			else if (!getCurrentView().equals(ViewType.FILES_TABLE) && PXConnectApp.getInstance().canChangeViewOnConnect())
			{
				// On connect, the files view is shown for a real device and the device list for
				// the dummy device. This only happens when the app allows a view change on
				// connect.
				if (!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice()))
					this.setView(ViewType.FILES_TABLE);
				else
					this.setView(ViewType.DEVICES_TABLE);
			}
		}
	}
	
	private void showDisconnectedHandheldWarning(PXDevice disconnectedDevice)
	{
		String nickname = disconnectedDevice.getDeviceNickname();
		String electronicID = disconnectedDevice.getElectronicID();
		String hhType = null;
		String shortElectronicID = null;
		if (nickname.equalsIgnoreCase(""))
		{
			hhType = disconnectedDevice.getHandheldType();
			// With no nickname, the device is named by handheld type plus the last four characters
			// of its electronic ID. For example, an ID ending in "1A2B" shows as "<type> 1A2B".
			// This assumes the ID has at least four characters.
			shortElectronicID = electronicID.substring(electronicID.length() - 4, electronicID.length());
			nickname = null;
		}
		String[] params = {nickname==null?(hhType+" "+shortElectronicID):nickname};
		pane = new WarningOptionPane(
				ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.text", params),
				JOptionPane.WARNING_MESSAGE,
				JOptionPane.DEFAULT_OPTION);
		// In the save-to-handheld dialog, the warning is parented to this panel. Otherwise it has
		// no owner.
		warningDialogWrapper = pane.createDialog(isSaveToHandheld()?this:null, ResourceManagement.getFormattedString("SaveToHandheldDialog.HandheldDisconnected.msg.title", params), electronicID);
		// The disconnected device is replaced by the dummy non-responsive device before the modal
		// warning opens, so the rest of the app stops using it.
		if (!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice()))
		{
			PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		}	
		warningDialogWrapper.getWarningDialog().setVisible(true);
	}

	public void deviceNonResponsive() {
		System.out.println("DEVICE NON RESPONSIVE...");
	}
	
	public void catchSelectHandheldControllerEvent(boolean isDeviceConnectedFromHandheldController)
	{
		this.setView(ViewType.FILES_TABLE);
	}

	public void setIsSaveToHandheld(boolean status)
	{
		isSaveToHandhledDialog = status;
	}
	
	public boolean isSaveToHandheld()
	{
		return isSaveToHandhledDialog;
	}
	
	public boolean canShowWarningDialog()
	{
		// Both the app-level dialog flag and this panel's own flag must be set.
		return PXConnectApp.getInstance().isSaveToHandheldOpen() && isSaveToHandhledDialog;
	}
	
	public boolean isHostPanel()
	{
		// A panel is the host panel only when its device type name is "Host", ignoring case, and
		// the external API was initialized. Without that API, every panel takes the host-style
		// paths.
		return
			this.getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host")
			&& PXConnectExternalAPI.getInstance().wasInitialized();
	}
}
