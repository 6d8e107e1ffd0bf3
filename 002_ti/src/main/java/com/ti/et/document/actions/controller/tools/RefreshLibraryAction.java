/*
 * Action that reloads the catalog libraries and shows a wait cursor while it runs, unless the
 * modal manager takes the event first. A library gadget registered through the static
 * addLibraryPanel is shared by all instances. When one is present the refresh goes through it;
 * otherwise it goes straight to the native ApplWrapper.refreshLibrary call.
 */
package com.ti.et.document.actions.controller.tools;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utilities.view.CatalogLibraryGadget;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class RefreshLibraryAction extends NspireAbstractAction
	{

    private static final long serialVersionUID = 1L;
    /**
     * Shared across all instances. It stays null until addLibraryPanel is called, and a later call
     * replaces it.
     */
    static CatalogLibraryGadget utilitiesLibrary = null;
   
    public RefreshLibraryAction (ADocumentApplication iApp, String iResourceKey)
	{
		super (iApp, iResourceKey);
		mApp = iApp;
	}
			
    private static final Logger LOG = Logger.getLogger(RefreshLibraryAction.class.getSimpleName());	     
	
    /**
	 * Refreshes the libraries, through the registered library panel if there is one
	 * 
	 * @param iEvt object of type ActionEvent
	 * 
	 */
    
    @Override
	public void actionPerformed (ActionEvent iEvt)
	{
	    if( NspireModalManager.consumeAction() )
	        return;
	    	          	    	   
    	// The wait cursor is set before either refresh path and reset to the default after it
    	// returns.
    	mApp.getParentApp().setWaitCursor();
    	
        LOG.fine("Calling refresh library...");

        // The native refresh is used only when no panel has been registered.
        if (utilitiesLibrary !=null)
        	utilitiesLibrary.refreshLibraries();
        else
            ApplWrapper.refreshLibrary();

            
        LOG.fine("Calling refresh library...done");
	    mApp.getParentApp().setDefaultCursor();
	}
    
    private ADocumentApplication mApp;
        
    /**
     * Static, so a panel registered once serves every instance created before or after.
     */
    public static void addLibraryPanel(CatalogLibraryGadget aLibrary) 
    {            
    	utilitiesLibrary = aLibrary;               
    }
    
    /**
     * Does nothing until a panel has been registered.
     */
    public void registerWindow(DocController aWindow)
    {
    	if(utilitiesLibrary != null)
    		utilitiesLibrary.registerWindow(aWindow);
    }	
	
}
