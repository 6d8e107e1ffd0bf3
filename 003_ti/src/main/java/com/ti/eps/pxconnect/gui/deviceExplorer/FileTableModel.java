/*
 * Supplies a Swing table with name, size, type and modified-date columns for the children of one
 * folder node. setFolderNode caches that node's children, refresh re-reads them from the same
 * node, and both fire a full data-changed event so the table redraws. Row count and cell values
 * always come from the last cached array.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.util.Date;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  private String[] columnNames = { ResourceManagement.getRes().getString("FileTable.FileName.Name"),
                                   ResourceManagement.getRes().getString("FileTable.Size.Name"),
                                   ResourceManagement.getRes().getString("FileTable.Type.Name"),
                                   ResourceManagement.getRes().getString("FileTable.Date.Name")};
  /**
   * Null means no folder is shown, and getRowCount then reports zero rows.
   */
  private IPXFile[] allChildren = null;
  private FileNode mFolderNode = null;
  
  public FileTableModel() {
    super();
  }

  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public int getRowCount() {
    if (null == this.allChildren)
      return 0;
    
    return this.allChildren.length;
  }

  @Override
  public String getColumnName(int col) {

    return this.columnNames[col];
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Only the name column is editable, which is where renaming happens.
    if (columnIndex == 0) 
      return true;
    else
      return false;
  }

  @Override
  public Object getValueAt(int row, int col) {
    // The row is used directly as an index into the cached children, with no bounds check.
    IPXFile pxFile = this.allChildren[row]; 
    try {
      if (col == 0) {
        return pxFile;
      } else if (col == 1) {
        if (pxFile.isFolder()) {  // If the file is a folder, only display the size if it is
                                  // a bundle
          if (pxFile.isBundle()) {
            return new Long(pxFile.getSize());
          } else {
            // A plain folder shows -1 instead of a size, while a bundle folder shows its real size
            // from getSize.
            return new Long(-1);
          }
        }
        return new Long(pxFile.getSize());
      } else if (col == 2) {
        return pxFile.getTypeString();
      } else if (col == 3) {
        return new Date(pxFile.getModifiedDate());
      }
    } catch (DeviceException e) {
      return "";
    }
    
    // Column indexes other than 0 to 3 also yield an empty string.
    return "";
  }
 
  @SuppressWarnings("rawtypes")
  @Override
  public Class getColumnClass(int c) {
    return String.class;
  }
  
  public void setFolderNode(FileNode folderNode) {
    this.mFolderNode = folderNode;
    // Passing null clears the rows.
    if (null == folderNode)
      this.allChildren  = null;
    else
      this.allChildren = this.mFolderNode.getAllChildren();
    fireTableDataChanged();
  }
  
  public void refresh() {
    // Before any folder is set, refresh does nothing and fires no event.
    if (this.mFolderNode != null) {
      this.allChildren = this.mFolderNode.getFreshAllChildren();
      fireTableDataChanged();
    }
  }
  
  public FileNode getFolderNode() {
    return this.mFolderNode;
  }
  
}
