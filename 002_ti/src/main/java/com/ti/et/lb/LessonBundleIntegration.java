/*
 * Wires the lesson bundle feature into the host application. configureLB registers the .tilb host
 * file type and builds an action manager filled with the bundle actions, keyed by name. It also
 * links the bundle and file-list refresh managers to each other. Then it hands the frame, the
 * actions, a resource adapter, the refresh manager and a new drag-and-drop helper to the bundle
 * factory. LBResourceManagement forwards string and icon lookups to the host resources and keeps
 * the starting folder of the add-file dialog.
 */
package com.ti.et.lb;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.framework.IPerspectiveManager;
import com.ti.et.lb.actions.LBActionCreate;
import com.ti.et.lb.actions.LBActionDelete;
import com.ti.et.lb.actions.LBActionManager;
import com.ti.et.lb.actions.LBActionOpenFile;
import com.ti.et.lb.actions.LBActionSendToConnected;
import com.ti.et.lb.exports.ILBActionManager;
import com.ti.et.lb.exports.ILBResourceManagement;
import com.ti.et.lb.exports.ILessonBundleAction;
import com.ti.et.lb.factory.LessonBundlePXFactory;
import com.ti.et.lb.gui.LessonBundleWindow;
import com.ti.et.lb.implementation.LBFileRefreshMgmt;
import com.ti.et.lb.implementation.LessonBundleHostFile;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.controller.MyFilesRefreshMgmt;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LessonBundleIntegration {

	private static IResourceManagement resMgmt;
	
    public static void configureLB(final IResourceManagement resourceManagement,
    							   final JFrame frame,
    							   final IPerspectiveManager perspectiveManager,
    							   final IActionManager myFilesActionManager,
    							   MyFilesFocusManager focusManager,
    							   MyFilesApplication mApp) {
        // Maps the .tilb extension to LessonBundleHostFile in the file-management factory before
        // any action or window is built.
        FileManagementFactory.registerHostFileType(".tilb", LessonBundleHostFile.class);
        
        ILBActionManager actionManager = new LBActionManager(focusManager, myFilesActionManager);
		final HashMap<String, ILessonBundleAction> externalActionMap = new HashMap<String, ILessonBundleAction>();

		// If Laptop is not enabled, then initialize the Send to Connected action 
		if (!ProductConfig.isLaptopEnabled()) {
			// This action is created only when the laptop product setting is off, so otherwise the
			// map has no LB_SEND_TO_CONNECTED entry.
			externalActionMap.put("LB_SEND_TO_CONNECTED", new LBActionSendToConnected(resourceManagement, actionManager));	
		}
		externalActionMap.put("LB_OPEN_ACTION", new LBActionOpenFile(resourceManagement, 
																					perspectiveManager,
																					actionManager,
																					mApp));
		externalActionMap.put("LB_CREATE_BUNDLE", new LBActionCreate(resourceManagement, 
																					perspectiveManager,
																					actionManager));
		externalActionMap.put("LB_DELETE_ACTION", new LBActionDelete(resourceManagement,
																					actionManager));
		// setActions is called once, after every action has been put in the map.
		actionManager.setActions(externalActionMap);
		
		//Initialize Refresh Management classes
		final LBFileRefreshMgmt refreshMgmt = LBFileRefreshMgmt.getInstance();
		final MyFilesRefreshMgmt fileUpdate = MyFilesRefreshMgmt.getInstance();
		// The two refresh managers are configured with each other, so both calls run before the
		// factory receives refreshMgmt.
		refreshMgmt.configure(fileUpdate);
		fileUpdate.configure(refreshMgmt, mApp);
		
		// The factory gets a new LBResourceManagement wrapping the resource management passed in,
		// and the only LBDragAndDropHelper created here.
		LessonBundlePXFactory.getInstance().configure(frame, 
													  actionManager,
													  new LBResourceManagement(resourceManagement), 
													  refreshMgmt, 
													  new LBDragAndDropHelper());
    }
    
    /**
     * Returns the class-level static resMgmt, which is separate from the instance field of the
     * same name in LBResourceManagement.
     */
    public static IResourceManagement getIResourceManagement() {
    	return resMgmt;
    }
    
    public static void setBundleWindowsOnTop(boolean setOnTop) {
    	LessonBundleWindow.setBundleWindowsOnTop(setOnTop);
    }
    
    private static class LBResourceManagement implements ILBResourceManagement {
    	
    	private IResourceManagement resMgmt;
    	/**
    	 * Starts at the platform documents folder, computed when each adapter is built, and is
    	 * replaced through setAddFileStartingPath.
    	 */
    	private File sAddFileDialogStartingPath = new File( PlatformManagement.getApplicationDocumentsFolder() );

		public LBResourceManagement(IResourceManagement resMgmt) {
			this.resMgmt = resMgmt;
		}

		/**
		 * Each lookup forwards straight to the wrapped host resource management.
		 */
		public String getFormattedString(String key, Object[] args) {
			return resMgmt.getFormattedString(key, args);
		}

		public String lookupMessage(String key) {
			return resMgmt.lookupMessage(key);
		}

		public ImageIcon createImageIcon(String fileName) {
			return resMgmt.createImageIcon(fileName);
		}
		
		public File getAddFileDialogStartingPath() {
			
			return sAddFileDialogStartingPath;
		}
		
		public void setAddFileStartingPath(File addFileDialogStartingPath) {
			
			sAddFileDialogStartingPath = addFileDialogStartingPath;
			
		}
    }
}
