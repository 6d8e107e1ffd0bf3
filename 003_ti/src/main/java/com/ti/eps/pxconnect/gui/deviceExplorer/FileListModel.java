/*
 * Holds one folder node's children as an array and serves them as the file list's rows, overriding
 * DefaultListModel's size and element lookup so only that array is used. setFolderNode and refresh
 * replace the array and fire a contents-changed event so the list repaints; a null folder gives an
 * empty list.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.gui.util.EditableListModel;

import javax.swing.DefaultListModel;

class FileListModel extends DefaultListModel
	implements EditableListModel
{
	
    private static final long serialVersionUID = 1L;
    
    private IPXFile[] allChildren = null;
    private FileNode mFolderNode = null;

    public FileListModel()
    {
       
    }
    
    public int getSize()
    {
        return (allChildren == null) ? 0 : allChildren.length;
    }
    
    public Object getElementAt(int i)
    {
        return allChildren[i];
    }
    
    public void setFolderNode(FileNode folderNode)
    {
        mFolderNode = folderNode;
        if (null == folderNode)
        {
            allChildren = null;
        }
        else
        {
            allChildren = mFolderNode.getAllChildren();
        }
        fireContentsChanged(this, 0, (null == allChildren)? 0 : allChildren.length);
    }

	public void refresh()
	{
		// Unlike setFolderNode, this always re-lists from the device instead of using the node's
		// cached children.
		allChildren = mFolderNode.getFreshAllChildren();
		fireContentsChanged(this, 0, allChildren.length);		
	}
	
	public FileNode getFolderNode()
	{
		return mFolderNode;
	}

	public boolean isCellEditable(int index)
	{
		return true;
	}

	public void setValueAt(Object aValue, int index)
	{
	}

}
