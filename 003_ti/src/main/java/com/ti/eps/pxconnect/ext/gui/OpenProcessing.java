package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.ext.EventPump;
import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.ext.SaveableFactory;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Do the processing needed to Open files - the files can be located on the Host or on any of the handhelds
 */
public class OpenProcessing
{
	private static OpenProcessing sInstance = null; // singleton
    public static final Logger LOGGER = Logger.getLogger(OpenProcessing.class.getName());

    volatile boolean resultCode;
    volatile boolean cleanupCalled;
    
    /**
     * Get the instance of this singleton object.
     * 
     * @return OpenProcessing
     */
    public static synchronized OpenProcessing getInstance()
    {
        if (null == sInstance)
            sInstance = new OpenProcessing();
        return sInstance;
    }
    /**
     * Private constructor to ensure only one instance is created
     */
    private OpenProcessing() {      
    }
    

    /**
     * Do the Open processing
     * 
     * @param filesToOpen -- Files to open
     * @return success
     */
    public synchronized boolean doOpenProcessing(IPXFile[] filesToOpen)
    {
        // A null or empty array returns false without touching resultCode.
        if (filesToOpen == null || filesToOpen.length == 0)
        {
            return false;
        }
        
        // Only the first file decides the route, so a mixed array is treated as all host files or
        // all device files.
        if (filesToOpen[0] instanceof PXHostFile)
        {
            //already on host... just do the open, no copying needed
        	return simplyOpenHostFiles(filesToOpen);
        }
        else
        {
            
            final EventPump eventPump = new EventPump();
            
            resultCode = false;
            cleanupCalled = false;
            try 
            {
                //
                // successRunnable is run when the transfer succeeds; cleanup is
                // run when SendProcessing is done and stops the event pump below.
                //
                
                Runnable successRunnable = new Runnable() {
                    public void run() {
                        resultCode = true;
                    }
                };
                
                Runnable cleanup = new Runnable() {
                    public void run() {
                        cleanupCalled = true;
                        eventPump.stop(); // terminates the event pump loop below
                    }
                };

    
                //Get temp folder
                IPXFile tempFolder = PXHost.getInstance().getTempFolder().mkUniqueChildDir("NSPIRE");
                // deleteOnExit removes a directory only if it is empty at exit.
                new File(tempFolder.getFullPath()).deleteOnExit();

                //Remove files that are already open
                IPXFile[] filesToTransfer = removeFilesThatAreAlreadyOpen(tempFolder, filesToOpen);
                    
                //Transfer the files that are not already open
                if (filesToTransfer.length > 0)
                {
                	
                    //Do the SendProcessing to get files over to temp folder
                    SendProcessing.getInstance().doSendProcessing(filesToTransfer, tempFolder, null, 
                            ResourceManagement.getString("OpenFile.Progress.Title"),
    						successRunnable,
    						cleanup,
                            ResourceManagement.getString("OpenFile.Progress.Title"), false, false, true, true);
                    
                    //this thread will stall until the files copied to Host
                    while(!cleanupCalled)
                    {
                        // The event pump keeps handling events on this thread while it waits. The
                        // loop ends only after cleanup sets cleanupCalled, so if SendProcessing
                        // never runs cleanup, this call never returns.
                        try 
                        {
                            eventPump.start(); //may throw exception, but we don't care
                        } 
                        catch (Exception e) 
                        { 
                        }
                    }
                    
                }
                else
                {
                    resultCode = true;
                }
                //Launch files - either in temp folder or not needing to be in temp folder:
                for (IPXFile file : filesToOpen)
                {
                    File f = getTempFile(tempFolder, file);
                    // A transferred file that did not reach the temp folder is skipped. Files that
                    // were already open are not in filesToTransfer, so they are opened from their
                    // temp path anyway.
                    if (!f.exists() && inArray(filesToTransfer, file))
                    {
                        continue;
                    }

                    //Get a saveable object
                     Saveable saveable = createSaveable(file);

                     //Open the file
                     try
                     {
                         saveable.open(f.getAbsolutePath());
                     }
                     catch (IOException ioex)
                     {
                         resultCode = false;
                         LOGGER.severe("Failed to open " + file.getFullPath() + " from saveable");
                     }
                    LOGGER.finest("Open action called for " + file.getName());
                }

            }
            catch (DeviceException e) 
            {
				LOGGER.severe("Failed to create temp folder");
			}
        	
        	//return the result code.
        	return resultCode;
        }
    }

	/**
	 * Open files that are already on the Host without copying them.
	 */
	private boolean simplyOpenHostFiles(IPXFile[] filesToOpen) 
	{
    	boolean status = true;
    	
		//dont copy, just open the file(in the same folder)
        SaveableFactory saveableFactory = PXConnectExternalAPI.getInstance().getSaveableFactory();
        for (IPXFile file : filesToOpen)
        {
             Saveable saveable = saveableFactory.createSaveable();
            //Host file
            saveable.setHandheldFolderPath(file.getParentPath());
            saveable.setHandheldFilename(file.getName());
            LOGGER.finest("Saveable created for " + file.getName());

            //Open the file
            try
            {
                saveable.open(file.getFullPath());
            }
            catch (IOException ioex)
            {
                status = false;
                LOGGER.severe("Failed to open " + file.getFullPath() + " from saveable");
            }
            LOGGER.finest("Open action called for " + file.getName());
        }

        // resultCode is set here as well, so the field matches the value this call returned.
        resultCode = status;
        return status;
    }

	/**
	 * @return a saveable
	 */
	private static Saveable createSaveable(IPXFile file) {
		SaveableFactory saveableFactory = PXConnectExternalAPI.getInstance().getSaveableFactory();
		Saveable saveable = saveableFactory.createSaveable();
		if (file.getDevice() instanceof PXHost)
		{
		    saveable.setHandheld(null);
		}
		else
		{
            saveable.setHandheld((PXDevice) file.getDevice());
		}
		 //Handheld file
        saveable.setHandheldFolderPath(file.getParentPath());
        saveable.setHandheldFilename(file.getName());
        LOGGER.finest("Saveable created for " + file.getName());
		return saveable;
	}
    
	/**
	 * @return File object for the file in the temp folder
	 */
	private static File getTempFile(IPXFile tempFolder, IPXFile file) {
		return new File(tempFolder.getFullPath() + File.separator + file.getName());
	}
    
    /**
     * Files that are already considered "open" should not be transferred
     */
    private static IPXFile[] removeFilesThatAreAlreadyOpen(IPXFile tempFolder, IPXFile[] filesToOpen)
    {
    	ArrayList<IPXFile> newFilesToOpen = new ArrayList<IPXFile>(filesToOpen.length);
        
    	SaveableFactory saveableFactory = PXConnectExternalAPI.getInstance().getSaveableFactory();
        for (IPXFile file : filesToOpen)
        {
    		//Get a saveable object
    		File f = getTempFile(tempFolder, file);
    		// The temp file made above is not used here; whether a file is already open depends
    		// only on the saveable created from it.
    		Saveable saveable = createSaveable(file);

    		if (!saveable.isAlreadyOpen())
    		{
    			//Add to the list if not already open
    			newFilesToOpen.add(file);
    		}
        }
        
        return newFilesToOpen.toArray(new IPXFile[newFilesToOpen.size()]);
    }
    
    private static boolean inArray(IPXFile[] files, IPXFile myFile)
    {
    	for (IPXFile it : files)
    	{
    		// Files are compared by identity, which works because filesToTransfer holds the same
    		// objects that were passed in.
    		if (myFile == it)
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
}
