/*
 * Undoes any sorting on its table whenever that table's model reports a change. MyLinksTable
 * registers one of these so that its link rows always follow model order.
 */
package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

class MyTableModelListener implements TableModelListener {	
	GenericTreeTable myTable;
	int myIndex;
	TableColumn myColumn;
	
	public MyTableModelListener(GenericTreeTable table) {
		myTable = table;
	}
	
	public void tableChanged(TableModelEvent e) {
		myTable.unsort();
		
	}
}
