/*
 * Shows a modal device-selection dialog, starts the device search, and returns the device the user
 * picked, or null if the dialog closes without one.
 */
package com.ti.eps.pxconnect.gui.deviceSelector;

import com.ti.eps.pxconnect.app.PXDevice;

import java.awt.Frame;

/**
 * Lets the user choose one of the connected devices.
 */
public class DeviceSelector {

  private PXDevice mSelectedDevice = null;

  private Frame mFrameParent;

  public DeviceSelector(Frame parent) {

    mFrameParent = parent;
  }

  public PXDevice chooseADevice() {

    // clear previous results
    mSelectedDevice = null;

    DeviceSelectionDialog deviceSelectionDialog = new DeviceSelectionDialog(mFrameParent);
    // Must run before setVisible, because the modal dialog blocks this thread until it is hidden.
    deviceSelectionDialog.enumDevices();
    deviceSelectionDialog.setVisible(true);


    // Stays null after Cancel or the close button.
    mSelectedDevice = deviceSelectionDialog.getChosenDevice();

    return mSelectedDevice;
  }
}
