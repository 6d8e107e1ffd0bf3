package com.ti.et.lb.gui;

import com.ti.eps.pxconnect.gui.deviceExplorer.DragMultipleTable;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Table which stores the files being accessed in the container.
 * @see DragMultipleTable
 */
class LBFileTable extends DragMultipleTable {
    private static final long serialVersionUID = 1L;
    
    /** File that is being renamed. */
    File editingFile = null;
    
    /** Instance of LBContainer. */  
    LBContainer lbContainer;
    
    /** Cell editor for this table. */  
    protected TableCellEditor tableCelleditor;
    
    /** Listener for when editing stops. */  
    private PropertyChangeListener editorRemover = null;
    
    /** Flag set when renaming is happening. */        
    private boolean rename = false;

    /** Timer to tell when to rename a single clicked Lesson Bundle. */      
    Timer timer;
    
    
    /**************************************************************************
     * Constructor.
     * @param lbContainer: Instance of LBContainer.
     **************************************************************************/
    public LBFileTable(LBContainer lbContainer) {
        // Starts with an empty model; columns and rows are added later by the caller.
        super(new DefaultTableModel());
        this.lbContainer = lbContainer;
        // This editor is used for every cell in editCellAt, no matter which editor is registered
        // for the column.
        tableCelleditor = new FileTableCellEditor(lbContainer);
        setShowGrid(false);
    }
    
    
    /**************************************************************************
     * Overrides JTable.setValueAt()
     * Set the value of the specified cell.
     * @param value: Object to be set to the cell.
     * @param row: Cell's row number.
     * @param col: Cell's column number.
     **************************************************************************/
    public void setValueAt(Object value, int row, int col) {
        // Negative indices are ignored instead of passed to the model.
        if (row < 0 || col < 0) {
            return;
        }
        super.setValueAt(value, row, col);
    }
    
    
    /**************************************************************************
     * Overrides JTable.isCellEditable()
     * If cell is for the last row (link to see all Lesson Bundles) or the extension
     * column, then false. Otherwise, it is editable.
     * @param row: Selected row.
     * @param column: Selected column.
     * @return True if the cell is editable.
     **************************************************************************/
    public boolean isCellEditable(int row, int column) {
        // Cannot edit last row or last column (extension)
        if (row == getRowCount() - 1 || column == 1) {
            return false;
        } else {
            return true;
        }
    }
    
    
    /**************************************************************************
     * Overrides JTable.processMouseEvent()
     * Process the mouse event based on where the click was located and what type
     * of click it was made.
     * @param e: MouseEvent created by a mouse click.
     **************************************************************************/
    protected void processMouseEvent(final MouseEvent e) {
        final int FILE_COLUMN = 0;
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());
        int id = e.getID();
        
        // A plain release on the file column of the sole selected row, within the 1.5 s window
        // opened by an earlier click, starts a rename. That event is then consumed and never
        // reaches the normal JTable handling.
        if (id == MouseEvent.MOUSE_RELEASED && !e.isPopupTrigger()
                && getSelectedRows().length == 1 && getRowThatWouldHaveBeenSelected() == row
                && rename && e.getClickCount() != 2 && col == FILE_COLUMN) {
            lbContainer.renameFile();
        } else {
            if (e.getClickCount() == 1 && id == MouseEvent.MOUSE_RELEASED
                    && col == FILE_COLUMN) {
                // The first single click opens the 1.5 s window for a second click to rename; the
                // timer closes it.
                rename = true;
                timer = new Timer(1500, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        timer.stop();
                        rename = false;
                    }
                });
                timer.setRepeats(false);
                timer.start();
            } else if (e.getClickCount() == 1 && id == MouseEvent.MOUSE_RELEASED
                    && col != FILE_COLUMN) {
                // A click on another column cancels any pending rename window.
                if (timer != null && timer.isRunning()) {
                    timer.stop();
                }
                rename = false;
            }
            super.processMouseEvent(e);
        }
    }
    
    
    /**************************************************************************
     * Overrides JTable.editCellAt()
     * Set the cell to a text editing box if it is editable.
     * @param row: Selected row.
     * @param column: Selected column.
     * @param e: EventObject.
     * @return True if the cell is editable.
     **************************************************************************/
    public boolean editCellAt(int row, int column, EventObject e) {
        // Bounds are checked before getValueAt, which would throw for an out-of-range cell.
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return false;
        }

        Object o = getValueAt(row, column);
        // Only File cells can be edited; editingFile is recorded before the other checks, so it
        // may be set even when editing is then refused.
        if (o instanceof File) {
            editingFile = (File) o;
        } else {
            return false;
        }

        if (row > getRowCount() || column > getColumnCount()) {
            return false;
        }

        // Any edit already in progress must commit first; if it refuses, the new edit is not
        // started.
        if (cellEditor != null && !cellEditor.stopCellEditing()) {
            return false;
        }

        if (!isCellEditable(row, column)) {
            return false;
        }

        // The focus listener is registered once for the life of the table.
        if (editorRemover == null) {
            KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            editorRemover = new CellEditorRemover(fm);
            fm.addPropertyChangeListener("permanentFocusOwner", editorRemover);
        }
        TableCellEditor editor = tableCelleditor;
        // The editor decides on read-only, rename and click state; this override places the editor
        // component itself in place of the usual JTable.editCellAt.
        if (editor != null && editor.isCellEditable(e)) {
            editorComp = prepareEditor(editor, row, column);

            if (editorComp == null) {
                removeEditor();
                return false;
            }

            editorComp.setBounds(getCellRect(row, column, false));
            add(editorComp);
            editorComp.validate();
            editorComp.repaint();

            setCellEditor(editor);
            setEditingRow(row);
            setEditingColumn(column);
            editor.addCellEditorListener(this);

            return true;
        }
        return false;
    }
    
    
    /**
     * Listener for when editing is done to stop editing.
     */
    class CellEditorRemover implements PropertyChangeListener {
        KeyboardFocusManager focusManager;

        
        /**
         * Constructor.
         * @param fm: FocusManager.
         */
        public CellEditorRemover(KeyboardFocusManager fm) {
            this.focusManager = fm;
        }

        
        /**
         * {@inheritDoc}
         */
        public void propertyChange(PropertyChangeEvent ev) {
            // Works only when the table's terminateEditOnFocusLost client property is exactly
            // Boolean.TRUE and an edit is active.
            if (!isEditing() || getClientProperty("terminateEditOnFocusLost") != Boolean.TRUE) {
                return;
            }

            Component c = focusManager.getPermanentFocusOwner();
            // Walks up from the new focus owner. Focus inside the table keeps the edit. Focus in
            // another part of this same top-level window commits the edit, and the commit is
            // retried once if refused. Focus moving to another window leaves the edit alone.
            while (c != null) {
                if (c == LBFileTable.this) {
                    // focus remains inside the table
                    return;
                } else if ((c instanceof Window) || (c instanceof Applet && c.getParent() == null)) {
                    if (c == SwingUtilities.getRoot(LBFileTable.this)) {
                        if (!getCellEditor().stopCellEditing()) {
                            getCellEditor().stopCellEditing();
                        }
                    }
                    break;
                }
                c = c.getParent();
            }
        }
    }
}
