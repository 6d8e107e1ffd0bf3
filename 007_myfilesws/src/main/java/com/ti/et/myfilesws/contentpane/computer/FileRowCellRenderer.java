/*
 * Draws each cell of the computer file table, choosing how by comparing the column's title with
 * four localized titles read once in the constructor. Name cells show the file's icon and display
 * name, with the full path as tooltip, and use MyLabelUI so long names are clipped in a custom
 * way. Size cells show a rounded kilobyte count and date cells show a locale-dependent day/month
 * order, both right-aligned. Type cells are centered, and any other column falls back to the
 * default renderer.
 */
package com.ti.et.myfilesws.contentpane.computer;

import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FileRowCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * One static formatter is shared by all renderers, so group separators follow the default
	 * locale.
	 */
	private static NumberFormat numberFormat = NumberFormat.getInstance();
	private String columnName;
	private String columnSize;
	private String columnDate;
	private String columnType;

	public FileRowCellRenderer(MyFilesApplication mApp)
	{
		columnName = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.name");
		columnSize = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.size");
		columnDate = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.date");
		columnType = mApp.getResourceManager().lookupMessage("ContentPane.computer.columnName.type");
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		// The same label is reused for every cell, so values left by the previous cell are cleared
		// first.
		label.setIcon(null);
		label.setToolTipText(null);

		label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

		// A null value gives a blank cell with no type-specific formatting.
		if (value == null)
			return label;

		// Matching is on the visible column title, so table titles must equal these resource
		// strings exactly.
		if (table.getColumnName(column).equals(columnName))
		{
			IFile file = (IFile) value;

			// The custom UI is installed only once per label, not on each repaint.
			if (!(label.getUI() instanceof MyLabelUI))
				label.setUI(new MyLabelUI());

			label.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

			// Any exception from the file lookups is swallowed, leaving the label with whatever
			// was set before the failure.
			try
			{
				label.setIcon(file.getIcon());
				label.setText(file.getDisplayName());
				label.setToolTipText(file.getFullPath());

				// left align the icon and the text
				label.setHorizontalAlignment(JLabel.LEFT);

			}
			catch (Exception e)
			{
			}

			return label;
		}
		else if (table.getColumnName(column).equals(columnSize))
		{
			// A negative size formats as "", and that empty text also suppresses the tooltip
			// below.
			String sizeStr = formatFileSize((Long) value);

			// right align the text
			label.setHorizontalAlignment(JLabel.RIGHT);

			label.setText(sizeStr);
			if (!sizeStr.equals(""))
				label.setToolTipText(sizeStr);
			else
				label.setToolTipText(null);

			return label;
		}
		else if (table.getColumnName(column).equals(columnDate))
		{
			Date dateValue = (Date) value;
			String date = getDateFormat().format(dateValue);
			label.setText(date);

			// right align the date
			label.setHorizontalAlignment(JLabel.RIGHT);

			label.setToolTipText(date);

			return label;
		}
		else if (table.getColumnName(column).equals(columnType))
		{
			// center the text in the column
			label.setHorizontalAlignment(JLabel.CENTER);
			// The text here is whatever the default renderer produced from the value.
			label.setToolTipText(label.getText());

			return label;
		}
		else
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
	}

	public static String formatFileSize(long filesize)
	{
		return formatFileSizeKB(filesize);
	}

	/**
	 * Bytes are divided by 1024 and rounded to the nearest whole KB, for example 1536 gives 1.5,
	 * rounded to 2, giving "2 KB " with a trailing space; 0 gives "0 KB ".
	 */
	private static String formatFileSizeKB(long filesize)
	{
		if (filesize < 0)
			return "";
		else
			return new StringBuffer(numberFormat.format(Math.round(filesize / 1024.)))
					.append(" KB ").toString();
	}

	
    public DateFormat getDateFormat() {
    	 
    	// A new formatter is made on every call, so a locale change applies at once; only "en",
    	// "en_us" and "en-us" (any case) get month first.
    	String currentLanguage = UserPropertyManagement.getLocale().toLowerCase();
    	DateFormat dateFormat;
    	if (currentLanguage.equals("en") ||
    	    currentLanguage.equals("en_us") ||
    	    currentLanguage.equals("en-us"))
    	{
    		//to show date in MM/dd/yyyy format
    		dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    	}
    	else
    	{
    		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	}
    	return dateFormat;	 
    }
    
    
}
