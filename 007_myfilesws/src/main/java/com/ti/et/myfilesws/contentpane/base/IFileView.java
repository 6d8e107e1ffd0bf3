package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;

import java.awt.Point;

/***************************************************************
 * The File View interface contains functionality for 
 * any View that contains file based behaviors.
 * This class is used to decouple file elements from
 * <code>Ranchos Component</code> while still handling file view
 * type lookups.
 */
public interface IFileView extends IObjectView {
		
	/**
	 * Returns true when the file could be selected in the view.
	 */
	public boolean selectFile( IFile file );
	
	public IFile[] getSelectedFiles();
	/**
	 * Returns the file under the given point in view coordinates.
	 */
	public IFile getFileAtPoint( Point p );
	public IFile getSelectedFile();
	/***************************************************************
	 * Opens a Folder at the passed mouse position over a
	 * <code>RanchosTreeTable</code>
	 * @param p Point
	 * @return boolean true if successful, false if not.
	 */
	public boolean openFolderAtPoint( Point p );
	
	/***************************************************************
	 * Goes to a Folder in a given Table
	 * @param path String
	 * @return boolean true if successful, false if not.
	 */
	public boolean gotoFolder( String path, IDevice device);
	/***************************************************************
	 * Expands the directory found at the position of MouseEvent 'p'.
	 * @param p Point
	 * @return boolean truef successful, false if not.
	 */
	public boolean expandFolderAtPoint( Point p );
	
	/**
	 * Stores the files taking part in the current drag-and-drop so getDnDFiles can return them
	 * later.
	 */
	public void setDnDFiles( IFile[] dndFiles );
	
	public IFile[] getDnDFiles();
	
	public void copy();
	
	public void paste( IFile parent );
	
	public void rename();
		
	/**
	 * True when all the given files are on one device.
	 */
	public boolean isSelectedSameDevice(IFile[] selFiles);
	
	/**
	 * True when all the given files are in one folder.
	 */
	public boolean isSelectedSameFolder(IFile[] selFiles);
	
	/***************************************************************
	 * Select the appropriate Device in the left pane
	 * @param f IFile
	 */
	public void selectDeviceInLeftPane(IFile f);
	
	
}
