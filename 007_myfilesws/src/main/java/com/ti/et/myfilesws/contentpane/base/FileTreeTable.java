/*
 * Shows the contents of one folder as an expandable tree table of file rows and carries out the
 * file actions offered on it. These actions are navigating into and out of folders, copying and
 * pasting through the system clipboard, deleting, renaming in place, creating folders and lesson
 * bundles, and deciding which actions are enabled for the current selection. Navigation replaces
 * all rows with the children of a newly chosen folder, updates the inherited currentFile and
 * currentRow, and informs FolderChangedListener listeners. Changes to files are broadcast through
 * the MyFilesRefreshMgmt singleton; this table is registered there and answers each event by
 * rebuilding its rows with refresh, which keeps expanded folders and the selection. Longer
 * operations set the parent application's wait cursor and restore the default cursor in a finally
 * block.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.Row;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.et.DnD.TransferableObject;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IFileManagement;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.implementation.LessonBundleChildFile;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.ContentPaneMenu;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeEvent;
import com.ti.et.myfilesws.view.FileManagementUIWrapper;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Acts as its own IFileView, and as both a listener for and a sender of MyFilesRefreshMgmt file
 * events, so one instance can trigger refreshes in other views and react to theirs.
 */
public class FileTreeTable extends GenericTreeTable implements IFileView, MyFilesRefreshMgmt.FileUpdateListener, MyFilesRefreshMgmt.FileNotifier
{
    private static final Logger LOG = Logger.getLogger(FileTreeTable.class.getClass().getSimpleName());
    private static final long serialVersionUID = 1L;

    /**
     * Drag source and drop target for the table; both are created in the constructor and bound to
     * this instance.
     */
    protected TableDragSource tableDragSource;
    protected TableDropTarget tableDropTarget;
    /**
     * Reference to this instance, kept so the inner listener classes can call table methods such
     * as toggleRow; getTreeTable returns it.
     */
    public FileTreeTable treeTable;


    /**
     * Steps run in a fixed order: the model is stored before the column editor is set, the
     * collapse-state listener is created before the FileViewAdapter that receives it, and
     * registration with MyFilesRefreshMgmt comes last, after every listener exists.
     */
    public FileTreeTable(GenericTreeTableModel treeTableModel, MyFilesApplication app, ContentPaneManager contentPaneManager, BaseContentPanel baseContentPane)
    {
        super(treeTableModel, app, contentPaneManager, baseContentPane);
        treeTable = this;
        super.tableModel = treeTableModel;
        // ACTION_COPY_OR_MOVE lets a drag that starts in this table be either a copy or a move.
        tableDragSource = new TableDragSource(this, DnDConstants.ACTION_COPY_OR_MOVE);
        tableDropTarget = new TableDropTarget(this, this);

        setColumnEditor();
        // A single WillCollapseStateTreeTable serves as both the tree-will-expand listener and a
        // mouse listener. The flag it sets on expand or collapse can therefore be read on the
        // click that follows, and the FileViewAdapter receives the same object.
        WillCollapseStateTreeTable collapseState  = new WillCollapseStateTreeTable();
        mFileViewCommon = new FileViewAdapter(getFileView(), mApp, collapseState);

        addTreeWillExpandListener(collapseState);
        addMouseListener(collapseState);
        addTreeExpansionListener(new ExpandStateTreeTable());
        addKeyListener(new KeyHandlerTreeTable());
        addMouseListener(mFileViewCommon.getFileViewMouseAdapter());

        // Each selection change calls updateActionState. That method is empty in this class, so it
        // has an effect only in an overriding subclass.
        getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(final ListSelectionEvent event)
            {
                updateActionState();
            }
        });

        MyFilesRefreshMgmt.getInstance().addListener(this);
    }



    public void setColumnEditor()
    {
        // Column 0 holds the file name, and it is the column that rename puts into edit mode.
        getColumnModel().getColumn(0).setCellEditor(iObject.getColumnEditor(0));
    }


    public IFileView getFileView()
    {
        return this;
    }

    public ContentPaneManager getContentPaneManager()
    {
        return contentPaneManager;
    }

    public String getDeviceName(IDevice device)
    {
        // An empty nickname falls back to the device's toString; selectDeviceInLeftPane applies
        // the same rule.
        return device.getDeviceNickname().equals("") ? device.toString() : device.getDeviceNickname();
    }

    protected void addViewedFolderChangedListener(FolderChangedListener listener)
    {
        // Listeners are kept in the inherited listener list under the FolderChangedListener key,
        // and fireSelectionChangedListener reads them from there.
        listenerList.add(FolderChangedListener.class, listener);
    }

    /**
     * Each listener receives the new folder, the parent view's folder and currentRow, which holds
     * the rows now shown.
     */
    public void fireSelectionChangedListener(IFile file, IFile parentFile)
    {
        FolderChangedListener[] listeners = listenerList.getListeners(FolderChangedListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].folderChanged(file, parentFile, currentRow);
        }
    }

    /**
     * Builds a fresh row for the file's grandparent and returns that row's children, which are the
     * folder holding the file together with its siblings. Returns null when the row has no child
     * list or when any step throws; the exception is only logged.
     */
    public GenericRow[] getParentRowSiblings(IFile file)
    {
        GenericRow[] nRow = null;
        IFile pFile = null;
        try
        {
            pFile = file.getParent().getParent();
            GenericRow row = baseContentPane.createRow(pFile, mApp);
            List<?> list = row.getChildren();
            if (list != null)
            {
                nRow = new GenericRow[list.size()];
                for (int i = 0; i < list.size(); i++)
                    nRow[i] = (GenericRow) list.get(i);
            }
        }
        catch (Exception e)
        {
            LOG.info("Error! Getting File Siblings / File have no siblings ");
        }
        return nRow;
    }


    /**
     * Builds a fresh row for the file and returns its child rows as an array. Returns null when
     * there is no child list or when building fails. openFolderAtPoint and gotoFolder read
     * rows.length at once, so for them a null result ends in their own catch blocks.
     */
    public GenericRow[] getRowChilds(IFile file)
    {
        GenericRow[] nRow = null;
        IFile pFile = null;
        try
        {
            pFile = file;
            GenericRow row = baseContentPane.createRow(pFile, mApp);
            List<?> list = row.getChildren();
            if (list != null)
            {
                nRow = new GenericRow[list.size()];
                for (int i = 0; i < list.size(); i++)
                    nRow[i] = (GenericRow) list.get(i);
            }
        }
        catch (Exception e)
        {
            LOG.info("Error! Getting File Childs / File have no childs ");
        }
        return nRow;
    }


    /**
     * Starts cell editing, allowing the file name to be edited in place. Bypasses the isCellEditable check.
     */
    @SuppressWarnings("synthetic-access")
    public void rename()
    {
        // Editing is enabled only around the editCellAt call and switched off straight after it,
        // so clicks still cannot start an edit. With no selection the row index is -1, and
        // JTable.editCellAt returns false without editing.
        tableModel.getObject().setCellEditingEnable(true);
        int row = this.getSelectedRow();
        int col = 0;
        setVisible(true);
        this.requestFocus();
        this.editCellAt(row, col);
        tableModel.getObject().setCellEditingEnable(false);
    }

    public void copy()
    {
        IFile[] selectedFiles = getSelectedFiles();
        // A null selection returns before the clipboard is touched.
        if (null == selectedFiles)
        {
            return;
        }
        List<IFile> fileList = new ArrayList<IFile>(selectedFiles.length);
        for (IFile file : selectedFiles)
        {
            fileList.add(file);
        }
        // The copied list is wrapped in a TransferableObject and put on the system clipboard with
        // a null owner, so no lostOwnership callback follows. getFilesToCopy and isPasteEnabled
        // read it back.
        TransferableObject transferable = new TransferableObject(fileList);
        Clipboard clipboard = getToolkit().getSystemClipboard();
        clipboard.setContents(transferable, null);
        for (IFile file : selectedFiles)
        {
            LOG.info("Copy to Clipboard:" + file);
        }
        updateActionState();
    }

    /**
     * Deletes the selected files, rebuilds the rows, and selects the row at the old index, clamped
     * to the new row count. The deletion is then broadcast to other views and the preview pane is
     * updated. Any failure is only logged, and the cursor is restored in every case.
     */
    public void delete()
    {
        try
        {
            IFile[] selectedFiles = getSelectedFiles();
            FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
            mApp.getParentApp().setWaitCursor();
            int r = this.getSelectedRow();
            uiWrapper.deleteFiles(selectedFiles);
            refresh();
            // Keeps the old selection index within range. Example: with five rows and row 4
            // deleted, refresh leaves four rows, so r drops from 4 to 3 and the new last row is
            // selected.
            while (r >= getRowCount())
                r--;
            getSelectionModel().setSelectionInterval(r, r);
            getTableModel().fireTableDataChanged();
            // This instance is passed as the notifier together with the deleted files.
            fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_DELETED, selectedFiles, this);

            notifyPreviewPane();
        }
        catch (Exception e)
        {
            LOG.info("Error deleting file(s)");
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }
    }

	/**
	 * Reads the system clipboard and returns the IFile entries of an IFILE_FLAVOR list. The array
	 * is sized to the raw list, but only IFile entries are stored, packed to the front. Example: a
	 * list of an IFile, a String and another IFile gives two files followed by a null slot.
	 * Returns null when the flavor is missing or reading fails.
	 */
	public IFile[] getFilesToCopy() {
		IFile[] filesToCopy = null;
		Clipboard clipboard = getToolkit().getSystemClipboard();
		TransferableObject tro = new TransferableObject(clipboard
				.getContents(this));
		try {
			/** If the clipboard has a supported data flavor ... */
			if (tro.isDataFlavorSupported(TransferableObject.IFILE_FLAVOR)) {
				@SuppressWarnings("unchecked")
				ArrayList<Object> rawFileList = (ArrayList<Object>) tro
						.getTransferData(TransferableObject.IFILE_FLAVOR);
				if (rawFileList != null) {
					filesToCopy = new IFile[rawFileList.size()];
					int i = 0;
					for (Object obj : rawFileList) {
						if (obj instanceof IFile) {
							filesToCopy[i] = (IFile) obj;
							i++;
						}
					}
				}
			}
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return filesToCopy;
	}
    
    /**
     * Copies the clipboard files into destFolder and refreshes, passing the source files for
     * reselection. It then expands the destination and selects each pasted file by its new path.
     * Finally it broadcasts FILE_UPDATED for the destination folder. When the clipboard holds no
     * files, it only logs.
     */
    public void paste(IFile destFolder)
    {
    	IFile[] filesToCopy = getFilesToCopy();
        if (filesToCopy != null)
        {
            FileManagementUIWrapper uiWrapper = FileManagementUIWrapper.getInstance();
            FileManagementUIWrapper.FileManagementUIWrapperListener listener;
            IFile[] files = filesToCopy;

            // The listener is registered on the shared wrapper before copyFiles starts; its
            // errorOccurred handler does nothing.
            listener =  new FileManagementUIWrapper.FileManagementUIWrapperListener() {
                public void errorOccurred(IStatus status)
                {
                }
            };
            uiWrapper.addListener(listener);
            uiWrapper.copyFiles(filesToCopy, destFolder);
            refresh(false, filesToCopy);
            expandFile(destFolder);
            IDevice dev = destFolder.getDevice();
            // Destination paths are built in three ways. For a handheld root, the file name is
            // appended straight to the root path, so "/" plus "a.tns" gives "/a.tns". Other
            // handheld folders add dev.getSeparator() between folder and name. Host folders use
            // File.separator.
            boolean isDevice = (destFolder.getDevice().getDeviceType() == IDevice.HANDHELD_DEVICE);
            for (IFile file : files)
            {
                if (isDevice)
                {
                    if (destFolder.getFullPath().equalsIgnoreCase(dev.getRoot().getFullPath()))
                    {
                        // Handheld paths are selected with clearSelection set to true, so each
                        // pasted file replaces the previous selection; host paths are added to it.
                        selectFile(destFolder.getFullPath() + file.getName(), true);
                    }
                    else
                    {
                        selectFile(destFolder.getFullPath() + dev.getSeparator() + file.getName(), true);
                    }
                }
                else
                {
                    selectFile(destFolder.getFullPath() + File.separator + file.getName(), false);
                }
            }
            fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent.FILE_UPDATED, new IFile[]{destFolder}, this);
        }
        else
        {
            LOG.severe("Files to copy are null!!");
        }
    }


    /**
     * Scans the visible rows and expands the first row whose file matches both the full path and
     * the device, so equal paths on different devices are not confused. A null file or no match
     * changes nothing.
     */
    public void expandFile(IFile file)
    {
        if (file == null)
        {
            return;
        }
        for (int i = 0; i < getRowCount(); i++)
        {
            GenericRow row = (GenericRow) getRowAt(i);
            if (row.getFile().getFullPath().equals(file.getFullPath())
                    && row.getFile().getDevice().equals(file.getDevice()))
            {
                getTableModel().expandRow(row, true);
                break;
            }
        }
    }

    public void selectFirstRow()
    {
    	// After the inherited selection of the first row, the preview pane and the action states
    	// are brought in line with it.
    	super.selectFirstRow();
        notifyPreviewPane();
        updateActionState();
    }

    public void selectDeviceInLeftPane(IFile deviceRoot)
    {
        String deviceNickname  = (deviceRoot.getDevice().getDeviceNickname()). equals("") ? deviceRoot.getDevice().toString() : deviceRoot.getDevice().getDeviceNickname();
        // The left tree finds the device node by this display name, and the event is sent through
        // the focus manager's left-tree iterator.
        LeftTreeSelectNodeEvent event = new LeftTreeSelectNodeEvent(this, 0, deviceNickname);
        ((MyFilesFocusManager) mApp.getFocusManager()).getLeftTreeSelectNodeIterator().fireLeftTreeSelectNodeEvent(event);
    }


    /**
     * Selects the first row whose full path equals the given string exactly, with case counted,
     * and scrolls it into view. When no row matches, the selection stays as it was, or stays
     * cleared if clearSelection was true.
     */
    public void selectFile(String path, boolean clearSelection)
    {
        if (clearSelection)
        {
            getSelectionModel().clearSelection();
        }
        for (int i = 0; i < getRowCount(); i++)
        {
            GenericRow row = (GenericRow) getRowAt(i);
            if (row.getFile().getFullPath().equals(path))
            {
                getSelectionModel().addSelectionInterval(i, i);
                scrollRowToVisible(i); // Ensure we have made the row visible so the user can see
                break;
            }
        }
    }


    /**
     * Returns false at the first file whose device is non-responsive or that is unreadable or
     * missing; in that case the table is refreshed first. When a file check throws, it returns
     * false without a refresh. An empty array gives true.
     */
    private boolean isFileResponsive(IFile[] files)
    {
        for (IFile file : files)
        {
            try
            {
                if (file.getDevice().isNonResponsive() || !file.isReadable() || !file.doesExist())
                {
                    refresh();
                    LOG.info(" One of the selected files not longer available ");
                    return false;
                }
            }
            catch (FileManagementException e)
            {
                LOG.info(" One of the selected files not longer available " + e);
                return false;
            }
        }
        return true;
    }

	/**
	 * Rebuilds the rows and reselects the files that were selected before.
	 */
	public void refresh() {
		refresh(false, getSelectedFiles());
	}

	/**
	 * Passes no files, so nothing is reselected unless selectFirst selects the first row.
	 */
	public void refresh(boolean selectFirst) {
		refresh(selectFirst, null);
	}

	public void refresh(IFile[] files) {
		refresh(false, files);
	}

	/**
	 * Wraps the single file in a one-element array, even when it is null.
	 */
	public void refresh(IFile file) {
		IFile[] tmpFiles = new IFile[1]; 
		tmpFiles[0] = file;
		refresh(false, tmpFiles);
	}

    /**
     * Takes a snapshot of each row's file and tree level, clears the table, and rebuilds the
     * top-level rows for currentFile. It then re-expands every row that had expanded children, and
     * finally applies the requested selection. Any exception is logged, and the finally block
     * restores the cursor, including after the early returns.
     */
    public void refresh(boolean selectFirstRow, IFile[] selectFiles)
    {
        try
        {
            if (!this.isRefreshEnabled())
    		{
    			return;
    		}
            if(this.currentFile == null){
            	return;
            }
            mApp.getParentApp().setWaitCursor();

            List<Row> rows = getTableModel().getRows();
            int nRowCount = rows.size();
            // One extra slot holding level 0 acts as a sentinel, so the loop below can read
            // level[i + 1] for the last row as well.
            IFile[] file = new IFile[nRowCount + 1];
            int[] level = new int[nRowCount + 1];
            file[nRowCount] = null;
            level[nRowCount] = 0;
            for (int i = 0; i < nRowCount; i++)
            {
                GenericRow r = (GenericRow) rows.get(i);
                if (r instanceof GenericRow)
                {
                    file[i] = r.getFile();
                    level[i] = r.getLevel();
                }
            }
            removeAllRows();
            @SuppressWarnings("unchecked")
            ArrayList<GenericRow> rootList = new ArrayList<GenericRow>();

            // A current device whose serial number equals the localized "devices connected" label
            // marks the view that lists connected devices; in that case each responsive device
            // becomes one root row.
            if( getCurrentFile().getDevice() != null && getCurrentFile().getDevice().getDeviceInfo() != null && getCurrentFile().getDevice().getDeviceInfo().getSerialNumber().equals(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected")) )
            {
                IDevice[] firstDevices = mApp.getFileManager().enumerateConnectedDevices();
                for (IDevice root : firstDevices)
                {
                    if (!root.isNonResponsive())
                    {
                        rootList.add(getBaseContentPanel().createRow(root, mApp));
                    }
                }
            }
            else
            {
            	try {
            		// Before a plain folder is listed, lesson bundles inside it are extracted, but
            		// never for a lesson bundle host. An extraction failure is logged and the
            		// listing goes on.
            		if (getCurrentFile().isFolder() && !(getCurrentFile() instanceof LessonBundleHostFile)) {
                        LessonBundleAPI.extractLessonBundlesFromFolder(getCurrentFile().getFullPath());
	                }
				} catch (FileManagementException e) {
					LOG.log(Level.SEVERE, "Unable to extract lesson bundles", e);
				} catch (IOException e) {
					LOG.log(Level.SEVERE, "Unable to extract lesson bundles", e);
				}
                IFile[] roots = mApp.getFileManager().dirListing(getCurrentFile(), null);
                for (IFile root : roots)
                {
                    rootList.add(getBaseContentPanel().createRow(root, mApp));
                }
            }
            // isRemovingRows is raised only while the new root rows are being added.
            isRemovingRows = true;
            getTableModel().addRows(rootList);
            isRemovingRows = false;

            // Re-expand the rows that were expanded before the refresh
            for (int i = 0; i < nRowCount; i++)
            {

                // A row counts as expanded when the row after it sits deeper in the tree. Example:
                // levels 0,1,1,0 expand only row 0; the last row is compared with the sentinel 0.
                // The snapshot lists parents before their children, so each parent is expanded
                // again before its children are searched for.
                if (level[i] < level[i + 1])
                {
                    for (int j = 0; j < getTableModel().getRowCount(); j++)
                    {
                        GenericRow row = (GenericRow) getTableModel().getRowAt(j);
                        if (row.getFile().getFullPath().equals(file[i].getFullPath())
                                && row.getFile().getDevice().equals(file[i].getDevice()))
                        {
                            getTableModel().expandRow(row, true);
                            break;
                        }
                    }
                }
            }

            // The first row is selected before any requested files are selected, so both calls can
            // run for one refresh.
            if (selectFirstRow)
            {
                selectFirstRow();
            }

            if (null != selectFiles && selectFiles.length > 0)
            {
                selectFiles(selectFiles);
            }
        }
        catch (Exception e)
        {
            LOG.severe("Error when Refreshing the Table " + e);
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }
    }


    @SuppressWarnings("unchecked")
	public boolean openFolderAtPoint(Point point)
    {
        try
        {
            mApp.getParentApp().setWaitCursor();
            int r = getRowAtPoint(point);
            GenericRow selectedRow = (GenericRow) getRowAt(r);
            IFile file = selectedRow.getFile();

            GenericRow[] rows = getRowChilds(file);
            List<GenericRow> list = new ArrayList<GenericRow>(rows.length);
            for (int i = 0; i < rows.length; i++)
            {
                list.add(rows[i]);
            }

            currentFile = file;
            currentRow  = rows;
            // Listeners learn of the new folder before the old rows are replaced.
            fireSelectionChangedListener(currentFile, parentFile);

            if (list.size() >= 0)
            {
                removeAllRows();
                tableModel.addRows(list);
                tableModel.fireTableDataChanged();
                selectFirstRow();
            }
        }
        catch (Exception e)
        {
            LOG.severe("Error when Opening a folder" + e);
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }

        return true;
    }

    
    /**
     * Resolves the given path to a file on the given device and shows its children.
     */
    @SuppressWarnings("unchecked")
	public boolean gotoFolder(String destFolder, IDevice device)
    {
        // Handheld paths are resolved through the device and host paths through the host file
        // factory; for any other device type the file stays null, which gives false. If isReadable
        // throws, the stack trace is printed and navigation goes on.
        try
        {
            IFile file = null;
            if (device != null && !device.isNonResponsive())
            {
                if (device.getDeviceType() == IDevice.HANDHELD_DEVICE)
                {
                    file = device.getFile(destFolder);
                }
                else if (device.getDeviceType() == IDevice.HOST_COMPUTER)
                {
                    file = FileManagementFactory.hostFileFactory(destFolder);
                }
                try
                {
                    if (file == null || !file.isReadable())
                    {
                        return false;
                    }
                }
                catch (FileManagementException e)
                {
                    e.printStackTrace();
                }

                // The wait cursor starts only after the checks have passed, while the finally
                // block below resets the cursor on every path.
                mApp.getParentApp().setWaitCursor();
                GenericRow[] rows = getRowChilds(file);
                List<GenericRow> list = new ArrayList<GenericRow>(rows.length);
                for (int i = 0; i < rows.length; i++)
                {
                    list.add(rows[i]);
                }

                currentFile = file;
                currentRow  = rows;
                fireSelectionChangedListener(currentFile, parentFile);

                if (list.size() >= 0)
                {
                    removeAllRows();
                    tableModel.addRows(list);
                    tableModel.fireTableDataChanged();
                    selectFirstRow();
                }
                return true;
            }
            // A null or non-responsive device gives false. If an exception is caught later, it is
            // logged and the method returns true.
            LOG.warning("Can not go to folder " + destFolder + ". Device non responsive.");
            return false;
        }
        catch (Exception e)
        {
            LOG.severe("" + e);
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }
        return true;
    }


    /**
     * Moves up one level. At the device root "/", when the parent view is the connected-devices
     * list, the stored parentRow and parentFile are restored. When the current folder already has
     * the parent view's path, it returns false. Otherwise it lists the children of currentFile's
     * parent.
     */
    public boolean upOneFolder()
    {
        try
        {
            mApp.getParentApp().setWaitCursor();

            // currentFile != parentFile compares references, while the check below compares full
            // paths.
            if ( ( currentFile != parentFile) && ( currentFile.getFullPath().equals("/")) &&
            		parentPath.equals(mApp.getResourceManager().lookupMessage("ContentPane.Lookin.devicesConnected")))
            {
                removeAllRows();
                addRows(parentRow);
                currentFile = parentFile;
                currentRow = parentRow;
                fireSelectionChangedListener(currentFile, parentFile);
                selectFirstRow();
                return true;
            }

            if (currentFile.getFullPath().equals(parentFile.getFullPath()))
            {
                return false;
            }
            currentFile = currentFile.getParent();
            removeAllRows();
            GenericRow[] rows = getRowChilds(currentFile);
            addRows(rows);
            currentRow = rows;
            fireSelectionChangedListener(currentFile, parentFile);
            selectFirstRow();
            return true;
        }
        catch (Exception e)
        {
            LOG.severe("Error trying to Go Up One Level" + e);
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }
        return false;
    }


    /**
     * The device is only checked for being present and responsive. The stored parent folder and
     * rows are restored, and refresh then rebuilds them from the file system while keeping the
     * selection.
     */
    public boolean gotoParentFolder(IDevice device)
    {
        try
        {
            if (device == null || device.isNonResponsive())
            {
                return false;
            }
            mApp.getParentApp().setWaitCursor();
            removeAllRows();
            currentFile = parentFile;
            currentRow = parentRow;
            addRows(currentRow);
            refresh();
            fireSelectionChangedListener(currentFile, parentFile);
            selectFirstRow();
            return true;
        }
        catch (Exception e)
        {
            LOG.severe("" + e);
        }
        finally
        {
            mApp.getParentApp().setDefaultCursor();
        }
        return false;
    }

	/**
	 * Creates a uniquely named child folder with the localized default name inside the current
	 * folder. It then refreshes, selects the new folder and starts renaming it. A failed creation
	 * sets mCreatedFolder to null, so only the refresh runs.
	 */
	public void createFolder() {
		final IFile selectedFile = getCurrentFile();

			new CouldTakeAwhile(new Runnable() {

				public void run() {
					try {
						// The new folder is stored in the inherited mCreatedFolder field, which
						// the steps after start() read. Those steps see the new folder only once
						// the runnable has run.
						mCreatedFolder = mApp.getFileManager().mkUniqueChildDir(selectedFile, mApp.getResourceManager().lookupMessage("ContentPane.CreateFolder.NewFolderName"), null);
					} catch (Exception e) {
						mCreatedFolder = null;
						LOG.warning("Error! Can not create a folder in this path");
					}
					LOG.info("Folder Created:" + mCreatedFolder);
				}

			}).start();

		refresh(false);
		if (mCreatedFolder == null) {
			return;
		}
		selectFile(mCreatedFolder.getFullPath(), false);
		rename();
	}
    
	/**
	 * Creates a uniquely named lesson bundle directory in the current folder as a host
	 * java.io.File and wraps it as a host IFile. The table is then refreshed with that file
	 * selected and renamed. On DeviceException the stack trace is printed and mCreatedFolder keeps
	 * its previous value.
	 */
	public void createLessonBundle() {
		new CouldTakeAwhile(new Runnable() {

			public void run() {
				File dir;
				try {
					dir = LessonBundlePXFactory.getInstance().getLessonBundleUtil().mkUniqueLessonBundle(new File(currentFile.getFullPath()));
					mCreatedFolder = FileManagementFactory.hostFileFactory(dir.getPath());
				} catch (DeviceException e) {
					e.printStackTrace();
				}

				LOG.info("LessonBundle Created:" + mCreatedFolder);
			}

		}).start();
		refresh(mCreatedFolder);
		rename();
	}

	/**
	 * Creates a new lesson bundle in the current folder and adds each selected file to it, by
	 * path, through addFileToBundle. The bundle becomes mCreatedFolder, which is then selected and
	 * renamed after a refresh. A DeviceException stops the remaining additions and leaves
	 * mCreatedFolder unchanged.
	 */
	public void createLessonBundleFromSelected(final IFile[] selectedFiles) {
		new CouldTakeAwhile(new Runnable() {

			public void run() {
				File dir;
				try {
					dir = LessonBundlePXFactory.getInstance()
							.getLessonBundleUtil().mkUniqueLessonBundle(
									new File(currentFile.getFullPath()));
					for (IFile file : selectedFiles) {
						LessonBundlePXFactory
								.getInstance()
								.getLessonBundleUtil()
								.addFileToBundle(dir.getPath(),
										new File(file.getFullPath()), true);
					}
					mCreatedFolder = FileManagementFactory.hostFileFactory(dir
							.getPath());
				} catch (DeviceException e) {
					e.printStackTrace();
				}

				LOG.info("Lesson Bundle Created:" + currentFile
						+ " selected files added");
			}

		}).start();

		// The selected row is expanded before the refresh, so the snapshot taken by refresh
		// records it as expanded.
		expandFile(getSelectedFile());
		refresh(mCreatedFolder);
		rename();
	}
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Actions
    ///////////////////////////////////////////////////////////////////////////////////

	@Override
	public void updateActionState() {
	}
	
	
	/**
	 * Sends the "preview.message.noItemSelected" message key to the content pane manager's error
	 * listeners.
	 */
	public void notifyPreviewPaneNoItemSelected()
    {
        ContentPaneErrorHandlerEvent cpErrorHandler = new ContentPaneErrorHandlerEvent(this,  0, "preview.message.noItemSelected");
        contentPaneManager.notifyContentPaneErrorListener(cpErrorHandler);
    }




    ///////////////////////////////////////////////////////////////////////////////////

    public void doAddLink()
    {
        return;
    }


    public void doAddToLessonBundle()
    {
        return;
    }


    public void doCopy()
    {
        copy();
    }


    public boolean isCopyEnabled()
    {
        if (getSelectedRowCount() > 0)
        {
            return true;
        }
        return false;
    }


    public void doCreateLBFromSelected()
    {
        createLessonBundleFromSelected(getSelectedFiles());
    }


    /**
     * Requires at least one selected row and no folders among the selected files; a folder check
     * that throws counts as not a folder.
     */
    public boolean isCreateLBFromSelected()
    {
        if (getSelectedRowCount() > 0 && !isSelectedAnyFolder(getSelectedFiles()))
        {
            return true;
        }
        return false;
    }


    /**
     * Adds the selected file's full path as a shortcut in the left viewer's content manager;
     * isCreateShortcutEnabled allows this only for a single selected folder.
     */
    public void doCreateShortcut()
    {
    	mApp.getLeftViewer().getMyContentManager().addShortcut(getSelectedFile().getFullPath(), false);
    }


    /**
     * Exactly one selected row that is a folder gives true; a failed folder check gives false.
     */
    public boolean isCreateShortcutEnabled()
    {
        try
        {
            if (getSelectedRowCount() != 1 || getSelectedFile() == null || !getSelectedFile().isFolder())
            {
                return false;
            }
            return true;
        }
        catch (FileManagementException e)
        {
            e.printStackTrace();
            return false;
        }
    }


    public void doDelete()
    {
        delete();
    }


    public boolean isDeleteEnabled()
    {
        return (isSelectedAllDeletable(getSelectedFiles()));
    }


    public void doIdentifySelected()
    {
        return;
    }


    public void doNewFolder()
    {
        createFolder();
    }


    /**
     * One selected row that is not a lesson bundle host gives true. With nothing selected, it is
     * true when a current pane exists and is not the handheld-parent pane.
     */
    public boolean isNewFolderEnabled()
    {
    	if (getSelectedRowCount() == 1 && !(getSelectedFile() instanceof LessonBundleHostFile)) {
            return true;
		} else if (getContentPaneManager().getCurrentPane() != null &&  getSelectedRowCount() == 0 && getContentPaneManager().getCurrentPane().getType() != ContentPaneManager.HandheldParentCP) {
            return true;
		}
        return false;
    }


    public void doNewLessonBundle()
    {
        createLessonBundle();
    }


    public boolean isNewLessonBundleEnabled()
    {
		return true;
    }


    /**
     * For several selected files, opens them together only if none is a folder; a folder check
     * that throws counts as not a folder. For a single file, a device root selects that device in
     * the left pane, a folder is opened in this table through gotoFolder, and any other file is
     * opened by the application.
     */
    public void doOpenSelected()
    {
    	IFile[] selectedFiles = getSelectedFiles();
		boolean allFiles = true;
		if (selectedFiles.length > 1) {
			for (IFile file : selectedFiles) {
				try {
					if (file.isFolder()) {
						allFiles = false;
						break;
					}
				} catch (FileManagementException e) {
					e.printStackTrace();
				}
			}
			if (allFiles) {
				mApp.openFiles(selectedFiles);
			} else {
				LOG.severe("Unable to open the handheld selection!! A folder is included.");
			}
		} else {
			if (getSelectedRowCount() == 1 && getSelectedFile() != null) {
				/** Opening an TI-Device. */
				if (getSelectedFile().getDevice().getRoot().equals(getSelectedFile()))
				{
					selectDeviceInLeftPane(getSelectedFile());
				}
				else {
	                try
	                {
		                if (getSelectedFile().isFolder())
		                {
		                    gotoFolder(getSelectedFile().getFullPath(), getSelectedFile().getDevice());
		                }
		                else if (getSelectedFile().isFile())
		                {
		                    /** A file was selected, so open it. */
		                    mApp.openFiles(new IFile[]{getSelectedFile()});
		                }
	                }
	                catch (FileManagementException e)
	                {
	                    e.printStackTrace();
	                }				}
			}
		}
    }

    /**
     * With at least one row selected, enabled unless the inherited isSelectedMoreThanOneFolder
     * check reports several folders.
     */
    public boolean isOpenSelectedEnabled()
    {
        if (getSelectedRowCount() > 0)
        {
            return !(isSelectedMoreThanOneFolder());
        }
        return false;
    }


    public void doPackageLessonBundle()
    {
        return;
    }


    public void doPaste()
    {
        try
        {
            // The paste target depends on the selection. With no selection it is the current
            // folder; for a selected file it is that file's parent; for a selected folder it is
            // the folder itself. Example: with the file /a/b.tns selected, files paste into /a.
            IFile destFolder = null;
            if (getSelectedFile() == null)
                destFolder = getCurrentFile();
            else if (getSelectedFile().isFile())
                destFolder = getSelectedFile().getParent();
            else
                destFolder = getSelectedFile();
            paste(destFolder);
        }
        catch (FileManagementException e)
        {
            LOG.warning("Error Pasting a File");
        }
    }


    public void doRefresh()
    {
        refresh();
    }


    public void doRename()
    {
        rename();
    }


    public boolean isRenameEnabled()
    {
        if (getSelectedRowCount() == 1)
        {
            return true;
        }
        return false;
    }


    public void doSaveSelected()
    {
        return;
    }


    public void doSaveSelectedToTT()
    {
        return;
    }


    public boolean isSaveSelectedToTTEnabled()
    {
        return true;
    }


    public void doSaveToHanheld()
    {
        return;
    }


    public void doSendToConnectedHandhelds()
    {
        return;
    }


    public void doUpLevel()
    {
        upOneFolder();
    }


    public boolean isUpLevelEnabled()
    {
        // Enabled when a current folder exists, differs by path from the parent view's folder, and
        // is on the same device; the devices are compared by reference with ==.
        if (currentFile != null && !currentFile.getFullPath().equals(parentFile.getFullPath()) && currentFile.getDevice() == parentFile.getDevice())
        {
            return true;
        }
        return false;
    }


    public Object[] getSelection()
    {
        return getSelectedFiles();
    }


    public boolean isAddLinkEnabled()
    {
        return false;
    }


    public boolean isAddToLessonBundleEnabled()
    {
        // A single selection that is either a lesson bundle host or a file inside a lesson bundle;
        // isPackageLessonBundleEnabled uses the same rule.
        return (getSelectedRowCount() == 1 && (getSelectedFile() instanceof LessonBundleHostFile || getSelectedFile() instanceof LessonBundleChildFile));
    }


    public boolean isIdentifySelectedEnabled()
    {
        return false;
    }


    public boolean isPackageLessonBundleEnabled()
    {
        return (getSelectedRowCount() == 1 && (getSelectedFile() instanceof LessonBundleHostFile || getSelectedFile() instanceof LessonBundleChildFile));
    }


    /**
     * True when the clipboard holds contents whose TransferableObject wrapper gives a non-null
     * file list; any exception while reading gives false.
     */
    public boolean isPasteEnabled()
    {
        try
        {
            Clipboard clipboard = getToolkit().getSystemClipboard();
            if(clipboard != null)
            {
	            if (clipboard.getContents(this) != null)
	            {
	                TransferableObject tro = new TransferableObject(clipboard.getContents(this));
	                if (tro != null)
	                {
	                    if (tro.getFileList() != null)
	                    {
	                        return true;
	                    }
	                }
	            }
            }
        }
        catch (Exception e)
        {
            LOG.severe("Error reading the Clipboard!");
        }
        return false;
    }


    public boolean isSaveSelectedEnabled()
    {
        if (getSelectedRowCount() == 1)
        {
            return true;
        }
        return false;
    }


    public boolean isSaveToHanheldEnabled()
    {
        return false;
    }


    public boolean isSendToConnectedHandheldsEnabled()
    {
		// Starts from checkSupportedWithFolders. In the classroom edition it further requires that
		// no class session exists, found by calling the static getCurrent method through
		// reflection with a null receiver. A failed reflective call is logged and leaves the
		// earlier result unchanged.
		boolean isSentToConnHHEnabled = checkSupportedWithFolders();

		if (isSentToConnHHEnabled) {
			if (ProductConfig.isClassroomEdition()) {
				try {
					Class classSessionClass = Class
							.forName("com.ti.eps.nav.host.session.ClassSession");
					Method getCurrentMthd = classSessionClass
							.getMethod("getCurrent");
					Object args[] = null;
					boolean doesClassSessionExist = getCurrentMthd.invoke(null,
							args) != null;

					// The send to connected handhelds option will be enabled if
					// a classsession does not exist
					isSentToConnHHEnabled = !doesClassSessionExist;
				} catch (ClassNotFoundException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				} catch (SecurityException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				} catch (IllegalArgumentException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				} catch (IllegalAccessException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				} catch (InvocationTargetException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		return isSentToConnHHEnabled;
    }

    public boolean isSendSelectedToTTEnable()
    {
    	// Uses the same rule as sending to connected handhelds.
    	return isSendToConnectedHandheldsEnabled();
    }

    public boolean isHHOsUpdate() {
		return shouldActionBeEnabled();
	}
    
    public boolean isInstallOsEnabled(){
    	return shouldActionBeEnabled();
    }
    
    /**
     * True only when exactly or more than zero rows are selected and the selected file is its
     * device's root and is not a folder. If the folder check throws, the result stays false.
     */
    private boolean shouldActionBeEnabled() {
		boolean isEnable = false;
		if (getSelectedRowCount() < 1) {
			isEnable = false;
		} else {
			IFile selectedFile = getSelectedFile();
			if (selectedFile != null
					&& selectedFile.getDevice().getRoot().equals(
							selectedFile)) {
				try {
					if (!selectedFile.isFolder()) {
						isEnable = true;
					}
				} catch (FileManagementException e) {
					e.printStackTrace();
				}
			} else {
				isEnable = false;
			}
		}
		return isEnable;
	}

	/**
	 * True when any selected file is a lesson bundle host, has a supported document type by name,
	 * or is a folder that listFiles reports as holding such a file. A failed check on one file
	 * moves on to the next.
	 */
	private boolean checkSupported(){
		for (IFile ifile : getSelectedFiles()) {
			if (ifile instanceof LessonBundleHostFile) {
				return true;
			}
			if(SupportedFileTypes.isDocumentFileTypeSupported(ifile.getName())){
				return true;
			}
			try {
				if (ifile.isFolder()) {
					for (IFile innerFile : ifile.listFiles(true, null)) {
						if(SupportedFileTypes.isDocumentFileTypeSupported(innerFile.getName())){
							return true;
						}
					}
				}
			} catch (FileManagementException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
    
	/**
	 * True when any selected IFile is a lesson bundle host, is a file type the file management
	 * supports, is one of the four OS file kinds, or is a folder. An empty selection gives false,
	 * and an exception on one file moves on to the next.
	 */
	private boolean checkSupportedWithFolders() {

		for (Object o : getSelection()) {
			if (o instanceof IFile) {
				IFile ifile = (IFile) o;
				if (ifile instanceof LessonBundleHostFile) {
					return true;
				}

				try {
					IFileManagement fileManagement = FileManagementFactory
							.getFileManagement();
					if (fileManagement.isFileSupported(ifile)
							|| fileManagement.isNSpireCASOSFile(ifile)
							|| fileManagement.isNSpireNonCASOSFile(ifile)
							|| fileManagement.isNSpireNonCASColorOSFile(ifile)
							|| fileManagement.isNSpireCASColorOSFile(ifile)) {
						return true;
					}
					if (ifile.isFolder()) {
						return true;
					}
				} catch (FileManagementException e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}    
    /**
     * An empty array gives false, and any file that is not deletable gives false.
     */
    public boolean isSelectedAllDeletable(IFile[] selectedFiles)
    {
        if (selectedFiles != null && selectedFiles.length < 1)
            return false;
        for (IFile file : selectedFiles)
        {
            if (!file.isDeleteable())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty array gives false. A file whose folder check throws is skipped, so the result
     * depends only on the files that could be checked.
     */
    public boolean isSelectedAnyFolder(IFile[] selectedFiles)
    {
        if (selectedFiles != null && selectedFiles.length < 1)
            return false;
        for (IFile file : selectedFiles)
        {
            try
            {
                if (file.isFolder())
                {
                    return true;
                }
            }
            catch (FileManagementException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Each file's parent path and device are compared with those of the first file; any
     * difference, or an empty array, gives false.
     */
    public boolean isSelectedSameFolder(IFile[] selectedFiles)
    {
        if (selectedFiles != null && selectedFiles.length < 1)
            return false;
        for (IFile file : selectedFiles)
        {
            if (!(file.getParent().getFullPath().equals(selectedFiles[0].getParent().getFullPath())) || !(file.getDevice().equals(selectedFiles[0].getDevice())))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Files with a null device are skipped, and the other devices are compared with the first
     * file's device using equals; an empty array gives false.
     */
    public boolean isSelectedSameDevice(IFile[] fileArray)
    {
        if (fileArray.length < 1)
        {
            return false;
        }
        IDevice device = fileArray[0].getDevice();
        for (IFile file : fileArray)
        {
            if (( file.getDevice() != null) && !file.getDevice().equals(device))
            {
                return false;
            }
        }
        return true;
    }

	
	/**
	 * Every event rebuilds the rows through refresh(), whatever its type, files or notifier, and
	 * the current selection is kept.
	 */
	public void fileUpdated(MyFilesRefreshMgmt.MyFilesRefreshEvent event, IFile[] files, MyFilesRefreshMgmt.FileNotifier notifier)
    {
        LOG.info("RECEIVING AND UPDATE SYNC EVENT " + event + " : : " + notifier + " : : " + this);
        refresh();
    }
	  public void fileUpdatedNotify(MyFilesRefreshMgmt.MyFilesRefreshEvent event, IFile[] files, MyFilesRefreshMgmt.FileNotifier notifier)
		{
			// The event is handed to the shared refresh manager first, and logged only after that.
			MyFilesRefreshMgmt.getInstance().notifyListeners(event, files, notifier);
			LOG.info("SENDING A SYNC EVENT" + event);
		}
	  
	/**
	 * Records whether the latest single click expanded or collapsed a row instead of only
	 * selecting it, and toggles a row when the user double-clicks on its arrow.
	 */
	public class WillCollapseStateTreeTable extends MouseAdapter implements TreeWillExpandListener 
	{
		private boolean willChange = false;
		private boolean changeState = false;
		
		private final int ARROW_WIDTH = 13;
        private final int ARROW_ROWELEMENT_GAP = 3;

		/**
		 * Sets the pending flag that the next mouseClicked turns into changeState.
		 */
		public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException 
		{
		    willChange = true;
		}

		public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException 
		{
			// The wait cursor set here is restored in ExpandStateTreeTable.treeExpanded.
			willChange = true;
			mApp.getParentApp().setWaitCursor();
		}

		/**
		 * Tells whether the last single click expanded or collapsed a row.
		 */
		public boolean isCollapseStateChanging()
		{
			return changeState;
		}


        /**
         * The arrow starts 16 pixels in for each tree level. Example: a row at level 2 has its
         * arrow at x 32, and wasClickOnArrow accepts x from 32 to 45, since ARROW_WIDTH is 13.
         */
        int getRowArrowPosition(int rowIndex)
        {

            int elementLevel = getRowAt(rowIndex).getLevel();
            return elementLevel * 16;
        }


        /**
         * The arrow position is taken from the selected row, not from the row under the mouse.
         */
        public  boolean wasClickOnArrow(MouseEvent e)
        {
            int arrowStartPosition = this.getRowArrowPosition(getSelectedRow());

            if ((e.getX() >= arrowStartPosition) && (e.getX() <= (arrowStartPosition + ARROW_WIDTH))) {
                return true;
            } else {
                return false;
            }
        }


		public void mouseClicked(MouseEvent e)
		{
			// A single click copies the pending flag into changeState, so a click that caused an
			// expand or collapse reads as changing.
			if (e.getClickCount() == 1)
			{
				changeState = willChange;
			}
			
			if (e.getClickCount() == 2)
			{
				// A double click inside the arrow area toggles the selected row through the outer
				// table.
				if (wasClickOnArrow(e))
				{
				    treeTable.toggleRow(getRowAt(getSelectedRow()));
				}
				
			}
			
			// The pending flag is cleared after every click, so it covers only expand or collapse
			// events that come before the next click.
			willChange = false;
			super.mouseClicked(e);
		}
	}

	/**
	 * Clears the cached mFile in the shared FileViewAdapter on every expand or collapse. After an
	 * expand, it scrolls to the row under the mouse and restores the cursor set in treeWillExpand.
	 */
	public class ExpandStateTreeTable implements TreeExpansionListener {
		@SuppressWarnings("synthetic-access")
		public void treeCollapsed(TreeExpansionEvent e) 
		{
		    mFileViewCommon.mFile = null;
		}

		@SuppressWarnings("synthetic-access")
		public void treeExpanded(TreeExpansionEvent e) 
		{
		    mFileViewCommon.mFile = null;
			final GenericRow row = (GenericRow) getRowAt(getSelectedRow());
			
			// Scrolling happens only when the selected row gained children.
			if ((row != null) && (row.getChildrenCount() > 0))
			{
				int r = getRowAtPoint(getMousePosition());
				scrollRowToVisible(r);
			}
			
			mApp.getParentApp().setDefaultCursor();
		}
	}
	
	/**
	 * Maps keys to actions. Backspace deletes on Mac when deletion is allowed, and goes up one
	 * folder on other platforms. Escape hides a visible row popup, or otherwise clears the
	 * selection. Enter opens the selection.
	 */
	public class KeyHandlerTreeTable extends KeyAdapter 
	{
		public void keyPressed(KeyEvent e)
		{
			super.keyPressed(e);
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			{
				if (PlatformManagement.isMac())
				{
					if (isDeleteEnabled())
					{
						delete();
					}
					else
					{
						// On Mac, a Backspace that cannot delete is consumed, so it reaches no
						// other handler.
						e.consume();
					}
				}
				else
				{
					upOneFolder();
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				if (popupRow.isVisible())
				{
					popupRow.setVisible(false);
				}
				else
				{
	                // Clearing the selection also updates the preview pane, so it shows no stale
	                // item.
	                getSelectionModel().clearSelection();
	                notifyPreviewPane();
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				doOpenSelected();
			}
		}
	}

    @Override
    public ContentPaneMenu popupRow()
    {
        // The tree table has no row popup menu
        return null;
    }


    @Override
    public FileTreeTable getTreeTable()
    {
        return treeTable;
    }
}
