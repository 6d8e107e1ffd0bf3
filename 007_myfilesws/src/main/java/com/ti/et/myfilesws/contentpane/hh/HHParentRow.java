/*
 * Models one row of the handheld tree table, for either a connected device or a file or folder on
 * it. Every constructor passes the file (or the device root) to GenericRow and then calls init,
 * which caches the name, icon, storage pair, OS text and file/folder flag. The table reads cells
 * through getValueAt, and the shared HHParentRowCellRenderer draws them by column. Children are
 * listed lazily once, with folders first, and get this row as parent. Column widths, visibility
 * and sort state come from user properties under the prefixed keys declared here.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The Class HHParentRow.
 */
public class HHParentRow extends GenericRow
{

    /**
     * Marks a storage slot as unknown. A -1 in the second slot tells the renderer to show the
     * first slot as a single size instead of available/total.
     */
    private static final int NOT_AVAILABLE = -1;

    /** The Constant LOG. */
    protected static final Logger LOG = Logger.getLogger( "HHParentRow" );

    /**
     * Static and shared by every row. It is built by the first row whose init runs, using that
     * row's mApp.
     */
    private static TableCellRenderer sCellRenderer;
    /**
     * Static like the renderer, and cast back to CellEditor in setCellEditingEnable.
     */
    private static TableCellEditor sCellEditor;
    /**
     * Cached child rows. It stays null until getChildren lists a folder or setChildren is called.
     */
    private List<?> mChildrens;
    /**
     * When false, hasChildren reports children and getChildren lists the folder.
     */
    private transient boolean isFile;
    /**
     * Serial number for device rows and display name for file rows. compareTo and toString use it.
     */
    private transient String name;
    private transient Icon icon;
    private IDevice mDevice;
    /**
     * For a plain file, slot 0 holds the file size and slot 1 is NOT_AVAILABLE. For a folder, both
     * slots are NOT_AVAILABLE.
     */
    private long[] mStorage; // Memory size (in kB): mStorage[0]:
                             // availableSpace, mStorage [1]:totalSpace

    private String mOS;

    /** The key prefix under which the column width of each column is stored. */
    public static final String HHPARENTROW_COLUMN_PORCENTAGE_WIDTH = "HHParentRow_ColumnPorcentageWidth_";

    /**
     * The Cosntant KEY that store the column is visible or not to show in the user interface.
     */
    public static final String HHPARENTROW_VISIBLE_COLUMN = "HHParentRow_Visible_Column_";

    /**
     * You save in the Properties the column index that is sorted (sorting by name, size, extension, etc)
     */
    public static final String HHPARENTROW_COLUMN_SORTED = "HHParentRow_Column_Sorted";

    /**
     * Boolean that stores if the columns that are sorted if it ascending or descending
     */
    public static final String HHPARENTROW_COLUMN_SORTED_ASCENDING = "HHParentRow_Column_Sorted_Ascending";

    /**
     * Minimum widths per column, returned by getColumnMinWidth.
     */
    private static final int DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_0 = 150;
    private static final int DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_1 = 50;
    private static final int DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_2 = 50;
    private static final int DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_3 = 70;
    private static final int DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_4 = 70;

    /**
     * Widths used when the user properties hold no stored value for a column.
     */
    private static final int DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_0 = 400;
    private static final int DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_1 = 150;
    private static final int DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_2 = 150;
    private static final int DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_3 = 150;
    private static final int DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_4 = 150;

    /**
     * Time of the last device-info refresh, starting at construction. getValueAt compares it with
     * refreshSeconds.
     */
    private long elapsedTime = System.currentTimeMillis();
    private long refreshSeconds = 60; // Seconds to get new device info

    /**
     * Instantiates a new hH parent row.
     * 
     * @param file
     *            the file
     */
    public HHParentRow(IFile file)
    {
        super(file);
        init();
    }

    /**
     * Instantiates a new hH parent row.
     * 
     * @param device
     *            the device
     */
    public HHParentRow(IDevice device)
    {
        super(device.getRoot());
        mDevice = device;
        init();
    }

    /**
     * Instantiates a new hH parent row.
     * 
     * @param file
     *            the file
     * @param app
     *            the app
     */
    public HHParentRow(IFile file, MyFilesApplication app)
    {
        super(file, app);
        init();
    }

    /**
     * Instantiates a new hH parent row.
     * 
     * @param device
     *            the device
     * @param app
     *            the app
     */
    public HHParentRow(IDevice device, MyFilesApplication app)
    {
        super(device.getRoot(), app);
        mDevice = device;
        init();
    }

    /**
     * Initializes the shared renderer/editor and the cached row data.
     */
    public void init()
    {
        // Caches the display data once, so later cell reads need no file-management calls, except
        // storage on device rows.
        IFile file = mFile;

        // The renderer and editor are created lazily because the no-argument constructor never
        // calls init.
        if ( sCellRenderer == null )
        {
            sCellRenderer = new HHParentRowCellRenderer(mApp);
        }
        if(sCellEditor == null ){
            
            sCellEditor = new CellEditor(mApp);
            
        }
            
            

        // With no file, nothing is cached and name, icon and storage stay null.
        if ( file != null )
        {
            try
            {
                // Device rows leave both storage slots at 0 here. getValueAt column 3 fills them
                // from the device info.
                if ( mDevice != null )
                {
                    name = mDevice.getDeviceInfo().getSerialNumber();
                    mStorage = new long[2];
                    mOS = mDevice.getDeviceInfo().getStringVersion(true);
                }
                else
                {
                    name = mFile.getDisplayName();
                    mStorage = new long[2];
                    // Example: a file reporting size 2048 gives {2048, -1}, and a folder gives
                    // {-1, -1}.
                    mStorage[0] = file.isFile() ? file.getSize() : NOT_AVAILABLE;
                    mStorage[1] = NOT_AVAILABLE;
                    mOS = "--";
                }

                // will be a file or folder
                if ( file.getDevice() != null )
                {
                    // Any file that belongs to a device gets the device icon, looked up through a
                    // resource key. Only files without a device use their own icon.
                    icon = mApp.getResourceManager().createImageIcon(
                            mApp.getResourceManager().lookupMessage("ContentPane.hhParent.device.icon")); 
                }
                else
                {
                    icon = file.getIcon();
                }

                // this would only be true if it is the root of my handhelds
                if ( mDevice != null && mDevice.getRoot().getFullPath().equals(mFile.getFullPath()) )
                    isFile = false;
                else
                    isFile = mFile.isFile();
            }
            catch (FileManagementException fme)
            {
                // Fields assigned before the failure keep their values unless overwritten here.
                // isFile keeps its default false, so the row is treated as a folder.
                LOG.warning("Error! Getting data from devices " + fme);
                name = "--";
                mStorage = new long[2];
                mStorage[0] = NOT_AVAILABLE;
                mStorage[1] = NOT_AVAILABLE;
                mOS = "--";
            }
        }
    }

    /**
     * Instantiates a new hH parent row.
     */
    public HHParentRow()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#hasChildren()
     */
    public boolean hasChildren()
    {
        return !isFile;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getChildren()
     */
    @SuppressWarnings("unchecked")
    public List<?> getChildren()
    {
        // Once children are cached, they are returned without listing again.
        if ( mChildrens != null )
        {
            return mChildrens;
        }
        try
        {
            if ( !isFile )
            {
                IFile[] files = null;
                try
                {
                    // Any exception from the listing is swallowed and leaves files null.
                    // mChildrens then stays null and the next call tries again.
                    files = mApp.getFileManager().dirListing(mFile, null);
                }
                catch (Exception fme)
                {}

                if ( files != null )
                {
                    // Folders are collected first and files after, each kept in listing order, so
                    // folders always sort above files.
                    List<HHParentRow> children = new ArrayList<HHParentRow>();
                    List<HHParentRow> fileChildren = new ArrayList<HHParentRow>();
                    for (IFile file : files)
                    {
                        HHParentRow fileRow = new HHParentRow(file, mApp);
                        if ( fileRow.isFile() )
                        {
                            fileChildren.add(fileRow);
                        }
                        else
                        {
                            children.add(fileRow);
                        }
                    }
                    children.addAll(fileChildren);
                    // setChildren also makes this row the parent of each child.
                    setChildren(children);
                }
            }
        }
        catch (SecurityException se)
        {
            LOG.info("Error in Listing Childs " + se);
        }
        return mChildrens;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnName(int)
     */
    public String getColumnName(int column)
    {

        // These texts must match the headers the renderer compares against. Indexes outside 0..4
        // give null.
        switch (column)
        {
            case 0:
                return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.name");
            case 1:
                return mResourceManagement
                        .lookupMessage("ContentPane.hhParent.columnName.batteryLion");
            case 2:
                return mResourceManagement
                        .lookupMessage("ContentPane.hhParent.columnName.batteryAAA");
            case 3:
                return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.size");
            case 4:
                return mResourceManagement.lookupMessage("ContentPane.hhParent.columnName.osVersion");
            default:
                return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnMinWidth(int)
     */
    @Override
    public int getColumnMinWidth(int columnIndex)
    {

        // Indexes outside 0..4 fall back to 150.
        int defaultColumnWidth = 150;

        switch (columnIndex)
        {

            case 0:
                defaultColumnWidth = DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_0;
                break;
            case 1:
                defaultColumnWidth = DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_1;
                break;
            case 2:
                defaultColumnWidth = DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_2;
                break;
            case 3:
                defaultColumnWidth = DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_3;
                break;
            case 4:
                defaultColumnWidth = DEFAULT_HHPARENTROW_COLUMN_MIN_WIDTH_4;
                break;
            default:
                break;
        }
        return defaultColumnWidth;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnPercentageWidth(int)
     */
    public int getColumnPercentageWidth(int columnIndex)
    {

        // Example: column 2 reads the key "HHParentRow_ColumnPorcentageWidth_2" with default 150.
        // Out-of-range indexes default to 400.
        String columnKey = HHPARENTROW_COLUMN_PORCENTAGE_WIDTH + columnIndex;

        int defaultColumnPorcentageWidth = 400;

        switch (columnIndex)
        {

            case 0:
                defaultColumnPorcentageWidth = DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_0;
                break;
            case 1:
                defaultColumnPorcentageWidth = DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_1;
                break;
            case 2:
                defaultColumnPorcentageWidth = DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_2;
                break;
            case 3:
                defaultColumnPorcentageWidth = DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_3;
                break;
            case 4:
                defaultColumnPorcentageWidth = DEFAULT_HHPARENTROW_COLUMN_PERCENTAGE_WIDTH_4;
                break;
            default:
                break;
        }
        return mApp.getUserPropertyManager().getInteger(columnKey, defaultColumnPorcentageWidth);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnsCount()
     */
    public int getColumnsCount()
    {
        return 5;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getDefaultColumns()
     */
    public boolean[] getDefaultColumns()
    {
        // All five columns start visible. The array and the visibility key prefix are then passed
        // to restoreColumnVisibility.
        boolean defaultColumns[] = new boolean[getColumnsCount()];

        defaultColumns[0] = true;
        defaultColumns[1] = true;
        defaultColumns[2] = true;
        defaultColumns[3] = true;
        defaultColumns[4] = true;

        return (restoreColumnVisibility(defaultColumns, HHPARENTROW_VISIBLE_COLUMN));

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnRender(int)
     */
    public TableCellRenderer getColumnRender(int column)
    {
        return sCellRenderer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getValueAt(int)
     */
    @SuppressWarnings("boxing")
    public Object getValueAt(int columnIndex)
    {

        try
        {
            switch (columnIndex)
            {
                // The file itself is returned, and the renderer derives the name, icon and tooltip
                // from it.
                case 0:
                    return mFile;
                case 1:
                    if ( mDevice != null )
                    {
                        // Gives -1 only when both the charging value and the capacity are zero or
                        // below. Otherwise it gives the capacity.
                        if(mDevice.getDeviceInfo().getRechargeableBatteryCharging() <= 0 && mDevice.getDeviceInfo().getRechargeableBatteryCapacity() <= 0)
                        {
                            return -1;
                        }
                        else
                        {
                            
                            return mDevice.getDeviceInfo().getRechargeableBatteryCapacity();
                        }
                        
                        
                    }
                    return -1;
                case 2:
                    if ( mDevice != null )
                        return mDevice.getDeviceInfo().getBatteryLevel();
                    return -1;
                case 3:
                    if ( mDevice != null )
                    {
                        // Device info is refreshed at most once per refreshSeconds. With 60,
                        // updateDeviceInfo runs only after more than 60000 ms since the last
                        // refresh. The stored values are reread on every call, and the same array
                        // instance is updated and returned.
                        long currentTime = System.currentTimeMillis();
                        if((currentTime - elapsedTime) > refreshSeconds * 1000){
                            mDevice.updateDeviceInfo();
                            elapsedTime = currentTime;
                        }
                        mStorage[0] = mDevice.getDeviceInfo().getAvailableMemoryKB();
                        mStorage[1] = mDevice.getDeviceInfo().getTotalMemoryKB();
                    }
                    return mStorage;
                case 4:
                    return mOS;
            }
        }
        catch (SecurityException se)
        {
        }

        // Reached only for an index outside 0..4 or after a caught SecurityException. The model is
        // then told its data changed, and null is returned.
        getTreeTableModel().fireTableDataChanged();
        
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
                return IFile.class;
            case 1:
            return Integer.class;
        case 2:
            return Integer.class;
            case 3:
                return Long.class;
            case 4:
                return String.class;
            default:
                return Object.class;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#compareTo(com.ti.et.myfilesws.contentpane.base. GenericRow)
     */
    public int compareTo(GenericRow row)
    {
        // Throws ClassCastException for any other row type. Names are compared ignoring case, so
        // "abc" and "ABC" compare equal.
        HHParentRow fileRow = (HHParentRow) row;
        return getName().compareToIgnoreCase(fileRow.getName());
    }

    private String getName()
    {
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.et.myfilesws.contentpane.base.GenericRow#isFile()
     */
    public boolean isFile()
    {
        return isFile;
    }

    /**
     * Gets the icon.
     * 
     * @return the icon
     */
    public Icon getIcon()
    {
        return icon;
    }

    @Override
    public TableCellEditor getColumnEditor( int column )
    {
        return sCellEditor;
    }

    public boolean isDnDEnabled()
    {
        return true;
    }

    @Override
    public void setChildren(List<?> children)
    {
        // Every HHParentRow in the list gets this row as its parent. Other element types are
        // stored but left as they are.
        mChildrens = children;
        if ( null != mChildrens )
        {
            for (Object row : mChildrens)
            {
                if ( row instanceof HHParentRow )
                {
                    ((HHParentRow)row).setParent(this);
                }
            }
        }
    }

    @Override
    public boolean isHideColumnEnabled()
    {
        return true;
    }

    public boolean getCellEditable( int rowIndex, int columnIndex )
    {

        // Only the name column, index 0, reports editable.
        if ( columnIndex < 1 )
        {
            return true;
        }
        return false;

    }

    @Override
    public String toString()
    {
        return name;
    }

    public int getColumnSorted()
    {
        // Gives -1 when no sorted column has been stored.
        return mApp.getUserPropertyManager().getInteger(HHPARENTROW_COLUMN_SORTED,-1);
    }

    public boolean isAscendingSorted()
    {
        // A missing property makes Boolean.valueOf return false, so sorting defaults to
        // descending.
        return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(HHPARENTROW_COLUMN_SORTED_ASCENDING));
    }

    @Override
    public void setCellEditingEnable( boolean isEnable )
    {

        ((CellEditor)sCellEditor).setCellEditingEnable(isEnable);

    }

    public long getRefreshSeconds()
    {
        return refreshSeconds;
    }

    public void setRefreshSeconds(long refreshSeconds)
    {
        this.refreshSeconds = refreshSeconds;
    }

}
