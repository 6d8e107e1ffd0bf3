package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * DevicesCellRenderer class defines a custom cell renderer that is used to render
 * devices in a table. 
 */
class DevicesCellRenderer extends JLabel 
	implements TableCellRenderer {

									private static final long serialVersionUID = 1L;
									private static int NAME_COL = 0; // index of the name column
									private static int NICKNAME_COL = 1; // index of the nickname column

									/**
									 * This method will return a table cell renderer instance for the
									 * specified device.  If the specified value is not a valid device value,
									 * the implementation will simply render the text value of the specified object.
									 */
									public Component getTableCellRendererComponent(JTable table, Object value,
																					boolean isSelected, boolean hasFocus,
																					int row, int column) {

								if (value instanceof DeviceValueHolder) {
									// Display the handheld type image
									if (column == NAME_COL) { // name column
										try {
											// If loading the icon throws, the cell shows no icon
											// instead of failing.
											setIcon(UIUtilities.createImageIcon(ResourceManagement.getString("All.connected.handhelds.icon")));
										}
										catch (Exception e) {
											setIcon(null);
										}        	            	
										setText(((DeviceValueHolder) value).getNickname());
										setHorizontalAlignment(JLabel.LEFT);
									}
									else if (column == NICKNAME_COL) {
										setText(((DeviceValueHolder) value).getNickname());
										setIcon(null);
										setHorizontalAlignment(JLabel.LEFT);
									}

									// If a tooltip can be displayed, use a concatenated 'handheld type - electronic id' value
									String toolTipText = ((DeviceValueHolder) value).getHandheldType() + " " + ((DeviceValueHolder) value).getElectronicID();
									// The tooltip is never empty in practice, since the joining
									// space keeps its length at least 1.
									setToolTipText((toolTipText.length() == 0) ? null : toolTipText);
								}
								else {
									if (null == value) {
										setText("");                    	
										setIcon(null);
									}
									else {
										// Other values are indented with two spaces to line up
										// with the text beside the icons.
										setText("  " + value.toString());
										setIcon(null);
										setHorizontalAlignment(JLabel.LEFT);
									}
								}

								if (isSelected) {
									setBackground(table.getSelectionBackground());
									setForeground(table.getSelectionForeground());
								}
								else {
									setBackground(table.getBackground());
									setForeground(table.getForeground());
								}

								setEnabled(table.isEnabled());
								setFont(table.getFont());
								// Opaque is needed for the JLabel to paint the selection
								// background set above.
								setOpaque(true);

								// One label is reused for every cell, so each property is set
								// again on every call.
								return this;
									}
}
