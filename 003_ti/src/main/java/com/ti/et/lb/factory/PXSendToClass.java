/*
 * Sends the current content to the class through the saveable factory held by the
 * PXConnectExternalAPI singleton.
 */
package com.ti.et.lb.factory;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SaveableFactory;
import com.ti.et.lb.exports.ILBSendToClass;

class PXSendToClass implements ILBSendToClass{

	@Override
	public void sendToClass() {
		SaveableFactory saveableFactory = PXConnectExternalAPI.getInstance().getSaveableFactory();
		saveableFactory.doSendToClass();
	}
}
