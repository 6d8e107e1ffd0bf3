/*
 * Toggles one column of the tree table of whichever content pane was current when the action was
 * built, following the state of a linked check-box menu item. setMenuItem must be called before
 * the first event, since actionPerformed reads that item's state. Hiding tells the table model
 * first and then removes the view column. Showing re-adds the column and then moves it back into
 * place.
 */
package com.ti.et.myfilesws.actions.controller.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.TableColumn;

public class ShowColumnAction extends AbstractAction{

    private static final long serialVersionUID = 1L;
    private GenericTreeTable table;
    private int column = 0;
    private JCheckBoxMenuItem item;
    private  TableColumn tableColumn;

    public ShowColumnAction(IResourceManagement resourceManagement, String resourceKey, IApplication app, int column){
        super(resourceKey);
        // The table is looked up once here, so this action keeps acting on that pane's table after
        // later content-pane switches.
        this.table =  ((MyFilesApplication)app).getContentPaneManager().getCurrentPane().getTreeTable();
        this.column = column;
    }

    public void setMenuItem(JCheckBoxMenuItem menuItem){
       item = menuItem;
    }

    public void actionPerformed(ActionEvent ae) {
        // The TableColumn is fetched on each event and kept in the field, so the same object that
        // was removed is the one added back.
        tableColumn = table.getColumn(column);
        if (!item.getState() ) {
            table.getTableModel().hideColumn(column);
            table.removeColumn(tableColumn);

        } else {
            table.addColumn(tableColumn);
            table.getTableModel().showColumn(column);
            // addColumn appends at the end, so the column is moved from the last model index to
            // the position the model recorded for it.
            table.moveColumn(table.getTableModel().getColumnCount() - 1, table.getTableModel().getInvisibleAtIndex(column));
        }
    }
}
