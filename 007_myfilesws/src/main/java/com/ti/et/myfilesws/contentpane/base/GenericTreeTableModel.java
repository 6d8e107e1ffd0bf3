/*
 * Adapts a GenericRow to a Jide tree table model: the row supplies the column count, names,
 * classes, editability and default columns, while the model keeps its own per-column visibility
 * flags. getColumnCount reports only visible columns unless setReturnAllColumnsCount(true) has
 * been called. getInvisibleAtIndex converts a model column index to a view index by subtracting
 * the hidden columns before it. getTableType reports which concrete row class backs the model.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;
import com.ti.et.myfilesws.contentpane.computer.ComputerRow;
import com.ti.et.myfilesws.contentpane.hh.HHParentRow;
import com.ti.et.myfilesws.contentpane.hh.HHRow;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksRow;
import com.ti.et.myfilesws.contentpane.web.WebRow;

import java.awt.Color;

import javax.swing.event.TreeModelListener;

public class GenericTreeTableModel extends TreeTableModel<Row> implements StyleModel {
    private static final long serialVersionUID = 3589523753024111735L;
    public final int HOST_COMPUTER = 1; // Used to Identify the TTable Type
    public final int DEVICE_HANDHELD = 2;// Used to Identify the TTable Type
    public final int PARENT_HANDHELD = 3;// Used to Identify the TTable Type
    public final int WEB_SERVER = 4; // Used to Identify the TTable Type
    public final int MY_LINKS = 5; // Used to Identify the TTable Type
    /**
     * Indexed by model column; every entry starts true, and hideColumn and showColumn flip single
     * entries.
     */
    public boolean[] columnsVisible;
    public boolean[] columnsVisibleDefault;
    int nColumns = 0;
    private GenericRow iRow;
    private boolean mReturnAllColumnsCount = false;

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public GenericTreeTableModel(GenericRow row) {
        super();
        iRow = row;
        // nColumns must be set before initColumns runs, because its loop stops at nColumns.
        this.nColumns = iRow.getColumnsCount();
        initColumns();
    }

    private void initColumns() {
        columnsVisibleDefault = iRow.getDefaultColumns();
        columnsVisible = new boolean[iRow.getColumnsCount()];
        for (int i = 0; i < (this.nColumns); i++)
            columnsVisible[i] = true;
    }


    public int getColumnCount() {
        // When set, hidden columns are counted too; for example, 5 columns with 2 hidden gives 5
        // instead of 3.
        if (mReturnAllColumnsCount) return this.nColumns;
        int n = 0;
        for (int i = 0; i < this.nColumns; i++)
            if (columnsVisible[i])
                n++;
        return n;
    }

    /**
     * Returns the live array, so writes by the caller change which columns count as visible.
     */
    public boolean[] getVisibleColumnArray() {
        return columnsVisible;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return super.getValueAt(rowIndex, columnIndex);
    }

    final static Color BACKGROUND = new Color(247, 247, 247);

    final static CellStyle CELL_STYLE = new CellStyle();

    static {
        CELL_STYLE.setBackground(BACKGROUND);
    }

    /**
     * No per-cell style is supplied for any cell.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return null;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

    public Class<?> getColumnClass(int columnIndex) {
        return this.iRow.getColumnClass(columnIndex);
    }

    public String getColumnName(int col) {
        return iRow.getColumnName(col);
    }

    /**
     * Only flips the flag; no model event is fired here.
     */
    public void hideColumn(int num) {
        this.columnsVisible[num] = false;
    }

    public void showColumn(int num) {
        this.columnsVisible[num] = true;

    }


    public void setValueAt(Object maskedObj, int row, int col) {

        // Stores the value through the superclass first, then fires a cell update so views repaint
        // that cell.
        super.setValueAt(maskedObj, row, col);
        this.fireTableCellUpdated(row, col);
    }

    public boolean isCellEditable(int row, int col) {
        return this.iRow.getCellEditable(row, col);
    }

    /**
     * Example with flags [true,false,true,true] and col 3: index 1 is hidden, so n is 1, and the
     * result is view index 2.
     */
    public int getInvisibleAtIndex(int col) {
        int n = 0;
        int i = 0;
        // the first column is always checked, then every column before col
        do {
            if (!this.columnsVisible[i])
                n++;
        } while (++i < col);
        return col - n;
    }

    public GenericRow getObject() {
        return this.iRow;
    }

    /**
     * The checks run in order and the first matching row class wins; an unrecognised row gives 0.
     */
    public int getTableType() // This method is only for identifying the type of
    {                         // the table being used
        if (this.iRow instanceof ComputerRow)
            return this.HOST_COMPUTER;
        if (this.iRow instanceof HHRow)
            return this.DEVICE_HANDHELD;
        if (this.iRow instanceof HHParentRow)
            return this.PARENT_HANDHELD;
        if (this.iRow instanceof WebRow)
            return WEB_SERVER;
        if (this.iRow instanceof MyLinksRow)
            return MY_LINKS;
        return 0;
    }

    public void setReturnAllColumnsCount(boolean b) {
        mReturnAllColumnsCount = b;
    }


}
