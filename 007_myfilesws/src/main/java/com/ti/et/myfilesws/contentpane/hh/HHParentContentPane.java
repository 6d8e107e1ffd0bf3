/*
 * Shows one row per connected handheld at the top devices level and keeps that list in step as
 * devices are plugged in or removed. createFileList fills firstDevices from the file manager and
 * builds rows for the responsive devices. populate gives the tree table a parent root taken from
 * an NspireDevice whose serial number and name are the localized devices-connected text.
 * connectedDevicesChanged compares the previous firstDevices with a fresh enumeration through
 * getDevicesToAddRemove, removes or adds level-0 rows, shows the disconnection warning and
 * rebuilds parentList. The static flags moreThanOneDisconnectionOcurred and lastDevice are shared
 * by all instances and are reset by the deferred dialog code.
 */
package com.ti.et.myfilesws.contentpane.hh;

import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.et.fileManagement.exports.ConnectedDevicesChangedListener;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.implementation.NspireDevice;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneManager;
import com.ti.et.myfilesws.contentpane.base.BaseContentPanel;
import com.ti.et.myfilesws.contentpane.base.FileTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericRow;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTable;
import com.ti.et.myfilesws.contentpane.base.GenericTreeTableModel;
import com.ti.et.myfilesws.contentpane.base.LookInComboBox;
import com.ti.et.myfilesws.contentpane.myLinks.MyLink;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.leftpanel.nodes.LeftTreeNode;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Class used to display the top-level devices view for connected devices.
 */
@SuppressWarnings("unchecked")
public class HHParentContentPane extends BaseContentPanel implements
		ConnectedDevicesChangedListener {
	protected static final Logger LOG = Logger
			.getLogger("HHParentContentPane");

	private static final long serialVersionUID = 1L;

	/**
	 * Localized devices-connected text, used as the serial number and name of the NspireDevice
	 * built in populate.
	 */
	private String strAllDevices;
	/**
	 * Device list from the last enumeration; connectedDevicesChanged compares the new list against
	 * it and replaces it on each call.
	 */
	private IDevice[] firstDevices;
	private FileTreeTable treeTable;

	private JOptionPane optionPane;
	private JDialog disconnectedError;
	/**
	 * Set when a new device row is added while this pane is current, and cleared when a row is
	 * removed.
	 */
	private boolean isConnectedAgain;

	/**
	 * Default constructor
	 *
	 * @param mApp
	 * @param contentPane
	 */
	public HHParentContentPane(MyFilesApplication mApp,
			ContentPaneManager contentPane) {
		super(mApp, contentPane);
		treeTable = (FileTreeTable) getTreeTable();
		strAllDevices = mApp.getResourceManager().lookupMessage(
				"ContentPane.Lookin.devicesConnected");
		combo = new LookInComboBox(treeTable);
		combo.setPreferredSize(new Dimension(500, 1));
		combo.setMinimumSize(new Dimension(0, 0));

		JLabel lookInLabel = new JLabel(mApp.getResourceManager()
				.lookupMessage("ContentPane.Lookin.text"), JLabel.RIGHT);
		lookInLabel.setMinimumSize(new Dimension(0, 0));
		lookInLabel.setBorder(new EmptyBorder(0, 0, 0, 3));

		comboPanel.add(lookInLabel, "fix");
		comboPanel.add(combo, "flexible");
		comboPanel.setMinimumSize(new Dimension(0, 0));
		comboPanel.setPreferredSize(new Dimension(600, 30));

		mApp.getFileManager().addConnectedDevicesChangedListener(this);

		makeDisconnectedDialog();
	}

	/**
	 * Builds a centered label holding the word-wrapped location-not-found message and its icon.
	 */
	public JComponent createOverlayComponent() {
		String message = mApp.getResourceManager().lookupMessage(
				"ContentPane.LocationNotFound.msg");
		ImageIcon icon = mApp.getResourceManager()
				.getImageIcon("ContentPane.LocationNotFound.icon");
		return new JLabel(MessageUtils.wordWrap(message), icon,
				JLabel.CENTER);
	}

	/**
	 * Get the file list of all files and folders in the current view.
	 * 
	 * @param mSelectable
	 *            the list of files and folders
	 * @return the list of all files and folders
	 */
	public List<?> createFileList(ISelectable mSelectable) {

		// special case : devices as parent and parent as children !
		if (mSelectable.getType() == ISelectable.TYPE_IDEVICE
				&& mSelectable.isParent()) {
			// Returns null unless the selection is a device node that is also a parent.
			// Non-responsive devices get no rows but stay in firstDevices, so the comparison in
			// connectedDevicesChanged still counts them.
			firstDevices = mApp.getFileManager().enumerateConnectedDevices();
			List<HHParentRow> rootList = new ArrayList<HHParentRow>();
			for (IDevice root : firstDevices) {
				if (!root.isNonResponsive()) {
					rootList.add(new HHParentRow(root, mApp));
				}
			}
			return rootList;
		} else {
			return null;
		}
	}

	/**
	 * Here and in the other row factories, the app argument is ignored in favour of the field.
	 */
	public GenericRow createRow(IFile file, MyFilesApplication app) {
		return new HHParentRow(file, mApp);
	}

	/**
	 * Wraps a whole device rather than a file.
	 */
	public GenericRow createRow(IDevice device, MyFilesApplication app) {
		return new HHParentRow(device, mApp);
	}

	public GenericRow createRow(MyLink link) {
		return null;
	}

	public GenericRow createRow(MyFilesApplication app) {
		// The cast selects the IFile constructor of HHParentRow.
		return new HHParentRow((IFile) null, mApp);
	}

	public GenericTreeTable createTreeTable(GenericTreeTableModel tableModel) {
		return new HHParentTreeTable(tableModel, mApp, contentPaneManager, this);
	}

	public void populate(ISelectable selectable) {
		super.populate(selectable);

		// currentRow shares the parentRow array, which is filled from parentList; the loop bound
		// is the table's row count.
		treeTable.parentRow = new GenericRow[treeTable.parentList.size()];
		treeTable.currentRow = treeTable.parentRow;
		for (int i = 0; i < treeTable.getRowCount(); i++)
			treeTable.parentRow[i] = (GenericRow) treeTable.parentList.get(i);

		// Runs when the selection is a device or any parent node, a wider test than the one
		// createFileList uses.
		if (firstSelectable.getType() == ISelectable.TYPE_IDEVICE
				|| firstSelectable.isParent()) {
			// special case : devices as parent and parent as children !
			// we use a device element to forge a lie ...
			NspireDevice device = new NspireDevice();
			// The device info carries the localized text as both serial number and name. Its root
			// becomes the parent file, and connectedDevicesChanged detects the top level by
			// comparing the current file with this parent by identity.
			DeviceInfo d = new DeviceInfo();
			d.setSerialNumber(strAllDevices);
			d.setDeviceName(strAllDevices);
			device.setDeviceInfo(d);
			treeTable.setParentFile(device.getRoot());
			treeTable.parentPath = mApp.getResourceManager().lookupMessage(
					"ContentPane.Lookin.devicesConnected");

			treeTable.currentFile = treeTable.getParentFile();
			treeTable.currentPath = treeTable.parentPath;

			treeTable.selectFirstRow();
			treeTable.fireSelectionChangedListener(treeTable.currentFile,
					treeTable.getParentFile());
		}
	}

	public int getType() {
		return ContentPaneManager.HandheldParentCP;
	}

	private void makeDisconnectedDialog() {
		optionPane = new JOptionPane();
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		disconnectedError = optionPane.createDialog(this, mApp
				.getResourceManager().lookupMessage(
						"ContentPane.HandheldDisconnected.title"));
	}

	/**
	 * A new dialog is created each time so it is sized for the message naming the given device.
	 */
	private void updateDisconnectedDialog(IDevice device) {
		String deviceName = treeTable.getDeviceName(device);
		optionPane.setMessage(deviceName
				+ " "
				+ getResourceManagement().lookupMessage(
						"ContentPane.HandheldDisconnected.msg"));
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		disconnectedError = optionPane.createDialog(this, mApp
				.getResourceManager().lookupMessage(
						"ContentPane.HandheldDisconnected.title"));
	}

	// Set when several devices are removed at once; lastDevice is the one
	// named in the disconnection dialog.
	private static boolean moreThanOneDisconnectionOcurred = false;
	private static IDevice lastDevice = null;

	/**
	 * At the top level, rows of removed devices are deleted and new devices get rows. Deeper in,
	 * the pane repopulates if the current file's device left. In both cases parentList and
	 * parentRow are then rebuilt from the new list.
	 */
	public void connectedDevicesChanged() {
		//Check if more than one device was disconnected at the same time.
		if (!moreThanOneDisconnectionOcurred && treeTable.getCurrentFile() != null) {
			if (firstDevices != null) {
				// A drop of more than one in the device count means several disconnections at
				// once. For example, 3 devices before and 1 now gives 2, which sets the flag; 3 to
				// 2 gives 1 and leaves it false. While the flag is set this check is skipped, and
				// lastDevice is the last entry of the old list.
				moreThanOneDisconnectionOcurred = (firstDevices.length - mApp.getFileManager().enumerateConnectedDevices().length) > 1 ? true : false;
			}
			if (moreThanOneDisconnectionOcurred) {
				lastDevice = firstDevices[firstDevices.length - 1];
			}
		}

		// The list is enumerated twice: getDevicesToAddRemove nulls entries of newDevices and
		// oldDevices in place, while firstDevices is meant to keep the complete new list.
		IDevice[] newDevices = mApp.getFileManager().enumerateConnectedDevices();
		IDevice[] oldDevices = firstDevices;
		firstDevices = mApp.getFileManager().enumerateConnectedDevices();

		// Indices into the result of getDevicesToAddRemove: 0 holds added devices and 1 holds
		// removed ones.
		int jRemove = 1, jAdd = 0;
		if (newDevices != null && treeTable.getCurrentFile() != null) {
			IDevice[][] devices = getDevicesToAddRemove(newDevices, oldDevices);

			// Rows are edited in place only while the top level is shown, that is, while the
			// current file is the same object as the parent set by populate.
			if (treeTable.getCurrentFile() == treeTable.getParentFile()) {
				// remove devices no longer connected from the list
				for (int j = 0; j < devices[jRemove].length; j++) {
					final IDevice device = devices[jRemove][j];
					if (device != null) {
						for (int i = 0; i < tableModel.getRowCount(); i++) {

							GenericRow row = (GenericRow) tableModel
									.getRowAt(i);
							// Only level-0 rows stand for devices; the row whose file belongs to
							// the removed device is deleted.
							if (row.getLevel() == 0
									&& device
											.equals(row.getFile().getDevice())) {
								tableModel.removeRow(row);
								isConnectedAgain = false;
								
								if (mApp
										.getMainFrame()
										.getPerspectiveManager()
										.getCurrentPerspectiveKey()
										.equals(Application.MYFILES_PERSPECTIVE)
										&& contentPaneManager.getCurrentPane() instanceof HHParentContentPane) {

									// The warning is deferred to the event thread and skipped if
									// it is already visible, so several removals show one dialog.
									// It names lastDevice when several devices went at once, then
									// clears both static flags.
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											if(!disconnectedError.isVisible()){
												updateDisconnectedDialog(moreThanOneDisconnectionOcurred?lastDevice:device);
												disconnectedError.setVisible(true);
												lastDevice=null;
												moreThanOneDisconnectionOcurred=false;
											}
										}
									});

									// With no devices left, the left tree moves from a handheld
									// node to My Content; otherwise the first remaining row is
									// selected. Once the warning is scheduled, either break ends
									// the row scan for this device.
									if (!isConnectedAgain) {
										if (mApp.getLeftViewer()
												.getFileManager()
												.enumerateConnectedDevices().length <= 0) {
											if (mApp.getLeftViewer()
													.getCurrentNode().getType() == LeftTreeNode.TYPE_HANDHELD) {
												mApp.getLeftViewer()
														.selectNode(
																mApp.getLeftViewer()
																		.getMyContentNode());
											}

											break;
										} else {
											treeTable.selectFirstRow();
										}
									}
									break;

								}

							}
						}
					}
				}

				// Add new devices that were connected to the list
				for (int j = 0; j < devices[jAdd].length; j++) {
					final IDevice device = devices[jAdd][j];

					if (device != null) {
						// Each new device gets a row. If this pane is current, the warning is
						// hidden; when the new row is the only one, the first row and the left
						// tree's devices node are selected later on the event thread.
						tableModel.addRow(new HHParentRow(device, mApp));

						if (contentPaneManager.getCurrentPane() instanceof HHParentContentPane) {

							disconnectedError.setVisible(false);
							if (tableModel.getRowCount() == 1) {
								LOG.info("Select Connected Handheld(s) in LeftPane");
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										treeTable.selectFirstRow();
										mApp.getLeftViewer().selectNode(mApp.getLeftViewer().getDevicesNode());
									}

								});
							}

							isConnectedAgain = true;

						}
					}
				}

				if (contentPaneManager.getCurrentPane() instanceof HHParentContentPane) {
					// notify the preview pane
					treeTable.notifyPreviewPane();
				}

			} else {
				// Below the top level, the pane is repopulated from firstSelectable when the
				// device holding the current file is among the removed entries.
				for (int j = 0; j < devices[jRemove].length; j++) {
					IDevice device = devices[jRemove][j];
					if (treeTable.getCurrentFile().getDevice().equals(device))
						populate(firstSelectable);
				}
			}
			// parentList and parentRow are rebuilt from every enumerated device, without the
			// non-responsive filter that createFileList applies; currentRow again shares the new
			// array.
			List<HHParentRow> newRootList = new ArrayList<HHParentRow>();
			for (IDevice root : firstDevices)
				newRootList.add(new HHParentRow(root, mApp));
			treeTable.parentList = newRootList;
			treeTable.parentRow = new GenericRow[newRootList.size()];
			treeTable.currentRow = treeTable.parentRow;
			for (int i = 0; i < newRootList.size(); i++)
				treeTable.parentRow[i] = newRootList.get(i);
		}

	}

	/*
	 * Check which devices were added or removed -> 0 add 1 remove
	 */
	public IDevice[][] getDevicesToAddRemove(IDevice[] newDevices,
			IDevice[] oldDevices) {
		// Devices present in both lists are matched by identity and set to null in both arrays,
		// which are changed in place. For example, old [A, B] and new [B, C] become old [A, null]
		// and new [null, C], so C counts as added and A as removed.
		for (int i = 0; i < oldDevices.length; i++) {
			for (int j = 0; j < newDevices.length; j++) {
				if (oldDevices[i] == newDevices[j] && oldDevices[i] != null
						&& newDevices[j] != null) {
					oldDevices[i] = null;
					newDevices[j] = null;
				}
			}
		}

		// The one-slot inner arrays from this allocation are replaced at once by the two input
		// arrays.
		IDevice[][] devices = new IDevice[2][1];
		devices[0] = newDevices;
		devices[1] = oldDevices;

		return devices;
	}

}
