/*
 * Shows the children of the folder selected in the tree panel as a vertically wrapped list of
 * fixed-size cells. It also carries out the file browser's open, copy, paste, delete, rename and
 * create-folder actions on the list selection. The tree panel drives it through selectionChanged,
 * which passes the folder node to a FileListModel whose rows are IPXFile elements. Selection
 * changes and copies call the browser's updateActionState so its actions reflect the current
 * state, and gaining focus notifies registered CurrentPanelListeners. Paste and delete are handed
 * to the SendProcessing and DeleteProcessing singletons, and drag and drop to ListDragSource and
 * FileViewDropTarget.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceHierarchyException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.GUIConstants;
import com.ti.eps.pxconnect.gui.util.JEditableList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * A panel holding a list that displays files as icons with names
 * 
 */

public class FileList extends JPanel
	implements IFileView, ICopyPasteable, ICreateFolderable
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Starting cell size in pixels, reapplied on every responsive folder change in
     * selectionChanged so each folder starts from the same layout.
     */
    private static final int STARTING_CELL_HEIGHT = 18;
    private static final int STARTING_CELL_WIDTH = 100;				
	
    protected TreePanel mTreePanel = null;
    protected FileListModel mFileListModel = null;
    protected JEditableList mList = null;
    protected FileBrowser mFileBrowser = null;
    /**
     * Set only by selectView; reports whether this view is the active one.
     */
    protected boolean mViewSelected = false;
    /**
     * Saved so selectView(true) can restore the look-and-feel selection colors after
     * selectView(false) has replaced them.
     */
    protected Color mDefaultSelectionBackground;
    protected Color mDefaultSelectionForeground;
    protected FileViewCommon mFileViewCommon = null;
        
    public FileList(FileBrowser fileBrowser, TreePanel treePanel)
    {
        mFileBrowser = fileBrowser;
        mTreePanel = treePanel;
        mFileListModel = new FileListModel();
        mList = new DragMultipleList(mFileListModel);
        // VERTICAL_WRAP fills a column top to bottom before starting the next column.
        mList.setLayoutOrientation(JList.VERTICAL_WRAP);
        mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
        mList.setFixedCellWidth(STARTING_CELL_WIDTH);	
        // Captured here, before any selectView call can change the list's selection colors.
        mDefaultSelectionBackground = mList.getSelectionBackground();
        mDefaultSelectionForeground = mList.getSelectionForeground();
        mList.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
				{
					// Update the state of the action items
					mFileBrowser.updateActionState();
				}
            });
					
		// The default copy, paste, delete, select-all and F2 bindings live in the parent
		// (look-and-feel) map, not in the component's own map, so they are removed there and the
		// list's built-in actions for those keys no longer fire.
		InputMap inputMap = mList.getInputMap(JComponent.WHEN_FOCUSED);
		InputMap inputMapParent = inputMap.getParent();

		inputMapParent.remove(KeyStroke.getKeyStroke("ctrl pressed C"));
		inputMapParent.remove(KeyStroke.getKeyStroke("ctrl pressed V"));
		
		inputMapParent.remove(KeyStroke.getKeyStroke("meta pressed C"));
		inputMapParent.remove(KeyStroke.getKeyStroke("meta pressed V"));

		
		inputMapParent.remove(KeyStroke.getKeyStroke("pressed DELETE"));
		inputMapParent.remove(KeyStroke.getKeyStroke("ctrl pressed A"));
		inputMapParent.remove(KeyStroke.getKeyStroke("pressed F2"));
		
						
        JScrollPane scrollPane = new JScrollPane(mList);

        // Keep the minimum size of the scroller small so the panel can shrink.
        scrollPane.setMinimumSize(new Dimension(100, 100));

        // Single child laid out horizontally, so the scroll pane takes the panel's full area.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(scrollPane);
        setBackground(Color.white);
        mList.setBackground(Color.white);
        // The viewport shows past the last cell, so it is also painted white to match the list.
        scrollPane.getViewport().setBackground(Color.white);

		// Must run after mList and mFileListModel exist, since both are handed to the drag source.
		initDND();
		
        FileItemRenderer itemRenderer = new FileItemRenderer();
        mList.setCellRenderer(itemRenderer);

        // this lets the window decide how many rows to display
        mList.setVisibleRowCount(0);
		
		// Mouse handling and the cell editor come from FileViewCommon, which is given this view to
		// act on.
		mFileViewCommon = new FileViewCommon(this);
		mList.addMouseListener(mFileViewCommon.getFileViewMouseAdapter());
		mList.setCellEditor(mFileViewCommon.getFileViewCellEditor());
		
		mList.addFocusListener(new FocusAdapter()
			{
				// Focus gain is what tells listeners this panel became current; selectView(true)
				// reaches it through requestFocus.
				public void focusGained(FocusEvent e)
				{
					System.out.println("FileList is gaining focus");
					super.focusGained(e);
					fireCurrentPanelChanged();
				}
			});
        loadUserSettings();			
    }
    
    /**
     * Expects a FileNode; any other TreeNode fails the cast.
     */
    public void selectionChanged(TreeNode treeNode)
    {
        FileNode fileNode = (FileNode) treeNode;
        
        /*
         * If the selection is a non-responsive device then set the list to empty. Otherwise properly 
         * size the list.
         */
        if (fileNode.getFile().getDevice().isNonResponsive())
        {
            // An unresponsive device gives an empty list and a null folder node, while selection
            // and cell size are left as they were.
            mFileListModel.setFolderNode(null);
        }
        else
        {
            // Selection is cleared first so indices from the previous folder don't carry over to
            // the new rows.
            mList.clearSelection();
            mList.setFixedCellHeight(STARTING_CELL_HEIGHT);
            mList.setFixedCellWidth(STARTING_CELL_WIDTH);
            mFileListModel.setFolderNode((FileNode) treeNode);
        }
    }

	public void refresh()
	{
		mFileListModel.refresh();
	}
	
    public FileNode getFolderNode()
    {
        return mFileListModel.getFolderNode();
    }
    
    public int[] getSelectedRows()
    {
        return mList.getSelectedIndices();
    }
    
    /**
     * Clears, then adds each index as a one-row interval, so exactly the given rows end up
     * selected; for example {0, 3} selects rows 0 and 3 only, and an empty array leaves nothing
     * selected.
     */
    public void setSelectedRows(int[] rows)
    {
        ListSelectionModel selModel = mList.getSelectionModel();
        selModel.clearSelection();
        for (int i = 0; i < rows.length; i++)
            selModel.addSelectionInterval(rows[i], rows[i]);
    }
        
    public boolean openFolderAtPoint(Point point)
    {  
        // locationToIndex returns the nearest cell even for a point past the last cell, so the
        // cell-bounds check below confirms the point is really on a cell.
        int row = mList.getUI().locationToIndex(mList, point);
        if (row < 0 || row >= mList.getModel().getSize()
                || !mList.getCellBounds(row, row).contains(point))
            return false;

        // Returns false for a non-folder or when the device can't say; otherwise selects the row,
        // then has the tree panel move into that folder.
        IPXFile file = (IPXFile)mList.getModel().getElementAt(row);
        try
        {
            if (!file.isFolder())
                return false;
        }
        catch (DeviceException e)
        {
            return false;
        }
        
        ListSelectionModel selModel = mList.getSelectionModel();
        selModel.setSelectionInterval(row, row);

        mTreePanel.selectFolderInCurrentFolder(file);
        return true;
    }
    
	/**
	 * No selection gives false and a single selection of any kind gives true; with several rows,
	 * true only if all are files, e.g. two files and a folder give false, while an item whose
	 * check throws is printed and skipped.
	 */
	public boolean canOpen()
	{
        int row = mList.getSelectedIndex();
		if (row == -1)
			return false;
		
		// A multiple selection can only be opened if it holds files only
		if (mList.getSelectedIndices().length > 1)
		{
			IPXFile files[] = getSelectedFiles();
			for (int i = 0; i < files.length; i++)
			{
				try
				{
					if (files[i].isFile())
						continue;
					
					// We found something not a file so we can not open
					return false;
					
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
         * Acts only when exactly one row is selected and it is a folder; the row is reselected and
         * the tree panel moves into it, otherwise nothing happens.
         */
        public void open()
        {
            // Get the selected file
            int row = mList.getSelectedIndex();
            if (mList.getSelectedIndices().length == 1)
            {
				IPXFile file = (IPXFile) mList.getModel().getElementAt(row);
				try
				{
					if (file.isFolder())
					{
						// Select the files row
						ListSelectionModel selModel = mList.getSelectionModel();
						selModel.setSelectionInterval(row, row);

						mTreePanel.selectFolderInCurrentFolder(file);
					}
				}
				catch (DeviceException e)
				{
				}
			}
        }
	
    /**
     * Linear scan using equals; returns the first matching index or -1 when the file is not
     * listed.
     */
    protected int findFile(IPXFile file)
    {
		ListModel model = mList.getModel();
		for (int i = 0; i < model.getSize(); i++)
		{
			if (model.getElementAt(i).equals(file))
			{
				return i;
			}
		}
		return -1;
	}
    
    /**
     * Selects only the matching row and scrolls its cell into view; returns false without changing
     * the selection when the file is absent.
     */
    public boolean selectFile(IPXFile file)
    {
        // find the index for the file
        int row = findFile(file);
        if (row >= 0)
        {
			setSelectedRows(new int[] 
			{ 
				row 
			});
			Rectangle selectedRect = mList.getCellBounds(row, row);
            mList.scrollRectToVisible(selectedRect);
            return true;
        }
        return false;
    }
	
    public IPXFile[] getSelectedFiles()
    {	
		// JList returns an empty array when nothing is selected, so callers normally get an empty
		// array, ordered by ascending row index.
		int[] selectedRows = mList.getSelectedIndices();
		if (null == selectedRows)
		{
			return null;
		}
		
        // Get a list of the selected files
        List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
                
        for (int i = 0; i < selectedRows.length; i++)
        {
            IPXFile ipxfile = ((IPXFile) mList.getModel()
                            .getElementAt(selectedRows[i]));
            fileList.add(ipxfile);
        }

        return fileList.toArray(new IPXFile[fileList.size()]);  
    }
    
	public TreePanel getTreePanel()
	{
		return mTreePanel;
	}
	
    public boolean isViewSelected()
    {
        return mViewSelected;
    }
    
	/**
	 * Active view: black 2-pixel border and normal selection colors. Inactive view: light gray
	 * border, a light gray selection background and plain text color, so its selection stays
	 * visible but muted.
	 */
	public void selectView(boolean select)
	{
		setBorder(BorderFactory.createLineBorder(select
				? Color.BLACK
				: GUIConstants.LIGHTER_GRAY,
				2));
		mList.setSelectionBackground(select
			? mDefaultSelectionBackground
			: GUIConstants.LIGHTER_GRAY);

		mList.setSelectionForeground(select
			? mDefaultSelectionForeground
			: mList.getForeground());
		mViewSelected = select;
		if (mViewSelected)
		{
			// Focus is requested only when selecting, which in turn fires the current-panel event.
			mList.requestFocus();
		}
	}
    
    public void loadUserSettings()
    {
        // TODO Get any user defaults for this view from persistent store
        
    }
    
    public void persistUserSettings()
    {
        // TODO Save changes to user defaults for this view to persistent store
        
    }
    
    public FileBrowser getFileBrowser()
    {
        return mFileBrowser;
    }

    public boolean canGoToParentFolder()
    {
        return mTreePanel.canGoToParentFolder();
    }
 
    public void toParentFolder()
    {
        mTreePanel.toParentFolder();
    }

	public boolean canCopy()
	{
		// True when at least one row is selected.
		return mList.getSelectedIndices().length > 0;
	}
	
	public void copy()
	{
		// Builds the file list in row order, like getSelectedFiles.
		int[] selectedRows = mList.getSelectedIndices();
		if (null == selectedRows)
		{
			return;
		}
		
        // Get a list of the selected files
        List<IPXFile> fileList = new ArrayList<IPXFile>(selectedRows.length);
                
        for (int i = 0; i < selectedRows.length; i++)
        {
            IPXFile ipxfile = ((IPXFile) mList.getModel()
                            .getElementAt(selectedRows[i]));
            fileList.add(ipxfile);
        }
		
		Transferable transferable = TransferableFactory.createIPXFileListTransferable(fileList);
			
		Clipboard clipboard = getToolkit().getSystemClipboard();
		// Null owner: no notice is wanted when other content replaces the clipboard.
		clipboard.setContents(transferable, null);
		// Refreshes the action state so paste can become enabled now the clipboard holds files.
		mFileBrowser.updateActionState();
        
	}
    
	public boolean canPaste()
	{
                DataFlavor deviceFileList =  DeviceFileList.deviceFileListFlavor;
		/*
                 * Determine whether the clipboard contents can be
		 * pasted into this location
		 */
		boolean pasteOk = false;
		boolean isHostFile = true;	// Assume host files
                boolean isDeviceFile = true;	// Assume device files

		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable clbdContents = clipboard.getContents(this);
		if (clbdContents == null)
			return false;

		// Paste is offered for host files (the standard Java file-list flavor) or device files
		// (deviceFileListFlavor), provided the contents list at least one flavor; the initial true
		// values are always overwritten here.
		isHostFile  = clbdContents
				.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
                isDeviceFile = clbdContents
                    .isDataFlavorSupported(deviceFileList);
		
                if (isHostFile || isDeviceFile)
                        if (clbdContents.getTransferDataFlavors().length <=0)
                                pasteOk = false;
                        else
                                pasteOk = true;
        
		return pasteOk;
	}
    
	public void paste()
	{
		// Get the clipboard contents for pasting
		Clipboard clipboard = getToolkit().getSystemClipboard();
		Transferable tr = clipboard.getContents(this);

		// Get the destination folder
		IPXFile destFolder = getFolderNode().getFile();
		
		// Check to see if a single folder is selected
		// if so use the selected folder
		IPXFile[] selectedFiles = getSelectedFiles();
		// A single selected folder becomes the target instead; e.g. with folder "A" selected
		// alone, files land in A, not in the shown folder, and if the folder check throws, the
		// shown folder is kept.
		if (null != selectedFiles && selectedFiles.length == 1)
		{
			try
			{
				if (selectedFiles[0].isFolder())
					destFolder = selectedFiles[0];
			}
			catch (DeviceException de)
			{				
			}
		}
		// The clipboard contents are passed as they are; SendProcessing decides how to transfer
		// them into destFolder.
		SendProcessing.getInstance().doSendProcessing(tr, destFolder, mFileBrowser);

			}


        /**
         * True only for a non-empty selection where every file is deleteable; the scan stops at
         * the first that isn't.
         */
        public boolean canDelete()
	{   	
			boolean canDelete = true;
			IPXFile[] selectedFiles = this.getSelectedFiles();
			boolean canDelete2 = false;
			if (null!=selectedFiles)
			{
				canDelete2 = selectedFiles.length > 0;
				for (IPXFile file : selectedFiles)
				{
					if (!file.isDeleteable())
					{
						canDelete2 = false;
						break;
					}
				}
			}
			canDelete = canDelete2;
	  	  	return canDelete;
		}

	public boolean isEditing()
	{
		return mList.isEditing();
	}

	public void delete()
	{
		IPXFile[] selectedFiles = getSelectedFiles();
		if (null==selectedFiles)
		{
			return;
		}
		// The selection is handed over whole; confirmation and removal are done by
		// DeleteProcessing with the browser.
		DeleteProcessing.getInstance().doDeleteProcessing(selectedFiles, mFileBrowser);
		
        }

    public void selectAll()
    {
        mList.clearSelection();
        // Selects every row from 0 through size - 1.
        mList.setSelectionInterval(0, mList.getModel().getSize() - 1);		
    }
	
    public boolean canRename()
    {   
        // Rename works on exactly one row.
        return mList.getSelectedIndices().length == 1;
    }

	public void rename()
	{
        if (mList.getSelectedIndices().length > 1)
			return;

        // A synthesized click with click count 3 at (0, 0) is passed to editCellAt, whose cell
        // editor decides from the event whether editing starts.
        MouseEvent synthesizedEvent = new MouseEvent(this,
                MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 3, false);

        int index = mList.getSelectedIndex();
        mList.editCellAt(index, synthesizedEvent);
	}

	//Overrides ICreateFolderable
	public boolean canCreateFolder()
	{
		// Folders can always be created in this view, while lesson bundles never can.
		return true;
	}

	//Overrides ICreateFolderable
	public boolean canCreateLessonBundle()
	{
		return false;
	}
	
	public void createFolder() throws DeviceHierarchyException
	{
		// Delegates to FileViewCommon, which was built with this view.
		mFileViewCommon.createFolder();
	}

	//Overrides ICreateFolderable
	public void createLessonBundle() throws DeviceHierarchyException
	{
	}

	ListDragSource m_ds = null;
	FileViewDropTarget m_dt = null;
	protected void initDND()
	{
		// Drags out of the list offer the copy action only.
		m_ds = new ListDragSource(mList, mFileListModel, DnDConstants.ACTION_COPY);
		m_dt = new FileViewDropTarget(mList, this);
	}

	/**
	 * Adds a listener for current panel change events.
	 * 
	 * @param listener the listener to register
	 */
	public void addCurrentPanelListener(CurrentPanelListener listener)
	{
		// Uses the EventListenerList inherited from JComponent, keyed by listener class.
		listenerList.add(CurrentPanelListener.class, listener);
	}

	/**
	 * Removes a listener for current panel change events.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeCurrentPanelListener(CurrentPanelListener listener)
	{
		listenerList.remove(CurrentPanelListener.class, listener);
	}

	/**
	 * Fires a current panel change event.
	 */
	public void fireCurrentPanelChanged()
	{
		// Each registered listener is called with this panel as the new current panel.
		CurrentPanelListener[] listeners =
				listenerList
						.getListeners(CurrentPanelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].panelChanged(this);
		}
	}
	
	/**
	 * Gets the file at the given screen point
	 */
	public IPXFile getFileAtPoint(Point point)
	{
		IPXFile file = null;
		// Same hit test as openFolderAtPoint; returns null when the point is not on a cell.
		int row = mList.getUI().locationToIndex(mList, point);
		if (row >= 0 && row < mList.getModel().getSize()
				&& mList.getCellBounds(row, row).contains(point))
		{
			file = (IPXFile) mList.getModel().getElementAt(row);
		}
		return file;
	}
	
	/**
	 * Gets the file index at the given screen point
	 */
	public int getRowAtPoint(Point point)
	{
		// Returns -1 when the point is off every cell, including the area past the last cell.
		int row = mList.getUI().locationToIndex(mList, point);
		if (! (row >= 0 && row < mList.getModel().getSize()
				&& mList.getCellBounds(row, row).contains(point)))
		{
			row = -1;
		}
		return row;
	}
	
	/**
    * Package Lesson
    */
	public void packageLesson() {}
    
    /**
    * Lessons cannot be packaged from this view
    *
    */
    public boolean canPackageLesson() {return false;}
	
}
