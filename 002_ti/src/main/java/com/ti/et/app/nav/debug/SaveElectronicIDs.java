/*
 * Merges the display IDs of the currently connected devices into a text file in the data
 * directory, keeps the lines already there, then opens that directory. The whole file is read
 * before it is rewritten. An exception at any step is shown in an error dialog instead of being
 * thrown.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Saves the Electronic IDs of connected devices to the user disk.
 */
class SaveElectronicIDs extends AbstractAction {
	private static final long	serialVersionUID	= 1L;
	
	public SaveElectronicIDs() {
		super("Save Electronic IDs of Connected Devices to Disk");
	}

	public void actionPerformed(ActionEvent e) {
		File ids = new File(NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory(), "Electronics IDs.txt");
		try {
			// create the file if it doesn't exist yet
			if (!ids.exists()) {
				ids.createNewFile();
			}
			// get current contents of file
			List<String> listOfIDs = new LinkedList<String>();
			BufferedReader input = new BufferedReader(new FileReader(ids));
			try {
				String line = null;
				while ((line = input.readLine()) != null) {
					// Duplicate lines already in the file are dropped, and lines keep the order in
					// which they were first seen.
					if (! listOfIDs.contains(line)) {
						listOfIDs.add(line);
					}
				}
			} finally {
				input.close();
			}
			// now add any currently connected device IDs
			Writer output = new BufferedWriter(new FileWriter(ids));
			try {
				INodeID[] currentConnectedDevices = NavCompLocator.getInstance().getCommProxy().getConnectedNodes();
				for (INodeID currentConnectedDevice : currentConnectedDevices) {
					String deviceIDAsString = currentConnectedDevice.getIDDisplayString();
					if (! listOfIDs.contains(deviceIDAsString)) {
						listOfIDs.add(deviceIDAsString);
					}
				}
				// now write out new contents
				StringBuffer sb = new StringBuffer("");
				for (String id : listOfIDs) {
					// Every ID, the last included, is followed by "\n" whatever the platform's
					// line separator.
					sb.append(id + "\n");
				}
				output.write(sb.toString());
			} finally {
				output.close();
			}
			// finally open the data directory
			new OpenDataDirAction().actionPerformed(null);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
						NavCompLocator.getInstance().getAppUtils().getAppFrame(), 
						"Exception while saving IDs to disk : " + ex.getMessage(), 
						"Exception while saving IDs to disk",
						JOptionPane.ERROR_MESSAGE,
						null);
		}
	}

}
