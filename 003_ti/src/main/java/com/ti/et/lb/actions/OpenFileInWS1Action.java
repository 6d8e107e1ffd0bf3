/*
 * Opens a file by first offering it to an external lesson bundle handler, then falling back to
 * built-in handling if that handler is absent or fails. The handler is fetched from the factory's
 * action manager under the key "LB_OPEN_ACTION". Document file types go to pxconnect open
 * processing, and every other file goes to the platform opener.
 */
package com.ti.et.lb.actions;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagementHelper;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.factory.LessonBundlePXFactory;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OpenFileInWS1Action {
	
	private static Logger LOG = Logger.getLogger(OpenFileInWS1Action.class.getName());
	
	public void doOpenProcessing(File file) throws IOException {
		ILBActionManager actionManager = LessonBundlePXFactory.getInstance().getActionManager();
		boolean actionDone = false;
		try{
			if (actionManager != null) {
				LOG.fine("Open processing from external LBManager");
				// The cast throws if the registered action is not an LBOpenFileHandler; the catch
				// below turns that, like any exception from the handler itself, into the fallback
				// path.
				LBOpenFileHandler actionHandler = (LBOpenFileHandler)actionManager.getLBAction("LB_OPEN_ACTION");
				if (actionHandler != null) {
					actionHandler.doOpenProcessing(file);
					actionDone = true;
				}
			}
		}
		catch (Exception e) {
			actionDone = false;
		}
		
		if (!actionDone) {
			LOG.fine("Open processing pxconnect Action");
			if (SupportedFileTypes.isDocumentFileType(file.getName())) {
				OpenProcessing.getInstance().doOpenProcessing(new IPXFile[]{new PXHostFile(file)});
			}
			else {
				try {
					new PlatformManagementHelper().open(file);
				} catch (IOException e) {
					e.printStackTrace();
					LOG.log(Level.SEVERE, e.getMessage(), e);
					// Rethrown after logging so the caller learns the platform open failed; the
					// document path above does not throw here.
					throw e;
				}
			}
		}
	}
	
	public interface LBOpenFileHandler {
	    public void doOpenProcessing(File file);
	}
}
