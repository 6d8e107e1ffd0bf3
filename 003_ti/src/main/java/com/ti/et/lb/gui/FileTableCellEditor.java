/*
 * Turns a file cell into a text field for renaming and applies the rename when editing ends.
 * getTableCellEditorComponent records the file and splits its name into an editable stem and a
 * saved extension in ext. getCellEditorValue reads those fields back, so it must follow that call.
 * Enter or loss of focus ends editing. getCellEditorValue then rebuilds the path, renames the file
 * if the length checks pass, and clears the container's renaming state. Editing only starts while
 * the container is renaming; a plain click on the already selected row starts a delayed request
 * for that mode.
 */
package com.ti.et.lb.gui;

import com.ti.eps.util.FilePathValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Editor for having cell turn into a rename textfield when the file is being renamed.
 * @see AbstractCellEditor
 * @see TableCellEditor
 */
class FileTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    private static final long serialVersionUID = 1L;
    /** the swing component that is put into edit mode. */
    JComponent component = new JTextField();
    
    /** File being renamed. */
    protected File file = null;
    
    /** Value being edited when it is not a file. */
    protected Object image = null;
    
    /** File extension. */
    protected String ext = "";
    
    /** Instance of LBContainer. */
    LBContainer lbContainer;

    /** Timer to tell app whether an edit is to be made. */
    protected Timer mTimer;

    /** Boolean of whether this cell is for a File. */
    boolean isFile = false;
    
    /**************************************************************************
     * Constructor.
     * Sets up listeners for the different actions to perform.
     * @param window: Instance of LBContainer.
     *************************************************************************/
    public FileTableCellEditor(LBContainer window) {
        lbContainer = window;
        
        // Enter goes through stopCellEditing, which leads the table to call getCellEditorValue,
        // where the rename happens. Escape here only clears the container's renaming flag.
        component.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                // when enter is hit, stop edit.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    stopCellEditing();
                }
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    window.setRenaming(false);
                }
            }
        });

        // Clicking elsewhere commits the typed name just as Enter does.
        component.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent arg0) {
            }

            public void focusLost(FocusEvent arg0) {
                stopCellEditing();
            }
        });        
    }
    
    
    /**************************************************************************
     * Returns the name of a file without extension.
     * @param file: File being renamed.
     * @return the name of a file without extension.
     *************************************************************************/
    protected String getRenameablePortion(File file) {
        // ext is set as a side effect for getCellEditorValue to append. For "report.final.txt",
        // ext is ".txt" and "report.final" is returned. For ".hidden", ext is ".hidden" and the
        // empty string is returned.
        String name = file.getName();
        int lastindex = name.lastIndexOf(".");
        
        if (lastindex < 0) {
            ext = "";
            return name;
        }
        
        ext = name.substring(lastindex, name.length());
        return name.substring(0, lastindex);
    }
    
    
    /**************************************************************************
     * {@inheritDoc}
     **************************************************************************/
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
        int rowIndex, int vColIndex) {
        if (value instanceof File) {
            isFile = true;
            file = (File) value;
            ((JTextField) component).setText(getRenameablePortion(file));
            
            // This is deferred so focus and selection apply after the table has added the
            // component. The end index uses the full name length, which can exceed the stem;
            // select limits it to the text, so the whole stem is selected.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    component.requestFocus();
                    ((JTextComponent) component).select(0, file.getName().length());
                }
            });
            return component;
        } else {
            // Non-file values are held in image and returned unchanged by getCellEditorValue.
            isFile = false;
            image = value;
            return component;
        }
    }  
    
    
    /**************************************************************************
     * {@inheritDoc}
     **************************************************************************/
    public Object getCellEditorValue() {
        if (isFile) {
            // The new path is the parent, a separator, the typed stem and the saved extension. For
            // example, parent "/docs", stem "notes" and ext ".txt" give "/docs/notes.txt".
            FilePathValidator validator = 
                 new FilePathValidator(new File(file.getParentFile() + File.separator
                                                + ((JTextField) component).getText()                                               
                                                + ext));
            // Will rename only if the path and filename are within acceptable lenghts
            if (validator.isFileNameLengthValid() && validator.isPathLengthValid()) {
                file.renameTo(new File(file.getParentFile() + File.separator
                                       + ((JTextField) component).getText()                                           
                                       + ext));
            }
            // This runs whether or not the rename was attempted. The returned File still names the
            // original path.
            lbContainer.setRenaming(false);
            lbContainer.refresh();
            return file;
        } else {
            return image;
        }
    }
    
    
    /**************************************************************************
     * {@inheritDoc}
     **************************************************************************/
    public boolean isCellEditable(EventObject evt) {
        // Read-only mode is checked first, so it overrides renaming mode.
        if (lbContainer.isReadOnlyMode()) {
            return false;
        }
        if (lbContainer.isRenaming()) {
            return true;
        }
        if (evt instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) evt;
            // A double click cancels a pending rename request from the first click.
            if (mouseEvent.getClickCount() > 1 && mTimer != null) {
                mTimer.stop();
            }
            // Only a single left click with no Shift, Ctrl or Meta modifier can arm the rename
            // timer.
            if (mouseEvent.getClickCount() == 1
                && mouseEvent.getButton() == MouseEvent.BUTTON1
                && (mouseEvent.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK)) == 0) {
                int[] selRows = lbContainer.getSelectedRows();
                int clickedRow = lbContainer.rowAtPoint(mouseEvent.getPoint());
                // The clicked row must be the one and only selected row, so the first click that
                // selects a row never arms it.
                if (selRows.length == 1 && clickedRow == selRows[0]) {

                    // After 500 ms without a further click, the timer asks the container to
                    // rename. That re-enters editing through the isRenaming branch above.
                    mTimer = new Timer(500, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            mTimer.stop();
                            lbContainer.renameFile();
                        }
                    });
                    mTimer.setRepeats(false);
                    mTimer.start();
                }
            }
            // A mouse event never starts editing directly; it can only arm the timer.
            return false;
        }
        // Other events, such as key presses, start editing only while the container is renaming.
        return false;
    }
}
