package com.ti.eps.pxconnect.gui.deviceExplorer;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;

import javax.swing.table.TableModel;

/**
 * Sorted device table that maps view rows back to connected devices.
 */
public class SortableDevicesTableModelDecorator extends SortableTableModelDecorator {

    private static final long serialVersionUID = 1L;

    /**
     * @param tableModel the decorated table model
     */
    public SortableDevicesTableModelDecorator(TableModel tableModel) {
        super(tableModel);
    }

    /**
     * Specialized to work with devices
     * @param row the row in the view
     * @return the electronic ID of the connected device at that row
     */
    public String getElectronicIDAt(int row) {
        PXDevice[] devices = PXConnectApp.getInstance().enumerateConnectedDevices();

        // Assumes the model rows match the order of enumerateConnectedDevices; a mismatch indexes
        // the wrong device or out of bounds.
        return devices[modelIndex(row)].getElectronicID();
    }
}
