package com.ti.eps.pxconnect.ext.gui;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.app.PXHost;
import com.ti.eps.pxconnect.ext.EventPump;
import com.ti.eps.pxconnect.ext.Saveable;
import com.ti.eps.pxconnect.gui.deviceExplorer.SendProcessing;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Do the processing needed to Save a file to the handheld
 */
public class SaveProcessing
{
	private static SaveProcessing sInstance = null; // singleton
    public static final Logger LOGGER = Logger.getLogger(SaveProcessing.class.getName());

    volatile boolean resultCode;
    volatile boolean cleanupCalled;
    
    /**
     * Get the instance of this singleton object.
     * 
     * @return SaveProcessing
     */
    public static synchronized SaveProcessing getInstance()
    {
        if (null == sInstance)
            sInstance = new SaveProcessing();
        return sInstance;
    }
    /**
     * Private constructor to ensure only one instance is created
     */
    private SaveProcessing() {      
    }
    

    /**
     * Do the Save processing
     * 
     * @param saveable -- the saveable to save to the handheld
     * @return success
     */
    public synchronized boolean doSaveProcessing(final Saveable saveable)
    {    	
        IUserInfoAndPrompt infoAndPrompt = PXConnectApp.getInstance().getUserInfoAndPrompt();

    	final EventPump eventPump = new EventPump();
        
        // The fields are reset before the argument check, so a rejected call also returns false.
        resultCode = false; 
        cleanupCalled = false;
        if (saveable == null || saveable.getHandheld() == null || 
        		saveable.getHandheldFilename() == null || saveable.getHandheldFolderPath() == null)
        {
            LOGGER.severe("Saveable or one or more of its members is null");
            return resultCode;
        }
            
        try 
        {
            //Get device
            PXDevice device = saveable.getHandheld();
            //Get saved file name
            String fileName = saveable.getHandheldFilename();
            //Get full path to device file
            IPXFile deviceFile = device.getFile(saveable.getHandheldFolderPath(), fileName);
            
            //make temp file in host temp folder
            IPXFile tempFolder = PXHost.getInstance().getTempFolder().mkUniqueChildDir("NSPIRE");
            // The directory delete on exit happens only if it is empty by then. The temp file
            // registered later is deleted first, because files registered with deleteOnExit are
            // removed in reverse order.
            new File(tempFolder.getFullPath()).deleteOnExit();
            IPXFile tempFile = PXHost.getInstance().getFile(tempFolder.getFullPath(), fileName);

            //save to host temp folder
            saveable.save(tempFile.getFullPath());
            //delete temp file on exit
            new File(tempFile.getFullPath()).deleteOnExit();
            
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

           //this will copy the temp file to the handheld folder
            SendProcessing.getInstance().doSendProcessing(new IPXFile[] { tempFile}, 
                            deviceFile.getParent(), null,
                            ResourceManagement.getFormattedString("SaveFile.Progress.Title", new String[] { tempFile.getDisplayName() }),
                            successRunnable,
                            cleanup,
                            ResourceManagement.getFormattedString("SaveFile.Progress.Message", new String[] { tempFile.getDisplayName(), deviceFile.getParentPath() }),
                            false);
            
            // The event pump keeps handling events on this thread until cleanup runs. resultCode
            // is true only if the success runnable ran before cleanup stopped the pump.
            while(!cleanupCalled)
            {
                try 
                {
                    eventPump.start(); //may throw exception, but we don't care
                } 
                catch (Exception e) 
                { 
                }
            }
            
        }
        catch (Exception e) {
        	// Any failure reports an error to the user and returns whatever resultCode holds,
        	// which is false unless the transfer had already succeeded.
        	LOGGER.log(Level.SEVERE, "Exception thrown during save processing", e);
            String message = ResourceManagement.getFormattedString("Error.SaveFile.TempFileFailure", new String[] { saveable.getHandheldFilename() });
            infoAndPrompt.displayError(message);
        }
            
    	//return the result code.
    	return resultCode;
    }
    
}
