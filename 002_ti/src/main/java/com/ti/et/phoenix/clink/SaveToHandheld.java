package com.ti.et.phoenix.clink;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.MessageUtils;

import javax.swing.JOptionPane;

public class SaveToHandheld {

	public static boolean doSaveToHandheld(Document doc) {

		boolean saved = false;
		// The document must already have a saveable; a null one throws here.
		NspireSaveable saveable = doc.getNspireSaveable();

		// A read-only document cannot overwrite its handheld copy, so after the error message the
		// user is sent to save-as.
		if (saveable.isReadOnly()) {
			JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), 
					MessageUtils.lookupMessage("documentSaveDialog.fileReadOnly.text"), 
					MessageUtils.lookupMessage("documentSaveDialog.title"),
					JOptionPane.ERROR_MESSAGE);
			saved = PXConnectExternalAPI.getInstance().saveAsToHandheld(saveable);
		} else {
			//Call saveToHandheld first
			saved = PXConnectExternalAPI.getInstance().saveToHandheld(saveable);

			//If it failed to save, figure out why
			if (!saved) {
				
				// Fetched before the checks; the non-responsive branch calls it without a null
				// check.
				PXDevice activeDevice = PXConnectExternalAPI.getInstance().getActiveHandheld();
				
				//Case - no devices are available to select
				if (!PXConnectExternalAPI.getInstance().getSelectHandheldAction().isEnabled()) {
				    JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), 
				            MessageUtils.formatMessage("MyFilesPanel.Error.Save.NoAvailableDevices", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
				            MessageUtils.lookupMessage("documentSaveDialog.title"),
				            JOptionPane.ERROR_MESSAGE);
				} else 
				
				
				//Case - there is no active device
				if (activeDevice.isNonResponsive()) {
			        //There isn't an active device, so report the error
					JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), 
							MessageUtils.formatMessage("MyFilesPanel.Error.Save.NoActiveDevice", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
							MessageUtils.lookupMessage("documentSaveDialog.title"),
							JOptionPane.ERROR_MESSAGE);
				} else 

				//Case - the active device that exists is a different one
				if (!activeDevice.equals(saveable.getHandheld())) {
				    
					//Offer the options: Save to Handheld, Cancel
					Object[] options = {MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld"), MessageUtils.lookupMessage("MyFilesPanel.Error.Save.Cancel")};
					// Option 0 is the save label and option 1 Cancel, which is also the default,
					// so closing the dialog or pressing Enter does not save.
					int rc = JOptionPane.showOptionDialog(Application.getINSTANCE().getMainFrame(), 
							MessageUtils.formatMessage("MyFilesPanel.Error.Save.DifferentDevice", MessageUtils.lookupMessage("MyFilesPanel.Error.Save.SaveToHandheld")),
							MessageUtils.lookupMessage("documentSaveDialog.title"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE,
							null, //icon
							options, //labels
							options[1]);  //default label
					
					//Case - save to a different handheld
					if (rc == JOptionPane.YES_OPTION) {
						// The save goes to the active device as a new copy; saved reflects only
						// this attempt.
						saved = PXConnectExternalAPI.getInstance().saveAsToHandheld(saveable);
					}
				}

				
			}
		} 
		return saved;
	}

}
