/*
 * Read-only single-column table model over an IFile array, showing each file as a JLabel with its
 * name as text and tooltip plus its icon. The labels are built once in the constructor from each
 * file's name. Listener registration is ignored and edits are discarded, since the data never
 * changes. getFile maps a row index back to its IFile for callers that act on selected rows.
 */
package com.ti.et.myfilesws.previewpane.web;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;

import javax.swing.JLabel;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class WebFileTableModel implements TableModel {

	String[] columns = { "Files" };
	IFile[] mFiles;
	JLabel[] mLabels;
	
	private static final long serialVersionUID = 2487615828874174172L;

	public WebFileTableModel(IFile[] ifiles) {
		// A null array leaves the model empty: zero rows, and getFile returns null.
		if (ifiles != null) {
			mFiles = ifiles; 
			mLabels = new JLabel[ifiles.length];
			int i = 0;
			for (IFile ifile : ifiles) { 
				mLabels[i] = new JLabel(ifile.getName());
				mLabels[i].setToolTipText(ifile.getName());
				// Icon lookup failures are printed to standard error and construction continues.
				try {
					mLabels[i++].setIcon(ifile.getIcon());
				} catch (FileManagementException e) { 
					e.printStackTrace();
				}
			}
		}
	}

	public void addTableModelListener(TableModelListener tableModelListener) {

	}

	public Class<?> getColumnClass(int columnIndex) {
		// Reports the class of row 0's value, which for column 0 is JLabel.
		return (getValueAt(0, columnIndex).getClass());
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int columnIndex) {
		return columns[columnIndex];
	}

	public int getRowCount() {
		if (mFiles != null) {
			return mFiles.length;
		} else {
			return 0;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object returnValue = null;

		// Only column 0 has a value; any other column yields null.
		switch (columnIndex) {
		case 0:
			returnValue = mLabels[rowIndex];
			break;
		}
		

		return returnValue;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void removeTableModelListener(TableModelListener tableModelListener) {

	}

	/**
	 * Overrides setValueAt just returns for this implementation
	 * @param value Object
	 * @param rowIndex int
	 * @param columnIndex int
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {

	}

	/**
	 * Returns the file located in the array mFile, 
	 * that is at the given position 
	 * @param selectedFiled Position
	 * @return IFile 
	 */
	public IFile getFile(int selectedFiled) {
		if (mFiles != null) {
			// The index must be a valid row or the array access throws.
			return mFiles[selectedFiled];
		} else {
			return null;
		}
	}

}
