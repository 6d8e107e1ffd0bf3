/*
 * Adjusts the table selection just before the context menu shows, so the menu acts on the row
 * under the mouse. It also sets the rename action's accelerator key from the resource manager. The
 * preview pane is notified up front and again when the selection changes.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.shared.RenameAction;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuSelectionAdapter implements PopupMenuListener {
    private GenericTreeTable treeTable;
    private int lastRow = 0;
    private MyFilesApplication mApp;

    PopupMenuSelectionAdapter(GenericTreeTable treeTable, MyFilesApplication app) {
        this.treeTable = treeTable;
        mApp = app;
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        treeTable.notifyPreviewPane();
        // Example: with rows 2 and 5 selected, opening the menu over row 5 restores both rows;
        // over row 7 the old selection is dropped and only row 7 is selected.
        if (treeTable.getMousePosition() != null) {
            int[] rows = treeTable.getSelectedRows();
            // The selection is cleared first so it is rebuilt from scratch in either case.
            treeTable.clearSelection();
            int r = treeTable.rowAtPoint(treeTable.getMousePosition());
            for (int nR : rows) {
                if (nR == r) {
                    treeTable.setSelectedRows(rows);
                    break;
                }
            }
            // The row is added only when it is not already selected, so the preview pane is
            // notified only when the selection changes.
            if (!treeTable.isRowSelected(r)) {
                treeTable.getSelectionModel().addSelectionInterval(r, r);
                treeTable.notifyPreviewPane();
            }
            lastRow = r;
        }

        // Set the RenameAction's AcceleratorKey from the configured accelerator resource.
        RenameAction renameAction = (RenameAction) mApp.getActionManager().getAction("action.myfiles.contentPane.rename");
        String tmp = mApp.getResourceManager().lookupMessage("action.myfiles.contentPane.rename.accelerator");
        // KeyStroke.getKeyStroke parses the accelerator text and yields null for a string it
        // cannot parse.
        KeyStroke ks = KeyStroke.getKeyStroke(tmp);
        renameAction.putValue(Action.ACCELERATOR_KEY, ks);

    }
}
