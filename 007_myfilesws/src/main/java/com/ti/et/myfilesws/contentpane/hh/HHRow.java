/*
 * Wraps one IFile as a two-column tree-table row (name, size) and caches whether it is a file, its
 * length and its icon when init runs. A folder row builds its children lazily on the first
 * getChildren call. It lists the folder through the application's file manager, wraps each entry
 * in a new HHRow, puts folders before files and links each child back to this row. The renderer
 * and cell editor are static, created on the first init and shared by every row. Column widths and
 * sort state are read from user properties under the HHRow_ keys, with fixed defaults.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class HHRow extends GenericRow {

    protected static final Logger LOG = Logger.getLogger(HHRow.class.toString());

    private static TableCellRenderer sFileRenderer;

    private static TableCellEditor sCellEditor;

    private IFile file;

    private List<?> mChildrens;

    /**
     * Value reported in the size column for folders, in place of a length.
     */
    private static final Long SIZE_NO_AVAILABLE = Long.valueOf(-1);

    // Cached file state; transient so it is not serialized.
    private transient boolean isFile;

    /**
     * Stays -1 for folders; only file rows get the real size.
     */
    private transient long length;

    private transient Icon icon;

    /**
     * Prefix completed by the column index, e.g. column 1 gives "HHRow_ColumnPorcentageWidth_1".
     */
    public static final String HHROW_COLUMN_PORCENTAGE_WIDTH = "HHRow_ColumnPorcentageWidth_";

    public static final String HHROW_VISIBLE_COLUMN = "HHRow_Visible_Column_";

    public static final String HHROW_COLUMN_SORTED = "HHRow_Column_Sorted";

    public static final String HHROW_COLUMN_SORTED_ASCENDING = "HHRow_Column_Sorted_Ascending";

    private static final int DEFAULT_HHROW_COLUMN_MIN_WIDTH_0 = 150;

    private static final int DEFAULT_HHROW_COLUMN_MIN_WIDTH_1 = 70;

    /**
     * Fallback stored widths for columns 0 and 1 when the user has none saved; together they total
     * 1000.
     */
    private static final int DEFAULT_HHROW_COLUMN_PORCENTAGE_WIDTH_0 = 600;

    private static final int DEFAULT_HHROW_COLUMN_PORCENTAGE_WIDTH_1 = 400;

    /**
     * Both constructors call init after super because init reads mFile and mApp, which the
     * superclass holds.
     */
    public HHRow(IFile file) {
        super(file);
        init();
    }

    public HHRow(IFile file, MyFilesApplication mApp) {
        super(file, mApp);
        init();
    }

    /**
     * Skips init, so file stays null and isFile false, and the row reports children.
     */
    public HHRow() {
        super();
    }

    public void init() {
        this.file = mFile;
        // Created once; the first row's mApp is the one the shared renderer and editor keep.
        if (sFileRenderer == null) {
            sFileRenderer = new HHParentRowCellRenderer(mApp);
        }

        if (sCellEditor == null) {
            sCellEditor = new CellEditor(mApp);
        }

        if (file != null) {
            try {
                isFile = file.isFile();
                // getSize is only asked of files; folders get -1.
                this.length = !isFile ? -1 : file.getSize();
                icon = file.getIcon();
            }
            catch (FileManagementException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasChildren() {
        return !isFile;
    }

    public List<?> getChildren() {
        // Cached result: once listed, the folder is not listed again unless setChildren replaces
        // the list; files, and listings that throw SecurityException, return null.
        if (mChildrens != null)
            return mChildrens;
        try {
            if (!isFile) {
                IFile[] files = null;
                files = mApp.getFileManager().dirListing(this.file, null);
                List<HHRow> children = new ArrayList<HHRow>();
                List<HHRow> fileChildren = new ArrayList<HHRow>();
                // A null listing gives an empty list, and null entries are skipped.
                if (files != null)
                    for (IFile file : files) {
                        if (file != null) {
                            HHRow fileRow = new HHRow(file, mApp);
                            if (fileRow.isFile())
                                fileChildren.add(fileRow);
                            else
                                children.add(fileRow);
                        }
                    }
                // Folders come first, then files, each group in listing order: [a.txt, F1, b.txt]
                // becomes [F1, a.txt, b.txt].
                children.addAll(fileChildren);
                setChildren(children);
            }
        }
    catch (SecurityException se) {
        LOG.info("ERROR in Listing Child");
    }
        return mChildrens;
    }

    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return IFile.class;
            case 1:
                return java.lang.Double.class;
            default:
                return Object.class;
        }
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return mResourceManagement.lookupMessage("ContentPane.hh.columnName.name");
        case 1:
            return mResourceManagement.lookupMessage("ContentPane.hh.columnName.size");
        default:
            return null;
        }
    }

    /**
     * Any index other than 0 or 1 falls back to column 0's minimum of 150.
     */
    public int getColumnMinWidth(int columnIndex) {
        int defaultColumnMinWidth = DEFAULT_HHROW_COLUMN_MIN_WIDTH_0;
        switch (columnIndex) {
        case 0:
            defaultColumnMinWidth = DEFAULT_HHROW_COLUMN_MIN_WIDTH_0;
            break;
        case 1:
            defaultColumnMinWidth = DEFAULT_HHROW_COLUMN_MIN_WIDTH_1;
            break;
        }
        return defaultColumnMinWidth;
    }

    public int getColumnPercentageWidth(int columnIndex) {
        // A saved user value under this key overrides the default; for column 1 with nothing saved
        // the result is 400.
        String columnKey = HHROW_COLUMN_PORCENTAGE_WIDTH + columnIndex;
        int defaultColumnPorcentageWidth = DEFAULT_HHROW_COLUMN_PORCENTAGE_WIDTH_0;
        switch (columnIndex) {
            case 0:
                defaultColumnPorcentageWidth = DEFAULT_HHROW_COLUMN_PORCENTAGE_WIDTH_0;
            break;
            case 1:
                defaultColumnPorcentageWidth = DEFAULT_HHROW_COLUMN_PORCENTAGE_WIDTH_1;
            break;
        }

        return mApp.getUserPropertyManager().getInteger(columnKey, defaultColumnPorcentageWidth);
    }

    public int getColumnsCount() {
        return 2;
    }

    public boolean[] getDefaultColumns() {
        boolean[] defaultColumns = new boolean[getColumnsCount()];
        defaultColumns[0] = true; //Name
        defaultColumns[1] = true; //Size
        // Both columns start visible before the saved visibility under the HHRow_Visible_Column_
        // prefix is applied.
        return restoreColumnVisibility(defaultColumns, HHROW_VISIBLE_COLUMN);
    }

    /**
     * Only the name column (0) can be edited.
     */
    public boolean getCellEditable(int row, int col) {
        if (col < 1)
            return true;
        return false;
    }

	public Object getValueAt(int columnIndex) {
        try {
	    	switch (columnIndex) {
	        	case 0:
	            return this.file;
	        	case 1:
	        		// length is boxed to Long; folders return the shared -1 value.
	        		if(isFile) return length;
	        		else return SIZE_NO_AVAILABLE;
	        	default:
	        		return null;
	    	}
        }catch(SecurityException se) {
        	return null;
        }
	}

    public String getName() {
        return file.getDisplayName();
    }

    public int compareTo(GenericRow row) {
        return 1;
    }

    /**
     * @return Returns the isFile.
     */
    public boolean isFile() {
        return isFile;
    }

    /**
     * @return Returns the icon.
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * The same editor is returned for every column; getCellEditable decides which cells may use
     * it.
     */
    public TableCellEditor getColumnEditor(int columnIndex) {
        return sCellEditor;
    }

    public TableCellRenderer getColumnRender(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return sFileRenderer;
        case 1:
            return sFileRenderer;
        default:
            return null;
        }
    }

    public boolean isDnDEnabled() {
        return true;
    }

    /**
     * Only HHRow elements get this row as parent; other elements stay in the list unlinked.
     */
    public void setChildren(List<?> children) {
        this.mChildrens  = children;
        if (this.mChildrens != null)
            for (Object row : mChildrens) {
                if (row instanceof HHRow) {
                    ((HHRow) row).setParent(this);
                }
            }
    }

    public boolean isHideColumnEnabled() {
        return true;
    }

    public String toString() {
        return file.getDisplayName();
    }

    public int getColumnSorted() {
        // -1 when no sorted column has been saved.
        return mApp.getUserPropertyManager().getInteger(HHROW_COLUMN_SORTED,-1);
    }

    public boolean isAscendingSorted() {
        // Boolean.valueOf yields true only for "true", ignoring case; a missing property gives
        // false.
        return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(HHROW_COLUMN_SORTED_ASCENDING));
    }

    /**
     * The editor is static, so this switches editing on or off for every row at once.
     */
    public void setCellEditingEnable(boolean b) {
        ((CellEditor) sCellEditor).setCellEditingEnable(b);
    }
}
