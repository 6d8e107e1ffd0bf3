/*
 * Sorts the given tree table by one column when its radio-button menu item is selected, and clears
 * sorting when the item is not selected. setMenuItem must be called before the first event.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

public class SortByAction extends AbstractAction{

    private static final long serialVersionUID = 1L;
    private GenericTreeTable table;
    private  int column = 0;
    private  JRadioButtonMenuItem item;

    public SortByAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app, GenericTreeTable genericTable, int column){
        super(resourceKey);
        table = genericTable;
        this.column = column;
    }

    public void setMenuItem(JRadioButtonMenuItem menuItem){
       item = menuItem;
    }

    public void actionPerformed(ActionEvent ae) {
        // The item's selection state at the time of the event decides between sorting and
        // clearing.
        if (item.isSelected()) {
            // Resetting first clears any sort left from another column, so only this column ends
            // up sorted.
            table.getSortableGenericTableModel().reset();
            table.getSortableGenericTableModel().sortColumn(column, false, true);
        }
        else
        {
            table.getSortableGenericTableModel().reset();
        }
    }
}
