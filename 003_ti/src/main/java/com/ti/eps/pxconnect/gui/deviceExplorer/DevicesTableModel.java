package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import javax.swing.table.AbstractTableModel;

/**
 * DevicesTableModel represents the model of the table used to display
 * a list of connected devices.
 */
class DevicesTableModel extends AbstractTableModel
		implements ConnectedDevicesChangedListener {
			private static final long serialVersionUID = 1L;
			/** Column indexes */  
			private static int NAME_COL = 0;
			private static int NICKNAME_COL = 1;  
			/** The column names */  
			private String[] columnNames = { ResourceManagement.getString("All.connected.handhelds.name.text"),
			ResourceManagement.getString("All.connected.handhelds.nickname.text")};
			private PXDevice[] devices;
											public DevicesTableModel() {
												devices = PXConnectApp.getInstance().enumerateConnectedDevices();
											}

											/**
											 * This method will return the column name for the specified column index.
											 * The columnNames array is used to manage the column names in this model.
											 * @param col the specified column index.
											 * @return the column name for the specified column index.
											 */
											@Override
											public String getColumnName(int col) {
												return columnNames[col];
											}
											
											/**
											 * This method will return the column count of this model.
											 * @return the number of columns shown.
											 */
											public int getColumnCount() {
												// Reports one column fewer than named, so the
												// nickname column is never shown.
												return columnNames.length-1;
											}

											public int getRowCount() {
												return devices.length;
											}

											public Object getValueAt(int rowIndex, int columnIndex) {
											    if (columnIndex == NAME_COL){
													    String nickname = devices[rowIndex].getDeviceNickname();
														// An empty nickname gives a holder with no nickname,
														// which then displays as "type shortid"; assumes
														// getDeviceNickname never returns null.
														if (nickname.equalsIgnoreCase(""))
															return new DeviceValueHolder(devices[rowIndex].getHandheldType(), devices[rowIndex].getElectronicID());
														else
															return new DeviceValueHolder(devices[rowIndex].getHandheldType(), devices[rowIndex].getElectronicID(), nickname);
												}
											    else if (columnIndex == NICKNAME_COL){
											    		String nickname = devices[rowIndex].getDeviceNickname();
														if (nickname.equalsIgnoreCase(""))
															return devices[rowIndex].getElectronicID();
														else
															return nickname;
												}										    
												else
													return null;
											}
											
											/**
											 * When the connected devices change this method should be called by the listener
											 * in order to update the model. It will fire the table model changed event.
											 */
											public void connectedDevicesChanged() {
												refresh();
											}
											/**
											 * Method to be called to refresh the table model and any listeners.
											 */
											public void refresh() {
												// Re-reads the device list before firing the change,
												// so row counts match the new array.
												devices = PXConnectApp.getInstance().enumerateConnectedDevices();
												fireTableDataChanged();
											}
}
