/*
 * An action with ID "NewLessonBundle". It asks the application to check that the current device
 * still responds, then has the device explorer create a new lesson bundle, with the main frame
 * marked busy throughout.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer.actions;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actionSupport.ACAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class NewLessonBundleAction extends ACAction{

	private static final long serialVersionUID = 1L;
	protected static final String ACTIONID = "NewLessonBundle";
	private DeviceExplorer mDevExplorer = null;
		
		public NewLessonBundleAction (JFrame parentFrame, DeviceExplorer devExplorer) {
			super(ACTIONID, parentFrame);
			
			mDevExplorer = devExplorer;
		}

		public void action(ActionEvent e) {

			MainFrame.busy(true);
			// The check runs before newLessonBundle, in the same order as create folder and
			// rename.
			PXConnectApp.getInstance().checkDeviceStillResponsive();
			mDevExplorer.newLessonBundle();
			MainFrame.busy(false);
		}
		
	}
