package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.lb.LessonBundleUtil;
import com.ti.et.lb.exports.ILBDragAndDropHelper;
import com.ti.et.lb.exports.ILBSendToClass;
import com.ti.et.lb.exports.ILessonBundleFile;
import com.ti.et.lb.factory.ILessonBundleFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * This class represents the Lesson Bundle Window. 
 * The Lesson Bundle Window is a Window associated to a Lesson Bundle File and
 * lists all Files contained in the Lesson Bundle File.
 * It also provides actions for adding files through a file chooser dialog.  
 */
//CHECKSTYLE:OFF
public class LessonBundleWindow extends JFrame implements LBContainer {
  private static Logger LOG =
    Logger.getLogger(LessonBundleWindow.class.getName());
  
  /** The serial version ID. */
  private static final long serialVersionUID = 1L;
  
  /** The width of the window. */
  private static final int PANEL_WIDTH = 260;
  
  /** The height of the window. */
  private static final int PANEL_HEIGHT = 160;
  
  /** The height of the row. */
  private static final int ROW_HEIGHT = 20;
  
  /** The Add String. */
  private final String ADD_STRING =  "LessonBundle.filechooser.addtext";
  
  /** The arrow Icon width. */
  private static final int ARROW_ICON_WIDTH = 17;
  
  /** 
   * The associated <code>.tib</code> (Lesson Bundle) File of the panel. 
   */  
  protected ILessonBundleFile bundle;
  
  /** A flag for when the label is being renamed. */
  private boolean renaming = false;

  /** The Scroll pane. */
  protected JScrollPane scrollPane;
  
  /** The File Table (object for the list of all files within a tib file). */
  protected LBFileTable fileTable;

  /** The popup menu. */
  protected JPopupMenu popupMenu;
  
  /** The Open Menu Item. */
  private JMenuItem openActionItem;
  
  /** The Rename Menu Item. */
  private JMenuItem renameActionItem;
  
  /** The Copy Menu Item. */
  private JMenuItem copyActionItem;   
  
  /** The Paste Menu Item. */
  private JMenuItem pasteActionItem;
  
  /** The Delete Menu Item. */
  private JMenuItem deleteActionItem;
  
  /** 
   * The HashMap containing all Bundle Windows that have been created.
   * Each entry within this HashMap is keyed by the full path of the
   * Lesson Bundle File and contains the Bundle Window itself.
   */
  protected static HashMap<String, LessonBundleWindow> bundleWindows = 
    new HashMap<String, LessonBundleWindow>();
  
  /**
   * The Lesson Bundle Util.
   * This is used to provide common functionality that is needed in multiple 
   * classes, and as such, is contained in the Lesson Bundle Util.    
   */
  protected LessonBundleUtil lessonBundleUtil;
  
  /**
   * The {@link ILessonBundleUI} reference.
   * Assigned in the constructor of this class of its creator.
   */
  private ILessonBundleUI lessonBundleUI;
  
  /** The Lesson Bundle Factory. **/
  protected ILessonBundleFactory lessonBundleFactory;
  
  /**
   * The {@link ILBSendToClass} reference.
   * Assigned in the constructor of this class of its creator.
   */
  protected ILBSendToClass sendToClassCmd;
  
  /** The Lesson Bundle Drag And Drop Helper. */
  private ILBDragAndDropHelper lbDragAndDropHelper;
  
  /**
   * Indicates if the Lesson Bundle Window is in Read Only mode.
   */
  protected boolean readOnlyMode = false;
  
  public ILessonBundleFile getBundle() {
  	return bundle;
  }
  
  /**
   * Creates the Lesson Bundle Window.  This will create a Lesson Bundle Window
   * for the bundle specified.
   * 
   * @param bundle The File to be used for creating the Lesson Bundle Window
   * @param lessonBundleFactory The Lesson Bundle Factory
   * @param lessonBundleUtil The Lesson Bundle Utility
   * @param lessonBundleUI The Lesson Bundle UI
   * @param lbDragAndDropHelper The Lesson Bundle Drag And Drop Helper
   * @param sendToClassCmd The sendToClassCmd
   */
	protected LessonBundleWindow(ILessonBundleFile bundle, 
	                             ILessonBundleFactory lessonBundleFactory, 
	                             LessonBundleUtil lessonBundleUtil, 
	                             ILessonBundleUI lessonBundleUI,                              
	                             ILBDragAndDropHelper lbDragAndDropHelper,
	                             ILBSendToClass sendToClassCmd) {
		
	  // Set title
	  super(bundle.getDisplayName());
	  // Set window properties
		this.lessonBundleFactory = lessonBundleFactory;
		this.lessonBundleUtil = lessonBundleUtil;
		this.lessonBundleUI = lessonBundleUI;
		this.sendToClassCmd = sendToClassCmd;
		this.lbDragAndDropHelper = lbDragAndDropHelper;
		
		// Set the icon
		this.setIconImage(getIcon());			
		// Always-on-top is set at construction. setBundleWindowsOnTop can later toggle it for
		// every window in the map.
		this.setAlwaysOnTop(true);
		this.toFront();
		this.bundle = bundle;
		// initComponents must run before populateWithFiles, because populating replaces the model
		// of the fileTable that initComponents creates. Both need the bundle assigned just above.
		initComponents();
		populateWithFiles();
		
		// The whole frame accepts drops. The table is a drag source for move operations only.
		new DropTarget(this, lbDragAndDropHelper.createLBDropTargetListener(this));

		lbDragAndDropHelper.createLBDragSourceAdapter(fileTable, DnDConstants.ACTION_MOVE);
	}

	/**
	 * Creates the Lesson Bundle Window for the Lesson Bundle File specified.
	 * <br/><br/>
	 * This avoid the creation of multiple Lesson Bundle Window for the same 
	 * Lesson Bundle File.<br/>
	 * Only one Lesson Bundle Window is created for each Lesson Bundle File.
	 * After creation, everytime this method is called for the same bundle, 
	 * the already created Lesson Bundle Window is returned.
	 * 
	 * @param bundle  the Lesson Bundle File needed for the creation of the 
	 * Lesson Bundle Window
	 * @param lessonBundleFactory  the Lesson Bundle Factory
	 * @param lessonBundleUtil  the Lesson Bundle Util
	 * @param lessonBundleUI  the Lesson Bundle UI
	 * @param dragAndDropAPI  the Drag And Drop API
	 * @param sendToClassCmd  the Send to Class Command
	 * 
	 * @return the Lesson Bundle Window for the bundle
	 */
  public static LessonBundleWindow createLessonBundleWindow(ILessonBundleFile bundle, 
                                        ILessonBundleFactory lessonBundleFactory, 
                                        LessonBundleUtil lessonBundleUtil, 
                                        ILessonBundleUI lessonBundleUI,
                                        ILBDragAndDropHelper dragAndDropAPI,
                                        ILBSendToClass sendToClassCmd) {

    // Each lesson bundle can correspond to only one window. Thus every time
    // we create a lesson bundle window, we will check if a window corresponding
    // to the same bundle has already been created. In that case, we would just
    // return the already created window instead of creating a new one.
    LessonBundleWindow lbWindow = bundleWindows.get(bundle.getFullPath());
    if (lbWindow == null) {
      synchronized (LessonBundleWindow.class) {
        // Re-read under the class lock, because another caller may have created and stored the
        // window between the first check and acquiring the lock.
        if (bundleWindows.get(bundle.getFullPath()) == null) {
          lbWindow = new LessonBundleWindow(bundle, 
              lessonBundleFactory, lessonBundleUtil, lessonBundleUI, dragAndDropAPI, sendToClassCmd);
          // Windows stay in the map under the path they were created with. They are never removed
          // here, even after dispose, and a later rename of the bundle does not re-key the entry.
          bundleWindows.put(bundle.getFullPath(), lbWindow);
        } else {
          lbWindow = bundleWindows.get(bundle.getFullPath());
        }
      }
    }
    return lbWindow;
  }

  /**
   * Returns the Bundle Windows.
   *
   * @return the bundleWindows
   */
  public static HashMap<String, LessonBundleWindow> getBundleWindows() {
    return bundleWindows;
  }

  /**
   * Sets the Bundle Windows.
   *
   * @param bundleWindows the bundleWindows to set
   */
  public static void setBundleWindows(HashMap<String, LessonBundleWindow> bundleWindows) {
    // This replaces the registry that createLessonBundleWindow checks for existing windows, so any
    // windows in the previous map are no longer found or reused.
    LessonBundleWindow.bundleWindows = bundleWindows;
  }
  
  /**
   * Currently does nothing.
   */
  public static void bringToFront() {
  }

  @Override
  public boolean isSelected() {
    return true;
  }

  /**
   * Return array of selected files.
   * 
   * @return File[] list of selected files.
   */
  public File[] getSelectedFiles() {
    List<File> files = new ArrayList<File>();
    int selectedIndexes[] = fileTable.getSelectedRows();
    for (int index : selectedIndexes) {
      Object o = fileTable.getValueAt(index, 0);
      if (o instanceof File) {
        files.add((File) o);
      }
    }
    return files.toArray(new File[files.size()]);
  }

  /**
   * Helper method to test if command or control keys are down.
   * If the MAC meta (command) key is down.
   * or if the Windows ctrl key is down.
   * @param e the key event to be tested.
   * @return true if keys are down, false otherwise
   */
  protected boolean commandControlDown(KeyEvent e) {
    if (PlatformManagement.isMac()) {
      // check for os x command key
      return e.isMetaDown();
    }     
    // check for windows ctrl key
    return e.isControlDown();
  }

  /**
   * Initializes the components for this Lesson Bundle Window.<br/>
   * This is performed only once.
   */
  protected void initComponents() {
    this.setBackground(Color.white);
    this.setLayout(new java.awt.BorderLayout());
    // Set the window size.
    this.setSize(PANEL_WIDTH, PANEL_HEIGHT);
    fileTable = new LBFileTable(this);

    // Create the Popup menu
    /*******************Start Popup Menu Items**************************/
    popupMenu = new JPopupMenu();
    
    AbstractAction openAction = new AbstractAction(
        lessonBundleFactory.getResourceManagement()
            .lookupMessage("LessonBundle.LessonBundleWindow.Popup.Open")) {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent anEvent) {
        openSelectedFiles();
      }
    };    
    openActionItem = new JMenuItem(openAction);

    /*******************End Popup Menu Items**************************/
    /*******************Begin Rename**************************/
    AbstractAction renameAction = new AbstractAction(
        lessonBundleFactory.getResourceManagement()
            .lookupMessage("LessonBundle.LessonBundleWindow.Popup.Rename")) {
      private static final long serialVersionUID = 1L;
      public void actionPerformed(ActionEvent anEvent) {
        renameFile();
      }      
    };
    renameActionItem = new JMenuItem(renameAction);
    KeyStroke renameKeyStroke = KeyStroke.getKeyStroke("pressed F2");
    renameActionItem.setAccelerator(renameKeyStroke);
    
    /******************End Rename **************************/
    
    /******************Begin Copy **************************/
    AbstractAction copyAction = new AbstractAction(
        lessonBundleFactory.getResourceManagement()
            .lookupMessage("LessonBundle.LessonBundleWindow.Popup.Copy")) {
      private static final long serialVersionUID = 1L;
      public void actionPerformed(ActionEvent anEvent) {
        copyToClipboard();
      }      
    };
    copyActionItem = new JMenuItem(copyAction);
    KeyStroke copyKeyStroke = null;
    if (PlatformManagement.isMac()) {
      copyKeyStroke = KeyStroke.getKeyStroke(
          KeyEvent.VK_C, InputEvent.META_MASK);
    } else {
      copyKeyStroke = KeyStroke.getKeyStroke(
          KeyEvent.VK_C, InputEvent.CTRL_MASK);
    }
    copyActionItem.setAccelerator(copyKeyStroke);    
    /******************End Copy **************************/
    
    /******************Start Paste **************************/
    AbstractAction pasteAction = new AbstractAction(
        lessonBundleFactory.getResourceManagement()
            .lookupMessage("LessonBundle.LessonBundleWindow.Popup.Paste")) {
      private static final long serialVersionUID = 1L;
      public void actionPerformed(ActionEvent anEvent) {
        pasteFromClipboard();
      }      
    };
    pasteActionItem = new JMenuItem(pasteAction);
    KeyStroke pasteKeyStroke = null;
    if (PlatformManagement.isMac()) {
      pasteKeyStroke = KeyStroke.getKeyStroke(
          KeyEvent.VK_V, InputEvent.META_MASK);
    } else {
      pasteKeyStroke = KeyStroke.getKeyStroke(
          KeyEvent.VK_V, InputEvent.CTRL_MASK);
    }
    pasteActionItem.setAccelerator(pasteKeyStroke);
    /******************End Paste **************************/
    
    /******************Start Delete**************************/
    AbstractAction deleteAction = new AbstractAction(
        lessonBundleFactory.getResourceManagement()
            .lookupMessage("LessonBundle.LessonBundleWindow.Popup.Delete")) {
      private static final long serialVersionUID = 1L;
      public void actionPerformed(ActionEvent anEvent) {
        lessonBundleUtil.deleteFilesFromBundle(getSelectedFiles()); 
        // Now refresh the Bundle Window.
        refresh();        
        // Notify listeners of the update.
        notifyListeners("DELETE_FILE");
      }
    };
    deleteActionItem = new JMenuItem(deleteAction);
    KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke("pressed DELETE");
    deleteActionItem.setAccelerator(deleteKeyStroke); 
    /******************End Delete**************************/
    popupMenu.add(openActionItem);
    popupMenu.add(renameActionItem);
    popupMenu.add(new JSeparator());
    
    popupMenu.add(copyActionItem);
    popupMenu.add(pasteActionItem);
    popupMenu.add(deleteActionItem);
    popupMenu.add(new JSeparator());    
    
    fileTable.setRowHeight(ROW_HEIGHT);
    fileTable.setBackground(Color.white);
    fileTable.setMinimumSize(new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
    fileTable.setSize(new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
    fileTable.setPreferredScrollableViewportSize(
        new Dimension(PANEL_WIDTH,PANEL_HEIGHT));
    
    // When you press enter on a row, it should open the highlighted file
        
    fileTable.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        int keycode = e.getKeyCode();
        if (keycode == KeyEvent.VK_ENTER) {
          // If the column being selected is column 0, then just open the files.
          if (fileTable.getSelectedColumn() == 0 
              && fileTable.getSelectedRow() != fileTable.getRowCount() - 1) {
          openSelectedFiles();

          // If user is currently in the last row (the add files link row),
          // then the file chooser dialog will come up.
          } else if (fileTable.getSelectedColumn() == 0 
              && fileTable.getSelectedRow() == fileTable.getRowCount() - 1) {
            showAddFilesFileChooser();
          } else if (fileTable.getSelectedColumn() == 1) {
            // Enter on the arrow column opens the popup at an offset of 8 and 10 pixels into the
            // selected cell's rectangle, as if that cell had been clicked.
            Rectangle cellRect = fileTable.getCellRect(fileTable.getSelectedRow(), fileTable.getSelectedColumn(), false);
            updateMenuItemsStatus(new Point((int)cellRect.getX()+8, (int)cellRect.getY()+10));
            popupMenu.show(e.getComponent(), (int)cellRect.getX()+8, (int)cellRect.getY()+10);
            e.consume();
          }
        } else if (keycode == KeyEvent.VK_W && commandControlDown(e)) {
          setVisible(false);
        } else {
          super.keyPressed(e);
        }
      }
    });
    
    ListSelectionListener selectionListener = new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent event) {
        // If the user is in the second column for the add files link row
        // the the link row is always selected instead
        if (fileTable.getSelectedColumn() == 1 && fileTable.getSelectedRow() == fileTable.getRowCount() - 1) {
          fileTable.changeSelection(fileTable.getSelectedRow(), 0, false, false);
        }
      }
    };
    
    fileTable.getSelectionModel().addListSelectionListener(selectionListener);
    fileTable.getColumnModel().getSelectionModel().addListSelectionListener(selectionListener);
    
    fileTable.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        try {
          // Only cells past column 0 are checked. A String there gets the hand cursor and anything
          // else resets it. Column 0, including the link text, never changes the cursor.
          if (fileTable.rowAtPoint(p) >=0 && fileTable.columnAtPoint(p) >0){
            Object o = fileTable.getValueAt(
                fileTable.rowAtPoint(p), fileTable.columnAtPoint(p));
            if (o instanceof String) {
              setCursor(new Cursor(Cursor.HAND_CURSOR));
            } else {
              setCursor(null);
            }
          }
        } catch (Exception ex) {          
          LOG.log(Level.WARNING,
             "No cell in the point specified"+ fileTable.rowAtPoint(p), ex);
          ex.printStackTrace();
        }
      }
    });
    addMouseListener();
    scrollPane = new JScrollPane(fileTable);
    scrollPane.setBackground(Color.white);    
    scrollPane.getViewport().setBackground(Color.white);
    scrollPane.setSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
    scrollPane.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
    scrollPane.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));    
    scrollPane.addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        setCursor(null);
      }
    });
    scrollPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        fileTable.clearSelection();
        showPopup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
    });
    
    // The accelerators on the menu items only take effect while the popup is open. Binding the
    // same actions on the scroll pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes F2, copy, paste
    // and Delete work whenever the table has focus.
    scrollPane.registerKeyboardAction(renameAction, "rename", renameKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    scrollPane.registerKeyboardAction(copyAction, "copy", copyKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    scrollPane.registerKeyboardAction(pasteAction, "paste", pasteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    scrollPane.registerKeyboardAction(deleteAction, "delete", deleteKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    
    this.add(scrollPane, BorderLayout.CENTER);
    positionInScreen();
  }
  
  /**
   * Initializes the mouse listeners for the file table.
   */
  protected void addMouseListener() {
    /**
     * Creates a Mouse click listener for the first time we click on a table's row.
     * This is useful to open up a file on double click.
     */
    fileTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // This is in here so that we don't leave cell editing when the popup
        // is launched.
        if (fileTable.isEditing()) {
          fileTable.getCellEditor().stopCellEditing();
        }
        showPopup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        showPopup(e);
      }
      
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
          // A double click opens every selected file, not only the row under the pointer.
          if (e.getClickCount() == 2) {
            openSelectedFiles();
          } else {
            try {
              int col = fileTable.columnAtPoint(e.getPoint());
              int row = fileTable.rowAtPoint(e.getPoint());
              // A single click on the arrow column moves the selection to that cell. This keeps
              // the popup, which showPopup opens for column-1 presses, acting on the clicked row.
              if (col == 1) {
                fileTable.changeSelection(row, col, false, false);
              }
              if (col >= 0 && row >= 0) {
                Object o = fileTable.getValueAt(row, col);  
                // Only the link row holds a String value, so a single left click on it opens the
                // add-files chooser.
                if (o instanceof String) {
                  showAddFilesFileChooser();
                }
              }
            } catch (Exception ex) {
              ex.printStackTrace();
              LOG.log(Level.INFO,"",ex);
            }
          }                            
        }
      }
    });
  }
  
  private void showAddFilesFileChooser() {
    JFileChooser chooser = new JFileChooser();
    chooser.setCurrentDirectory(
        lessonBundleFactory.getResourceManagement().getAddFileDialogStartingPath());
    chooser.setMultiSelectionEnabled(true);
    chooser.setApproveButtonText(
        lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
    chooser.setDialogTitle(
        lessonBundleFactory.getResourceManagement().lookupMessage(ADD_STRING));
    int returnVal = chooser.showOpenDialog(fileTable);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // Set this into the resource management because this is where
      // the dialog will start for the next add file.
      lessonBundleFactory.getResourceManagement().setAddFileStartingPath(chooser.getCurrentDirectory());
      File[] files = chooser.getSelectedFiles();
      for (File file : files) {
        addFile(file);
      }
      // The list is refreshed once after all files are added, rather than once per file.
      refresh();

      // Notify listeners of the update.
      notifyListeners("ADD_FILE");
    }    
  }  
  
  /**
   * This is a match on the exact top-left corner of any visible bundle window, not an overlap
   * test. A window offset by a single pixel counts as free.
   */
  private boolean areCoordinatesUsed(Point p) {
    // find existing window in this area
      
    Collection<LessonBundleWindow> windows = bundleWindows.values();
    Iterator<LessonBundleWindow> i = windows.iterator();
    while (i.hasNext()) {
      LessonBundleWindow win = i.next();
      if (win.isVisible()) {
        if (p.x == win.getX() && p.y == win.getY()) {
          return true;
        }
      }
    }
    return false;
  }  
  
  @Override
  public void setVisible(boolean visible) {
    // The frame is shown before the list is reloaded. The isVisible check after
    // super.setVisible(true) is then normally true, so the iconified bit is cleared and the size
    // and position are kept. The else branch, which resets size and recenters, runs only if
    // showing failed.
    super.setVisible(visible);
    if (visible) {
      refresh();
      if (isVisible()) {
        setExtendedState(getExtendedState() & ~Frame.ICONIFIED);
      } else {
        setExtendedState(Frame.NORMAL);
        setSize(PANEL_WIDTH,PANEL_HEIGHT);        
        positionInScreen();
      }
      
      // The window receives refresh events only while it is visible. Hiding it unregisters it, so
      // a hidden window's list can go stale until it is shown again, which calls refresh first.
      lessonBundleFactory.getLBFileRefreshMgmt().addLBListener(this);
    } else {
      lessonBundleFactory.getLBFileRefreshMgmt().removeLBListener(this);      
    }
  }
  
  /**
   * This evaluates to true if there is a selected file.
   * 
   * @return true if files are selected, otherwise false.
   */
  public boolean canOpen() {
    return getSelectedFiles().length > 0;
  }
  
  /**
   * This evaluates to true if there is only one selected file. 
   * Renaming only support with a single selected file.
   * 
   * @return true if there is only file selected, otherwise false.
   */
  public boolean canRename() {
    return getSelectedFiles().length == 1;
  }
  
  /**
   * This evaluates to true if there is a selected file.
   * 
   * @return true if files are selected, otherwise false.
   */
  public boolean canCut() {
    return getSelectedFiles().length > 0;
  }
  
  /**
   * This evaluates to true if there is a selected file.
   * 
   * @return true if files are selected, otherwise false.
   */
  public boolean canCopy() {
    return getSelectedFiles().length > 0;
  }
  
  /**
   * This evaluates to true if the system clipboard contains a file list.
   * 
   * @param p point. 
   * @return true if the clipboard contains files, otherwise false.
   */
  public boolean canPaste(Point p) {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    DataFlavor[] df = clipboard.getAvailableDataFlavors();
    if (Arrays.asList(df).contains(DataFlavor.javaFileListFlavor)) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * This evaluates to true if there is a selected file.
   * 
   * @return true if files are selected, otherwise false.
   */
  public boolean canDelete() {
    return getSelectedFiles().length > 0;
  }

  /**
   * Return true if all selected files are tns.  This is needed to enable
   * on disable the Send to Class menu item.
   * 
   * @return true, if there is at least one file selected and if all selected
   * files are .tns
   */
  public boolean canSendToClass() {
    File[] files = getSelectedFiles();
    if (files.length < 1) {
      return false;
    } else {
        boolean areAllTNS = true;
      for (File file : files) {
        // The check is case-sensitive, so a name ending in ".TNS" does not count. A single
        // non-.tns file makes the result false.
        if (!file.getName().endsWith(".tns")) {
          areAllTNS = false;
        } 
      }
      return areAllTNS;
    }
  }  
  
  /**
   * Update the enabled/disabled menu items for the right-click context menu.
   * @param p the point to be used for paste actions.
   */
  protected void updateMenuItemsStatus(Point p) {
    openActionItem.setEnabled(canOpen());
    renameActionItem.setEnabled(canRename());
    copyActionItem.setEnabled(canCopy());
    pasteActionItem.setEnabled(canPaste(p));
    deleteActionItem.setEnabled(canDelete());
  }

  /**
   * Returns true if the row is highlighted.
   * 
   * @param e    the mouse event.
   * @return true if the row is selected.
   */
  public boolean isRowSelected(MouseEvent e) {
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

  /**
   * Show the popup for a mouse event. Choose the menu items that are 
   * relevant and cut, copy, rename and default to displaying the 
   * popup menu for the appropriate OS.
   *
   * @param e    the mouse that triggered the popup.
   */
  public void showPopup(MouseEvent e) {
    // Besides the platform popup trigger, any press or release on the arrow column opens the menu.
    // Since both mousePressed and mouseReleased call this, a plain click there can reach show
    // twice.
    if (e.isPopupTrigger() || fileTable.columnAtPoint(e.getPoint()) == 1) {
      // If the CONTROL key is down, we need to add a selection to whatever
      // is currently selected.
      if (e.isControlDown()) {
        int index = fileTable.rowAtPoint(e.getPoint());
        if (index != -1) {
          fileTable.addRowSelectionInterval(index, index);
        }
      
      // Should take care of Shift selection.
      } else if (e.isShiftDown()) {
        fileTable.changeSelection(fileTable.rowAtPoint(e.getPoint()), 
            fileTable.columnAtPoint(e.getPoint()), false, true);
      
      // If the current row that is clicked is already highlighted, then should
      // not change the selection from what is highlighted. 
      } else if (isRowSelected(e)) {
        e.consume();
        
      // This is to handle the case where a single click is done, not holding 
      // the CTRL or SHIFT key down.
      } else {
        int row = fileTable.rowAtPoint(e.getPoint());
        int col = fileTable.columnAtPoint(e.getPoint());
        fileTable.changeSelection(row, col, false, false);
      }

      // Update the status of the menu items
      updateMenuItemsStatus(e.getPoint());

      // Show the menu.
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
  
  /**
   * Enables the editing of the file name in the Lesson Bundle File so as to
   * support renaming of the Lesson Bundle File.
   */
  public void renameFile() {
    // The flag is set before editing starts. Clearing it later through setRenaming(false) is what
    // sends the RENAME event.
    setRenaming(true);
    fileTable.editCellAt(fileTable.getSelectedRow(), 0);
  }

  /**
   * This will add only files from the clipboard. It does not utilize the file
   * from the clipboard to change the name of the Lesson Bundle File.
   * <ul>
   * <li>Add Files to Lesson Bundle File:
   * If only files are pasted (i.e. Clipboard contains files), 
   * then the files will be added 
   * to the Lesson Bundle File.</li>
   * </ul>
   */
  protected void pasteFromClipboard() {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard = toolkit.getSystemClipboard();
    DataFlavor[] df = clipboard.getAvailableDataFlavors();
    // Only a Java file-list flavor is accepted. Text or other clipboard content is ignored
    // silently.
    if (Arrays.asList(df).contains(DataFlavor.javaFileListFlavor)) {
      try {
        @SuppressWarnings("unchecked") 
        List<File> list = (List<File>) clipboard.getData(DataFlavor.javaFileListFlavor);
        for (File file : list) {
          addFile(file);  
        }
        refresh();
        
        // Notify listeners of the update.
        notifyListeners("ADD_FILE");
      } catch (UnsupportedFlavorException e) {
        e.printStackTrace();
        LOG.log(Level.WARNING,e.getMessage(),e);
      } catch (IOException e) {
        e.printStackTrace();
        LOG.log(Level.WARNING,e.getMessage(),e);
      }
    } 
  }
  
  /**
   * Adds the file to the Lesson Bundle File. <br/>
   * If a file with the same name exists in the Lesson Bundle File, a dialog 
   * will appear asking if the user wants to overwrite the file. 
   * If the user agrees, then the file will overwrite.
   * 
   * @param file  the File to be added to the Lesson Bundle File
   */
  public void addFile(File file) {
    // A result of 1 from addFileToBundle is treated as a name clash in the bundle. The same call
    // is then repeated with the overwrite flag set, but only if the user answers Yes. Any other
    // result is not checked.
    int result = lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), file, false);
    if (result == 1) {
      if (JOptionPane.showConfirmDialog(this, 
          lessonBundleFactory.getResourceManagement().getFormattedString(
              "Error.FileAlreadyExists", new Object []{file.getName()}))
              == JOptionPane.YES_OPTION) {
        lessonBundleUtil.addFileToBundle(getBundle().getFullPath(), file, true);
      }
    }
  }

  /**
   * Cut files to the clipboard.
   */
  protected void cutToClipboard() {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard =  toolkit.getSystemClipboard();
    
    // Adds the files to the Transferable object
    // Get the selected Rows from the JTable
    int selectedRows[] = fileTable.getSelectedRows();
    // Non-File values, meaning the link row, are skipped. The files are put on the clipboard, then
    // deleted via the current selection, and the list is refreshed.
    List<File> fileList = new ArrayList<File>(selectedRows.length);
    for (int i=0; i<selectedRows.length; i++) {
      
      // Retrieve each File and add it to the List, skipping the link row
      Object value = fileTable.getModel().getValueAt(selectedRows[i], 0);
      if (value instanceof File) {
        fileList.add((File)value);
      }
    }
    
    // Now, clipboard.setContents(Trasferable)
    Transferable transferable  
      = lbDragAndDropHelper.createTransferableFileList(fileList);
    clipboard.setContents(transferable, null);
    deleteSelectedFiles();
    refresh();
  }
  
  /**
   * Copy files to the clipboard.  Included files from all selected rows.
   */
  protected void copyToClipboard() {
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Clipboard clipboard =  toolkit.getSystemClipboard();
    List<File> fileList = new ArrayList<File>();
    
    int selectedRows[] = fileTable.getSelectedRows();
    // With no rows selected, the bundle file itself is copied instead of its contents.
    if (selectedRows.length > 0 ) {
      // Adds the files to the Transferable object
      // Get the selected Rows from the JTable
      fileList = new ArrayList<File>();
      for (int i=0; i<selectedRows.length; i++) {
        
        // Retrieve each File and add it to the List, skipping the link row
        Object value = fileTable.getModel().getValueAt(selectedRows[i], 0);
        if (value instanceof File) {
          fileList.add((File)value);
        }
      }
    } else {
      // This fallback puts the whole bundle file on the clipboard under its full path.
      fileList.add(new File(getBundle().getFullPath()));
    }
    
    Transferable transferable  
      = lbDragAndDropHelper.createTransferableFileList(fileList);
    clipboard.setContents(transferable, null);
  }
  
  /**
   * Delete all selected files from the file list.
   */
  protected void deleteSelectedFiles() {
    File[] files = getSelectedFiles();
    for (File file : files) {
      file.delete();
    }
  }

  /**
	 * Open the selected files using the Open command.
	 */
	protected void openSelectedFiles() {
		File[] files = getSelectedFiles();
		for (File file : files) {
			// Hide the flyouts.
			lessonBundleUI.hideFlyout();
			lessonBundleUtil.openFile(file);
		}
	}
	
	/**
	 * Refresh the current display of the Lesson Bundle Window.<br/>
	 * This method should be called whenever a "Add File" option is selected
	 * through the different menu options.
	 */
	public void refresh() {
	  populateWithFiles();
	}

  /**
   * Get the position that centers the window on the main application frame.
   * 
   * @return center position
   */
  private Point getCenterPosition() {
    Dimension screenSize = lessonBundleFactory.getMainAppFrame().getSize();
    // This centers the 260x160 window inside the main frame. For example, an 1000x800 frame gives
    // a local point of (370, 320), which is then converted to screen coordinates.
    Point p = new Point((screenSize.width/2)-PANEL_WIDTH/2, 
        (screenSize.height/2)-PANEL_HEIGHT/2);
    SwingUtilities.convertPointToScreen(p, lessonBundleFactory.getMainAppFrame());
    return p;
  }
  
  /**
   * Get a position for the panel that doesn't intersect with any
   * existing panels.
   *  
   * @param p the position to check.
   * @return a point displaced from p that doesn't intersect existing
   * panels.
   */
  private Point getPositionInScreen(Point p) {
    // find existing window in this area
    if (areCoordinatesUsed(p)) {
      // Each collision shifts the candidate 10 right and 30 down and tests again. For example, a
      // center of (500, 400) with two windows already stacked there gives (520, 460). The
      // recursion ends as soon as no visible window has exactly that corner.
      p.setLocation(p.x + 10, p.y + 30);
      return getPositionInScreen(p);
    }
    return p;
  }
  
  /**
   * Position the panel in the center of the main application frame.
   */
  protected void positionInScreen() {
    Point p = getCenterPosition();
    this.setLocation(getPositionInScreen(p));
  }

  /**
   * Populate the panel based on the contents of the tib
   * file.
   */  
  protected void populateWithFiles() {
    // Create a DefaultTableModel which will be used for the data files.
    DefaultTableModel model = new DefaultTableModel();
 
    // Column 0 holds a File, or the link String in the last row. Column 1 holds the arrow icon, or
    // null for the link. Mouse, key and selection handlers all rely on this layout.
    model.addColumn("File");
    model.addColumn("Arrow");
    
    File[] fileList = lessonBundleUtil.getBundleFileList(bundle.getFullPath());
    for (int i = 0, length = fileList.length; i < length; i++) {
      File file = fileList[i];
      model.addRow(new Object[]{file, UIUtilities.createImageIcon("black_arrow.png")});
    }
    // This link row is always last. Handlers find it as getRowCount() - 1 or by its String value,
    // and getSelectedFiles skips it because it is not a File.
    model.addRow(new Object[]{lessonBundleFactory.getResourceManagement()
        .lookupMessage("LessonBundle.LessonBundleWindow.link"), null});
    
    fileTable.setTableHeader(null);
    // A fresh model replaces the old one on every refresh, so the current selection and any open
    // edit are lost. Renderers and widths are reapplied each time because the columns are rebuilt.
    fileTable.setModel(model);
    TableColumn firstCol = fileTable.getColumnModel().getColumn(0);
    TableColumn secondCol = fileTable.getColumnModel().getColumn(1);

    firstCol.setCellRenderer(
        new IconCellRenderer(lessonBundleFactory.getResourceManagement()));

    firstCol.setPreferredWidth(245);
    
    secondCol.setCellRenderer(
        new IconCellRenderer(lessonBundleFactory.getResourceManagement()));

    // The arrow column is fixed at the icon width of 17 pixels by setting min, preferred and max
    // to the same value.
    secondCol.setMinWidth(ARROW_ICON_WIDTH);
    secondCol.setPreferredWidth(ARROW_ICON_WIDTH);
    secondCol.setMaxWidth(ARROW_ICON_WIDTH);
  }
  
  /**
   * Return the flag indicating if the label is being renamed.
   * 
   * @return  true if we are currently in the process of editing the label value
   */
  public boolean isRenaming() {
    return renaming;
  }
  

  /**
   * Set the renaming state of the label. Set the flag true when the user 
   * begins typing text in the label. When request to set the flag false
   * which is after the user ends editing the label, the following things
   * occur: <br/>
   * <ul>
   *   <li>The renaming flag is set false</li>
   *   <li>Notify all listeners of the rename</li>
   * </ul>
   * 
   * @param renaming the renaming state of the label value
   */
  public void setRenaming(boolean renaming) {
    // RENAME is sent only on a true-to-false transition. Repeated false calls send nothing.
    boolean recallRename = this.renaming;
    this.renaming = renaming;
    if (!renaming && recallRename) {
      notifyListeners("RENAME");
    }
  }
  
  /**
   * Return the file row that contains the point specified.
   * @param p point.
   * @return row.
   */
  public int rowAtPoint(Point p) {
    return fileTable.rowAtPoint(p);
  }
  
  /**
   * Return the selected rows.
   * @return rows.
   */
  public int[] getSelectedRows() {
    return fileTable.getSelectedRows();
  }
  
  
  /**
   * Get the icon for the Lesson Bundle Window.
   * 
   * @return the icon, or <code>null</code> if it could not be loaded
   */
  public Image getIcon() {
    Image icon = null;
    try {
      // If icon loading fails, the exception is logged and null is returned. The frame then has no
      // icon.
      icon = lessonBundleFactory.getResourceManagement().createImageIcon(
          lessonBundleFactory.getResourceManagement().lookupMessage("LessonBundle.Icon")).getImage();
    } catch (Exception e) {
      LOG.log(Level.WARNING, "Unable to set the Lesson Bundle Window icon.", e);
    }
    return icon;
  }
  
  /**
   * Notify listeners of the Lesson Bundle File update.<br/>
   * The Lesson Bundle File is notified through the 
   * {@link LBFileRefreshMgmt} class.<br/>
   * All registered listeners will take action depending on the event specified,
   * such as 'ADD_FILE', 'DELETE_FILE' or 'RENAME'.
   * 
   * @param event  the event name that needs to be broadcasted to listeners
   */
  public void notifyListeners(String event) {
	  // The event is broadcast through the refresh manager with this window as the source. That
	  // lets the manager tell the originating window apart from other listeners.
	  lessonBundleFactory.getLBFileRefreshMgmt().sendEventFromLB(
		        event, bundle, this);
  }
  
  @Override
  public void lbUpdated(String event, ILessonBundleFile lb) {
    // If the bundle file no longer exists, the window hides itself, which also unregisters it as a
    // listener. It then disposes itself and asks the external API to refresh. Any other update
    // just reloads the file list.
    if (bundle != null && !bundle.doesExist()) {
      setVisible(false);
      dispose();
      PXConnectExternalAPI.getInstance().refresh();
    } else {
      refresh();
    }
  }
  
 
  @Override
	public void lbRenamed(String originalFullPath, ILessonBundleFile lb) {
    // Follow the bundle if it was renamed
    if (bundle.getFullPath().equalsIgnoreCase(originalFullPath) && lb.doesExist()) {
      bundle = lb;
    }
    // This also fires when some other bundle was renamed onto this window's path. In that case the
    // window adopts that bundle object too.
    if (bundle.getFullPath().equalsIgnoreCase(lb.getFullPath()) && lb.doesExist()) {
      bundle = lb;
      setTitle(lb.getDisplayName());
      refresh();
    }
  }
  
  /**
   * Returns true if the Lesson Bundle Window is in Read Only mode.
   *
   * @return the readOnly
   */
  public boolean isReadOnlyMode() {
    return readOnlyMode;
  }

  /**
   * Sets the Read Only mode.
   *
   * @param readOnly the readOnly to set
   */
  public void setReadOnlyMode(boolean readOnly) {
    this.readOnlyMode = readOnly;
  }
  
  public static void setBundleWindowsOnTop(boolean setOnTop) {
    if (LessonBundleWindow.getBundleWindows() != null 
        && LessonBundleWindow.getBundleWindows().size() > 0) {
      // This walks every window ever created, including hidden ones. toFront is called only when
      // turning the flag on.
      for (LessonBundleWindow lbw : LessonBundleWindow.getBundleWindows().values()) {
        // Set the on top flag
        lbw.setAlwaysOnTop(setOnTop);
        // Only call toFront if we are turning ON the always on top
        if (setOnTop) {
          lbw.toFront();
        }
      }
    }
  }
  
}
