package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.connectivity.DeviceAddress;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IDeviceCapabilities;
import com.ti.et.fileManagement.exports.IDeviceSettings;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.LoginCredentials;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapts a PXDevice to IDevice. The device keeps a cached root folder and a list of listeners that
 * is guarded for use from many threads.
 */
public class NspireDevice implements IDevice
{
  private final static String separator = "/";
  private IFile mRoot = null;
  private PXDevice delegateInstance = null;
  private IDeviceCapabilities deviceCaps = null;
  private boolean unitTesting = false;
  private List<PropertyChangeListener> propertyChangeListeners =
      Collections.synchronizedList(new LinkedList<PropertyChangeListener>());

  /**
   * setConnectivityAPI is for testing purposes ONLY.
   *
   * @param conAPI The (probably Mock) connectivityAPI to be used by the tests.
   */
  static void setConnectivityAPI(IConnectivityAPI conAPI)
  {
    PXDevice.setConnectivityAPIOverride(conAPI);
  }

  /**
   * Internal use only method to get an PXDevice representation. This is used by nspireAPIs that
   * need a handle to underlying nspireAPI representation. Should not be used by other packages and
   * classes
   *
   * @return an PXDevice representation of this device.
   */
  PXDevice getDelegateInstance()
  {
    return delegateInstance;
  }

  /**
   * Constructor for unit testing only.
   */
  public NspireDevice()
  {
    unitTesting = true;

    delegateInstance = new PXDevice();

    this.deviceCaps = new NspireDeviceCapabilities(delegateInstance);
  }

  public NspireDevice(DeviceAddress address)
  {
    delegateInstance = new PXDevice(address);

    this.deviceCaps = new NspireDeviceCapabilities(delegateInstance);
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getFile(java.lang.String)
   */
  public IFile getFile(String filepath)
  {
    return new NspireDeviceFile(this, filepath);
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getFile(java.lang.String, java.lang.String)
   */
  public IFile getFile(String folderPath, String filename)
  {
    return new NspireDeviceFile(this, makeFullPath(folderPath, filename));
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getSeparator()
   */
  public String getSeparator()
  {
    return (NspireDevice.separator);
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getCapabilities()
   */
  public IDeviceCapabilities getCapabilities()
  {
    return deviceCaps;
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getRoot()
   */
  public IFile getRoot()
  {
    // The root is worked out once and cached. If the device is non-responsive at that moment, the
    // empty-path root stays cached even after the device comes back.
    if (null == mRoot)
    {
      if (isNonResponsive())
      {
        mRoot = new NspireDeviceFile(this, "");
      }
      else
      {
        try
        {
          mRoot = new NspireDeviceFile(this,
              FileManagementFactory.getFileManagement().getConnectAPI()
                .getUserDataPath(getDeviceAddress()));
        }
        catch (DeviceException e)
        {
          setNonResponsive();
          mRoot = new NspireDeviceFile(this, "");
        }
      }
    }

    return mRoot;
  }

  public boolean isNonResponsive()
  {
    return delegateInstance.isNonResponsive();
  }

  public void setNonResponsive()
  {
    delegateInstance.setNonResponsive();
  }

  public String makeFullPath(String parentFullPath, String fileName)
  {
    // Replace all separators
    fileName =
        fileName.replace(HostDevice.getInstance().getSeparator().charAt(0),
            NspireDevice.separator.charAt(0));

    // Simply combine the two objects (and make sure that a slash is in between them and only 1 slash).
    // Ends with check is needed in case of eos '/'
    // (this can occur when object is at the root /folder/ for example)
    if (parentFullPath.endsWith(NspireDevice.separator))
    {
      return parentFullPath + fileName;
    }
    else
    {
      return parentFullPath + NspireDevice.separator + fileName;
    }
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getDeviceAddress()
   */
  public DeviceAddress getDeviceAddress()
  {
    return delegateInstance.getDeviceAddress();
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#setDeviceInfo(com.ti.eps.pxconnect.app.DeviceInfo)
   */
  public void setDeviceInfo(DeviceInfo deviceInfo)
  {
    delegateInstance.setDeviceInfo(deviceInfo);
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getDeviceInfo()
   */
  public DeviceInfo getDeviceInfo()
  {
    DeviceInfo devInfo = delegateInstance.getDeviceInfo();
    if (devInfo == null)
    {
      // The info is loaded on demand when it has not been set yet; the result may still be null if
      // the update finds nothing.
      delegateInstance.updateDeviceInfo();
      devInfo = delegateInstance.getDeviceInfo();
    }

    return devInfo;
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#getDeviceSettings()
   */
  public IDeviceSettings getDeviceSettings()
  {
    // TODO: need to obtain connected device settings
    return null;
  }

  public String getDeviceNickname()
  {
    return (getDelegateInstance().getDeviceNickname());
  }

  public void setDeviceNickname(String nickname)
  {
    String oldValue = getDeviceNickname();
    getDelegateInstance().setDeviceNickname(nickname);
    firePropertyChanged("nickName", oldValue, nickname);
  }

  private void firePropertyChanged(String property, Object oldValue, Object newValue)
  {
    PropertyChangeEvent pce = new PropertyChangeEvent(this, property, oldValue, newValue);
    // The lock is held while listeners run, so a listener that adds or removes listeners from
    // another thread will block.
    synchronized (propertyChangeListeners)
    {
      for (PropertyChangeListener listener : propertyChangeListeners)
      {
        listener.propertyChange(pce);
      }
    }
  }

  public int getDeviceType()
  {
    return HANDHELD_DEVICE;
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#authenticate(com.ti.et.fileManagement.exports.IFile, com.ti.et.fileManagement.exports.LoginCredentials)
   */
  public void authenticate(IFile file, LoginCredentials credentials)
  {
    // TODO: need to complete authenticate method on connected instance
  }

  @Override
  public boolean equals(Object obj)
  {
    // Devices built with the test constructor compare only by identity. hashCode matches both
    // branches.
    if (unitTesting)
      return this == obj;

    if (obj instanceof NspireDevice)
    {
      return this.delegateInstance.equals(((NspireDevice)obj).delegateInstance);
    }
    else
    {
      return false;
    }
  }

  @Override
  public int hashCode()
  {
    if (unitTesting)
      return System.identityHashCode(this);

    return delegateInstance.hashCode();
  }

  /**
   * Internal use only method to get an IPXDevice representation. This is used by nspireAPIs that
   * need a handle to underlying nspireAPI representation. Should not be used by other packages and
   * classes
   *
   * @return an IPXDevice representation of this device.
   */
  public IPXDevice createFromIDevice()
  {
    return delegateInstance;
  }

  public void identify(boolean blinking)
  {
    if (null != getDelegateInstance())
      getDelegateInstance().identify(blinking);
  }

  /**
   * Returns a string that consists of the handheld type and the last 4 characters of the electronic id.
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    String electronicID = getDelegateInstance().getElectronicID();
    String shortElectronicID = "";
    try
    {
      // For example, "ABCDEFGH" gives "EFGH". An ID that is null or shorter than 4 characters
      // throws, and the suffix is then left empty.
      shortElectronicID = electronicID.substring(electronicID.length() - 4, electronicID.length());
    }
    catch (Exception e)
    {
      // empty string is acceptable
    }
    return getDelegateInstance().getHandheldType() + " " + shortElectronicID;
  }

  public boolean isNestedFolderSupported()
  {
    return (getDelegateInstance().isNestedFoldersSupported());
  }

  public boolean isRecycleBinAvailable()
  {
    return getDelegateInstance().isRecycleBinAvailable();
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#addPropertyChangedListener(java.beans.PropertyChangeListener)
   */
  public void addPropertyChangedListener(PropertyChangeListener listener)
  {
    // The check-then-add is locked as one step so a listener cannot be added twice by two threads.
    synchronized (propertyChangeListeners)
    {
      if (!propertyChangeListeners.contains(listener))
        propertyChangeListeners.add(listener);
    }
  }

  /* (non-Javadoc)
   * @see com.ti.et.fileManagement.exports.IDevice#removePropertyChangedListener(java.beans.PropertyChangeListener)
   */
  public void removePropertyChangedListener(PropertyChangeListener listener)
  {
    // Note: listener may not exist, but that's okay (no exceptions))
    propertyChangeListeners.remove(listener);
  }

  public void updateDeviceInfo()
  {
    getDelegateInstance().updateDeviceInfo();
  }
}
