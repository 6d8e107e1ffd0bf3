package com.ti.et.myfilesws.contentpane.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * Class responsible for agregating a MyLink to a JTable Row
 * 
 * (MyLink has all attributes that are displayed in a MyLinks file)
 * 
 */
public class MyLinksRow extends GenericRow {

	/**
	 * the link shown in this row
	 */
	private MyLink mylink;

	/**
	 * to access global objects
	 */
	private MyFilesApplication mApp;
	
	/**
	 * static CellRenderer instance.
	 */
	static TableCellRenderer LINKNAME_RENDERER;

	/**
	 * static CellRenderer instance.
	 */
	static TableCellRenderer LINKADDRESS_RENDERER;

	/**
	 * static instance of CellEditor for Name column
	 */
	static TableCellEditor EDITABLE_NAMECELL_EDITOR;

	/**
	 * static instance of CellEditor for Address column
	 */
	static TableCellEditor EDITABLE_ADDRESSCELL_EDITOR;
	
	/**
	 * the myLinksRow column percentage width prefix
	 */
	public static final String MYLINKSROW_COLUMN_PERCENTAGE_WIDTH = "MyLinksRow_ColumnWidth_";
	
	/**
	 * the myLink column visibility prefix
	 */
	public static final String MYLINKSROW_VISIBLE_COLUMN = "MyLinksRow_Visible_Column_";
	
	/**
	 * preferences key for saving the sorted column
	 */
	public static final String MYLINKSROW_COLUMN_SORTED = "MyLinksRow_Column_Sorted";
	
	/**
	 * the column sort direction
	 */
	public static final String MYLINKSROW_COLUMN_SORTED_ASCENDING = "MyLinksRow_Column_Sorted_Ascending";

	/**
	 * column default min width
	 */
	public final int DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0 = 130;
	
	/**
	 * column default min width
	 */
	public final int DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_1 = 260;
	
	/**
	 * column's default percentage width.
	 */
	public final int DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0 = 600;
	
	/**
	 * column's default percentage width.
	 */
	public final int DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_1 = 400;
	
	public MyLinksRow(MyLink mMylink, MyFilesApplication mApp){
		super(mMylink, mApp);
		this.mApp = mApp;
		mylink = mMylink;
		// Each new row replaces the static editors and renderers shared by every MyLinksRow, so
		// all rows use those of the most recently built row.
		EDITABLE_NAMECELL_EDITOR = new CellEditor(mApp);
		EDITABLE_ADDRESSCELL_EDITOR = new CellEditor(mApp);
		LINKNAME_RENDERER = new LinksNameCellRenderer(mApp);
		LINKADDRESS_RENDERER = new LinksAddressCellRenderer(mApp);
	}
	
	/**
	 * Leaves mApp null and the static editors and renderers unchanged, so getColumnName, the width
	 * and sort lookups would throw NullPointerException on a row built this way.
	 */
	public MyLinksRow(MyLink mMylink){
		super(mMylink);
		mylink = mMylink;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Both columns hold the whole MyLink; the renderers and editors for each column pick what
		// to display from it.
		switch (columnIndex) {
			case 0:
				return MyLink.class;
			case 1:
				return MyLink.class;
			default:
				return Object.class;
		}
	}
	
	/**
	 * Returns the cell editor for the given column.
	 */
	@Override
	public TableCellEditor getColumnEditor(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return EDITABLE_NAMECELL_EDITOR;
			case 1:
				return EDITABLE_ADDRESSCELL_EDITOR;
			default:
				return null;
		}
	}

	
	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return mApp.getResourceManager().lookupMessage(
					"ContentPane.myLinks.table.col1Name");
		case 1:
			return mApp.getResourceManager().lookupMessage(
					"ContentPane.myLinks.table.col2Name");
		default:
			return null;
		}
	}
	
	/**
	 * Single method for accessing renderers on static scope.
	 * 
	 * @param columnIndex
	 *            to chose between renderers.
	 */
	@Override
	public TableCellRenderer getColumnRender(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return LINKNAME_RENDERER;
		case 1:
			return LINKADDRESS_RENDERER;
		default:
			return null;
		}
	}
	
	/**
	 * Column's minimal width.
	 * 
	 * @param columnIndex
	 *            the column index to search the column min width.
	 * @return the column min width.
	 */
	@Override
	public int getColumnMinWidth(int columnIndex) {
		// Any index other than 1 falls back to the column 0 minimum of 130.
		int defaultColumnWidth = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0;
		switch (columnIndex) {
		case 0:
			defaultColumnWidth = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_0;
			break;
		case 1:
			defaultColumnWidth = DEFAULT_MYLINKSROW_COLUMN_MIN_WIDTH_1;
			break;
		default:
			break;
		}
		return defaultColumnWidth;
	}
	
	/**
	 * Responsible to get a User preference about column width.
	 * 
	 * @param columnIndex
	 *            the column to search for width.
	 * @return the column width is percentage. Ex.:The column takes 25% of view
	 *         width., the column's default width if user preference was not found.
	 */
	@Override
	public int getColumnPercentageWidth(int columnIndex) {
		// The preference key is the prefix plus the index, so column 1 is read from
		// "MyLinksRow_ColumnWidth_1".
		String columnKey = MYLINKSROW_COLUMN_PERCENTAGE_WIDTH + columnIndex;
		// Defaults of 600 and 400 add up to 1000 for the two columns, so column 0 takes 60% of the
		// view and column 1 takes 40%; other indexes fall back to 600.
		int defaultColumnPorcentageWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0;
		switch (columnIndex) {
		case 0:
			defaultColumnPorcentageWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_0;
			break;
		case 1:
			defaultColumnPorcentageWidth = DEFAULT_MYLINKSROW_COLUMN_PERCENTAGE_WIDTH_1;
			break;
		default:
			break;
		}
		return mApp.getUserPropertyManager().getInteger(columnKey, defaultColumnPorcentageWidth);
	}
	
	/**
	 * Return the columns count.
	 * 
	 * @return the columns count.
	 */
	@Override
	public int getColumnsCount() {
		return 2;
	}

	/**
	 * @return the default columns visibility.
	 *         <p>
	 *         true if the column is visible, false otherwise.
	 */
	@Override
	public boolean[] getDefaultColumns() {
		// Both columns start visible, then stored visibility under the MYLINKSROW_VISIBLE_COLUMN
		// prefix may override them.
		boolean defaultColumns[] = new boolean[getColumnsCount()];
		defaultColumns[0] = true;
		defaultColumns[1] = true;
		return restoreColumnVisibility(defaultColumns,
				MYLINKSROW_VISIBLE_COLUMN);
	}
	
	public MyLink getMyLink(){
		return mylink;
	}
	
	public Icon getIcon() {
		return null;
	}

	@Override
	public boolean isDnDEnabled() {
		return false;
	}

	@Override
	public boolean isHideColumnEnabled() {
		return true;
	}

	/**
	 * Returning 0 makes all rows compare as equal, so this comparison gives no ordering between
	 * rows.
	 */
	public int compareTo(GenericRow arg0) {
		return 0;
	}

	@Override
	public List<?> getChildren() {
		// Links have no child rows.
		return null;
	}

	@Override
	public void setChildren(List<?> arg0) {

	}
	
	/**
	 * Gets the MyLink shown in each table column
	 */
	public Object getValueAt(int columnIndex) {
		try {
			switch (columnIndex) {
				case 0:
					return mylink;
				case 1:
					return mylink;
				default:
					return null;
			}
		} catch (SecurityException se) {
			return null;
		}
	}
	
	/**
	 * get cell editable.
	 */
	@Override
	public boolean getCellEditable(int row, int col) {

		// Any index below 2 counts as editable, which covers both columns of this table.
		if(col<2)
			return true;
		else
			return false;		
	}
	
	/**
	 * Get the sorted column Property
	 */
	@Override
	public int getColumnSorted() {
		// -1 is returned when no sorted column has been stored.
		return mApp.getUserPropertyManager().getInteger(MYLINKSROW_COLUMN_SORTED, -1);
	}

	/**
	 * Get the currently sort direction
	 */
	@Override
	public boolean isAscendingSorted() {
		// A missing property makes Boolean.valueOf return false, so the default direction is
		// descending.
		return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(
				MYLINKSROW_COLUMN_SORTED_ASCENDING));
	}
	
	/**
	 * Seeks to conform editor objects' states to requested behavior.
	 * 
	 * @param b
	 *            whether cell editing should be allowed.
	 */
	@Override
	public void setCellEditingEnable(boolean b) {
		((CellEditor)EDITABLE_NAMECELL_EDITOR).setCellEditingEnable(b);
		((CellEditor)EDITABLE_ADDRESSCELL_EDITOR).setCellEditingEnable(b);
	}
}
