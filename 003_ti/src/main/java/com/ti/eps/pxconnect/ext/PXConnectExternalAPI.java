package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.connectivity.NavnetConnectivityAPI;
import com.ti.eps.pxconnect.connectivity.NullConnectivityAPI;
import com.ti.eps.pxconnect.ext.gui.FileBrowser2;
import com.ti.eps.pxconnect.ext.gui.OpenProcessing;
import com.ti.eps.pxconnect.ext.gui.SaveProcessing;
import com.ti.eps.pxconnect.ext.gui.SaveToHandheldDialog;
import com.ti.eps.pxconnect.fileConversion.FileConversionAPI;
import com.ti.eps.pxconnect.gui.MainFrame;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceExplorer;
import com.ti.eps.pxconnect.gui.deviceExplorer.DeviceFileList;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileBrowser;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.navnetcommproxy.NavNetInitException;
import com.ti.et.navnetcommproxy.NavNetInitExceptionCause;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Main API access point for external users interested in PXConnect functionality.
 */
public class PXConnectExternalAPI implements IPXConnectExternalAPI, NspireNetworkInterfaceAvailabilityListener {
	public static final Logger LOGGER = Logger
			.getLogger(PXConnectExternalAPI.class.getName());

	/**
	 * Lazily created singleton; getInstance() is synchronized on the class so concurrent first
	 * calls still yield one instance.
	 */
	private static IPXConnectExternalAPI sAPI = null;
	
	private DeviceExplorer deviceExplorer = null;

	private SelectHandheldAction selectHandheldAction = null;

	private SaveAsToHandheldAction saveAsToHandheldAction = null;

	private JFrame mainFrame = null;

	// save
	private SaveableFactory saveableFactory = null;

	// open
	private File appDataPath = null;

	private File converterLibsPath = null;

	private FileBrowser2 computerFileBrowser2 = null;

	private FileBrowser2 handheldFileBrowser2 = null;
	
	private boolean areDeviceUpgradeChecksAllowed = false; 
	
	private File logFolder = null;

	private boolean handheldSpecificsAllow;

	/**
	 * Access to API instance
	 * @return API instance
	 */
	public synchronized static IPXConnectExternalAPI getInstance() {
		if (null == sAPI) {
			sAPI = new PXConnectExternalAPI();
		}

		return sAPI;
	}

	/**
	 * Initialize the PXConnectApi
	 * @param mainFrame The JFrame of the Application's main window 
	 * @param appTitle The application's title
	 * @param appDataPath The location where the platform configuration resides 
	 * @param converterLibsPath The root path of the file converter native libraries 
	 * @param saveableFactory A SaveableFactory instance, implemented by the user and able to create Saveable instances from the currently opened document 
	 * @param logsFolder The folder (if any) where external applications (not PXConnect) should log their messages to
	 * @param handheldSpecificsAllow indicate to the DeviceExplorer whether handheld specifics are allowed in the hosting application or not  
	 */
	public synchronized void init(JFrame mainFrame, String appTitle, File appDataPath, File converterLibsPath,
			SaveableFactory saveableFactory, File logsFolder, boolean handheldSpecificsAllow) {

		// A non-null mainFrame marks the API as initialized, so later init calls are ignored and
		// keep the first arguments; passing a null frame leaves init repeatable.
		if (this.mainFrame != null) {
			// Already initialized
			return;
		}

		this.mainFrame = mainFrame;

		this.saveableFactory = saveableFactory;
		this.appDataPath = appDataPath;
		this.converterLibsPath = converterLibsPath;
		this.logFolder = logsFolder;
		this.handheldSpecificsAllow = handheldSpecificsAllow;

		// Let PXConnect use the hosting application's frame as its main frame
		AlternativeMainFrame alternativeMainFrame = new AlternativeMainFrame(mainFrame);
		// This must run before the prompt, platform helper and actions below are created, since
		// they are built against the hosting frame.
		MainFrame.SetAlternativeFrame(alternativeMainFrame, mainFrame);
		
		// UserInfoAndPrompt
		PXConnectApp.getInstance().setUserInfoAndPrompt(
				new ConfigurableUserInfoAndPrompt(mainFrame, appTitle));

		// Configurable PlatformManagement
		PlatformManagement.setPlatformManagementHelper(new ConfigurablePlatformManagementHelper(appDataPath));

		// FileConversionAPI
		PXConnectApp.getInstance().setFileConversionAPI(
				FileConversionAPI.getInstance(converterLibsPath));

		// Initialize PXConnectApp with null connectivity object
		// so that early stuff doesn't blow up. 
		// When connectivity lib is eventually available, this will be replaced
		PXConnectApp.getInstance().setConnectAPI(
		        NullConnectivityAPI.getInstance());
        // Connecting the dummy device right after installing the null connectivity API gives the
        // app a non-null connected device before any real one is seen; saveAsToHandheld and the
        // actions compare against it.
        PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());

        // This will trigger creation of the selectHandheldController
        getSelectHandheldAction();

        // Create saveAsToHandheldAction
		getSaveAsToHandheldAction();

	}

	/**
	 * Switches to the real connectivity API only if the proxy reports at least one of the listed
	 * node type codes; otherwise the null API stays in place.
	 */
	@Override
    public void nspireNetworkInterfaceAvailable(
            ICommProxy availableInstance) {
	    
	    
	    byte[] supportedNodesCodes = availableInstance.getSupportedNodesTypeCodes();
	    
	    //Is there any TI-Nspire among code nodes type list?
	    for(byte code : supportedNodesCodes) {
	        if (code == 30 
                    || code == 14
	                || code == 31
	                || code == 15
	                || code == 32
	                || code == 16
	                || code == 13) {
	            // The loop breaks after the first match, so the API is set and the browser refresh
	            // is scheduled at most once per notification.
	            PXConnectApp.getInstance().setConnectAPI(NavnetConnectivityAPI.getInstance());
	            SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Runs on the event thread and checks for null, because the handheld
						// browser exists only after getHandheldFileBrowser has been called.
						if (handheldFileBrowser2 != null) {
							handheldFileBrowser2.refresh();
						}
					}
		        });
	            break;
	        }
	    }
	    
    }
	
	/**
	 * On a failed connectivity start with a matching node type, falls back to the null API and
	 * dummy device, then shows one error message chosen from the failure cause.
	 */
	@Override
    public void nspireNetworkInterfaceInitException(byte[] supportedNodesTypeCodes,
    		Throwable t) {
	    
	    //Is there any TI-Nspire among code nodes type list?
	    for(byte code : supportedNodesTypeCodes) {
	        if (code == 30 
                    || code == 14
	                || code == 31
	                || code == 15
	                || code == 32
	                || code == 16
	                || code == 13) {
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	                	PXConnectApp.getInstance().setConnectAPI(NullConnectivityAPI.getInstance());
	                	PXDevice dummyDevice = PXDevice.getDummyNonResponsiveDevice();
	                	PXConnectApp.getInstance().connect(dummyDevice);
	                    
	                	// Default message, used when the cause is neither a NavNetInitException
	                	// nor one wrapped in an ExceptionInInitializerError.
	                	String msg = ResourceManagement
								.getStringAndWrap("Error.connectivityLibsMissing.TINspire");				
						
						NavNetInitException ex = null;
	                    // A failure in static initialization arrives wrapped, so the cause is
	                    // unwrapped to find the NavNetInitException.
	                    if (t instanceof ExceptionInInitializerError) {
	                        Throwable cause = t.getCause();
	                        if(cause instanceof NavNetInitException) {
	                            ex = (NavNetInitException)cause;
	                        }
	                    } else if(t instanceof NavNetInitException) {
	                        ex = (NavNetInitException)t;
	                    }
	                    
	                    if(null != ex) {
	                        NavNetInitExceptionCause niec = ex.getNavnetInitExceptionCause();
	                        switch(niec) {
		                        case NAVNET_LIB_NOT_FOUND:
		                            msg = ResourceManagement
		                            .getStringAndWrap("Error.connectivityLibsMissing.TINspire");
		                            break;
		                        case NAVNET_LIB_INCOMPATIBLE_VERSION_RUNNING:
		                            msg = ResourceManagement
		                            .getStringAndWrap("error.anotherAppIsAlreadyUsingConnectivity.TINspire");
		                            break;
		                        default:
		                            msg = ResourceManagement
		                            .getStringAndWrap("error.connectivityServerDoesNotStart.TINspire");
		                            break;
	                        }
	                    }
					    
	                    PXConnectApp.getInstance().getUserInfoAndPrompt().displayError(msg);
	                    
	                    // Like the available-interface path, this refreshes the handheld browser
	                    // only where it has been created.
	                    refreshHandheldFileBrowser();
	                }
	            });
	            
	            break;
	        }
	    }
    }

	/**
	 * @return handheldSpecificsAllow used to define if the DeviceExplorer allows
	 * 		handheld-specific features or not
	 */
	public boolean isHandheldSpecificsAllow() {
		return handheldSpecificsAllow;
	}

	public boolean wasInitialized() {
		return (mainFrame != null);
	}

	/**
	 * Shutdown the PXConnectApi
	 */
	public synchronized void shutdown() {
		// Creates the DeviceExplorer if it does not exist yet, just to persist its settings.
		getDeviceExplorerInstance().persistUserSettings();
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getActiveHandheld()
	 */
	public synchronized PXDevice getActiveHandheld() {
		return PXConnectApp.getInstance().connectedDevice();
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getComputerFileBrowser()
	 */
	public synchronized JComponent getComputerFileBrowser() {
		if (computerFileBrowser2 == null) {
			setupFileBrowsers();
		}

		return computerFileBrowser2;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getHandheldFileBrowser()
	 */
	public synchronized JComponent getHandheldFileBrowser() {
		if (handheldFileBrowser2 == null) {
			setupFileBrowsers();
		}

		return handheldFileBrowser2;
	}

	/**
	 * Create file browsers when requested for the first time
	 */
	private void setupFileBrowsers() {
		// Both wrappers share the DeviceExplorer's table views; the casts assume the current view
		// is a FileTable at this point.
		FileBrowser deviceFileBrowser = getDeviceExplorerInstance()
				.getDeviceFileBrowser();

		handheldFileBrowser2 = new FileBrowser2(
				(FileTable) deviceFileBrowser.getCurrentView());

		// we don't want 2 file browsers to be displaying icons....
		deviceFileBrowser.switchToDetailView();

		FileBrowser computerFileBrowser = getDeviceExplorerInstance()
				.getComputerFileBrowser();
		computerFileBrowser2 = new FileBrowser2(
				(FileTable) computerFileBrowser.getCurrentView());

		// we don't want 2 file browsers to be displaying icons....
		computerFileBrowser.switchToDetailView();
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#saveAsToHandheld(com.ti.eps.pxconnect.ext.Saveable)
	 * 
	 * The currently connected handheld is disconnected while the dialog is shown; afterwards it is
	 * reconnected if it is still responsive, otherwise the dummy device stays connected and the
	 * file browsers are refreshed.
	 */
	public boolean saveAsToHandheld(Saveable saveable) {
		
		IPXDevice originalConnectedDevice = null;
		// The dummy device is never recorded as the original, so only a real device is reconnected
		// after the dialog.
		if (!PXConnectApp.getInstance().connectedDevice().equals(PXDevice.getDummyNonResponsiveDevice())) {
			originalConnectedDevice = PXConnectApp.getInstance().connectedDevice();
		} 
		
		// make the connectedDevice as previous so SelectHandheldController wouldn't try reconnecting during this op
		PXConnectApp.getInstance().setPreviousConnectedHandheld(PXConnectApp.getInstance().connectedDevice());
		
		// disconnect from handheld
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		
		// Pop up the confirmation dialog
		SaveToHandheldDialog dlg = new SaveToHandheldDialog(mainFrame, saveable);
		// Assumed to block until the user closes the dialog, since its result is read on the next
		// line.
		dlg.setVisible(true);

		// If approved, this also does the save; otherwise calls saveComplete()
		if (dlg.userApprovedSave()) {
			// Cleared before saving, so a read-only flag left from an earlier operation cannot
			// block this save.
			saveable.setReadOnly(false); // ensure file non readonly
			boolean successful = saveToHandheld(saveable);
			
			// reconnect the original device if it is still responsive
			if (null != originalConnectedDevice && !originalConnectedDevice.isNonResponsive()) {
				PXConnectApp.getInstance().connect((PXDevice)originalConnectedDevice);
			} else {
				PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		    	// Refreshes both browsers later on the event thread, since no real device is
		    	// connected any more.
		    	getInstance().refresh();
			}
			
			// Both previous-handheld markers are cleared on every path, so the controller may
			// reconnect automatically again.
			PXConnectApp.getInstance().clearPreviousConnectedHandheld_STHH();
			PXConnectApp.getInstance().clearPreviousConnectedHandheld();
			
			return successful;
		} else {
			// calls saveComplete() on behalf of the caller (cancelled)
			saveable.saveComplete(1);
			
			// this is naturally required to clear the rename placeholder if present
			refreshHandheldFileBrowser();
			
			// reconnect the original device if it is still responsive
			if (null != originalConnectedDevice && !originalConnectedDevice.isNonResponsive()) {
				PXConnectApp.getInstance().connect((PXDevice)originalConnectedDevice);
			} else {
				PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
		    	getInstance().refresh();
			}
			
			PXConnectApp.getInstance().clearPreviousConnectedHandheld_STHH();
			PXConnectApp.getInstance().clearPreviousConnectedHandheld();
			
			return false; // not saved
		}
	}

	/**
	 * (The save-to-Handheld flow) 
	 * Called after both save-as to Handheld and save to Handheld, from the respective
	 * Actions
	 * 
	 * @param saveable
	 * @return True if the save was completed successfully
	 */
	public boolean saveToHandheld(Saveable saveable) {
		// Status codes passed to saveComplete: 0 completed, 2 aborted; saveAsToHandheld uses 1 for
		// a cancelled dialog.
		boolean rc = SaveProcessing.getInstance().doSaveProcessing(saveable);

		// If we got here, either the save was complete (0), or it was aborted (2)
		saveable.saveComplete(rc ? 0
				: 2);

		// Things may have changed on the device and we dont know
		// (eg. a file with that name may have existed, or not...)
		// So refresh
		if (rc)
			refreshHandheldFileBrowser();

		return rc;
	}

	/**
	 * Return the action which in turn have to be used in the MainFrame Menu to allow
	 * the user selection of a specific device when several are connected. The call
	 * returns a singleton
	 * 
	 */
	public synchronized SelectHandheldAction getSelectHandheldAction() {
		// Created once; init() starts the controller, so it must run after mainFrame is set in
		// init.
		if (selectHandheldAction == null) {
			selectHandheldAction = new SelectHandheldAction(mainFrame);
			selectHandheldAction.init();
		}

		return selectHandheldAction;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getSaveAsToHandheldAction()
	 */
	public synchronized SaveAsToHandheldAction getSaveAsToHandheldAction() {
		if (saveAsToHandheldAction == null) {
			saveAsToHandheldAction = new SaveAsToHandheldAction(mainFrame, saveableFactory);
			// Starts disabled; updateEnableState enables it once at least one device is
			// enumerated.
			saveAsToHandheldAction.setEnabled(false);
		}

		return saveAsToHandheldAction;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#isTransferableValid(java.awt.datatransfer.Transferable)
	 */
	public boolean isTransferableValid(Transferable tr) {
		// Rejects a transferable with neither a host file list nor a device file list, and any
		// that holds a folder or whose files cannot be queried.
		if (!tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				&& !tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
			return false;
		}

		IPXFile[] files = extractFilesFromTransferable(tr);

		if (files != null) {
			for (IPXFile file : files) {
				try {
					if (file.isFolder()) {
						return false;
					}
				} catch (DeviceException e) {
					LOGGER.severe("Device communication failed!");
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#isOpenFromDevice(java.awt.datatransfer.Transferable)
	 */
	public boolean isOpenFromDevice(Transferable tr) {
		return tr.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor);
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#openFiles(java.awt.datatransfer.Transferable)
	 */
	public boolean openFiles(Transferable transferableWithFiles) {
		boolean isOpenSucceed = false;

		if (!isOpenFromDevice(transferableWithFiles)) {
			return false;
		}

		IPXFile[] ipxFileList = extractFilesFromTransferable(transferableWithFiles);
		if (ipxFileList == null) {
			return false;
		}

		isOpenSucceed = OpenProcessing.getInstance().doOpenProcessing(
				ipxFileList);

		return isOpenSucceed;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getCopyAction()
	 */
	public CopyAction getCopyAction() {
		return getDeviceExplorerInstance().getCopyAction();
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getPasteAction()
	 */
	public PasteAction getPasteAction() {
		return getDeviceExplorerInstance().getPasteAction();
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getDeleteAction()
	 */
	public DeleteAction getDeleteAction() {
		return getDeviceExplorerInstance().getDeleteAction();
	}

	public CheckOSUpdateAction getCheckOSUpdateAction() {
		return MainFrame.getMainFrameInstance().getCheckOSUpdateAction();
	}

	public Action getInstallOSAction() {
		return getDeviceExplorerInstance().getInstallOSAction();
	}

	/**
	 * @return The DeviceExplorer instance, created when needed
	 */
	private synchronized DeviceExplorer getDeviceExplorerInstance() {
		if (deviceExplorer == null) {
			deviceExplorer = new DeviceExplorer(mainFrame, false, handheldSpecificsAllow);
		}

		return deviceExplorer;
	}

	public SaveableFactory getSaveableFactory() {
		return saveableFactory;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#allowDeviceUpgradeChecks
	 */
	public void allowDeviceUpgradeChecks() {
		areDeviceUpgradeChecksAllowed = true;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#areDeviceUpgradeChecksAllowed
	 */
	public boolean areDeviceUpgradeChecksAllowed() {
		return areDeviceUpgradeChecksAllowed;
	}

	/**
	 * Constructs a list of IPXFile objects from a Transferable object.
	 *
	 * @param tr Transferable object used as data source for the construction of IPXFile list. 
	 * @return IPXFile objects list or null in case of unsupported flavor or failure.
	 */
	private IPXFile[] extractFilesFromTransferable(Transferable tr) {
		// Null is returned for an unsupported flavor or a read failure; callers treat null as
		// invalid.
		IPXFile[] ipxFileList = null;
		IPXConnectApp app = PXConnectApp.getInstance();

		try {
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List<?> fileList = (List<?>) tr.getTransferData(DataFlavor.javaFileListFlavor);
				ipxFileList = new IPXFile[fileList.size()];
				for (int i=0; i<fileList.size(); i++) {
					File file = (File)fileList.get(i);
					// Host files are wrapped through the host-as-device view so both flavors yield
					// IPXFile entries.
					ipxFileList[i] = app.hostAsDevice().getFile(file.getAbsolutePath());
				}
			} else if (tr
					.isDataFlavorSupported(DeviceFileList.deviceFileListFlavor)) {
				List<?> fileList = (List<?>) tr
						.getTransferData(DeviceFileList.deviceFileListFlavor);
				ipxFileList = fileList.toArray(new IPXFile[fileList.size()]);
			}
		} catch (UnsupportedFlavorException e) {
			LOGGER.severe("Unsopported flavor");
		} catch (IOException e) {
			LOGGER.severe("Error extracting files");
		}

		return ipxFileList;
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#refresh()
	 */
	public void refresh() {
		// Deferred to the event thread so it can be called from non-UI threads.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				refreshComputerFileBrowser();
				refreshHandheldFileBrowser();
			}
		});
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#refreshComputerFileBrowser()
	 */
	public void refreshComputerFileBrowser() {
		if (computerFileBrowser2 != null) {
			computerFileBrowser2.refresh();
		}
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#refreshHandheldFileBrowser()
	 */
	public void refreshHandheldFileBrowser() {
		if (handheldFileBrowser2 != null) {
			handheldFileBrowser2.refresh();
		}
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#connectDevice()
	 */
	public void connectDevice(IPXDevice device) {
		if (device instanceof PXDevice) {
			PXConnectApp.getInstance().connect((PXDevice)device);
		} else {
			LOGGER.severe("Trying to connect something else than a PXDevice...");
		}
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#disconnectDevice()
	 */
	public void disconnectDevice(IPXDevice device) {
		// The argument is ignored; whatever device is connected is replaced by the dummy device.
		PXConnectApp.getInstance().connect(PXDevice.getDummyNonResponsiveDevice());
	}

	/**
	 * @see com.ti.eps.pxconnect.ext.IPXConnectExternalAPI#getConnectedDevice()
	 */
	public IPXDevice getConnectedDevice() {
		return PXConnectApp.getInstance().connectedDevice();
	}
}
