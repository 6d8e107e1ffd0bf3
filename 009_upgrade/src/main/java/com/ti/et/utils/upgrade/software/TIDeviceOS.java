/*
 * Models a device operating system, typed "OS", that carries a calculator ID beside the name, web
 * key and version kept by TISoftware.
 */
package com.ti.et.utils.upgrade.software;

import com.ti.et.utils.upgrade.TISoftwareItem;

import javax.swing.ImageIcon;

public class TIDeviceOS extends TISoftware {
	
	private static final String OS_TYPE = "OS";
	/** The Calculator ID. **/
	private String calculatorID;
	
		
	public TIDeviceOS(String appWebKey, SoftwareVersion version, String calculatorID, ImageIcon icon){
		// The web key doubles as the software name.
		super(appWebKey, appWebKey,version,icon);
		this.calculatorID = calculatorID;
	}
	
	public TIDeviceOS(String appWebKey, SoftwareVersion version, String calculatorID){
		this(appWebKey, version,calculatorID, null);		
	}
	
	public TIDeviceOS(TISoftwareItem softwareItem, SoftwareVersion version, String calculatorID){
		// Here the name comes from the item, and no icon is set.
		super(softwareItem.getName(),softwareItem.getWebKey(),version);
		this.calculatorID = calculatorID;
	}
	
	@Override
	public String getType() {
		return OS_TYPE ;
	}
	
	public String getCalculatorID(){
		return calculatorID;
	}
}
