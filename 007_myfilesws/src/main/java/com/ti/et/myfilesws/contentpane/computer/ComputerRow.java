package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Row of the computer file tree table: name, size, date and type columns built from an IFile.
 */
@SuppressWarnings("serial")
public class ComputerRow extends GenericRow
{
    /** The Constant LOG. */
    protected static final Logger								LOG	= Logger.getLogger(ComputerRow.class.toString());
    /** The cell renderer for the row. */
    private TableCellRenderer CELL_RENDERER;
    /** The cell editor for the row. */
    private TableCellEditor EDITABLE_CELL_EDITOR;
    /** Reference for the file for the current row.*/
    private IFile file;
    /** Reference to the children of this file (if apply). It is cached so the IFiles are not
     * listed again. */
    private List<?>	mChildrens;
    /** Boolean indicating if the file is a file or a folder.*/
    private transient boolean isFile;
    /** The modified date of the IFile in Date instance.*/
    private transient Date date;
    /** The description of the IFile (Application/File, Folder).*/
    private transient String description;
    private transient long length;
    private transient Icon icon;
    
	/** Constant used to store in the property manager the column width*/
    public static final String COMPUTERROW_COLUMN_PERCENTAGE_WIDTH = "ComputerRow_Column_Percentage_Width_";
    
    public static final String COMPUTERROW_VISIBLE_COLUMN = "ComputerRow_Visible_Column_";

    /** This constant will save the last column that was sorted*/
    public static final String COMPUTERROW_COLUMN_SORTED = "ComputerRow_Column_Sorted";

    /** This constant will save the last sorted column type*/
    public static final String COMPUTERROW_COLUMN_SORTED_ASCENDING = "ComputerRow_Column_Sorted_Ascending";
    
	/** Default minimum column width for first column (name)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0 = 150;
	/** Default minimum column width for second column (size)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_1 = 70;
	/** Default minimum column width for third column (date)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_2 = 70;
	/** Default minimum column width for fourth column (type)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_3 = 50;

	/** Default percentage width for first column (name)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0 = 500;
	/** Default percentage width for second column (size)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_1 = 200;
	/** Default percentage width for third column (date)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_2 = 200;
	/** Default percentage width for fourth column (type)*/
	private static final int DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_3 = 100;
	
    /**
     * Instantiates a new generic row of a tree table.
     *
     * @param file the file for the row.
     */
	public ComputerRow(IFile file)
	{
		super(file);
        init();
	}
	
    /**
     * Instantiates a new generic row of a tree table.
     *
     * @param file the file for the row.
     * @param app the application
     */
    public ComputerRow(IFile file, MyFilesApplication app)
    {
        super(file, app);
        init();
    }
    
    /**
     * Instantiates empty the row.
     *
     */
    public ComputerRow()
    {
    }
	
	/**
	 * Initialize the row with the IFile and retrieve metadata of the file.
	 */
	public void init()
	{
		// Uses the file set by the superclass constructor; the no-arg constructor skips init,
		// leaving renderer, editor and metadata null.
		file = mFile;
		/** Initializes the renderer*/
		CELL_RENDERER = new FileRowCellRenderer(mApp);
		/** Initializes the editor*/
		EDITABLE_CELL_EDITOR = new CellEditor(mApp);
		/** Initialize metadata of currently selected file */
		if (file != null)
		{
			try
			{
				// A bundle host with no children is marked expanded and not expandable so no
				// expand control is offered.
				if(file instanceof LessonBundleHostFile && getChildren().size() == 0)
				{
					setExpanded(true);
					setExpandable(false);
				}
				/** Initializes whether the entry is a file*/
				isFile = file.isFile();
				/** Initializes the modified date as java type*/
				date = new Date(file.getModifiedDate());
				description = file.getTypeString();
				// Folders get -1 as size, except lesson bundle hosts which report their own size.
				length = isFile ? file.getSize() : (file instanceof LessonBundleHostFile ? file.getSize() : -1);
				icon = file.getIcon();
			}
			catch (FileManagementException e)
			{
				// On failure the remaining metadata fields keep their defaults (false, null, 0).
				e.printStackTrace();
			}
		}
	}

	/**
	* Return the dateFormat.
	*/
	public DateFormat getDateFormat()
	{
		DateFormat dateFormat;
		String currentLanguage;
		currentLanguage = UserPropertyManagement.getLocale().toLowerCase();
		// US English locales get month-first dates; every other locale gets day-first.
		if (currentLanguage.equals("en") || currentLanguage.equals("en_us") || currentLanguage.equals("en-us"))
		{
			dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		}
		else
		{
			dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		}
		return dateFormat;
	}
	
	/**
	 * Indicates if the row has children or not
	 */
	public boolean hasChildren()
	{
		return !isFile;
	}

	/**
	 * Returns a list of rows that are children of this row (if applies)
	 */
	public List<?> getChildren()
	{
		// Children are listed once and cached; later calls return the cache even if the folder
		// changed.
		if(mChildrens != null)
		{
			return mChildrens;
		}
		
		try
		{
			// Files have no children; the result stays null for them.
			if (!isFile)
			{
				IFile files[] = null;
				// Bundles are extracted and the folder relisted first so newly extracted content
				// shows up in dirListing.
				if(file.isFolder() && !(file instanceof LessonBundleHostFile))
				{
					LessonBundleAPI.extractLessonBundlesFromFolder(file.getFullPath());
					file.listFiles(true, null);
				}
				files = mApp.getFileManager().dirListing(file, null);
				List<ComputerRow> children = new ArrayList<ComputerRow>();
				List<ComputerRow> fileChildren = new ArrayList<ComputerRow>();
				if (files != null)
				{
					for (IFile file : files)
					{
						if (file != null)
						{
							ComputerRow fileRow = new ComputerRow(file, mApp);
							if (fileRow.isFile())
							{
								fileChildren.add(fileRow);
							}
							else
							{
								children.add(fileRow);
							}
						}
					}
				}
				// Folders come first, then files, each in listing order.
				children.addAll(fileChildren);
				setChildren(children);
			}
		}
		catch (SecurityException se)
		{
			LOG.info("ERROR in Listing Child");
		}
		catch (IOException e)
		{
			LOG.info("ERROR extracting bundle");
		}
		catch (FileManagementException e)
		{
			LOG.info("ERROR detecting folder");
		}

		// Null if listing failed before setChildren.
		return mChildrens;
	}

    /** 
     * Returns the matching column type for the not hidden columns (according 
     * with columns visibility) for table renderer, editor  
     * 
     * @param columnIndex
     * @return
     */
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
			case 0:
				return IFile.class;
			case 1:
				// Column 1 is declared Double while getValueAt returns a Long length.
				return Double.class;
			case 2:
				return String.class;
			case 3:
				return Date.class;
			default:
				return Object.class;
        }
    }

    /** 
     * Returns the column name for this row
     * 
     * @param columnIndex
     */
    public String getColumnName(int columnIndex)
    {
        switch (columnIndex)
        {
			case 0:
				return mResourceManagement.lookupMessage("ContentPane.computer.columnName.name");
			case 1:
				return mResourceManagement.lookupMessage("ContentPane.computer.columnName.size");
			case 2:
				return mResourceManagement.lookupMessage("ContentPane.computer.columnName.date");
			case 3:
				return mResourceManagement.lookupMessage("ContentPane.computer.columnName.type");
			// An author name exists at index 4, but getColumnsCount reports only 4 columns.
			case 4:
				return mResourceManagement.lookupMessage("ContentPane.computer.columnName.author");
        }
        return null;
    }
    
    /**
     * Returns the minimum width allowed for the columns
     */
    public int getColumnMinWidth(int columnIndex)
    {
		int defaultColumnWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0;
		switch (columnIndex)
		{
			case 0:
				defaultColumnWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_0;
				break;
			case 1:
				defaultColumnWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_1;
				break;
			case 2:
				defaultColumnWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_2;
				break;
			case 3:
				defaultColumnWidth = DEFAULT_COMPUTERROW_COLUMN_MIN_WIDTH_3;
				break;
		}
		return defaultColumnWidth;
    }
    
    /**
     * Returns the lastLocation column width for the columns
     */
    public int getColumnPercentageWidth(int columnIndex)
    {
		int defaultColumnPorcentageWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0;
		// Key is the prefix plus the index, e.g. column 2 reads
		// "ComputerRow_Column_Percentage_Width_2".
		String columnKey = COMPUTERROW_COLUMN_PERCENTAGE_WIDTH + columnIndex;
		switch (columnIndex)
		{
			case 0:
				defaultColumnPorcentageWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_0;
				break;
			case 1:
				defaultColumnPorcentageWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_1;
				break;
			case 2:
				defaultColumnPorcentageWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_2;
				break;
			case 3:
				defaultColumnPorcentageWidth = DEFAULT_COMPUTERROW_COLUMN_PERCENTAGE_WIDTH_3;
				break;
		}
		// The stored width wins; the per-column default (500, 200, 200, 100) is used when none is
		// stored.
		return mApp.getUserPropertyManager().getInteger(columnKey, defaultColumnPorcentageWidth);
    }
    
    /**
     * Returns the number of columns of this row
     */
    public int getColumnsCount()
    {
        return 4;
    }
    
	/**
	 * Returns a boolean array indicating the columns that must be visible by default
	 */
	public boolean[] getDefaultColumns()
	{
		// Type column hidden by default; saved user visibility overrides these defaults.
		boolean[] defaultColumns = new boolean[getColumnsCount()];
		defaultColumns[0] = true;
		defaultColumns[1] = true;
        defaultColumns[2] = true;
        defaultColumns[3] = false;		
		return restoreColumnVisibility(defaultColumns, COMPUTERROW_VISIBLE_COLUMN);
	}
    
    /** {@inheritDoc} */
    public boolean getCellEditable(int row, int col)
    {
        // Only the name column is editable.
        if (col < 1)
        {
            return true;
        }
        return false;
    };

    public Object getValueAt(int columnIndex)
    {
    	try
    	{
			switch (columnIndex)
			{
				case 0:
					return file;
				case 1:
					return length;
				case 2:
					return date;
				case 3:
					// Two leading spaces pad the type text in its cell.
					return "  " + description;
			}
		}
		catch (SecurityException se)
		{
			return null;
		}
		return null;
    }

	/**
	 * Returns the name of the file represented in this row.	
	 */
    public String getName()
	{
		return file.getDisplayName();
	}

	/**
	 * Compares to another row.
	 */
	public int compareTo(GenericRow row)
	{
		// Always returns 1, so this gives no ordering between rows.
		return 1;
	}
	
	/**
	 * Returns the description for the IFile file (Application, File, Folder, etc.)
	 */
	public String getTypeDescription()
	{
		return description;
	}
	
	/**
	 * Returns true if the row represents a file and not a folder.
	 */
	public boolean isFile()
	{
		return isFile;
	}

	/**
	 * Returns the icon of the file for the row.
	 */
	public Icon getIcon()
	{
		return icon;
	}

	public TableCellEditor getColumnEditor(int columnIndex)
	{
		return EDITABLE_CELL_EDITOR;
	}

	public TableCellRenderer getColumnRender(int columnIndex)
	{
		return CELL_RENDERER;
	}

	public boolean isDnDEnabled()
	{
		return true;
	}
	
	/**
	 * Sets the children for this ComputerRow
	 */
	@Override
	public void setChildren(List<?> children)
	{
		// Children become linked to this row as their parent.
		mChildrens = children;
		if (mChildrens != null){
			for (Object row : mChildrens)
			{
				if (row instanceof ComputerRow){
					((ComputerRow) row).setParent(this);
				}
			}
		}
	}
	
	/** {@inheritDoc}*/
	public boolean isHideColumnEnabled()
	{
		return true;
	}
	
	/** {@inheritDoc}*/
    public String toString()
    {
		return mFile.getDisplayName();
    }

	/**
	 * Return the column sorted in the table
	 */
	@Override
	public int getColumnSorted()
	{
		// -1 means no sorted column is stored.
		return mApp.getUserPropertyManager().getInteger(COMPUTERROW_COLUMN_SORTED, -1);
	}

	/**
	 * Return the sorted sense of the column 
	 * @return true when ascending false in other cases
	 */
	@Override
	public boolean isAscendingSorted()
	{
		// A missing property gives false, i.e. descending.
		return Boolean.valueOf(mApp.getUserPropertyManager().getUserProperty(COMPUTERROW_COLUMN_SORTED_ASCENDING)).booleanValue();
		
	}

	/**
	 * The editor is always a CellEditor as created in init, so the cast holds once init has run.
	 */
	@Override
	public void setCellEditingEnable(boolean b)
	{
		((CellEditor)EDITABLE_CELL_EDITOR).setCellEditingEnable(b);
	}
}
