/*
 * Declares a class with only a public no-argument constructor and no state.
 */
package com.ti.eps.pxconnect.connectivity;

public class DeviceAttributes {
	
	public DeviceAttributes(){
	}
}
