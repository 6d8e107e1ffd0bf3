/*
 * Sends document files, web files and the supported documents inside folders to the class. The
 * selection-driven base supplies the selected items, and updateEnabledState turns them into the
 * files field. It enables the action only when shouldEnable4Selection finds a sendable file. An
 * action event sends those stored files through send2Class, which needs the document module's
 * socket open, sends each eligible file alone and shows one error dialog if any conversion failed.
 */
package com.ti.et.myfilesws.actions.controller.file;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.lb.LessonBundleAPI;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.ContentPaneSelectionDrivenAction;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.web.file.WebFile;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

import javax.swing.JOptionPane;

public class SendToClassAction extends ContentPaneSelectionDrivenAction
{
    private static final long         serialVersionUID = -1L;
    /**
     * Filled by updateEnabledState and read by actionPerformed, so an event sends the selection
     * from the last enabled-state update.
     */
    private IFile[] 				  files;
 
    public  SendToClassAction(MyFilesApplication i_MyFilesApplication,
    						  String 			 i_MessageId)
    {
    	super(i_MyFilesApplication,
    		  i_MessageId);
    }
    
    public void send2Class(IFile[] i_Files)      
    {
    	// The selection is checked again here, so a null or wholly unsendable array is logged and
    	// nothing is sent.
    	if (null != i_Files && shouldEnable4Selection(i_Files))
    	{
	        MyFilesApplication mApp = getMyFilesApplication();
	        // The document module's action of the same name is built only to test its socket and
	        // to show its no-listener error.
	        com.ti.et.document.actions.controller.file.SendToClassAction oldSend2ClassAction = new com.ti.et.document.actions.controller.file.SendToClassAction(mApp, "");
	        if(oldSend2ClassAction.isSocketOpen())
	        {
				boolean fileConvesionFailedAtLeastOnce = false;
	        	// Each file is sent alone, so a conversion failure on one does not stop the rest.
	        	// A FileManagementException for one entry is logged and the loop moves on.
	        	for(IFile file : i_Files) {
	        		try {
						if(file.isFile()) 
							{
								if( 
									(SupportedFileTypes.isDocumentFileTypeSupported(file.getName()))
									|| (file instanceof WebFile)
								 	)

								{
									try {
										mApp.sendToClass(new IFile[]{file});
									} catch (FileConversionException fce) {
										fileConvesionFailedAtLeastOnce = true;
									}
								}
							}
						 else if(file.isFolder())
						{
							// From a folder, only children with supported document names are sent.
							// Web files inside it are not checked.
							IFile[] innerfile = file.listFiles(true,null);
							for(int j=0;j<innerfile.length;j++)  // send folder
							{
								if(innerfile[j].isFile() && (SupportedFileTypes.isDocumentFileTypeSupported(innerfile[j].getName())) )
								{
									try {
										mApp.sendToClass(new IFile[]{innerfile[j]});
									} catch (FileConversionException e) {
										fileConvesionFailedAtLeastOnce = true;
									}
								}
							}
						}
	        			
					} catch (FileManagementException e) {
						LOG.severe("Error with send to class: " + e.toString());
					}
	        	}
				// The dialog appears once per call, however many conversions failed.
				if(fileConvesionFailedAtLeastOnce) {
					//Need to pop-up a error message
					String errorTitle = mApp.getResourceManager().lookupMessage("Error.Send2Class.fileconversionFailed.title");
					String errorText = mApp.getResourceManager().lookupMessage("Error.Send2Class.fileconversionFailed.text");
					Component parent = mApp.getMainFrame();
					
					JOptionPane.showMessageDialog(parent, errorText, errorTitle, JOptionPane.ERROR_MESSAGE);
				}

	        }
	        else
	        {
	        	oldSend2ClassAction.showNoAppListeningError();
	        }
    	} else {
    		LOG.log(Level.SEVERE, "Calling SendToClassAction with invalid Arguments...");
    	}
    }
    
    public void actionPerformed(ActionEvent i_AE) {
        send2Class(files);
    }
    
	/**
	 * A selection that mixes file and web-file items, or holds any other item type, disables the
	 * action. It also leaves files as they were for the previous selection.
	 */
	protected void updateEnabledState()
	{
		boolean shouldEnable = false;
		ISelectable[] selectedItems = getSelectedItems();
		// an emptied selection comes as a single null entry
		if (null != selectedItems && selectedItems.length > 0 && null != selectedItems[0])
		{
			boolean sholdContinue = true;
			//Check for the type
			for(ISelectable selectable : selectedItems)
			{
				int type = selectable.getType(); 
				if(type != ISelectable.TYPE_IFILE && type != ISelectable.TYPE_WEB_IFILE)
				{
					sholdContinue = false;
					break;
				}
			}
			// Check that all types are same
			int type = selectedItems[0].getType();
			for(ISelectable selectable : selectedItems)
			{
				if(selectable.getType() != type)
				{
					sholdContinue = false;
					break;
				}
			}
			if(sholdContinue)
			{
				files = new IFile[selectedItems.length];
				for(int i=0; i<selectedItems.length ; i++)
				{
					files[i]=selectedItems[i].getIFile();
				}
				
				shouldEnable = shouldEnable4Selection(files);
			}
		}
	 	setEnabled(shouldEnable);
	}
	
	/**
	 * A supported document name is sendable. A web file counts only if its name is a lesson
	 * bundle, and a folder counts if any child from listFiles has a supported document name. A
	 * listing error is logged and gives false.
	 */
	protected boolean isSendable2Class(IFile i_File)
	{
		boolean isSendable2Class = false;
		if(null != i_File)
		{
			if (SupportedFileTypes.isDocumentFileTypeSupported(i_File.getName()))
			{
				isSendable2Class = true;
			}
			else if((i_File instanceof WebFile)&& LessonBundleAPI.isLessonBundle(i_File.getName()))
			 {
				isSendable2Class = true;
			}
			else
			{
				try
				{
					if(i_File.isFolder()) // enable send folder action
					{
						IFile[] children = i_File.listFiles(true, null);
						for(IFile f : children)
						{
							if (SupportedFileTypes.isDocumentFileTypeSupported(f.getName()))
							{
								isSendable2Class = true;
								break;
							}
						}
					}
				}
				catch(FileManagementException e)
				{
					LOG.log(Level.SEVERE, "Exception while listing children in " + SendToClassAction.class.getSimpleName() + ": " + e.getMessage());
				}
			}
		}
		
		return isSendable2Class;
	}
	
    /**
     * Returns true at the first sendable file, so one supported document among unsupported ones
     * enables the action. A null or empty array gives false.
     */
    public boolean shouldEnable4Selection(IFile[] i_Files)
    {
    	boolean shouldEnable = false;
    	if (null != i_Files)
    	{
    		for(IFile ifile : i_Files)
    		{
				shouldEnable = isSendable2Class(ifile);
				if(shouldEnable)
				{
					break;
				}
    		}
    	}

    	return shouldEnable;
    }
}
