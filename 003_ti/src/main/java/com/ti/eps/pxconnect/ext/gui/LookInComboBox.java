package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.ConnectedDevicesChangedListener;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.SelectHandheldController;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileNode;
import com.ti.eps.pxconnect.gui.deviceExplorer.FileTable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SelectionChangedListener;
import com.ti.eps.pxconnect.gui.deviceExplorer.ViewType;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.tree.TreeNode;

/**
 * This class implements a JComboBox that shows the path to the current folder in 
 * in a folder hierarchy (it changes according to the file table's current shown path.
 * The user can change the selected item of the combo box which will trigger 
 * a change of the folders being shown in the file table.
 */
public class LookInComboBox extends JComboBox implements ConnectedDevicesChangedListener
{
	public static final Logger LOGGER = Logger.getLogger(LookInComboBox.class.getName());
    private static final long serialVersionUID = 1L;
    
    FileTable fileTable = null;
	private String ALL_HANDHELDS_TEXT = ResourceManagement.getString("All.connected.handhelds.text");
	/**
	 * Both flags are set while this class itself changes the combo box or the viewed folder, so
	 * the listeners it triggers return at once instead of rebuilding the items again.
	 */
	boolean inSelectionChanged = false;  //used to prevent re-entrance of method caused by setting selected item
	boolean inActionPerformed = false;  //used to prevent re-entrance of method caused by setting selected item
	
	boolean isSaveToHandheldDialog = false;

	//select handheld controller used for the silent connection process
	SelectHandheldController handheldController = null;
	
    /**
     * Using this method means that the LookInComboBox is not attached to a Save To Handheld dialog.
     * @param fileTable
     */
    public LookInComboBox(FileTable fileTable)
    {
    	init(fileTable);
    }
    
    /**
     * If isSaveToHandheldDialog is true, then the LookInComboBox is attached to a Save To Handheld Dialog.
     * @param fileTable
     * @param isSaveToHandheldDialog
     */
    public LookInComboBox(FileTable fileTable, boolean isSaveToHandheldDialog)
    {
    	this.isSaveToHandheldDialog = isSaveToHandheldDialog;
    	init(fileTable);
    	
    }
    
    /**
     * Do the initializations of the look in combo box.
     * @param fileTable
     */
    public void init(FileTable fileTable)
    {
    	//add this as a connected devices changed listener.  This is requred to bring back the 
    	//proper connected handhelds when the user has the view on the devices when a device is connected or disconnected.
    	PXConnectApp.getInstance().addConnectedDevicesChangedListener(this);
    	
    	
    	// The controller is fetched once here and reused for every later silent connection started
    	// from the action listener.
    	handheldController = PXConnectExternalAPI.getInstance().getSelectHandheldAction().getSelectHanheldController();
    	
        this.fileTable = fileTable;

        FileNode fileNode = null;
        // The Host panel always shows the folder path; a device panel shows either the no-device
        // message or the "All connected handhelds" entry until a folder is chosen.
        if (isHostPanel())
        {
        	fileNode = this.fileTable.getFolderNode();
        	setStrings(fileNode);
        }
        else
        {
        	// With no handheld connected the box holds only the message item and stays disabled
        	// until connectedDevicesChanged adds items again.
        	if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
        	{
        		addItem(ResourceManagement.getString("Filebrowser.device.nonactive.message"));
        		setEnabled(false);
        	}
        	else
        	{
        		if (isSaveToHandheld())
        		{
            		setAllConnectedHandheldsMode(true);
        		}
        		else
        		{
            		setAllConnectedHandheldsMode();
        		}
        	}                        
        }

        //if the file table's viewed node changes externally to the look in combo box, update
        //the strings to show in the look in combo box.
        this.fileTable.addViewedFolderChangedListener(new SelectionChangedListener()
        {
            public void selectionChanged(TreeNode selectedNode)
            {            	
            	// Changes this class makes itself are ignored here; only folder changes made from
            	// outside rebuild the items.
            	if (!inSelectionChanged && !inActionPerformed)
            	{
            		if (isHostPanel() || PXConnectApp.getInstance().canChangeViewOnConnect())
            		{
        				// The flag has to be set before setStrings, because removing and adding
        				// items fires the action listener, which would otherwise run a second
        				// time.
        				inSelectionChanged = true;
        				
        				FileNode fileNode = (FileNode) selectedNode;
            			//if the connectedDevice is nonresponsive, show the proper view "No device connected", update
            			//the enabled status of the look in combo box to show the view
            			if (fileNode.getFile().getDevice().isNonResponsive())
            			{
            				// setStrings(null) adds the no-device message when nothing is
            				// connected, so addItem below can leave that message in the list
            				// twice.
            				setStrings(null);
                			if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
                			{
                				addItem(ResourceManagement.getString("Filebrowser.device.nonactive.message"));
                				setEnabled(false);
                			}
            			}
            			else
            			{
            				setStrings(fileNode);
            				setEnabled(true);
            			}
            				
        				inSelectionChanged = false;
            		}
            	}
            }
        });
        
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Item changes made by setStrings and setAllConnectedHandheldsMode fire this
            	// listener, so it must do nothing while either flag is set.
            	if (!inSelectionChanged && !inActionPerformed)
            	{
                	//if the user chooses "All connected handhelds" or the current device is not usable,
                	//then do the silent connection process by using the select handheld controller instance
                	//because the user might choose to connect to another handheld than the one the
                	//device explorer was showing.
                	if (getSelectedItem() != null && !isHostPanel() &&  
                			(
                					PXConnectApp.getInstance().connectedDevice() == null ||
                					PXConnectApp.getInstance().connectedDevice().isNonResponsive() || 
                					(
                							getSelectedItem().toString().equalsIgnoreCase(ALL_HANDHELDS_TEXT) && 
                							((StringHolder) getSelectedItem()).isFixedString()	
                					)
                			)
                	   )
                	{
                		// The current device is swapped for the dummy non-responsive device before
                		// a new connection starts, so later code treats the panel as having no
                		// usable device.
                		handheldController.connectADevice(PXDevice.getDummyNonResponsiveDevice());
                		setAllConnectedHandheldsMode();
                		//do the connection process only if the save to handheld is not visible, 
                		//because if the save to handheld is shown at the same time and we are doing a connection process,
                		//then it means that the user clicked the save to handheld button while a connection process was in progress;
                		//we do not want to show the connecting dialog at this time.
                		if (!PXConnectApp.getInstance().isSaveToHandheldOpen())
                		{
                			fileTable.silentConnectionProcess();
                		}
                		return;
                	}
                	
                	// Nothing before this point sets the flag, so the early return above leaves it
                	// cleared.
                	inActionPerformed = true;
                	
                    String path = "";
                    int i, selectedIndex = getSelectedIndex(), maxIndex;
                    // On Mac the selected index can be -1 here, and falling back to the first item
                    // keeps the path loop from running over every item.
                    if (PlatformManagement.isMac() && selectedIndex < 0)
                    {
                        setSelectedIndex(0);
                        selectedIndex = getSelectedIndex();
                    }
                    maxIndex = getItemCount() - 1;
                    
                    // Items are stored from the deepest folder down to the root, so walking from
                    // the last index back to the selected one builds a root-first path. For
                    // example, with items [c, b, a] and item 1 selected, the path is "a",
                    // separator, "b".
                    for (i = maxIndex; i >= selectedIndex && i >= 0; i--)
                    {
                        if (i != maxIndex)
                            path += FileNode.HIERARCHY_SEPARATOR;
                        LOGGER.info("adding item " + i + " to path and maxIndex is " + maxIndex);
                        if (i > maxIndex)
                            LOGGER.severe("!!!!Index greater than maxIndex!!!! -- i is " + i + " and maxIndex is " + maxIndex);
                        else                        
                        	path += getItemAt(i).toString();
                    }

                    // On a device panel the last item is the "All connected handhelds" entry, so
                    // it heads the path. It and the separator after it are cut off so that only
                    // the device path is left.
                    if (!isHostPanel() && path.startsWith(ALL_HANDHELDS_TEXT))
                    { 
                   	 	path = path.substring(ALL_HANDHELDS_TEXT.length() + 1);
                   	 	System.out.println(path);
                    }
                    
                    fileTable.viewFolderNode(path);
                    
                    //if the current viewed path is ALL_HANDHELDS, then it means that we are going to show the
                    //devices table, so we should then show "All connected handhelds" in the look in combo box.
                    PXDevice device = PXConnectApp.getInstance().connectedDevice();
                    // connectedDevice() can return null when no handheld is connected, so the
                    // else-if below checks for it first.
                    if (!isHostPanel() && PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
                    {
                    	setStrings(null);
                    }
                    else if (device != null && device.equals(PXDevice.getDummyNonResponsiveDevice()) && !isHostPanel() && PXConnectApp.getInstance().enumerateConnectedDevices().length > 0)
                    {
                   	 	setAllConnectedHandheldsMode();
                    }
                    else
                    {
                   	 	setStrings(fileTable.getViewedFolderNode());
                    }
                    
                    //if the Device Explorer view is NOT in Host, then it means that there's a view being shown
                    //in the right double panel.
                    if (fileTable.getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host") && PXConnectExternalAPI.getInstance().wasInitialized())
                    {
                    	// setSelectedIndex is overridden below and disables the box when it holds
                    	// no items.
                    	setSelectedIndex(0);
                    }
                    else if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
                    {
                    	fileTable.setView(ViewType.MESSAGE);
                    }
                    
                    //if the look in combo box's current selected item is ALL_HANDHELDS, then show the 
                    //devices table
                    else if (getSelectedItem().toString().equalsIgnoreCase(ALL_HANDHELDS_TEXT) && 
                    		((StringHolder) getSelectedItem()).isFixedString())
                    {
                    	fileTable.setView(ViewType.DEVICES_TABLE);
                    	setEnabled(true);
                    }
                    else
                    {
                    	fileTable.setView(ViewType.FILES_TABLE);
                    }

	                inActionPerformed = false;
            	}
            }
        });
    }

    /**
     * @return if the panel on which the look in combo box is located is the Host panel.
     */
	private boolean isHostPanel() {		
		return fileTable.getFileBrowser().getDevice().getTypeName().equalsIgnoreCase("Host") && PXConnectExternalAPI.getInstance().wasInitialized();
	}

	
	/**
	 * With no items the only valid index is -1, so calls on an empty box are refused and the box
	 * is disabled instead.
	 */
	@Override
	public void setSelectedIndex(int anIndex)
	{
		//if there are no items in the combo box, then the index can only be -1, so we cannot allow this method
		//to be called in that case.
		if (getItemCount() == 0)
		{
			setEnabled(false);
			return;
		}
		else
		{
			setEnabled(true);
		}
		
		LOGGER.info("setting selectedIndex to " + anIndex);
		super.setSelectedIndex(anIndex);
	}
	
    /**
     * Set the contents of the look in combo box to be all the connected handhelds.
     */
    public void setAllConnectedHandheldsMode()
    {
    	// Removing the items clears the selection, so the check below sees null and always adds
    	// the entry.
    	if (getItemCount() > 0)
    		removeAllItems();
    	
    	if (getSelectedItem() == null || 
    		(
    				!getSelectedItem().toString().equalsIgnoreCase(ALL_HANDHELDS_TEXT) 
    				&& 
    				((StringHolder) getSelectedItem()).isFixedString()
    		)
    	)
    	{
    		addItem(new StringHolder(ALL_HANDHELDS_TEXT, true));
    	}
    		
    	fileTable.setView(ViewType.DEVICES_TABLE);
    	setEnabled(true);
    }

    
    /**
     * For this function to do something, the look in combo box must be a part of a Save To Handheld dialog (which
     * is manifested by the value of the boolean variable isSaveToHandheldDialog).
     * Set the contents of the look in combo box to be all the connected handhelds.
     */
    public void setAllConnectedHandheldsMode(boolean isFromSaveToHH)
    {
    	// The flag passed in is not read; only isSaveToHandheld() decides whether anything
    	// happens.
    	if (isSaveToHandheld())
    	{
	    	if (getItemCount() > 0)
	    		removeAllItems();
	    	
	    	if (getSelectedItem() == null || 
	    		(
	    				!getSelectedItem().toString().equalsIgnoreCase(ALL_HANDHELDS_TEXT) 
	    				&& 
	    				((StringHolder) getSelectedItem()).isFixedString()
	    		)
	    	)
	    	{
	    		addItem(new StringHolder(ALL_HANDHELDS_TEXT, true));
	    	}
	    		
	    	fileTable.setView(ViewType.DEVICES_TABLE);
	    	setEnabled(true);
    	}
    }

    
    /**
     * Set the contents of the look in combo box to be the string representation
     * of the hierarchy of the passed FileNode.
     */
    private void setStrings(FileNode fileNode)
    {

    	//remove all items from the look in combo box and then add the hierarchy items of the fileNode
    	//but in reverse order (ie. Start from root and end in the final child)
    	if (getItemCount() > 0)
    		removeAllItems();
    	
    	//if this is not the Host panel and the fileNode is null, then either "All connected handhelds"
    	//or the no connected device message is shown in the look in combo box.
    	if (!isHostPanel() && fileNode == null)
    	{
    		if (PXConnectApp.getInstance().enumerateConnectedDevices().length > 0)
    			addItem(new StringHolder(ALL_HANDHELDS_TEXT, true));
    		else
    			addItem(new StringHolder(ResourceManagement.getString("Filebrowser.device.nonactive.message")));
    		return;
    	}

    	String hierarchy = fileNode.getHierarchy();
    	// split takes a regular expression, so HIERARCHY_SEPARATOR must not contain unescaped
    	// regex metacharacters.
    	String[] strings = hierarchy.split(FileNode.HIERARCHY_SEPARATOR);
    	//add the items of the hierarchy in reverse (ie. from root directory to last child directory)
    	for (int i = strings.length - 1; i >= 0; i--)
    		addItem(new StringHolder(strings[i], isHostPanel() ? true : false));
    	// On a device panel the "All connected handhelds" entry is always the last item, which
    	// lets the action listener remove it from the front of the path.
    	if (!isHostPanel())
    		addItem(new StringHolder(ALL_HANDHELDS_TEXT, true));
    }
    
    /**
     * Update the look in combo box when a handheld is connected or disconnected.
     */
    public void connectedDevicesChanged() 
    {
    	//this function gets called by PXConnectApp when a handheld is connected or disconnected.
    	//we do not care about the Host panel.
    	if (!isHostPanel())
    	{
    		// While a Save To Handheld dialog is open, a combo box outside that dialog is only
    		// reset when the handheld it last used matches the one the dialog last used.
    		if (!isSaveToHandheldDialog && PXConnectApp.getInstance().isSaveToHandheldOpen())
    		{	
    			// getPreviousConnectedHandheld() is dereferenced here with no null check.
    			if (PXConnectApp.getInstance().getPreviousConnectedHandheld().equals(PXConnectApp.getInstance().getPreviousConnectedHandheld_STHH()))
                {
                    setStrings(null);
                	if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)                        
                    {
                            setEnabled(false);
                    }
                }
    			return;
    		}
    		if (PXConnectApp.getInstance().enumerateConnectedDevices().length < 1)
            {
                    setStrings(null);
                    setEnabled(false);
            }
    		else if (fileTable.getCurrentView() == ViewType.MESSAGE || fileTable.getCurrentView() == ViewType.DEVICES_TABLE)
    		{ 
    			// This check always passes, since the earlier branch already handled zero devices.
    			if (PXConnectApp.getInstance().enumerateConnectedDevices().length > 0)
    			{
	    			//just make the view as the devices table.
	                setAllConnectedHandheldsMode();
    			}
            }
    		else if (fileTable.getCurrentView() == ViewType.FILES_TABLE 
    				&& PXConnectApp.getInstance().enumerateConnectedDevices().length > 0 
    				&& PXConnectApp.getInstance().connectedDevice().isNonResponsive())
    		{
    			setAllConnectedHandheldsMode();
    		}
    	}
	}
    
    /**
     * When the item whose name matches the connected handheld's root folder is read, its display
     * name is replaced with the documents folder name. The path built at 187 uses this name too.
     */
    @Override
    public Object getItemAt(int arg0)
    {
    	Object temp = super.getItemAt(arg0);
    	if (!isHostPanel())
    	{
        	if (temp instanceof StringHolder)
        	{
        		//check if this is the folder matching the current device name.  If so,
        		//we check if the current Strings's name is the same as the current handheld
        		//connected and if so, we "humanize" the name of the item.
        		PXDevice dev = PXConnectApp.getInstance().connectedDevice();
        		if (dev != null && !dev.equals(PXDevice.getDummyNonResponsiveDevice()))
        		{
            		// The root name is the handheld type, the last four characters of the
            		// electronic ID and the OS build in parentheses. An electronic ID shorter than
            		// four characters makes substring throw.
            		String root = dev.getHandheldType() + 
            				" " + dev.getElectronicID().substring(dev.getElectronicID().length() - 4, 
    	    				dev.getElectronicID().length()) + 
    	    				" (" + dev.getDeviceInfo().getOsVersion().getBuild() + ")";
            		if (((StringHolder) temp).toString().equalsIgnoreCase(root))
            			return ResourceManagement.getRes().getString("NameOfDocumentsFolder");
        		}
        	}
    	}
    	
    	return temp;
    }
    
    /**
     * @return true if the LookInComboBox is part of a SaveToHandheldDialog
     */
    public boolean isSaveToHandheld()
    {
    	return isSaveToHandheldDialog;
    }

    /**
     * Signal that the LookInComboBox is now part of a SaveToHandheldDialog
     */
    public void setIsSaveToHandheld(boolean status)
    {
    	isSaveToHandheldDialog = status;
    }
    
    /**
     * If this method is called, then the user should NOT be able to go to the parent folder.
     */
    public boolean canGoToParentFolder()
    {
    	// This always returns false, whatever the state of the box.
    	return false;
    }
    
}
