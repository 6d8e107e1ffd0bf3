/*
 * Runs a device OS upgrade through the library's default handler and adds two things: it remembers
 * the download folder and it hands the download to the installer. The factory prefers the saved
 * folder property when that folder still exists, and otherwise saves the default folder. getFile
 * records the folder the user picked. downloadComplete runs the OS install on the Swing event
 * thread. done reports a download that was not installed, saves the picked folder under both
 * folder properties, and re-enables the upgrade menu items. installSelected and selectedFolderPath
 * carry state from those earlier calls into done.
 */
package com.ti.eps.pxconnect.util.webUpdate;

import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.UserPropertyManagement;
import com.ti.et.utils.upgrade.DefaultUpgradeHandler;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;

import java.io.File;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OSUpgradeHandler extends DefaultUpgradeHandler 	{
	// install selected flag
	private boolean installSelected;
	
	// selected save folder
	private String selectedFolderPath;
	
	// user property for the downloads folder
	private static final String DOWNLOAD_FOLDER_KEY = "upgrade.downloads.folder";
	
	public static OSUpgradeHandler createUpgradeHandlerInstanceForDevice(PXDevice device) {
		ComputerLinkSoftware webClient = ComputerLinkSoftware.getInstance();
		DeviceOSSoftware deviceInstance = DeviceOSSoftware.createInstance(device);
		
		// download folder from path manager
		File upgradeDownloadsFolder = new File(PlatformManagement.getApplicationDocumentsDownloadsFolder());
		// see if we have a user specified download folders
		String folderPath = UserPropertyManagement.getUserProperty(DOWNLOAD_FOLDER_KEY);
		// This is set when no folder is saved or the saved folder no longer exists, so the default
		// downloads folder is written back as the new setting.
		boolean updatePath = false;
		if (null != folderPath) {
			File tmpFile = new File(folderPath);
			if (tmpFile.exists()) {
				upgradeDownloadsFolder = tmpFile;
			}
			else {
				updatePath = true;
			}
		}
		else {
			updatePath = true;
		}
		if (updatePath) {
			UserPropertyManagement.setUserProperty(DOWNLOAD_FOLDER_KEY, upgradeDownloadsFolder.getAbsolutePath());
		}
				
		return new OSUpgradeHandler(webClient, deviceInstance, upgradeDownloadsFolder, MainFrame.getJFrame());
	}
	
	private OSUpgradeHandler(TIDesktopSoftware desktopSoftware, TISoftware device, File downloadsFolder, JFrame parentFrame) {
		super(desktopSoftware, device, downloadsFolder, parentFrame, UserPropertyManagement.getWebUpgradePropertiesHandler());
	}
    /**
     * Returns the file chosen by the parent handler. A file in the temporary
     * folder is deleted on exit; otherwise its folder is remembered.
     * @return the selected file, or <code>null</code> if there is none.
     */
    @Override
    public File getFile() {
    	File file = super.getFile();
    	if (null != file) {
    		// A file in the library's temporary folder is deleted when the JVM exits and its
    		// folder is not remembered. A file in any other folder makes that folder the one saved
    		// in done.
    		if (file.getParentFile().equals(com.ti.et.utils.upgrade.util.PlatformManagement.getTmpDir())) {
    			file.deleteOnExit();
    		}
    		else {
    			selectedFolderPath = file.getParent();
    		}
    	}
    	
    	return file;
    }
 	
	public void downloadComplete() {
    	// This is set before the null check, so done skips the saved-download message even when
    	// there is nothing to install.
    	installSelected = true;
    	if (null != upgradeVersion) {
    		LOG.log(Level.INFO, "Calling InstallOSAction.installOS( "+upgradeVersion.getAbsolutePath()+" )");
    		Runnable installOSTask = new Runnable() {
				public void run() {
					InstallOSAction.installOS(upgradeVersion.getAbsolutePath());
				}
			};
			
			// The install always runs on the event thread and finishes before this method returns:
			// directly if the caller is already on that thread, otherwise through invokeAndWait,
			// which blocks. An exception from invokeAndWait is only logged.
			if (SwingUtilities.isEventDispatchThread()) {
				installOSTask.run();
			}
			else {
				try {
					SwingUtilities.invokeAndWait(installOSTask);
				} catch (Exception e) {
					LOG.log(Level.SEVERE, "Exception while calling SwingUtilities.invokeAndWait(installOSTask) : " + e.getMessage() );
				}
			}
    	} else {
    		LOG.log(Level.SEVERE, "Trying to call install OS but upgradeVersion is NULL !!!");
    	}
    }
	
	
    @Override
    public void done() {
    	super.done();
    	
    	// Only a download that was not installed and still exists on disk gets the message naming
    	// the file and its folder.
    	if (!installSelected && null != upgradeVersion && upgradeVersion.exists()) {
    		String succesTitle = ResourceManagement.getString("osupdate.succes.title");
    		Object[] args = { upgradeVersion.getName(), upgradeVersion.getParent()};
    		String text = ResourceManagement.getFormattedString("osupdate.succes.text", args, false);
   			JOptionPane.showMessageDialog(parentFrame, text, succesTitle,
						JOptionPane.PLAIN_MESSAGE);
    	}
    	
    	if (null != selectedFolderPath) {
    		UserPropertyManagement.setUserProperty(DOWNLOAD_FOLDER_KEY, selectedFolderPath);
    		UserPropertyManagement.setUserProperty(InstallOSAction.USER_PROPERTY_INSTALL_FOLDER, selectedFolderPath);
    	}
    	
    	MainFrame.getMainFrameInstance().enableUpgradeMenuItems(true);
    }
}
