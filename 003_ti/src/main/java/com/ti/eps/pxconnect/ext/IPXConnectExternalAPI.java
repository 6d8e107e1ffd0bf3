package com.ti.eps.pxconnect.ext;

import com.ti.eps.pxconnect.app.IPXDevice;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.CheckOSUpdateAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.CopyAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.DeleteAction;
import com.ti.eps.pxconnect.gui.deviceExplorer.actions.PasteAction;

import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * External API interface for PXConnect
 */
public interface IPXConnectExternalAPI
{

	/**
	 * Init method to be called by the external client to initialize the PXConnect API.
	 * This method should be called prior to calling any other method in PXConnectAPI.
	 * 
	 * @param frame
	 * @param windowTitle
	 * @param tempFolder
	 * @param preferencesFolder
	 *            should be null if platform management is left intact
	 * @param saveableFactory
	 * @param logsFolder
	 *            used only if preferencesFolder isn't null
	 * @param useHandheldSpecifics
	 * 			  used to communicate if the tool wants to connect only handheld calculators or any device.			
	 */
	public abstract void init(JFrame frame, String windowTitle, File tempFolder, File preferencesFolder, SaveableFactory saveableFactory,
			File logsFolder, boolean useHandheldSpecifics);

	/**
	 * @return true if internal API init() was called, false otherwise
	 */
	public abstract boolean wasInitialized();

	/**
	 * @return true if handheld specific operations are allow, false otherwise
	 */
	public abstract boolean isHandheldSpecificsAllow();

	/**
	 * Called in order to perform all necessary shutdown activities of the API
	 */
	public abstract void shutdown();

	/**
	 * @return currently active handheld, null if none
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 * 
	 */
	public abstract PXDevice getActiveHandheld();

	/**
	 * @return panel showing host (computer) files
	 */
	public abstract JComponent getComputerFileBrowser();

	/**
	 * @return panel showing handheld files
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 * 
	 */
	public abstract JComponent getHandheldFileBrowser();

	/**
	 * Saves the passed Saveable to the handheld in "Save to Handheld" mode.
	 * Shows a dialog for choosing a location on the handheld to save to if a
	 * handheld is connected.
	 * NOTE: Refrain from calling this on the Event Dispatch Thread. This may initiate a lengthy operation which
	 * should be avoided on the Event Dispatch Thread.
	 * 
	 * @param saveable
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 * 
	 * @return true if the save succeeded, false otherwise
	 */
	public abstract boolean saveToHandheld(Saveable saveable);

	/**
	 * Saves the passed Saveable to the handheld in "Save To Handheld As..." mode.
	 * Shows a dialog for choosing a location on the handheld to save to if a
	 * handheld is connected.
	 * NOTE: Refrain from calling this on the Event Dispatch Thread because This may initiate a lengthy operation which
	 * should be avoided on the Event Dispatch Thread.
	 *
	 * @param saveable
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 * 
	 * @return true if the save succeeded, false otherwise
	 */
	public abstract boolean saveAsToHandheld(Saveable saveable);

	/**
	 * @return select handheld action
	 */
	public abstract SelectHandheldAction getSelectHandheldAction();

	/**
	 * @return save as to handheld action
	 */
	public abstract SaveAsToHandheldAction getSaveAsToHandheldAction();

	/**
	 * @return copy action
	 */
	public abstract CopyAction getCopyAction();

	/**
	 * @return paste action
	 */
	public abstract PasteAction getPasteAction();

	/**
	 * @return delete action
	 */
	public abstract DeleteAction getDeleteAction();

	/**
	 * @return check for OS update action
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 */
	public abstract CheckOSUpdateAction getCheckOSUpdateAction();

	/**
	 * @return install OS action
	 * 
	 * @throws {@link UnsupportedOperationException}
	 *             if isHandheldSpecificsAllow() return false.
	 * 
	 */
	public abstract Action getInstallOSAction();

	/**
	 * Opens files represented by the {@code transferable} object.
	 * 
	 * @param transferable
	 *            Transferable containing the file list.
	 * @return {@code true} if the files were successfully opened, otherwise
	 *         {@code false}.
	 */
	public abstract boolean openFiles(Transferable transferable);

	/**
	 * @return the saveable factory passed at initialization
	 */
	public abstract SaveableFactory getSaveableFactory();

	/**
	 * @return true if the transferable content is valid for the client
	 */
	public abstract boolean isTransferableValid(Transferable transferable);

	/**
	 * @return true if open content is located on the handheld
	 */
	public abstract boolean isOpenFromDevice(Transferable transferable);
	
	/**
	 * Allows checking for device upgrades while in use
	 */
	public abstract void allowDeviceUpgradeChecks();
	
	/**
	 * @return true if checking for device upgrades is allowed
	 */
	public abstract boolean areDeviceUpgradeChecksAllowed();
	
	/**
	 * Refreshes both of JTrees of Computer and Handheld file browsers
	 */
	public abstract void refresh();

	/**
	 * Refreshes the JTree of computer file browser
	*/
	public abstract void refreshComputerFileBrowser();

	/**
	 * Refreshes the JTree of handheld file browser
	 */
	public abstract void refreshHandheldFileBrowser();
	
	/**
	 * @return current connected device
	 */
	public abstract IPXDevice getConnectedDevice();
	
	/**
	 * Connects a device
	 * 
	 * @param device
	 *            device to be connected
	 */
	public abstract void connectDevice(IPXDevice device);
	
	/**
	 * Disconnects a device
	 * 
	 * @param device
	 *            device to be disconnected
	 */
	public abstract void disconnectDevice(IPXDevice device);

}
