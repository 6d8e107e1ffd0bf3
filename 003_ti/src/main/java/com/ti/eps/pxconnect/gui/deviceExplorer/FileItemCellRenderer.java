/*
 * Renders file-browser table cells by value type. Files get their icon and a display name
 * shortened to the column width, dates and sizes get formatted text, and other values show their
 * string form. One label is reused for every cell, so each call sets the text, icon, colours and
 * tooltip again before returning itself.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.util.Filename;

import java.awt.Component;
import java.awt.FontMetrics;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class FileItemCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private FontMetrics fm = getFontMetrics(getFont()); 
	/**
	 * Width subtracted from the column: three underscore widths plus two pixels, measured with the
	 * label's font at construction.
	 */
	private int offset = fm.charWidth('_')*3+2;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof IPXFile) {
			IPXFile file = (IPXFile)value;
			
			try{
				setIcon(file.getIcon());
			}catch(DeviceException ex){
				setIcon(null);    
			}
			
			String name = file.getDisplayName();
			if(PXConnectExternalAPI.getInstance().wasInitialized()){
				int availableWidth = table.getColumnModel().getColumn(column).getWidth();
				availableWidth = availableWidth - (int) table.getIntercellSpacing().getWidth();
				availableWidth = availableWidth - offset;
				
				// shorten the name until it fits into the column
				int length = name.length();
				// The first pass uses the full length and each later pass is one character
				// shorter. The loop stops once the text fits or after a pass at length 4, so a
				// 10-character name is tried at 10 down to 4 at most.
				do {
					name = Filename.truncate(file.getDisplayName(), length--, true);
				} while (fm.stringWidth(name) > availableWidth & length > 3);
			}
			setText(name);
			setHorizontalAlignment(JLabel.LEFT);
		} else if (value instanceof Date) {
			Date date = (Date)value;
			// An epoch-zero date shows as blank.
			if (date.equals(new Date(0)))
				setText("");
			else
				setText("  "+DateFormat.getDateTimeInstance().format(date));
			setIcon(null);
		} else if (value instanceof Long && column == 1) {
			if (((Long)value).longValue() == -1){              
				setText("");
			} else {
				double kbSize = ((Long)value).doubleValue()/1024;
				// Rounded up to whole kilobytes: 1500 bytes gives 1.46 and shows 2 KB, while 0
				// bytes shows 0 KB.
				long kbAsLong = (long) Math.ceil(kbSize);
				setText(NumberFormat.getInstance().format(kbAsLong)+" KB  ");
			}
			setIcon(null);
			setHorizontalAlignment(JLabel.RIGHT);
		} else if (null == value) {
			setText("");  
			setIcon(null);
		} else {
			setText("  "+value.toString());
			setIcon(null);
			setHorizontalAlignment(JLabel.LEFT);
		}

		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		setEnabled(table.isEnabled());
		setFont(table.getFont());
		// Needed for the label to paint the selection or table background.
		setOpaque(true);

		String toolTipText = "";
		// While truncation is active the tooltip shows the full file name; an empty text gives
		// null, which removes the tooltip.
		if(PXConnectExternalAPI.getInstance().wasInitialized() && (table.getValueAt(row, column) instanceof IPXFile))
            toolTipText = ((IPXFile)table.getValueAt(row, column)).getDisplayName();
		else
            toolTipText = getText();
		setToolTipText(toolTipText.length() == 0 ? null : toolTipText);
		return this;
	}
}
