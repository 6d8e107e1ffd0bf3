package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This class creates the LessonBundleFloatingPanel that is a window that shows the lesson bundle's content.
 *
 */
public class LessonBundleFloatingPanel extends LessonBundleWindow implements LBContainer
{


	/**
	 * The constant value generated to this class according to the serializable compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constant defining the logger of this class.
	 */
	private static Logger LOG = Logger.getLogger(LessonBundleWindow.class.getName());

	private JPopupMenu optionsMenu;

	// Used to store the width, height, and row height of the table.
	private static final int PANEL_WIDTH = 260;
	private static final int PANEL_HEIGHT = 157;
	private static final int ROW_HEIGHT = 20;
	private static final int OPTIONS_ICON_WIDTH = 32;
	private final String ADD_STRING = "LessonBundle.filechooser.addtext";
	private static final int ARROW_ICON_WIDTH = 17;


	private JTable optionsTable;

	/**
	 * Action that opens the selected file(s).
	 */
	private Action openAction;

	/**
	 * Action that pastes the files contained in the clipboard.
	 */
	private AbstractAction pasteAction;

	/**
	 * Action that renames a file.
	 */
	private AbstractAction renameAction;

	/**
	 * Action that copies the selected file(s).
	 */
	private AbstractAction copyAction;

	/**
	 * Action that adds new files to Lesson Bundle.
	 */
	private AbstractAction addFilesToLessonAction;

	/**
	 * Action that refresh the content of the Lesson Bundle.
	 */
	private AbstractAction refreshAction;

	/**
	 * Action that sends the Lesson Bundle to the class.
	 */
	private Action sendToClassAction;

	/**
	 * Action that sends the Lesson Bundle to the connected handhelds.
	 */
	private Action sendToConnectedHandheldsAction;

	/**
	 * Action that create a new Lesson Bundle.
	 */
	private Action createLessonBundleAction;


	/**
	 * Action that deletes the selected file(s).
	 */
	private Action deleteAction;

	/**
	 * Action that packages the Lesson Bundle.
	 */
	private AbstractAction packageLessonBundleAction;

	/**
	 * Action that closes the Lesson Bundle window.
	 */
	private AbstractAction closeAction;

	private final static String SPACER_KEY = "LessonBundle.Spacer";

	private final static String COPY_ICON = "copy16.png";

	private final static String PASTE_ICON = "paste16.png";
	
	private  JMenuItem sendToConectedHandheldsItem;
	
	private JMenuItem createLessonBundleItem;
	
	private JMenuItem deleteActionItem;
	
	private JMenuItem sendToClassActionItem;
	

	
	/**
	 * This method creates the Lesson Bundle floating panel.
	 * @param bundle Lesson Bundle.
	 * @param lessonBundleFactory Instance of Lesson Bundle factory.
	 * @param lessonBundleUtil Instance of Lesson Bundle utilities.
	 * @param lessonBundleUI Instance of Lesson Bundle UI.
	 * @param resourceManagement Instance of Lesson Bundle resource management.
	 * @param lbDragAndDropHelper Lesson Bundle drag and drop helper.
	 */
	LessonBundleFloatingPanel(ILessonBundleFile bundle, ILessonBundleFactory lessonBundleFactory, LessonBundleUtil lessonBundleUtil, ILessonBundleUI lessonBundleUI, ILBResourceManagement resourceManagement, ILBDragAndDropHelper lbDragAndDropHelper, ILBSendToClass sendToClassCmd)
	{
		super(bundle, lessonBundleFactory, lessonBundleUtil, lessonBundleUI, lbDragAndDropHelper, sendToClassCmd);
		init();
	}

	/**
	 * This method creates a Lesson Bundle Window.
	 * @param bundle Lesson Bundle.
	 * @param lessonBundleFactory Instance of Lesson Bundle factory.
	 * @param lessonBundleUtil Instance of Lesson Bundle utilities.
	 * @param lessonBundleUI Instance of Lesson Bundle UI.
	 * @param resourceManagement Instance of Lesson Bundle resource management.
	 * @param lbDragAndDropHelper Lesson Bundle drag and drop helper.
	 */
	public static LessonBundleWindow createLessonBundleFloatingPanel(ILessonBundleFile bundle, ILessonBundleFactory lessonBundleFactory, LessonBundleUtil lessonBundleUtil, ILessonBundleUI lessonBundleUI, ILBResourceManagement resourceManagement, ILBDragAndDropHelper lbDragAndDropHelper, ILBSendToClass sendToClassCmd)
	{
		// The first lookup uses the bundle object as the key, but windows are stored under
		// bundle.getFullPath(). This fast path can miss, and creation is then decided by the
		// locked path-keyed check.
		LessonBundleWindow lbWindow = bundleWindows.get(bundle);

		if(lbWindow == null)
		{
			// Locking on LessonBundleWindow.class serializes creation, so two callers cannot each
			// build a window for the same path.
			synchronized(LessonBundleWindow.class)
			{
				// Windows are keyed by the bundle's full path; check again under the lock
				// so only one window is created per lesson bundle.
				if(bundleWindows.get(bundle.getFullPath()) == null)
				{
					lbWindow = new LessonBundleFloatingPanel(bundle, lessonBundleFactory, lessonBundleUtil, lessonBundleUI, resourceManagement, lbDragAndDropHelper, sendToClassCmd);
					bundleWindows.put(bundle.getFullPath(), lbWindow);
				}
				else
				{
					lbWindow = bundleWindows.get(bundle.getFullPath());
				}
			}
		}
		return lbWindow;
	}

	/**
	 * This method initializes all the fields of the LBFloatingPanel.
	 */
	private void init()
	{
		// create a table model that cannot be edited.
		DefaultTableModel model = new DefaultTableModel()
		{
			/**
			 * The constant value generated to this model according to the serializable compatibility.
			 */
			private static final long serialVersionUID = 1L;

			/**
			 * Overriding the method isCellEditable(int,int) of JTable.
			 */
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};

		optionsTable = new JTable()
		{
			/**
			 * The constant value generated to this model according to the serializable compatibility.
			 */
			private static final long serialVersionUID = 1L;

			/**
			 * Overriding the method isCellEditable(int,int) of JTable.
			 */
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
			/**
			 * Overriding the method processKeyBinding(KeyStroke,KeyEvent,int,boolean) of JTable.
			 */
			public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
			{
				// Tab is intercepted here so the focus cycle in manageCyclicFocus replaces
				// JTable's default cell-by-cell traversal.
				if((ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)))
				{
					manageCyclicFocus(true);
					return true;
				}
				else if((ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK )))
				{
					manageCyclicFocus(false);
					return true;
				}
				return super.processKeyBinding(ks, e, condition, pressed);
			}
		};
		
		optionsTable.setShowGrid(false);
		optionsTable.setModel(model);
		optionsTable.setCellSelectionEnabled(true);
		optionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		optionsTable.setRowHeight(ROW_HEIGHT);
		optionsTable.setBackground(Color.white);
		optionsTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		optionsTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		optionsTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

		// Add two columns to the options table
		model.addColumn("File");
		model.addColumn("Options");
		// Add the options row
		model.addRow(new Object[] {lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link"), lessonBundleFactory.getResourceManagement().createImageIcon("tools16x24.png")});

		// get rid of the table's column headers
		optionsTable.setTableHeader(null);

		optionsTable.setModel(model);

		// Render the cells' text and icons.
		DefaultTableCellRenderer cellRenderer = new IconCellRenderer(
				lessonBundleFactory.getResourceManagement());

		for (int i = 0; i < optionsTable.getColumnCount(); i++)
			optionsTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);

		// Fix the column widths
		optionsTable.getColumnModel().getColumn(0).setPreferredWidth(PANEL_WIDTH);
		// Min, max and preferred widths are all 32, so the icon column cannot resize and column 0
		// takes the remaining width.
		optionsTable.getColumnModel().getColumn(1).setPreferredWidth(OPTIONS_ICON_WIDTH);
		// keep the size of the tool and the down arrow within the same width
		optionsTable.getColumnModel().getColumn(1).setMinWidth(OPTIONS_ICON_WIDTH);
		optionsTable.getColumnModel().getColumn(1).setMaxWidth(OPTIONS_ICON_WIDTH);

		// make the mouse a pointer when over the "add files" link
		optionsTable.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				Point p = e.getPoint();
				try
				{
					Object o = optionsTable.getValueAt(optionsTable.rowAtPoint(p), optionsTable
							.columnAtPoint(p));

					// Only the "add files" text cell is a String, since the icon cell holds an
					// ImageIcon. So the hand cursor appears only over the link, and not in
					// read-only mode.
					if (o instanceof String && !readOnlyMode)
						setCursor(new Cursor(Cursor.HAND_CURSOR));
					else
						setCursor(null);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					LOG.log(Level.FINE, "No cell in the point specified");
				}

			}
		});

		optionsTable.addMouseListener(new MouseAdapter()
		{
			/*
			 * (non-Javadoc)
			 *
			 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
			 */
			@Override
			public void mousePressed(MouseEvent e)
			{
				// A click on the options row ends any rename in progress in the file table, before
				// the menu actions act on its selection.
				if (fileTable.isEditing())
					fileTable.getCellEditor().stopCellEditing();

				// Handle context menu
				handleMouseEvent(e);
			}

			/*
			 * (non-Javadoc)
			 *
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Handle context menu
				handleMouseEvent(e);
			}

			/*
			 * (non-Javadoc)
			 *
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					try
					{
						// Get the column and row that was clicked
						int col = optionsTable.columnAtPoint(e.getPoint());
						int row = optionsTable.rowAtPoint(e.getPoint());

						if (col >= 0 && row >= 0)
						{

							// Get the value of that object
							Object o = optionsTable.getValueAt(row, col);

							// Figure out what to do next
							if (o instanceof String && !readOnlyMode)
								showAddFilesFileChooser();
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						LOG.log(Level.INFO, "", ex);
					}
				}// end of if (e.getButton() == MouseEvent.BUTTON1)

			}
		});

		optionsTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER)
				{
					// Enter on (0,0) opens the add-files chooser, and Enter on (0,1) opens the
					// options menu just inside the icon cell.
					if(optionsTable.getSelectedColumn()==0 && optionsTable.getSelectedRow()==0)
					{
						showAddFilesFileChooser();
					}
					else if(optionsTable.getSelectedColumn()==1 && optionsTable.getSelectedRow()==0)
					{
						lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);

						Rectangle cellRect = optionsTable.getCellRect(optionsTable.getSelectedRow(), optionsTable.getSelectedColumn(), false);
						optionsMenu.show(e.getComponent(), (int) cellRect.getX() + 8, (int) cellRect.getY() + 10);
					}

				}
				else if (keycode == KeyEvent.VK_W && commandControlDown(e))
				{
					setVisible(false);
				}
				else
				{
					super.keyPressed(e);
				}
			}
		});

		scrollPane.setBorder(new LineBorder(Color.white));

		// The options row sits below the file list (SOUTH), with the scroll pane in the center.
		// The tables' content assumes this layout.
		add(optionsTable, BorderLayout.SOUTH);

		// This runs after super() has already called initComponents, because createPopupMenu
		// registers bindings on scrollPane, which initComponents creates.
		setOptionsMenu(createPopupMenu());
		fileTable.addFocusListener(new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
			}

			public void focusLost(FocusEvent e)
			{
			}
		});

		optionsTable.addFocusListener(new FocusListener()
		{

			public void focusLost(FocusEvent e)
			{
				// Not used.
			}

			public void focusGained(FocusEvent e)
			{
				lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this );
			}
		});
	}

	/**
	 * Set the readOnly mode.
	 * @param readOnly
	 */
	public void setReadOnlyMode(boolean readOnly)
	{
		// In read-only mode the "add files" link text in cell (0,0) is removed. The hand cursor
		// and click handling test for a String value, so the link also stops being clickable.
		if (readOnly)
			optionsTable.getModel().setValueAt(null, 0, 0);

		// readOnlyMode is also checked by the mouse handlers, the file chooser and
		// updateMenuItemsStatus.
		super.readOnlyMode = readOnly;
	}

	/**
	 * This methods initializes all the fields of the Panel.
	 */
	protected void initComponents()
	{
		setBackground(Color.white);

		setLayout(new BorderLayout());

		setSize(PANEL_WIDTH, PANEL_HEIGHT);

		fileTable = new LBFileTable(this)
		{

			/**
			 * The constant value generated to this model according to the serializable compatibility.
			 */
			private static final long serialVersionUID = 1L;

			/**
			 * Overriding the method isCellEditable(int,int) of JTable.
			 */
			@Override
			public boolean isCellEditable(int row, int column)
			{
				// All file table cells report as editable, which allows in-place rename. Enter is
				// caught by the key listener below, which opens the file or the menu.
				return true;
			}

			/**
			 * Overriding the method processKeyBinding(KeyStroke,KeyEvent,int,boolean) of JTable.
			 */
			public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
			{
				if((ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)))
				{
					manageCyclicFocus(true);
					return true;
				}
				else if((ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK )))
				{
					manageCyclicFocus(false);
					return true;
				}

				return super.processKeyBinding(ks, e, condition, pressed);
			}
		};

		fileTable.setRowHeight(ROW_HEIGHT);
		fileTable.setBackground(Color.white);
		fileTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

		fileTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER)
				{
					if(fileTable.getSelectedColumn() == 0)
					{
						openSelectedFiles();
					}
					else if(fileTable.getSelectedColumn() == 1)
					{	
						lessonBundleFactory.getActionManager().setFocus(LessonBundleFloatingPanel.this);
						Rectangle cellRect = fileTable.getCellRect(fileTable.getSelectedRow(), fileTable.getSelectedColumn(), false);
						updateMenuItemsStatus(new Point((int) cellRect.getX() + 8, (int) cellRect.getY() + 10));
						optionsMenu.show(e.getComponent(), (int) cellRect.getX() + 8, (int) cellRect.getY() + 10);
						e.consume();
					}

				}
				else if (keycode == KeyEvent.VK_W && commandControlDown(e))
				{
					setVisible(false);
				}
				else
				{
					super.keyPressed(e);
				}
			}
		});

		fileTable.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				Point p = e.getPoint();

				try
				{
					// Only columns after 0 (the arrow column) can show the hand cursor. Column 0
					// holds File objects, which are never Strings.
					if (
							fileTable.rowAtPoint(p) >= 0 &&
							fileTable.columnAtPoint(p) > 0)
					{
						Object o = fileTable.getValueAt(fileTable.rowAtPoint(p), fileTable
								.columnAtPoint(p));

						if (o instanceof String)
							setCursor(new Cursor(Cursor.HAND_CURSOR));
						else
							setCursor(null);
					}
				}
				catch (Exception ex)
				{
					LOG.log(Level.WARNING, "No cell in the point specified" + fileTable.rowAtPoint(p), ex);
					ex.printStackTrace();
				}

			}
		});

		// add listeners
		addMouseListener();

		// setup the scroll pane that the table will live in
		scrollPane = new JScrollPane(fileTable);


		scrollPane.setBackground(Color.white);
		scrollPane.getViewport().setBackground(Color.white);

		scrollPane.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		scrollPane.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

		// reset the mouse cursor when over the scroll pane
		scrollPane.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				setCursor(null);
			}
		});

		scrollPane.addMouseListener(new MouseAdapter()
		{
			/**
			 * Overriding the method mousePressed(MouseEvent) of MouseAdapter.
			 */
			@Override
			public void mousePressed(MouseEvent e)
			{
				// A press on the scroll pane outside the rows clears the file selection first, so
				// the menu that opens acts on no file.
				fileTable.clearSelection();
				showPopup(e);
			}


			/*
			 * (non-Javadoc)
			 *
			 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});

		// add the scrollPane to the LessonBundle JComponent
		add(scrollPane, BorderLayout.CENTER);

		// Called last, after the components exist and the size is set.
		positionInScreen();
	}

	/**
	 *
	 * This method add a menu item to the popups menu.
	 * @param action new file options.
	 */
	public void addMenuItem(AbstractAction action)
	{
		@SuppressWarnings("unused")
		boolean enable = action.isEnabled();
	}

	/**
	 * This method open the contextual menu of the LB when a given mouse event is performed in the file table.
	 * @param e MouseEvent.
	 */
	private void handleMouseEvent(MouseEvent e)
	{
		// The menu opens on the platform popup trigger, or on any press or release in column 1 of
		// the last options row. The options table has one row, so the last row is row 0, and a
		// plain left press on the tool icon opens the menu.
		if ((e.isPopupTrigger())
				|| ((optionsTable.columnAtPoint(e.getPoint()) == 1) && (optionsTable
						.getRowCount() - 1 == optionsTable.rowAtPoint(e.getPoint()))))
		{
			// Select the object under the right mouse clicked if no multi
			// selection is happening

			if (e.isControlDown())
			{
				// Wants to add row indices
				int index = fileTable.rowAtPoint(e.getPoint());
				int columnIndex = fileTable.columnAtPoint(e.getPoint());

				// If index is a valid cell, selects it
				if(index != -1 && columnIndex != -1)
				{
					optionsTable.setRowSelectionInterval(index,index);
					optionsTable.setColumnSelectionInterval(columnIndex,columnIndex);
				}
			}
			else if (e.isShiftDown())
			{
				// Wants to create a continuous selection
				optionsTable.changeSelection(fileTable.rowAtPoint(e.getPoint()),	optionsTable.columnAtPoint(e.getPoint()),
						false, true);
			}
			// It didn't operate in multi mode, then it selects the object under the mouse click
			else
			{
				// If the clicked row is already selected, the event is consumed so the existing
				// selection stays for the menu action.
				if ( isRowSelected(e) )
				{
					e.consume();
				}
				else
				{
					int row = optionsTable.rowAtPoint(e.getPoint());
					int col = optionsTable.columnAtPoint(e.getPoint());
					optionsTable.changeSelection(row, col, false, false);
				}
			}
			// Give this window the action manager's focus before updating the options.
			lessonBundleFactory.getActionManager().setFocus(this);

			updateMenuItemsStatus(e.getPoint());
			optionsMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * This method updates the menu items.
	 * @param p Point.
	 */
	protected void updateMenuItemsStatus(Point p)
	{
		// Update the actions that depend on whether or not a file is selected.
		// All other actions should be updated when the Lessonbundle selection
		// is changed during pkg.FileActivator#valueChanged(ListSelectionEvent)
		openAction.setEnabled(canOpen());
		// Rename and paste are recomputed on every popup, because they depend on the current
		// selection and on the point clicked.
		renameAction.setEnabled(canRename() && !readOnlyMode);
		copyAction.setEnabled(canCopy());
		pasteAction.setEnabled(canPaste(p) && !readOnlyMode);
		// LB_SEND_TO_CLASS is looked up again here. sendToClassAction and sendToClassActionItem
		// exist only when createPopupMenu found that action, so the flag guards against null.
		if(isSendToClassActionOn)
		{
			boolean shouldEnableSend2Class = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").isEnabled();
			sendToClassAction.setEnabled(shouldEnableSend2Class);
			sendToClassActionItem.setEnabled(shouldEnableSend2Class);
		}
		// These setEnabled calls pass in the action's own current state. Only the menu item copies
		// are real updates; the shared action's state is set elsewhere.
		createLessonBundleAction.setEnabled(createLessonBundleAction.isEnabled());
		createLessonBundleItem.setEnabled(createLessonBundleAction.isEnabled());
		
		// sendToConnectedHandheldsAction and its item are null unless handheld specifics were
		// allowed when the menu was built. This check must match the one in createPopupMenu.
		if(PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow())
		{
			sendToConnectedHandheldsAction.setEnabled(sendToConnectedHandheldsAction.isEnabled());
			sendToConectedHandheldsItem.setEnabled(sendToConnectedHandheldsAction.isEnabled());
		}
		// Each popup opening ANDs with !readOnlyMode. Once read-only has disabled delete here, it
		// stays disabled until something else enables the shared action again.
		deleteAction.setEnabled(deleteAction.isEnabled()&& !readOnlyMode);
		deleteActionItem.setEnabled(deleteAction.isEnabled()&& !readOnlyMode);

		addFilesToLessonAction.setEnabled(!readOnlyMode);
		packageLessonBundleAction.setEnabled(!readOnlyMode);
	}

	/**
	 * This method returns true when there are files to copy to the clipboard, that is, anytime, no checks are done.
	 * @return true to be able to copy the file to the clipboard.
	 */
	@Override
	public boolean canCopy()
	{
		return true;
	}

	/**
	 * This method opens the contextual menu of the LB when a given mouse event is performed in the file table.
	 * @param e MouseEvent.
	 */
	@Override
	public void showPopup(MouseEvent e)
	{
		// Any event in column 1 (the arrow column) counts as a menu request, as well as the
		// platform popup trigger. showPopup is called on both press and release, so the code must
		// not rely on isPopupTrigger alone, which differs by platform.
		if ((e.isPopupTrigger()) || (fileTable.columnAtPoint(e.getPoint()) == 1))
		{
			if (e.isControlDown())
			{
				// Wants to add row indices
				int index = fileTable.rowAtPoint(e.getPoint());

				// If index is a valid row, adds it to the selection
				if(index != -1)
				{
					fileTable.addRowSelectionInterval(index,index);
				}
			}
			else if (e.isShiftDown())
			{
				// Wants to create a continuous selection
				fileTable.changeSelection(fileTable.rowAtPoint(e.getPoint()),
						fileTable.columnAtPoint(e.getPoint()),
						false, true);
			}
			else
			{
				// Right-clicking inside an existing multi-selection keeps it, so copy and delete
				// act on every selected file.
				if ( isRowSelected(e) )
				{
					e.consume();
				}
				else
				{
					int row = fileTable.rowAtPoint(e.getPoint());
					int col = fileTable.columnAtPoint(e.getPoint());
					fileTable.changeSelection(row, col, false, false);
				}
			}

			// Give this window the action manager's focus before updating the options.
			lessonBundleFactory.getActionManager().setFocus(this);

			updateMenuItemsStatus(e.getPoint());
			optionsMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * This method controls the behavior of the file chooser window when it's showed.
	 */
	private void showAddFilesFileChooser()
	{
		if(!readOnlyMode)
		{
			JFileChooser chooser = new JFileChooser();

			chooser.setCurrentDirectory(lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
			chooser.setMultiSelectionEnabled(true);
			chooser.setApproveButtonText(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.filechooser.addtext"));
			chooser.setDialogTitle(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.filechooser.addtext"));

			int returnVal = chooser.showOpenDialog(fileTable);

			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				// The folder is remembered only when the user approves, so the next chooser starts
				// where this one ended. Cancelling leaves the stored path unchanged.
				lessonBundleFactory.getResourceManagement().setAddFileStartingPath(chooser.getCurrentDirectory());

				File[] files = chooser.getSelectedFiles();
				for (File file : files)
				{
					addFile(file);
				}

				// One refresh and one ADD_FILE notification follow the whole batch, not each file.
				refresh();

				// notify the listeners that a new file was added
				notifyListeners("ADD_FILE");
			}
		}
	}

	/**
	 * This method sets the option menu.
	 * @param optionsMenu Menu.
	 */
	public void setOptionsMenu(JPopupMenu optionsMenu)
	{
		this.optionsMenu = optionsMenu;
	}


	boolean isSendToClassActionOn = false;
	private int focus;

	/**
	 * This method creates the popup menu.
	 * @return popup menu
	 */
	public JPopupMenu createPopupMenu()
	{
		JMenuItem openActionItem = null;
		JMenuItem copyActionItem = null;
		JMenuItem pasteActionItem = null;
		JMenuItem renameActionItem = null;
		JMenuItem addFilesToLessonBundleItem = null;
		JMenuItem refreshActionItem = null;
		JMenuItem packageLessonBundleItem = null;
		JMenuItem closeLessonBundleItem = null;
		JPopupMenu popupMenu = new JPopupMenu();
		// This flag decides whether the send-to-class action and item are created and added to the
		// menu. updateMenuItemsStatus reads the same flag later.
		isSendToClassActionOn = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS") != null;

		renameAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Rename"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent)
			{
				renameFile();
			}
		};

		addFilesToLessonAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent)
			{
				showAddFilesFileChooser();
			}
		};


		copyAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Copy"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				copyToClipboard();
			}
		};

		pasteAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Paste"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				pasteFromClipboard();
			}
		};

		refreshAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Refresh"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent)
			{
				refresh();
			}
		};

		packageLessonBundleAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("action.myfiles.packageLB.text"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent)
			{
				lessonBundleFactory.getLessonBundleUtil().packageBundle(bundle);
			}
		};

		closeAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Close"))
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent)
			{
				setVisible(false);
			}
		};

		// These actions come from the shared action manager and are not created here. Any enable
		// change made to them affects every holder of the action.
		openAction = lessonBundleFactory.getActionManager().getLBAction("LB_OPEN_ACTION").getSwingAction();
		createLessonBundleAction = lessonBundleFactory.getActionManager().getLBAction("LB_CREATE_BUNDLE").getSwingAction();
		
		if(PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow())
		{
			sendToConnectedHandheldsAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getSwingAction();
		}
		if(isSendToClassActionOn)
		{
			sendToClassAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").getSwingAction();
		}
		deleteAction = lessonBundleFactory.getActionManager().getLBAction("LB_DELETE_ACTION").getSwingAction();

		// Actions without their own icon get a spacer icon, so their labels line up with items
		// that do have icons.
		ImageIcon spacerImage = lessonBundleFactory.getResourceManagement().createImageIcon(lessonBundleFactory.getResourceManagement().lookupMessage(SPACER_KEY));
		renameAction.putValue(Action.SMALL_ICON, spacerImage);
		addFilesToLessonAction.putValue(Action.SMALL_ICON, spacerImage);
		copyAction.putValue(Action.SMALL_ICON, spacerImage);
		pasteAction.putValue(Action.SMALL_ICON, spacerImage);
		refreshAction.putValue(Action.SMALL_ICON, spacerImage);
		packageLessonBundleAction.putValue(Action.SMALL_ICON, spacerImage);
		closeAction.putValue(Action.SMALL_ICON, spacerImage);

		openActionItem = new JMenuItem(openAction);
		renameActionItem = new JMenuItem(renameAction);
		createLessonBundleItem =  new JMenuItem(createLessonBundleAction);
		addFilesToLessonBundleItem = new JMenuItem(addFilesToLessonAction);
		copyActionItem = new JMenuItem(copyAction);
		pasteActionItem = new JMenuItem(pasteAction);
		deleteActionItem =  new JMenuItem(deleteAction);
		refreshActionItem = new JMenuItem(refreshAction);
		packageLessonBundleItem = new JMenuItem(packageLessonBundleAction);
		closeLessonBundleItem = new JMenuItem(closeAction);
		
		if(isSendToClassActionOn)
		{
			sendToClassActionItem =  new JMenuItem(sendToClassAction);
		}
		if(PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow())
		{
			sendToConectedHandheldsItem = new JMenuItem(sendToConnectedHandheldsAction);
			// The item text is reset from the LB action's name, replacing the text JMenuItem took
			// from the Swing action.
			sendToConectedHandheldsItem.setText(lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getName());
		}

		copyActionItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(COPY_ICON));
		pasteActionItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(PASTE_ICON));

		KeyStroke renameKeyStroke = KeyStroke.getKeyStroke("pressed F2");
		renameActionItem.setAccelerator(renameKeyStroke);

		KeyStroke copyKeyStroke = null;
		// On Mac, copy and paste use Command (META); on other platforms they use Ctrl.
		if(PlatformManagement.isMac())
		{
			copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_DOWN_MASK);
		}
		else
		{
			copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
		}
		copyActionItem.setAccelerator(copyKeyStroke);

		KeyStroke pasteKeyStroke = null;
		if(PlatformManagement.isMac())
		{
			pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_DOWN_MASK);
		}
		else
		{
			pasteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		}
		pasteActionItem.setAccelerator(pasteKeyStroke);

		KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("pressed DELETE");
		deleteActionItem.setAccelerator(deleteKeyStroke);
		KeyStroke refreshKeyStroke = KeyStroke.getKeyStroke("pressed F5");
		refreshActionItem.setAccelerator(refreshKeyStroke);

		popupMenu.add(openActionItem);
		popupMenu.add(new JSeparator());
		popupMenu.add(copyActionItem);
		popupMenu.add(pasteActionItem);
		popupMenu.add(deleteActionItem);
		popupMenu.add(renameActionItem);
		popupMenu.add(new JSeparator());
		popupMenu.add(addFilesToLessonBundleItem);
		popupMenu.add(new JSeparator());
		popupMenu.add(refreshActionItem);
		popupMenu.add(packageLessonBundleItem);
		popupMenu.add(closeLessonBundleItem);
		popupMenu.add(new JSeparator());
		if(PXConnectExternalAPI.getInstance().isHandheldSpecificsAllow())
		{
			popupMenu.add(sendToConectedHandheldsItem);
		}
		if(isSendToClassActionOn)
		{
			popupMenu.add(sendToClassActionItem);
		}
		
		// Accelerators on menu items work only while the popup is open. These bindings make the
		// keys work whenever focus is inside the scroll pane. Refresh has no binding here, so F5
		// works only from the open menu.
		scrollPane.registerKeyboardAction(renameAction, "rename", renameKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(copyAction, "copy", copyKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(pasteAction, "paste", pasteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(deleteAction, "delete", deleteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		return popupMenu;
	}

	/**
	 * This method adds the files to the LB.
	 */
	protected void populateWithFiles()
	{
		// Create a new data model for our file list
		DefaultTableModel model = new DefaultTableModel();

		// Add two columns: the filename and the down arrow
		model.addColumn("File");
		model.addColumn("Arrow");

		// Grab the file list (array) for the bundle.
		File[] fileList = lessonBundleUtil.getBundleFileList(bundle.getFullPath());

		// Get the length of the array
		int length = fileList.length;

		// For each file in the lesson bundle create and add a new row to our
		// model
		for (int i = 0; i < length; i++)
		{
			File file = fileList[i];

			model.addRow(new Object[] { file,
					UIUtilities.createImageIcon("black_arrow.png") });
		}

		// Remove the column headers just like last time
		fileTable.setTableHeader(null);

		// Let the table know about all the changes we made to the model
		fileTable.setModel(model);

		// Get the first two columns and apply some explicit cell renderers
		TableColumn firstCol = fileTable.getColumnModel().getColumn(0);
		TableColumn secondCol = fileTable.getColumnModel().getColumn(1);

		// Apply the cell renderers
		firstCol.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));

		// 245 plus the 17-pixel arrow column is 262, about the 260-pixel panel width.
		firstCol.setPreferredWidth(245);

		// Apply our cell renderer to assist in showing/hiding options on mouse
		// events
		secondCol.setCellRenderer(new IconCellRenderer(lessonBundleFactory.getResourceManagement()));
		// Fix the column width of the arrow column

		secondCol.setPreferredWidth(ARROW_ICON_WIDTH);
		secondCol.setMinWidth(ARROW_ICON_WIDTH);
		secondCol.setMaxWidth(ARROW_ICON_WIDTH);

	}
	/**
	 * This method return the options menu.
	 * @return {@link JPopupMenu}
	 */
	public JPopupMenu getOptionsMenu()
	{
		return optionsMenu;
	}

	/**
	 * Focus stops used by manageCyclicFocus. Only their distinctness matters; they are not table
	 * indices.
	 */
	private final int FILE_TABLE = 0;
	private final int ADD_FILES = 1;
	private final int OPTIONS =  2;
	/**
	 * Moves keyboard focus one stop through a three-stop cycle: file table, the "add files" link
	 * cell (options row, column 0) and the options icon cell (options row, column 1). Forward goes
	 * file table, add files, options, then back to the file table; backward runs the same cycle in
	 * reverse. Both tables route Tab and Shift+Tab here, so the default cell-by-cell Tab traversal
	 * never runs.
	 */
	private void manageCyclicFocus(boolean forward)
	{
		// The default target is the file table. This covers focus being in neither table, or in
		// the options table with no column selected (selected column -1).
		focus = FILE_TABLE;
		if(fileTable.hasFocus())
		{
			// Select the first row when nothing is selected yet
			if(fileTable.getSelectedRow()<0 && fileTable.getRowCount()>0)
			{
				// The first Tab into an unselected, non-empty file table only selects row 0 and
				// keeps focus there. The focus change happens on the next Tab.
				fileTable.changeSelection(0, 0, false, false);
			}
			else
			{
				focus = forward ? ADD_FILES : OPTIONS;
			}
		}
		else if(optionsTable.hasFocus() && optionsTable.getSelectedColumn()==0)
		{
			// The selection is cleared before leaving, so coming back through the switch always
			// reselects exactly one cell of the single options row.
			optionsTable.clearSelection();
			focus = forward ? OPTIONS : FILE_TABLE;
		}
		else if(optionsTable.hasFocus()&& optionsTable.getSelectedColumn()==1)
		{
			optionsTable.clearSelection();
			focus = forward ? FILE_TABLE : ADD_FILES;
		}
		// With focus = FILE_TABLE and an empty file table, nothing is selected and focus just
		// returns to the table.
		switch (focus)
		{
		case FILE_TABLE:
			// Select the first row when nothing is selected yet
			if(fileTable.getSelectedRow()<0 && fileTable.getRowCount()>0)
			{
				fileTable.changeSelection(0, 0, false, false);
			}
			fileTable.requestFocus();
			break;

		case ADD_FILES:
			optionsTable.changeSelection(0, 0, false, false);
			optionsTable.requestFocus();
			break;
		case OPTIONS:
			optionsTable.changeSelection(0, 1, false, false);
			optionsTable.requestFocus();
			break;
		default:
			break;
		}
	}
}
