package com.ti.et.fileManagement.exports;

/**
  *  This component interface provides us with means to interact/change Device Settings
  *  
 *  
 */
public interface IDeviceSettings {
	
}
