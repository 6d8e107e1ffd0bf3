/*
 * Supplies one table row for a web content file, with columns taken from ActivityMetadata: the
 * required metadata names first, shown by default, and then the optional names, hidden by default.
 * Most cell values are looked up in the file's metadata map by the column's key. The DatePosted
 * and Size keys select matching column classes and renderers, which format the raw Date and Long
 * values. Widths, the sorted column and the sort direction are read from user properties, with
 * fixed defaults used when nothing is stored. The metadata map is read once in the constructor, so
 * later changes to the file's metadata are not picked up.
 */
package com.ti.et.myfilesws.contentpane.web;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.WebFile;
import com.ti.et.web.utils.DateFormatUtil;
import com.ti.et.web.utils.WebUtil;

import java.awt.Component;
import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 
 * Implements the actual functionality of a given row in the WebTreeTable Overrides from GenericRow
 * 
 */
public class WebRow extends GenericRow {	
	
	Logger LOG = 
		Logger.getLogger(WebRow.class.getSimpleName());

	/**
	 * Shown for absent metadata values, for rows built without a file, and by both renderers for
	 * null dates and sizes.
	 */
	private final String DEFAULT_VALUE = "---";
	private final String SEPARATOR = ", ";
	
	/**
	 * The model column index is appended to this prefix, e.g. column 2 reads the property
	 * "WebRow_Column_Porcentage_Width_2".
	 */
	public static final String WEBROW_COLUMN_PERCENTAGE_WIDTH = "WebRow_Column_Porcentage_Width_";
	/**
	 * Key base handed to restoreColumnVisibility together with the default visibility flags.
	 */
	public static final String WEBOW_VISIBLE_COLUMN = "WebRow_Visible_Column_";
	/**
	 * User property holding the sorted column index; getColumnSorted treats a missing value (-1)
	 * as no preference.
	 */
	public static final String WEBOW_COLUMN_SORTED = "WebRow_Column_Sorted";
		
	/**
	 * Minimum widths for columns 0 to 3; every other column gets 20.
	 */
	private static final int 
		DEFAULT_WEBROW_COLUMN_MIN_WIDTH_0 = 70,
		DEFAULT_WEBROW_COLUMN_MIN_WIDTH_1 = 60,
		DEFAULT_WEBROW_COLUMN_MIN_WIDTH_2 = 50,
		DEFAULT_WEBROW_COLUMN_MIN_WIDTH_3 = 40,
		DEFAULT_WEBROW_COLUMN_MIN_WIDTH_DEFAULT = 20;
	
	/**
	 * Fallback widths when no user property is stored: 400 for column 0, 200 for column 1 and 50
	 * for all others.
	 */
	private static final int 
	DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_0 = 400,
	DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_1 = 200,
	DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_DEFAULT = 50;
	
	/**
	 * Stored as text and parsed with Boolean.valueOf in isAscendingSorted.
	 */
	public static final String WEBOW_COLUMN_SORTED_ASCENDING = "WebRow_Column_Sorted_Ascending";
	
	Class<?>[] mCloumnsCalsses = {String.class};	
	
	/**
	 * Metadata keys in model column order; a column number indexes this list, and the key is also
	 * used for the metadata map lookup.
	 */
	Vector<String> mColumnsNamesKeys = new Vector<String>();
	
	/**
	 * Parallel to mColumnsNamesKeys: true for required columns, false for optional ones.
	 */
	boolean[] mDefaultColumns = null;
	
	/**
	 * Stays null when the row is built with a null file, and then every cell shows DEFAULT_VALUE.
	 */
	Map<String ,Object > mMetadataMap = null; 
	
	/**
	 * The row creates one renderer of each kind and reuses it for all cells of that kind.
	 */
	DefaultTableCellRenderer mDefaultCellRenderer = new DefaultTableCellRenderer();
	DateRenderer mDateRenderer = new DateRenderer();
	SizeRenderer mSizeRenderer = new SizeRenderer();
	
	/**
	 * 
	 * @param file
	 * @param mApp
	 */
	public WebRow(IFile file, MyFilesApplication mApp) {
		super(file, mApp);
		
		ActivityMetadata metadata = new ActivityMetadata();
		String[] required_columns = metadata.getRequiredMetadataNames();
		String[] optional_columns = metadata.getOptionalMetadataNames();
			
		// Sized to both lists together, so the shared index below stays in bounds.
		mDefaultColumns = new boolean[required_columns.length + optional_columns.length];
		
		int index = 0;
		// Required keys are added first. For example, 2 required names and 1 optional name give
		// the flags {true, true, false}.
		for ( String required : required_columns ) {
			mColumnsNamesKeys.add(required);
			mDefaultColumns[index++] = true;
		}
		
		for ( String optional : optional_columns ) { 
			mColumnsNamesKeys.add(optional);
			mDefaultColumns[index++] = false;
		}
		
		mDefaultCellRenderer.setHorizontalAlignment(JLabel.LEFT);
		// The file must be a WebFile, or the cast throws ClassCastException.
		if ( file != null ) {
			mMetadataMap = ((WebFile)file).getActivityMetadata().getMetadataMap();
		}
	}

	@Override
	public List<?> getChildren() {
		return null;
	}

	@Override
	public int getColumnsCount() {
		return mColumnsNamesKeys.size();
	}

	@Override
	public boolean[] getDefaultColumns() {
		return restoreColumnVisibility(mDefaultColumns,WEBOW_VISIBLE_COLUMN);
	}

	public Icon getIcon() {
		return null;
	}

	@Override
	public boolean isDnDEnabled() {
		return true;
	}
	
	@Override
	public boolean isHideColumnEnabled() {
		return true;
	}

	public int compareTo(GenericRow o) {
		return 0;
	}

	@Override
	public Class<?> getColumnClass(int c) {
		// Vector.get throws for an index outside 0 to getColumnsCount()-1.
		String column_key = mColumnsNamesKeys.get(c);

		if (column_key.equals("Size"))
			return Long.class;
		else if (column_key.equals("DatePosted"))
			return Date.class;
		else
			return String.class;
	}

	@Override
	public TableCellEditor getColumnEditor(int c) {
		return null;
	}

	@Override
	public String getColumnName(int c) {
		// For example, the key Size becomes the message key "preview.details.Size.text".
		String key = "preview.details."+ mColumnsNamesKeys.get(c) + ".text";
		return  mResourceManagement.lookupMessage(key);
	}
	
	@Override
	public TableCellRenderer getColumnRender(int column) {
		
		// Uses the same key tests as getColumnClass, so the class of a column and its renderer
		// always agree.
		String column_key = mColumnsNamesKeys.get(column);		
		
		if ( column_key.equals("DatePosted")) 
			return mDateRenderer;
		else if ( column_key.equals("Size") )
			return mSizeRenderer;
		else
			return mDefaultCellRenderer;
	}
	
	@Override
	public int getColumnMinWidth(int column) {	
		// For example, column 2 gives 50 and column 7 falls through to 20.
		int defaultColumnWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_DEFAULT;
		switch (column) {
		case 0:
			defaultColumnWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_0;
			break;
		case 1:
			defaultColumnWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_1;
			break;
		case 2:
			defaultColumnWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_2;
			break;
		case 3:
			defaultColumnWidth = DEFAULT_WEBROW_COLUMN_MIN_WIDTH_3;
			break;
		default:
			break;
		}
		return defaultColumnWidth;
	}
	
	@Override
	public int getColumnPercentageWidth(int column) {
		String columnKey = WEBROW_COLUMN_PERCENTAGE_WIDTH + column;
		int defaultColumnPorcentageWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_DEFAULT;
		switch (column) {
		case 0:
			defaultColumnPorcentageWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_0;
			break;
		case 1:
			defaultColumnPorcentageWidth = DEFAULT_WEBROW_COLUMN_PERCENTAGE_WIDTH_1;
			break;
		default:
			break;
		}	
		// A stored user value takes precedence over the switch default. For example, column 1 with
		// no stored value gives 200.
		return this.mApp.getUserPropertyManager().getInteger(columnKey,defaultColumnPorcentageWidth);
	}

	/**
	 * @param column The column
	 * 
	 * @return The correct value of the object
	 */
	@SuppressWarnings({ "unchecked", "boxing" })
	public Object getValueAt(int column) {
		
		String column_key = mColumnsNamesKeys.get(column);
		
		if ( mMetadataMap != null ) {
			Object value =  mMetadataMap.get(column_key);
			 					
			// This test runs before the key checks, so a list value in any column, Description
			// included, is joined with ", ".
			if ( value instanceof List ) 
				return createComaSeparatedString( (List<String>) value);
			
			// These casts assume the metadata types. A missing DatePosted or Size value is passed
			// on as null and the renderer shows the default value.
			if ( column_key.equals("DatePosted") ) {			
				// The date value of metadata is a long
				Long date = (Long) value;
				// The metadata holds epoch milliseconds; they are wrapped as a java.sql.Date for
				// DateRenderer.
				return (date == null) ? null : new Date(date);
			} else if ( column_key.equals("Size") ) {
				// Size value is a long 
				return (Long) value;
			} else if ( column_key.equals("Source") ) {
				// Source ignores the metadata and uses the name of the parent folder.
				return mFile.getParent().getName();
			} else if ( column_key.equals("Description") ) {
				// Clean string from html tags
				String desc = (value == null) ? DEFAULT_VALUE : (String) value;
				// Strips real tags, escaped tags such as "&lt;b&gt;", numeric entities and named
				// entities. For example, "a&amp;b <i>c</i>" becomes "ab c".
				return desc.replaceAll("(</?.*?/?>)|(&lt;/?.*?/?&gt;)|(&#\\p{Digit}+;)|(&\\p{Alpha}+;)",  "");
			}
			
			if ( value == null )
				value = DEFAULT_VALUE;

			return value;
		}
		return DEFAULT_VALUE;
	}
	
	/**
	 * TODO: Move to the web file
	 * 
	 * @param values
	 * @return the values joined by the separator
	 */
	private String createComaSeparatedString(List<String> values) {

		if ( values == null ) {
			// getValueAt only calls this after an instanceof List test, which is false for null.
			return DEFAULT_VALUE;
		}

		// For example, ["a","b","c"] gives "a, b, c"; an empty list gives "".
		String return_value = "";
		boolean first = true;
		for ( String value : values ) {  
			if ( !first ) {
				return_value += SEPARATOR;
			} 
			
			return_value += value;
			first = false;
		}
		return return_value;
	}

	/**
	 * Not available
	 */
	@Override
	public void setChildren(List<?> children) {
		// Not available	
	}

	/**
	 * Are not cells editable by default
	 */
	@Override
	public boolean getCellEditable(int arg0, int arg1) {
		return false;
	}

	@Override
	public int getColumnSorted() {
		
		//Try to restore the columns from the application preferences
		int column = this.mApp.getUserPropertyManager().getInteger(WEBOW_COLUMN_SORTED, -1);
		
		// If there is not any preferences
		if ( column < 0 ) {
			// For Web Content the default value is sort by Date Column
			column = 0;
			
			// Finds the model index of DatePosted, e.g. keys [Title, DatePosted] give 1; without
			// that key the result stays 0.
			int index = 0;
			for ( String column_key : mColumnsNamesKeys) {
				
				if ( column_key.equals("DatePosted") ) 
					return index;
				 					
				index++;
			}
		}
		return column;
	}
	
	/**
	 * @return false means descending order
	 */
	@Override
    public boolean isAscendingSorted() {
    	// Try to restore the columns from the application preferences
        String isAscendingSorted = this.mApp.getUserPropertyManager().getUserProperty(WEBOW_COLUMN_SORTED_ASCENDING);
        // If there is not any preferences
        if ( isAscendingSorted == null ) {
        	return false; // Descending order
        }
        // Any stored text other than "true" (in any case) gives false, which means descending.
        return Boolean.valueOf(isAscendingSorted);
    }
	
    private class DateRenderer implements TableCellRenderer {
    	
    	/**
    	 * A single label is reused, so each call overwrites the text and colours of the previous
    	 * cell.
    	 */
    	JLabel date_label = new JLabel();

		public Component getTableCellRendererComponent(JTable table,
													   Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row,
													   int column) {
			
			// The value must be a Date or null, as produced by getValueAt.
			Date date = (Date) value;
			String date_string = (date == null) ? DEFAULT_VALUE : DateFormatUtil.formatDate(date.getTime());
			date_label.setText(date_string);
			date_label.setOpaque(true);
			
			// A new JList is made on each call only to read the selection colours of the current
			// look and feel.
			JList color = new JList();
			
			if (isSelected) {
				date_label.setBackground(color.getSelectionBackground());
				date_label.setForeground(color.getSelectionForeground());
			} else {
				// UIManager keys for the default unselected text background and foreground.
				date_label.setBackground(UIManager.getColor("text"));
				date_label.setForeground(UIManager.getColor("textText"));
			}
			
			return date_label;
		}
    }
    
    /**
	 * 
	 * TODO: Define a Renderer.. Avoid the different renderers
	 * 
	 */
    public class SizeRenderer implements TableCellRenderer {
    	
    	JLabel size_label = new JLabel();
    	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			
			Long size_long = (Long) value;
			// A null size shows DEFAULT_VALUE; otherwise WebUtil.convertToKb formats it.
			String size_string = (size_long == null) ? DEFAULT_VALUE : WebUtil.convertToKb(size_long);
			size_label.setText(size_string);
			size_label.setOpaque(true);				
			JList color = new JList();	
			
			if (isSelected) {
				size_label.setBackground(color.getSelectionBackground());
				size_label.setForeground(color.getSelectionForeground());
			} else {
				size_label.setBackground(UIManager.getColor("text"));
				size_label.setForeground(UIManager.getColor("textText"));
			}	
			return size_label;
		}
    }
    
	@Override
	public void setCellEditingEnable(boolean b) {
		
	}
}
