/*
 * Shows the files of one lesson bundle in a two-column table and offers file operations through a
 * popup menu and key bindings. The file column holds a File and the arrow column an icon, and a
 * final link row opens an add-files chooser. The constructor stores its collaborators, builds the
 * widgets in initComponents, fills the table with populateWithFiles, then wires drag and drop and
 * registers for bundle events. Mouse, key and menu handlers act on getSelectedFiles, change files
 * through lessonBundleUtil or File.delete, then call refresh and broadcast an event with
 * notifyListeners. Events from other views arrive in lbUpdated, which either refreshes the table
 * or hides the panel.
 */
package com.ti.et.lb.gui;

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
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Panel with functionality for displaying a lesson bundle
 * file listing and an options menu for the files.
 * 
 * 
 */
public class LessonBundlePanel extends JPanel implements LBContainer {

	private static Logger LOG =  Logger.getLogger(LessonBundlePanel.class.getSimpleName());
	private static final long serialVersionUID = 1L;
	private static final int PANEL_WIDTH = 260;
	private static final int PANEL_HEIGHT = 160;
	/**
	 * Pixel height of every table row; the Enter handler's menu offsets fall inside a cell of this
	 * height.
	 */
	private static final int ROW_HEIGHT = 20;
	/**
	 * Used as the minimum, preferred and maximum width of the arrow column, so that column stays
	 * fixed while the file column takes the rest.
	 */
	private static final int ARROW_ICON_WIDTH = 17;

	// Member declaration
	private ILessonBundleFile bundle;
	/**
	 * Set true by renameFile before the edit starts; setting it back to false sends a RENAME
	 * event.
	 */
	private boolean renaming = false;
	private JScrollPane scrollPane;
	/**
	 * Its model is replaced on every refresh: rows 0..n-1 hold a File and an arrow icon, and the
	 * last row holds the link text and a null arrow cell.
	 */
	protected LBFileTable fileTable;
	/**
	 * Shared by the mouse popup path and the Enter key on the arrow column.
	 */
	private JPopupMenu optionsMenu;
	private JMenuBar mMenuBar;
	private LessonBundleUtil lessonBundleUtil;
	private ILessonBundleUI lessonBundleUI;
	private ILBResourceManagement resourceManagement;
	private ILessonBundleFactory lessonBundleFactory;
	private ILBDragAndDropHelper lbDragAndDropHelper;

	
	/**
	 * Resource key used for both the chooser's title and its approve button text.
	 */
	private final String ADD_STRING = "LessonBundle.filechooser.addtext";
	

	private static final String SPACER_KEY = "LessonBundle.Spacer";			// Resource key that points to the spacer image
	/**
	 * Icons that replace the spacer icon on the copy and paste menu items.
	 */
	private static final String COPY_ICON = "copy16.png";
	private static final String PASTE_ICON = "paste16.png";
	

	/**
	 * All actions are created in createPopupMenu. Open, delete and the two send actions come from
	 * the action manager, and updateMenuItemsStatus resets their enabled state before each popup.
	 */
	private Action openAction;
	private AbstractAction pasteAction;
	private AbstractAction renameAction;
	private AbstractAction copyAction;
	private AbstractAction addFilesToLessonAction;
	private Action deleteAction;
	private AbstractAction refreshAction;
	private Action sendToClassAction;
	private Action sendToConnectedHandheldsAction;
	private AbstractAction packageLessonBundleAction;
	
	/**
	 * Created only when the action manager has an LB_SEND_TO_CONNECTED action; otherwise it stays
	 * null.
	 */
	private JMenuItem sendToConectedHandheldsItem;
	
	/**
	 * Created only when isSendToClassActionOn is true.
	 */
	private JMenuItem sendToClassActionItem;

	public ILessonBundleFile getBundle() {
		return bundle;
	}

	/**
	 * Constructor: The constructor prepares the window for display within the
	 * given window frame.
	 * 
	 * 
	 * @param bundle
	 *            lesson bundle
	 * @param resourceManagement
	 *            language and resource management
	 * @param lbDragAndDropHelper
	 *            ILBDragAndDropHelper drag and drop helper instance for the lb
	 *            panel
	 */
	public LessonBundlePanel(ILessonBundleFile bundle, ILessonBundleFactory lessonBundleFactory, LessonBundleUtil lessonBundleUtil,
			ILessonBundleUI lessonBundleUI, ILBResourceManagement resourceManagement, ILBDragAndDropHelper lbDragAndDropHelper,
			ILBSendToClass sendToClassCmd) {
		super();

		this.lessonBundleFactory = lessonBundleFactory;
		this.lessonBundleUtil = lessonBundleUtil;
		this.lessonBundleUI = lessonBundleUI;

		this.resourceManagement = resourceManagement;
		this.lbDragAndDropHelper = lbDragAndDropHelper;

		this.bundle = bundle;

		// Initialize the components and actions
		this.initComponents();

		// Must follow initComponents, because it installs a new model on fileTable.
		this.populateWithFiles();

		// The drop listener gets this panel as its LBContainer, so files dropped anywhere on the
		// panel are tied to this bundle.
		new DropTarget(this, lbDragAndDropHelper.createLBDropTargetListener(this));
		
		// Rows dragged out of the table are offered as a move.
		lbDragAndDropHelper.createLBDragSourceAdapter(fileTable, DnDConstants.ACTION_MOVE);

		// Registration is also kept in step with visibility by setVisible.
		lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);

	}
	
	/*
	 * Always true.
	 */
	public boolean isSelected() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#getSelectedFiles()
	 */
	public File[] getSelectedFiles() {
		// Returns an empty array, never null, when nothing usable is selected. With three files
		// and the link row at index 3, selecting rows 0 and 3 yields only the file in row 0,
		// because the link row holds a String.
		List<File> files = new ArrayList<File>();
		// For each row selected, get the file, and add it to the list
		// Keep in mind the last item in the table is not a file
		int[] selectedIndexes = fileTable.getSelectedRows();
		for (int index : selectedIndexes) {
			Object o = fileTable.getValueAt(index, 0);

			if (o instanceof File) {
				files.add((File) o);
			}
		}
		return files.toArray(new File[files.size()]);
	}

	
	/**
	 * Builds the file table, its listeners, the scroll pane and the options menu.
	 */
	private void initComponents() {
		this.setBackground(Color.white);
		this.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
		this.setLayout(new BorderLayout());
		this.setSize(PANEL_WIDTH, PANEL_HEIGHT);

		// Tab and Shift+Tab leave the table for the next or previous component instead of moving
		// between cells, as JTable does by default.
		fileTable = new LBFileTable(this) {
			private static final long serialVersionUID = 1L;

			public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
				// KeyStroke.getKeyStroke returns shared cached instances, so an identity
				// comparison matches the incoming stroke.
				if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)) {
					transferFocus();
					return true;

				} else if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK)) {
					transferFocusBackward();
					return true;

				}
				return super.processKeyBinding(ks, e, condition, pressed);
			};

		};
		
		// Temporary focus losses keep the selection and border, so opening a popup or similar
		// transient window does not drop the files the menu acts on.
		fileTable.addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent event) {
				setBorder(new LineBorder(SystemColor.textHighlight));
			}
			
			public void focusLost(FocusEvent evt) {
				if (!evt.isTemporary()) {
					setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
					fileTable.clearSelection();
				}	
			}
		});

		// Same border and selection rule for focus that lands on the panel itself rather than the
		// table.
		this.addFocusListener(new FocusListener() {
			
			public void focusGained(FocusEvent event) {
				setBorder(new LineBorder(SystemColor.textHighlight));
			}
			
			public void focusLost(FocusEvent evt) {
				if (!evt.isTemporary()) {
					setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
					fileTable.clearSelection();
				}
			}
		});
		
		
		fileTable.setRowHeight(ROW_HEIGHT);
		fileTable.setBackground(Color.white);
		fileTable.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.setPreferredScrollableViewportSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
		fileTable.addKeyListener(new KeyAdapter() {

			// Enter depends on the focused cell. In the file column it opens the selected files,
			// or opens the chooser on the last (link) row. In the arrow column it shows the
			// options menu just inside that cell.
			public void keyPressed(KeyEvent e) {
				int keycode = e.getKeyCode();
				if (keycode == KeyEvent.VK_ENTER) {
					// With an empty bundle the table has one row, so the link row is index 0 and
					// Enter opens the chooser.
					if (fileTable.getSelectedColumn() == 0 && fileTable.getSelectedRow() != fileTable.getRowCount() - 1) {
						openSelectedFiles();
					} else if (fileTable.getSelectedColumn() == 0 && fileTable.getSelectedRow() == fileTable.getRowCount() - 1) {
						showAddFilesFileChooser();
					} else if (fileTable.getSelectedColumn() == 1) {
						// The action manager's shared actions act on whichever container has
						// focus, so the focus is set to this panel before the menu opens.
						lessonBundleFactory.getActionManager().setFocus(LessonBundlePanel.this);
						Rectangle cellRect = fileTable.getCellRect(fileTable.getSelectedRow(), fileTable.getSelectedColumn(), false);
						// For the cell in row 2 with ROW_HEIGHT 20, cellRect.y is 40, so the menu
						// appears at y 50 and 8 pixels right of the cell's left edge.
						updateMenuItemsStatus(new Point((int) cellRect.getX()+8, (int)cellRect.getY()+10));
						optionsMenu.show(e.getComponent(), (int) cellRect.getX()+8, (int)cellRect.getY()+10);
						e.consume();
					}
				} else {
					super.keyPressed(e);
				}
			}
		});
		
		// On the last row, move a selection in the arrow column back to the first column
		ListSelectionListener selectionListener = new ListSelectionListener() {

			// Registered on both the row and column selection models, so it runs whether the row
			// or the column changed. The link row has no arrow, so selecting its arrow cell moves
			// the selection to column 0.
			public void valueChanged(ListSelectionEvent event) {				
				if (fileTable.getSelectedColumn() == 1 && fileTable.getSelectedRow() == fileTable.getRowCount() - 1) {
					fileTable.changeSelection(fileTable.getSelectedRow(), 0, false, false);
				}
			}			
		}; 
		
		fileTable.getSelectionModel().addListSelectionListener(selectionListener);
		fileTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
		

		// Use this for changing the mouse cursor when hovering over a cell that contains a label
		fileTable.addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				try {
					// rowAtPoint and columnAtPoint return -1 outside any cell, so the test also
					// skips points past the table edges.
					if (fileTable.rowAtPoint(p) > 0 && fileTable.columnAtPoint(p) > 0) {
						// Retrieve the cell under the point
						Object o = fileTable.getValueAt(fileTable.rowAtPoint(p), fileTable.columnAtPoint(p));

						// Hand cursor over cells holding a String; any other cell value restores
						// the default cursor.
						if (o instanceof String) {
							LessonBundlePanel.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
						} else {
							LessonBundlePanel.this.setCursor(null);
						}
					} 
					
				} catch(Exception ex) {
					// No cell in the point specified
					LOG.log(Level.FINE, "No cell in the point specified");
				}
			}
		});

		fileTable.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				// Finish any edit in progress
				if (fileTable.isEditing()) {
					// A rename in progress is committed before the press can change the selection
					// or open the menu.
					fileTable.getCellEditor().stopCellEditing();
				}

				// Called on both press and release, because the popup trigger is reported on press
				// on some platforms and on release on others.
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
			
			public void mouseClicked(MouseEvent e) {
				
				// Double-click opens the selection. A single click in the arrow column selects
				// that cell, and a single click on a String cell, the link row, opens the
				// add-files chooser.
				if (e.getButton() == MouseEvent.BUTTON1) {
					if (e.getClickCount() == 2) {   
						openSelectedFiles();	
					} else {
						try {
							int col = fileTable.columnAtPoint(e.getPoint());
							int row = fileTable.rowAtPoint(e.getPoint());							
							
							if (col == 1) {
								fileTable.changeSelection(row, col, false, false);
							}
								
							if (col >= 0 && row >= 0) {
								Object o = fileTable.getValueAt(row, col);
								
								if (o instanceof String) {
									LessonBundlePanel.this.showAddFilesFileChooser();								
								}
							}
							
							
						} catch (Exception ex) {
							ex.printStackTrace();
							LOG.log(Level.INFO,"", ex);
						}
					}
				}
				
				
				
			}
		});

		scrollPane = new JScrollPane(fileTable);
		scrollPane.setBackground(Color.white);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setSize( new Dimension(PANEL_WIDTH, PANEL_HEIGHT) );
		scrollPane.setMinimumSize( new Dimension(PANEL_WIDTH, PANEL_HEIGHT) );
		scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

		Border empty = new EmptyBorder(0, 0, 0, 0);

		scrollPane.setBorder(empty);
		
		// Over the empty viewport below the rows, the cursor goes back to the default.
		scrollPane.addMouseMotionListener(new MouseMotionAdapter() {
			
			public void mouseMoved(MouseEvent e) {				
				LessonBundlePanel.this.setCursor(null);
			}
		});
		
		scrollPane.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e) {				
				// A press in the empty area below the rows clears the selection first, so the menu
				// opened there sees no selected files.
				fileTable.clearSelection();
				showPopup(e);
			}
			
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		
		if (this.mMenuBar != null) {
			add(this.mMenuBar, BorderLayout.NORTH);
		}

		this.setBorder(new LineBorder(SystemColor.LIGHT_GRAY));
		// The scroll pane holding the table is added. createPopupMenu also registers keyboard
		// actions on it.
		add(scrollPane);
		this.setSize(new Dimension(PANEL_WIDTH, 500));
		
		// Add an options menu to files
		this.setOptionsMenu(createPopupMenu());
	}
	
	/**
	 * Returns true if 1 or more files is selected
	 * @return true if 1 or more files is selected
	 */
	public boolean canOpen() {
		return getSelectedFiles().length > 0;
	}
	
	/**
	 * Returns true if exactly 1 file is selected
	 * @return true if exactly 1 file is selected
	 */
	public boolean canRename() {
		return getSelectedFiles().length == 1;
	}
	
	/**
	 * Returns true if 1 or more files is selected
	 * @return true if 1 or more files is selected
	 */
	public boolean canCut() {
		return getSelectedFiles().length > 0;
	}
	
	/**
	 * Returns true if 1 or more files is selected
	 * @return true if 1 or more files is selected
	 */
	public boolean canCopy() {
		return getSelectedFiles().length > 0;
	}
	
	/**
	 * If data is on the clipboard if we can paste
	 * @return true if data is on file flavor
	 */
	public boolean canPaste(Point p) {
		// The result depends only on whether the system clipboard offers a Java file list, not on
		// the point passed in.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Clipboard clipboard = toolkit.getSystemClipboard();
	    DataFlavor[] df = clipboard.getAvailableDataFlavors();
	    
	    if (java.util.Arrays.asList(df).contains(DataFlavor.javaFileListFlavor)) {
		    return true;
	    } 

		return false;
	}
	
	/**
	 * Returns true if 1 or more files is selected
	 * @return true if 1 or more files is selected
	 */
	public boolean canDelete() {
		return getSelectedFiles().length > 0;
	}
	
	/**
	 * True if 1 or more TNS files selected
	 * @return true if all files are tns files
	 */
	public boolean canSendToClass() {
		// Requires at least one selected file and a lowercase ".tns" suffix on every one of them;
		// "a.tns" with "b.TNS" gives false.
		File[] files = getSelectedFiles();
		
		if (files.length < 1) {
			return false;
		}
		
		boolean areAllTNS = true;
		for (File file : files) {
			if (!file.getName().endsWith(".tns")) {
				areAllTNS = false;
			}
		}

		return areAllTNS;
	}
	
	
	/**
	 * Called right before each popup is shown, so the enabled states reflect the current selection
	 * and clipboard.
	 */
	protected void updateMenuItemsStatus(final Point p) {
		this.openAction.setEnabled(canOpen());
		this.renameAction.setEnabled(canRename());
		this.copyAction.setEnabled(canCopy());
		this.pasteAction.setEnabled(canPaste(p));		
		this.deleteAction.setEnabled(canDelete());

		if (isSendToClassActionOn) {
			// The send-to-class state is copied from the shared action, which decides it outside
			// this panel.
			final boolean shouldEnableSend2Class = lessonBundleFactory.getActionManager()
					.getLBAction("LB_SEND_TO_CLASS").isEnabled();
			this.sendToClassAction.setEnabled(shouldEnableSend2Class);
			this.sendToClassActionItem.setEnabled(shouldEnableSend2Class);
		}
		
		if (null != this.sendToConnectedHandheldsAction) {
			this.sendToConnectedHandheldsAction.setEnabled(this.sendToConnectedHandheldsAction.isEnabled());
			// The menu item mirrors the current enabled state of the connected-handhelds action.
			this.sendToConectedHandheldsItem.setEnabled(this.sendToConnectedHandheldsAction.isEnabled());
		}
	}

	/**
	 * Returns true if the last mouse click took place on a previously selected
	 * row.
	 * 
	 * @return true if the last mouse click took place on a previously selected
	 *         row.
	 */
	public boolean isRowSelected(final MouseEvent e) {

		// Selected indices are never negative, so a click outside any row (rowAtPoint -1) always
		// gives false.
		int[] rows = fileTable.getSelectedRows();
		int clickedRow = fileTable.rowAtPoint(e.getPoint());
		boolean result = false;
		for (int row : rows) {
			if (row == clickedRow) {
				result = true;
				break;
			}
		}
		return result;
	}

	private void showPopup(final MouseEvent e) {
		// Focus is handed to this panel on every press and release, even when no menu appears, so
		// shared actions target this bundle.
		lessonBundleFactory.getActionManager().setFocus(this);	
		int index = fileTable.rowAtPoint( e.getPoint() );			
		
		// The menu opens for the platform popup trigger or for any press or release in the arrow
		// column.
		if (e.isPopupTrigger() || fileTable.columnAtPoint(e.getPoint()) == 1) {
			// Ctrl adds the clicked row to the selection, and Shift extends the selection to the
			// clicked cell. A plain click on an unselected row selects only that cell, while a
			// click on an already selected row keeps a multi-row selection intact.
			if (e.isControlDown()) {
				if (index != -1) {
					fileTable.addRowSelectionInterval( index, index );
				}
			} else if (e.isShiftDown()) {
				fileTable.changeSelection( fileTable.rowAtPoint(e.getPoint()), fileTable.columnAtPoint(e.getPoint()), false, true );
			} else {
				if( !isRowSelected(e) && index != -1 ) {					
					int row = fileTable.rowAtPoint(e.getPoint());
					int col = fileTable.columnAtPoint(e.getPoint());
	
					fileTable.changeSelection( row, col, false, false);					
				} else {
					// Consume the event so it is not processed further
					e.consume();					
				}
			}
			
			updateMenuItemsStatus(e.getPoint());
			optionsMenu.show(e.getComponent(), e.getX(),
					e.getY());
			
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#renameFile()
	 */
	public void renameFile() {
		// With no selection, getSelectedRow is -1 and JTable.editCellAt returns false, so no edit
		// starts, yet the flag stays true.
		setRenaming(true);	
		fileTable.editCellAt(fileTable.getSelectedRow(), 0);
	}
	
	
	protected void pasteFromClipboard() {

		Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Clipboard clipboard = toolkit.getSystemClipboard();
	    DataFlavor[] df = clipboard.getAvailableDataFlavors();
	    
	    // Only Java file lists are pasted; other clipboard content is ignored without a message.
	    if (java.util.Arrays.asList(df).contains(DataFlavor.javaFileListFlavor)) {

	    	try {
				@SuppressWarnings("unchecked")
				List<File> list = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);				
				// Each file goes through addFile and may raise its own overwrite prompt. There is
				// one refresh and one ADD_FILE event for the whole batch.
				for (File file : list) {				
					addFile(file);
				}						
				refresh();			
				notifyListeners("ADD_FILE");
			} catch (UnsupportedFlavorException e) {
				// getData can fail if the clipboard content changes after the flavor check; the
				// failure is logged and no refresh or event follows.
				e.printStackTrace();
				LOG.log(Level.WARNING, e.getMessage(),e);
			} catch (IOException e) {
				e.printStackTrace();
				LOG.log(Level.WARNING, e.getMessage(),e);
			}
	    }
	    
	}
	
	public void addFile(File file) {
		// The first attempt never overwrites. A result of 1 leads to a confirm dialog, and only
		// the YES answer (0) retries with overwrite. Other results produce no dialog here.
		int result = lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), file, false);	
		
		// A result of 1 means the file already exists in the bundle
		if (result == 1) {
			if (JOptionPane.showConfirmDialog(this, resourceManagement.lookupMessage(
					"Error.FileAlreadyExists").replace("{0}", file.getName())) == 0) {
								
				lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), file, true);	
			}
		}
	}
	
	protected void cutToClipboard() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Clipboard clipboard = toolkit.getSystemClipboard();
	    // getSelectedFiles skips the link row. The list is built before deleting, so the
	    // clipboard keeps the File references after the files are removed.
	    List<File> fileList = Arrays.asList(getSelectedFiles());
	    
		// Clipboard, delete, refresh, event: the clipboard holds the list before the files are
		// removed.
		Transferable transferable = lbDragAndDropHelper.createTransferableFileList(fileList);
		clipboard.setContents(transferable, null);
		deleteSelectedFiles();         
        refresh();
        notifyListeners("DELETE_FILE");
	}
	
	protected void copyToClipboard() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
	    Clipboard clipboard = toolkit.getSystemClipboard();
	    List<File> fileList = Arrays.asList(getSelectedFiles());
	    
		final Transferable transferable = lbDragAndDropHelper.createTransferableFileList(fileList);
		clipboard.setContents(transferable, null);
	}
	
	
	protected void deleteSelectedFiles() {
		File[] files = getSelectedFiles();

		for (File file : files) {
			// The boolean from File.delete is not checked, so a file that cannot be deleted stays
			// silently. Callers refresh the table themselves.
			file.delete();			
		}
	}
	
	/**
	 * Opens all the selected files, hiding the flyout window before each one.
	 */
	protected void openSelectedFiles() {

		final File[] files = getSelectedFiles();
		for (File file : files) {
			// Hide flyout window
			lessonBundleUI.hideFlyout();
			lessonBundleUtil.openFile(file);		
		}

	}
 
	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#refresh()
	 */
	public void refresh() {
		populateWithFiles();
	}
	
	private void populateWithFiles() {
		// A new model each time replaces the old one, so the selection and any edit state are lost
		// on every refresh.
		DefaultTableModel model = new DefaultTableModel();
		model.addColumn("File");
		model.addColumn("Arrow");

		File[] fileList = lessonBundleUtil.getBundleFileList(bundle
				.getFullPath());

		int length = fileList.length;

		for (int i = 0; i < length; i++) {
			File file = fileList[i];
			model
					.addRow(new Object[] {file ,UIUtilities.createImageIcon("black_arrow.png")});
		}
		
		// Always the last row, even for an empty bundle; its arrow cell is null, which the
		// selection listener and mouse handlers rely on.
		model.addRow(new Object[] {resourceManagement.lookupMessage("LessonBundle.LessonBundleWindow.link"), null});
		fileTable.setTableHeader(null);
		// setModel recreates the table columns from the model, so the renderers and widths below
		// must be set again after every model change.
		fileTable.setModel(model);
		
		TableColumn firstCol = fileTable.getColumnModel().getColumn(0);
		
		TableColumn secondCol = fileTable.getColumnModel().getColumn(1);
		
		firstCol.setCellRenderer(new IconCellRenderer(resourceManagement));
		
		firstCol.setPreferredWidth(245);
		
		secondCol.setCellRenderer(new IconCellRenderer(resourceManagement));
		secondCol.setMinWidth(ARROW_ICON_WIDTH);
		secondCol.setPreferredWidth(ARROW_ICON_WIDTH);
		secondCol.setMaxWidth(ARROW_ICON_WIDTH);
	}

	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#isRenaming()
	 */
	public boolean isRenaming() {
		
		return renaming;
	}

	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#setRenaming(boolean)
	 */
	public void setRenaming(boolean renaming) {
		this.renaming = renaming;
		// Only ending a rename sends an event; starting one sends nothing.
		if (!renaming) {
			notifyListeners("RENAME");
		}
	}	
	
	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#rowAtPoint(java.awt.Point)
	 */
	public int rowAtPoint(Point p) {
		return fileTable.rowAtPoint(p);
	}
	
	/* (non-Javadoc)
	 * @see com.ti.et.lb.gui.LBContainer#getSelectedRows()
	 */
	public int[] getSelectedRows() {
		return fileTable.getSelectedRows();
	}
	
	/**
	 * Set by createPopupMenu and read by updateMenuItemsStatus to decide whether the send-to-class
	 * action and item exist.
	 */
	boolean isSendToClassActionOn = false;

	/**
	 * Returns an initialized and fully populated popup menu.
	 * 
	 * @return JPopupMenu instance with menu options.
	 */
	public JPopupMenu createPopupMenu() {
		
		JMenuItem openActionItem = null;
		JMenuItem copyActionItem = null;
		JMenuItem pasteActionItem = null;		
		JMenuItem deleteActionItem = null;		
		JMenuItem renameActionItem = null;
		JMenuItem addFilesToLessonBundleItem = null;		
		JMenuItem refreshActionItem = null;		
		JMenuItem packageLessonBundleItem = null;
	
		final JPopupMenu popupMenu = new JPopupMenu();
		
		// The send-to-class option appears only when the action manager supplies an
		// LB_SEND_TO_CLASS action.
		isSendToClassActionOn = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS") != null;

		renameAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Rename")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				renameFile();
			}
		};
		
		addFilesToLessonAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.link")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				showAddFilesFileChooser();
			}
		};

		copyAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Copy")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				copyToClipboard();
			}
		};
		
		pasteAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Paste")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				pasteFromClipboard();
			}
		};

		// Delete and open are the action manager's shared Swing actions, not local methods, so
		// their behaviour is defined outside this panel.
		deleteAction = lessonBundleFactory.getActionManager().getLBAction("LB_DELETE_ACTION").getSwingAction();

		refreshAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.LessonBundleWindow.Popup.Refresh")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				refresh();
			}
		};
		
		packageLessonBundleAction = new AbstractAction(lessonBundleFactory.getResourceManagement().lookupMessage("action.myfiles.packageLB.text")) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent anEvent) {
				lessonBundleFactory.getLessonBundleUtil().packageBundle(bundle);
			}
		};

		openAction = lessonBundleFactory.getActionManager().getLBAction("LB_OPEN_ACTION").getSwingAction();
		
		if (null != lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED")) {
			sendToConnectedHandheldsAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getSwingAction();
		}

		if (isSendToClassActionOn) {
			sendToClassAction = lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CLASS").getSwingAction();
		}

		ImageIcon spacerImage = lessonBundleFactory.getResourceManagement().createImageIcon(
				lessonBundleFactory.getResourceManagement().lookupMessage(SPACER_KEY));
		
		// The key "SmallIcon" is Action.SMALL_ICON; the spacer gives these items an icon slot so
		// their text lines up.
		renameAction.putValue("SmallIcon", spacerImage);	
		addFilesToLessonAction.putValue("SmallIcon", spacerImage);
		copyAction.putValue("SmallIcon", spacerImage);
		pasteAction.putValue("SmallIcon", spacerImage);
		deleteAction.putValue("SmallIcon", spacerImage);		
		refreshAction.putValue("SmallIcon", spacerImage);		
		packageLessonBundleAction.putValue("SmallIcon", spacerImage);
		
		openActionItem = new JMenuItem(openAction);		
		renameActionItem = new JMenuItem(renameAction);
		addFilesToLessonBundleItem = new JMenuItem(addFilesToLessonAction);
		copyActionItem = new JMenuItem(copyAction);
		pasteActionItem = new JMenuItem(pasteAction);		
		deleteActionItem = new JMenuItem(deleteAction);
		refreshActionItem = new JMenuItem(refreshAction);		
		packageLessonBundleItem = new JMenuItem(packageLessonBundleAction);
		
		if (isSendToClassActionOn) {
			sendToClassActionItem = new JMenuItem(sendToClassAction);
		}
		
		if (null != lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED")) {
			sendToConectedHandheldsItem = new JMenuItem(sendToConnectedHandheldsAction);
			// The item shows the action manager's name for the action instead of the Swing
			// action's own label.
			sendToConectedHandheldsItem.setText(lessonBundleFactory.getActionManager().getLBAction("LB_SEND_TO_CONNECTED").getName());
		}

		copyActionItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(COPY_ICON));
		pasteActionItem.setIcon(lessonBundleFactory.getResourceManagement().createImageIcon(PASTE_ICON));		
		
		KeyStroke renameKeyStroke = KeyStroke.getKeyStroke("pressed F2");
		renameActionItem.setAccelerator(renameKeyStroke);
				
		KeyStroke copyKeyStroke = null;
		// On Mac, copy and paste use the Command (META) modifier; elsewhere they use Ctrl.
		if (com.ti.eps.pxconnect.util.PlatformManagement.isMac()) {
			copyKeyStroke =  KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK);
		} else {
			copyKeyStroke =  KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK);
		}
		copyActionItem.setAccelerator(copyKeyStroke);
		
		KeyStroke pasteKeyStroke = null;
		if (com.ti.eps.pxconnect.util.PlatformManagement.isMac()) {
			pasteKeyStroke =  KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.META_MASK);
		} else {
			pasteKeyStroke =  KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK);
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
		popupMenu.add(new JSeparator());
		if (null != sendToConectedHandheldsItem) {
			popupMenu.add(sendToConectedHandheldsItem);
		}
		if (isSendToClassActionOn) {
			popupMenu.add(sendToClassActionItem);
		}
		
		// Menu accelerators only act while the popup is open. These bindings make F2, copy, paste
		// and Delete work whenever the focus is inside the scroll pane, such as on the table.
		// Refresh and open have no such binding.
		scrollPane.registerKeyboardAction(renameAction, "rename",renameKeyStroke, javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(copyAction, "copy",copyKeyStroke, javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(pasteAction, "paste",pasteKeyStroke, javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		scrollPane.registerKeyboardAction(deleteAction, "delete",deleteKeyStroke, javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		return popupMenu;

	}
	
	private void showAddFilesFileChooser() {
		// Several files can be chosen at once. The start folder comes from resource management,
		// and the folder is remembered only when the dialog is approved.
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
		chooser.setMultiSelectionEnabled(true);
		chooser.setApproveButtonText(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
		chooser.setDialogTitle(lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
		
		// Cancel or error leaves the bundle unchanged and sends no event.
		int returnVal = chooser.showOpenDialog(fileTable);
		
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			lessonBundleFactory.getResourceManagement().setAddFileStartingPath(chooser.getCurrentDirectory());
			final File[] files = chooser.getSelectedFiles();
			for (File file : files) {
				addFile(file);
			}						
			refresh();			
			notifyListeners("ADD_FILE");
		}
	}
	

	/**
	 * Sets the options menu.
	 * 
	 * @param optionsMenu
	 *            popup menu shown for the files
	 */
	public void setOptionsMenu(final JPopupMenu optionsMenu) {
		this.optionsMenu = optionsMenu;
	}
	
	public void notifyListeners(final String event) {
		// Passes this panel as the source along with the event name and bundle.
		lessonBundleFactory.getLBFileRefreshMgmt().sendEventFromLB(event, bundle, this);	
	}


	public void lbUpdated(final String event, final ILessonBundleFile lb) {

		// Hidden panels ignore events. A missing bundle hides the panel, which also deregisters it
		// through setVisible. Otherwise every event leads to a full refresh.
		if (this.isVisible()) {
			if (bundle != null && !bundle.doesExist()) {
				this.setVisible(false);
			} else {
				this.refresh();
			}
		}
	}
	
	public void lbRenamed(final String originalFullPath, final ILessonBundleFile lb){
	}
	
	@Override
	public void setVisible(final boolean visible) {
		// Showing the panel registers it for bundle events and hiding it deregisters it, so hidden
		// panels stop receiving updates.
		super.setVisible(visible);
		
        if (visible) {
        	lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);
        } else {
        	lessonBundleFactory.getLBFileRefreshMgmt().removeLBListener(this);
        }
    }
	
	public boolean isReadOnlyMode() {		
		return false;
	}

	public JTable getFileTable() {
		return fileTable;
	}
	
}
