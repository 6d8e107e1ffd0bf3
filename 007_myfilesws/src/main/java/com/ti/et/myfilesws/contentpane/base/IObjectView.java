package com.ti.et.myfilesws.contentpane.base;

import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * The IViewObject contains common visual behavior for the tree views of the
 * application. This class hides uncommon behaviors of Jidesoft , Swing
 * components from other parts of the code.
 */
public interface IObjectView {

    /**
     * Select the following row indexes in the view.
     *
     * @param rows
     *            int[]
     */
    public void setSelectedRows(int[] rows);

    /**
     * True while a cell of the view is being edited.
     */
    public boolean isEditing();
    /**
     * Returns true if the rows selected are not all the same type.i.e. . If
     * files AND non-files are selected then returns true.
     * @param rows,
     *            the row to check against the selection
     *
     * @return boolean
     */
    public boolean isRowDifferentOfRows(int row, int[] rows);

    /** To persist column settings in xml files */
    public void persistUserSettings();

    /**
     * Returns the tree table component that backs this view.
     */
    public GenericTreeTable getTreeTable();

    public GenericTreeTableModel getTableModel();

    /**
     * Returns the context menu shown for this view.
     */
    public JPopupMenu getComponentPopupMenu();

    /**
     * Returns the index of the row at Point P
     *
     * @param p
     *            Point
     * @return int -1 if row not found otherwise a row index
     */
    public int getRowAtPoint(Point p);

    /**
     * Returns the row indexes that are currently selected.
     *
     * @return int[] -1 if row not found otherwise a row index
     */
    public int[] getSelectedRows();

    /**
     * Returns the object in the row under the given point.
     */
    public Object getObjectAtPoint(Point p);
}
