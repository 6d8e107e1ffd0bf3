/*
 * Shows a device's properties in a modal dialog as a two-column table of label and value text,
 * with one button that disposes the dialog. The constructor stores the owner frame and DeviceInfo,
 * then init runs initData, which turns the device fields into localized label/value rows in an
 * InfoMap, and then initUI, which builds a table whose model reads those rows from the dialog's
 * info field. Each cell read through the model also records the widest text seen per column in
 * col0Width and col1Width, which init applies as preferred column widths before packing and
 * centering the dialog.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DeviceInfoDialog extends JDialog
{
	// ==================================================================================================
	// || Class
	// ||
	// ||
	// ==================================================================================================
	private static final long serialVersionUID = 1L;
	// ||
	// || Constants
	
	private static final int KEY_COL_NUMBER = 0;
	private static final int VALUE_COL_NUMBER = 1;
	/**
	 * Column count reported by the model; getValueAt fills only the key and value indexes above,
	 * and any other index yields an empty string.
	 */
	private static final int COL_NUMBER = 2;
	
	// ||
	// || Components
	// ||
	// ||
	
	protected JButton okButton;
	protected JScrollPane scroll;
	protected JTextArea textArea;
	
	
	
	// ==================================================================================================
	// || Instance
	// ||
	// ||
	// ==================================================================================================
	
	// ||
	// || Instance members
	// ||
	// ||
	
	private DeviceInfo devInfo;
	/**
	 * Owner frame, kept only so init can center the dialog over it.
	 */
	private Window window;
	/**
	 * Rows shown by the table; filled by initData before initUI creates the table, and read by
	 * index on every model query.
	 */
	private InfoMap info;
	private DeviceInfoTable table;
	/**
	 * Used both to draw and edit cells and to measure text width and row height, so the computed
	 * sizes match what is drawn.
	 */
	private Font font;
	/**
	 * Widest pixel width measured so far by getValueAt for key text (with its colon) and for value
	 * text; both start at 0 and only grow.
	 */
	private int col0Width;
	private int col1Width;
	
	// ================================================================
	// || Constructor(s) and associated Methods
	// ||
	// \/
	/**
	 *
	 * <P>Constructor.
	 *
	 * @param frame the Frame from which the dialog is displayed.
	 * @param devInfo the device information to display
	 */ 
	public DeviceInfoDialog(final Frame frame, final DeviceInfo devInfo)
	{
		// The third argument makes the dialog modal, so showing it blocks input to the owner frame
		// until it is disposed.
		super(frame, ResourceManagement.getRes().getString("DeviceInfoDialog.Title"), true);
		
		this.font = new Font("Lucida Console", Font.PLAIN, 13);
		setName(ResourceManagement.getRes().getString("DeviceInfoDialog.Title"));
		this.window = frame;
		this.devInfo = devInfo;
		
		// init needs font, window and devInfo, so it runs after they are set.
		init();
	}
	
	
	private void init()
	{
		// Closing the window then has the same effect as the OK button, which also disposes the
		// dialog.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// initData must run before initUI because the table model takes its row count and cell
		// text from info.
		initData();
		initUI();
		
		// okButton exists only after initUI has called createButtonsPanel; as the default button
		// it is pressed by Enter.
		getRootPane().setDefaultButton(okButton);
		FontMetrics fm = getFontMetrics(font);
		// One font line per row plus a fixed 100 pixels; for a 15-pixel line and the eight rows
		// from initData that is 15 * 8 + 100 = 220.
		int height = fm.getHeight()* info.size() + 100;
		table.getColumnModel().getColumn(KEY_COL_NUMBER).setPreferredWidth(col0Width);
		table.getColumnModel().getColumn(VALUE_COL_NUMBER).setPreferredWidth(col1Width);
		// Keeps the width the layout computes but replaces the height, so pack uses the row-based
		// height.
		setPreferredSize(new Dimension((int) getPreferredSize().getWidth(), height));
		pack();
		setLocationRelativeTo(window);
	}
	
	
	private void initData()
	{
		final String devType = ResourceManagement.getRes().getString("DeviceInfoDialog.devType");
		final String devTypeInfo = devInfo.getDeviceName();
		final String devID = ResourceManagement.getRes().getString("DeviceInfoDialog.devID");
		final String devIDInfo = devInfo.getElectronicID();
		final  String oSVer = ResourceManagement.getRes().getString("DeviceInfoDialog.oSVer");
		final String oSVerInfo = devInfo.getStringVersion(true);
		final String boot1ver = ResourceManagement.getRes().getString("DeviceInfoDialog.boot1ver");
		final String boot1verInfo = devInfo.getBoot1StringVersion();
		final String boot2ver = ResourceManagement.getRes().getString("DeviceInfoDialog.boot2ver");
		final String boot2verInfo = devInfo.getBoot2StringVersion();
		final String storageCap = ResourceManagement.getRes().getString("DeviceInfoDialog.storageCap");
		// Each figure gets a new Formatter because format appends to the same buffer, so reusing
		// one would join the numbers. Dividing by 1024.0 gives megabytes with two decimals in the
		// default locale's format, e.g. 1536 KB becomes "1.50 MB".
		Formatter fmt = new Formatter();
		fmt.format("%.2f", devInfo.getTotalMemoryKB()/1024.0);
		final String storageCapInfo = "" + fmt + " MB";
		fmt = new Formatter();
		final String spaceUsed = ResourceManagement.getRes().getString("DeviceInfoDialog.spaceUsed");
		// Used space is total minus available; e.g. 4096 KB total and 1024 KB available give "3.00
		// MB".
		fmt.format("%.2f", (devInfo.getTotalMemoryKB() - devInfo.getAvailableMemoryKB())/1024.0);
		final String spaceUsedInfo = "" + fmt + " MB";
		fmt = new Formatter();
		final String freeSpace = ResourceManagement.getRes().getString("DeviceInfoDialog.freeSpace");
		fmt.format("%.2f",devInfo.getAvailableMemoryKB()/1024.0);
		final String freeSpaceInfo = "" + fmt + " MB";
		
		
		// Insertion order here becomes the row order of the table.
		info = new InfoMap();
		
		info.add(devType, devTypeInfo);
		info.add(devID, devIDInfo);
		info.add(oSVer, oSVerInfo);
		info.add(boot1ver, boot1verInfo);
		info.add(boot2ver, boot2verInfo);
		info.add(storageCap, storageCapInfo);
		info.add(spaceUsed, spaceUsedInfo);
		info.add(freeSpace, freeSpaceInfo);
		
	}
	
	
	// ================================================================
	// || UI
	// ||
	// \/
	protected void initUI()
	{
		final Component buttonsComponent = createButtonsPanel();
		table = new DeviceInfoTable();
		scroll = new JScrollPane(table);
		// The viewport shows through below the last row, so it gets the look-and-feel colour for
		// text backgrounds instead of the panel colour.
		scroll.getViewport().setBackground(UIManager.getColor("text"));
		
		final Container content = getContentPane();
		// Stacks the table above the button row.
		content.setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		content.add(scroll);
		content.add(buttonsComponent);
	}
	
	
	protected Component createButtonsPanel()
	{		
		okButton = new JButton();
		okButton.setText(ResourceManagement.getRes().getString("DeviceInfoDialog.buttonTxt"));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// Disposing also ends the caller's blocking wait, since the dialog is modal.
				DeviceInfoDialog.this.dispose();
			}
		});
        // No gaps around the button; the panel is transparent so the content pane background shows
        // through.
        JPanel c = new JPanel(new FlowLayout(FlowLayout.CENTER, 0 , 0));
        c.add(okButton);
        c.setOpaque(false);

        // The small preferred width leaves the table to set the dialog's width in the vertical
        // BoxLayout.
        c.setPreferredSize(new Dimension(10,32));
        return c;
	}
	

	
	
	// ==================================================================================================
	// || Internal Classes
	// ||
	// ||
	// ==================================================================================================
	/**
	 * <p>Table component to display the device information.
	 * This component uses two column, one to display the property name and the other for the property value.
	 * <p>All cells share a single renderer and a single editor; the table has no header.
	 * @see DefaultTableModel
	 * @see JTable
	 */
	private class  DeviceInfoTable extends JTable
	{
		private static final long serialVersionUID = 1L;
		/** the cell renderer for this table */
		private DeviceInfoCellRender deviceInfoCellRender;
		/** the cell editor for this table */
		private DeviceInfoCellEditor deviceInfoCellEditor;
		
		public  DeviceInfoTable()
		{
			// The model keeps no data of its own; its overrides answer row count and cell text
			// from info.
			super(new DeviceInfoTableModel());
			
			setShowGrid(false);
			this.deviceInfoCellRender = new DeviceInfoCellRender();
			this.deviceInfoCellEditor = new DeviceInfoCellEditor();
			
		}
		
		@Override
		public TableCellRenderer getCellRenderer(final int row, final int column)
		{
			// One renderer instance serves every cell, so it must replace its text on each call.
			return this.deviceInfoCellRender;
		}
		
		@Override
		public TableCellEditor getCellEditor(final int row, final int column)
		{
			return this.deviceInfoCellEditor;
		}
		
		@Override
		public JTableHeader getTableHeader()
		{
			// With a null header the enclosing scroll pane also receives no column header view.
			return null;
		}
	}
	
	
	/**
	 * <p>Cell editor display component used to format value/name pairs.
	 * <P>The editor uses a read-only text area, so the text can be selected
	 * but cells are not user-editable.
	 */
	private class DeviceInfoCellEditor extends AbstractCellEditor implements TableCellEditor
	{
		
		private static final long serialVersionUID = 1L;
		
		private JTextArea textArea;
		
		
		DeviceInfoCellEditor()
		{
			// Uses the dialog's font so text shown while editing lines up with rendered text.
			textArea = new JTextArea();
			textArea.setFont(font);
			textArea.setEditable(false);
		}
		
		@Override
		public Component getTableCellEditorComponent(final JTable table,
				final Object value,
				final boolean isSelected,
				final int row, final int column)
		{
			
			textArea.setText("");
			// One text area is shared by all cells, so its text is replaced each time editing
			// starts; being read-only, it only lets the text be selected.
			textArea.setText(value.toString());
			return textArea;
		}
		
		public Object getCellEditorValue() {
			// Whatever is returned here is discarded by the model's empty setValueAt.
			return textArea.getText();
		}
		
	}
	
	
	/**
	 * <p>Table model for the table displaying the device information.
	 * This table model uses two column, one to display the property name and the other for the property value.
	 * <p>While values are read, the widest text of each column is recorded to size the columns.
	 * @see DefaultTableModel
	 * @see JTable
	 */
	private class DeviceInfoTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 1L;
		
		@Override
		public int getColumnCount()
		{
			return COL_NUMBER;
		}
		
		@Override
		public int getRowCount()
		{
			// Returns 0 while info is still null, so the model can be queried before initData has
			// filled it.
			int rowCount = 0;
			if(null != info)
			{
				rowCount = info.size();
			}
			return rowCount;
			
		}
		
		@Override
		public boolean isCellEditable(final int row, final int column)
		{
			// Every cell is editable so a click opens the read-only editor for selecting text;
			// edits never reach the data.
			return true;
		}
		
		/**
		 * Values come from info and are read-only, so an edited value is not stored.
		 */
		@Override
		public void setValueAt(final Object aValue, final int row, final int column)
		{
		}
		
		@Override
		public Object getValueAt(final int row, final int column)
		{
			int maxCol0Width;
			int maxCol1Width;
			String text = "";
			switch (column)
			{
			case KEY_COL_NUMBER:
				// Key text gets a trailing colon, measured with it; e.g. a 60-pixel label plus a
				// 5-pixel colon records 65 if that exceeds col0Width. getFontMetrics here is the
				// dialog's own Component method.
				text = info.getKey(row) +":";
				maxCol0Width = getFontMetrics(font).stringWidth(text);
				if(maxCol0Width > col0Width)
				{
					col0Width = maxCol0Width;
				}
				break;
			case VALUE_COL_NUMBER:
				// Value text is shown and measured as is, with no colon.
				text = info.getValue(row);
				maxCol1Width = getFontMetrics(font).stringWidth(text);
				if(maxCol1Width > col1Width)
				{
					col1Width = maxCol1Width;
				}
				break;
			default:
				break;
			}
			return text;
		}
		
	}
	
	
	/**
	 * <p>Cell renderer used to format value/name pairs.
	 */
	private class DeviceInfoCellRender extends JTextArea implements TableCellRenderer
	{
		
		private static final long serialVersionUID = 1L;
		
		public DeviceInfoCellRender()
		{
			super();
			// Same font as the metrics in init, so rendered rows match the computed dialog height.
			this.setFont(font);
		}
		
		@Override
		public Component getTableCellRendererComponent(final JTable table,
                final Object value,
                final boolean isSelected,
                final boolean hasFocus,
                final int row, final int column)
		{
			// Replaces the text on every call because this single component is reused for every
			// cell.
			setText(value.toString());
			return this;
		}
		
	}
	
	
	/**
	 * Two parallel lists where index i of keys pairs with index i of values; add appends to both,
	 * keeping their lengths equal, duplicates are kept, and order is insertion order. An
	 * out-of-range index makes get throw IndexOutOfBoundsException.
	 */
	private class InfoMap
	{
		private List<String> keys;
		private List<String> values;
		
		public InfoMap()
		{
			keys = new LinkedList<String>();
			values = new LinkedList<String>();
		}
		
		public void add(final String key, final String value)
		{
			keys.add(key);
			values.add(value);
		}
		
		public String getKey(final int  index)
		{
			return keys.get(index);
		}
		
		public String getValue(final int  index)
		{
			return values.get(index);
		}
		public int size()
		{
			// Taken from keys, which always has the same length as values.
			return keys.size();
		}
	}
}
