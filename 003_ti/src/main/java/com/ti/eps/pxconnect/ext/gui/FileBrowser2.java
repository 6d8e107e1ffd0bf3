/*
 * Wraps a FileTable in a panel whose top row holds a "look in" label, a LookInComboBox and a tools
 * button that opens the device explorer's contextual menu for this table. The panel listens to
 * both the app's device changes and the table's view changes, and both routes reach
 * validateButtonEnabling. That method enables the button on the host panel, and on the handheld
 * panel only while at least one device is enumerated. refresh also reloads the table, then sets
 * the combo's enabled state and mode from the table's folder node and the connected devices.
 */
package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.ViewType;
import com.ti.eps.pxconnect.gui.util.UIUtilities;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 
 * A wrapper of FileTable, adding a "look in" combo box and a button
 * that shows the device explorer's contextual menu.
 *
 */

public class FileBrowser2 extends JPanel implements ConnectedDevicesChangedListener,
											FileTable.FileTableListener {
	
	private static final long serialVersionUID = 1L;
	
	LookInComboBox combo = null;
	JPanel lookInPanel = null;
	JLabel lookInLabel = null;
	JButton popupButton = null;
	
	FileBrowser2 fb2 = null;
	FileTable fileTable = null;
	
	public FileBrowser2(FileTable fileTable) {
		this.fileTable = fileTable;
		this.fileTable.addListener(this);
		
		fileTable.hideColumn(FileTable.TYPE_COLUMN);
		fileTable.hideColumn(FileTable.FIXED_DATE_COLUMN);
		
		setLayout(new BorderLayout());
		
		add(fileTable, BorderLayout.CENTER);
	    
		combo = new LookInComboBox(fileTable);
	    
	    lookInPanel = new JPanel(new GridBagLayout());
	    
	    lookInLabel = new JLabel(ResourceManagement.getString("LookInComboBoxLabel"));
	    lookInLabel.setBorder(new EmptyBorder(0,20,0,10));
		
	    // The menu is fetched once and captured as final for the button's listener, so every click
	    // shows this same menu instance.
	    final JPopupMenu contextualMenu = fileTable.getFileBrowser().getDeviceExplorer().getContextualMenu();
	    popupButton = new JButton();
	    // This call must come after the button is created, because it calls setEnabled on
	    // popupButton.
	    validateButtonEnabling();
	    popupButton.setContentAreaFilled(false);
	    
	    Icon popupButtonIcon = UIUtilities.createImageIcon("tools16x24.png");
	    popupButton.setIcon(popupButtonIcon);
	    
	    popupButton.addActionListener(new ActionListener(){
	      public void actionPerformed(ActionEvent e){
	        // Marks this table as the device explorer's active panel before the menu is shown, so
	        // the menu's items act on this table; the menu then appears just below the button.
	        FileBrowser2.this.fileTable.getFileBrowser().getDeviceExplorer().panelChanged(FileBrowser2.this.fileTable);
	        contextualMenu.show(popupButton, (int)popupButton.getAlignmentX(), popupButton.getY()+popupButton.getHeight());
	      }
	    });
	    
	    contextualMenu.revalidate();
	    
	    // One constraints object is reused for columns 0 to 2 of row 0; only the combo in column 1
	    // fills horizontally and takes the extra width.
	    GridBagConstraints gblc = new GridBagConstraints();
	    gblc.gridx = 0;
	    gblc.gridy = 0;
	    
	    lookInPanel.add(lookInLabel, gblc);
	    
	    gblc.fill = GridBagConstraints.HORIZONTAL;
	    gblc.gridx = 1;
	    gblc.weightx = 1.0;
	    lookInPanel.add(combo, gblc);
	    
	    gblc.fill = GridBagConstraints.NONE;
	    gblc.gridx = 2;
	    gblc.weightx = 0;
	    lookInPanel.add(popupButton, gblc);
	    
	    add(lookInPanel, BorderLayout.NORTH);
	    
	    fileTable.addAccelerators(null);
	    
	    // This listener is registered only after the button exists, because
	    // connectedDevicesChanged calls validateButtonEnabling on it.
	    PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
	}
	
	public void validateButtonEnabling(){
	  if(fileTable.isHostPanel()){
	    popupButton.setEnabled(true);
	  } else if (PXConnectApp.getInstance().enumerateConnectedDevices().length > 0) {
	    popupButton.setEnabled(true);
	  }
	  else
	  {
	    popupButton.setEnabled(false);
	  }
	}
	
	public void connectedDevicesChanged() {
	  // The button update is queued on the event thread rather than run inside the listener call
	  // itself.
	  SwingUtilities.invokeLater(new Runnable(){
	    public void run(){
	      validateButtonEnabling();
	    }
	  });
	}
	
	public void refresh() {
		fileTable.refresh();
		validateButtonEnabling();
		// The combo starts enabled. It is disabled, with its items cleared, only when the folder
		// node is null or on a nonresponsive device and no devices are enumerated, for example a
		// null node with zero devices.
		boolean comboBoxEnableState = true;
		//If there is currently a connected device, or a connected nonresponsive device
		if ( (fileTable.getFolderNode() != null && 
		        !fileTable.getFolderNode().getFile().getDevice().isNonResponsive()) ||
		        PXConnectApp.getInstance().enumerateConnectedDevices().length >= 1 ) {
			// Just a "current device not responding" case
			if ( !fileTable.isHostPanel()
				      && PXConnectApp.getInstance().enumerateConnectedDevices().length > 0 
				      && PXConnectApp.getInstance().connectedDevice().isNonResponsive() ) {
			  
			  // In the case of a handheld panel whose connected device is not responding, the
			  // combo stays enabled; outside the files-table view it switches to listing all
			  // connected handhelds.
			  comboBoxEnableState = true;
			  if(fileTable.getCurrentView() != ViewType.FILES_TABLE){
			    combo.setAllConnectedHandheldsMode();
			  }
			}
		} 
		else {
		  comboBoxEnableState = false;
		  combo.removeAllItems();
		}
		
		combo.setEnabled( comboBoxEnableState );
	}
	
	public void viewChanged(ViewType viewType) {
	  // The null check covers view events from the table that arrive after this panel was added as
	  // its listener but before the button was created.
	  if(popupButton != null){
	    // On the handheld panel the message view disables the button whatever the device count;
	    // every other view falls back to the device-count rule.
	    if(!fileTable.isHostPanel() && viewType == ViewType.MESSAGE){
	      popupButton.setEnabled(false);
	    }else{
	      validateButtonEnabling();
	    }
	  }
	}
	
	/*
	 * @returns the LookInComboBox used by this fileBrowser
	 * Can be used to disable or enable the LookInComboBox as needed by the implementor
	 */
	public LookInComboBox getLookInComboBox(){
	  return combo;
	}
}
