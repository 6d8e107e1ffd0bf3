package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;

/**
 * This is a package private class because callers should get  NspireDeviceCapabilities by
 * calling NspireDevice.getCapabilities() only.
 */
class NspireDeviceCapabilities implements IDeviceCapabilities
{
  PXDevice delegateInstance = null;

  public NspireDeviceCapabilities(PXDevice delegateInstance)
  {
    this.delegateInstance = delegateInstance;

  }
  /**
   * @return true if the device supports nested folders. False otherwise.
   */
  public boolean isNestedFoldersSupported()
  {
    return delegateInstance.isNestedFoldersSupported();
  }
}
