/*
 * Base row for the expandable file tree table, wrapping a file, a device or a link, which
 * getObject returns. Subclasses define the columns, their names, widths, editors, renderers,
 * default visibility, sort state and whether drag-and-drop or column hiding is allowed. Only the
 * constructors that take the application also set the resource manager. restoreColumnVisibility
 * needs that application to be set.
 */
package com.ti.et.myfilesws.contentpane.base;

import com.jidesoft.grid.AbstractExpandableRow;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.List;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class GenericRow extends AbstractExpandableRow {
	protected IFile mFile;
	protected List<?> mChildrens;
	protected IFile mParent;
	protected IDevice mDevice;
	protected MyLink myLink;
	protected MyFilesApplication mApp;
	protected IResourceManagement mResourceManagement;
	private Object mObject;
	
	public GenericRow() {}
	
	public GenericRow(IFile file) {
		mFile = file;
		mObject = file;
	}
	
	public GenericRow(IDevice device) {
		mDevice = device;
		mObject = device;
	}
	
	public GenericRow(MyLink mylink) {
		myLink = mylink;
		mObject = mylink;
	}
		
	public GenericRow(IFile file, MyFilesApplication mApp) {
		mFile = file;
		this.mApp = mApp;
		mResourceManagement = mApp.getResourceManager();
		mObject = file;
	}
	
	/**
	 * This constructor and the link one below store the device or link only in the generic object,
	 * leaving mDevice and myLink unset.
	 */
	public GenericRow(IDevice device, MyFilesApplication mApp) {
		this.mApp = mApp;
		mResourceManagement = mApp.getResourceManager();
		mObject = device;
	}
	
	public GenericRow(MyLink mylink, MyFilesApplication mApp) {
		this.mApp = mApp;
		mResourceManagement = mApp.getResourceManager();
		mObject = mylink;
	}
	
	public IFile getFile()
	{
		return mFile;
	}
	
	public Object getObject() {
		return mObject;
	}
	
	public abstract Class<?> getColumnClass(int columnIndex);
	
	public abstract String getColumnName(int columnIndex);
	
	public abstract int getColumnMinWidth(int columnIndex);
	
	/**
	 * Each column gets a relative width share of 1 unless a subclass overrides this.
	 */
	public int getColumnPercentageWidth(int ColumnIndex) {
		return 1;
	}
	
	public abstract int getColumnsCount();
	
	public abstract boolean getCellEditable(int row, int column);
	
	public abstract boolean[] getDefaultColumns();
	
	public abstract boolean isDnDEnabled();
	
	public abstract boolean isHideColumnEnabled();

	public abstract TableCellEditor getColumnEditor(int columnIndex);
	
	public abstract TableCellRenderer getColumnRender(int columnIndex);
	
	/**
	 * Changes and returns the passed array. For each column i it reads the user property named
	 * panelKey followed by i, so "files" and column 2 give "files2". A stored value overrides the
	 * default, and Boolean.valueOf turns anything except "true" (ignoring case) into false. A
	 * missing property leaves the default. The array must hold at least getColumnsCount entries.
	 */
	public boolean[] restoreColumnVisibility(boolean[] defaultColumns, String panelKey){
		for (int i = 0; i < getColumnsCount(); i++) {
			String visibleColumn = mApp.getUserPropertyManager().getUserProperty(
					panelKey+i);
			if(visibleColumn != null)
				defaultColumns[i] = Boolean.valueOf(visibleColumn);
		}
		return defaultColumns;
	}
	
	public abstract int getColumnSorted();
	
	public abstract boolean isAscendingSorted();
	
	public abstract void setCellEditingEnable(boolean enable);
	
}
