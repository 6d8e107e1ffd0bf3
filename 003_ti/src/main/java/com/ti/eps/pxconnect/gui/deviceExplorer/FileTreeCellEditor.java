/*
 * Edits a file's name in place in a tree. A triple click starts editing, and the node's renameable
 * part of the name is loaded into a shared text field and fully selected. Enter stops editing.
 * getCellEditorValue then compares the text with the original and, if it changed, asks the
 * application to rename the file, showing any error the status reports.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellEditor;

class FileTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {
  /**
   * One text field is reused for every edit. mCurrentFile and mOrigFilename are set when editing
   * starts and are read by getCellEditorValue.
   */
  JTextField mComponent = new JTextField();
  FileNode mCurrentFile = null;
  String mOrigFilename = "";
  
  public FileTreeCellEditor() {
    super();
    
    mComponent.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        // If the enter key was hit, then stop editing the cell. Otherwise, send the input to the cell editor.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
          stopCellEditing();
      }
    });
  }
  
  protected Component getCommonCellEditorComponent(Object value) {
    // A value that is not a FileNode leaves the previous node in place. If no node has been set
    // yet, the next line dereferences null.
    if (value instanceof FileNode) {
      mCurrentFile = (FileNode) value;
    }
    mOrigFilename = mCurrentFile.getFile().getRenameablePortionOfName();
    mComponent.setText(mOrigFilename);
    
    // Focus and selection are deferred until after the tree installs the editor. Selecting from 0
    // to the name's length highlights the whole name, so typing replaces it.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        mComponent.requestFocus();
        mComponent.select(0,mOrigFilename.length());
      }
    });
    
    return mComponent;
  }

  @Override
  public Component getTreeCellEditorComponent(JTree tree, final Object value, boolean isSelected,
                                              boolean expanded, boolean leaf, int row) {
    return getCommonCellEditorComponent(value);
  }
  
  @Override
  public boolean isCellEditable(EventObject evt) {
    if (evt instanceof MouseEvent) {
      MouseEvent mouseEvent = (MouseEvent)evt;
      // Only a triple click starts editing. A single or double click, or any non-mouse event,
      // returns false.
      return mouseEvent.getClickCount() == 3;
    }
    return false;
  }

  @Override
  public Object getCellEditorValue() {
    final String mNewFilename = mComponent.getText();
    
    // If the text is unchanged, no rename is attempted.
    if (!mOrigFilename.equals(mNewFilename)) {
      final PXStatus status = new PXStatus();
      new CouldTakeAwhile(new Runnable() {
        @Override
        public void run() {
          PXConnectApp.getInstance().renameFile(mCurrentFile.getFile(),mNewFilename,status);
        }
      }).start();
      // The status is checked right after start() returns.
      if (status.errorOccured()) {
        PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(ResourceManagement.getRes().getString(status.getError()));
      }
    }
    
    // The node is returned whether or not the rename succeeded.
    return mCurrentFile;
  }

}
