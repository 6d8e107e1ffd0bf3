/*
 * Action that opens the product registration page in the default browser. The link comes from a
 * shared constant and falls back to a built-in default when the constant is null, empty, or throws
 * on access. If the launch fails, an error dialog is shown over the main frame and the exception
 * is logged at the finest level.
 */
package com.ti.et.app.actions.controller;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class RegisterAction
                    extends MasterBaseAbstractAction
{

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger ( RegisterAction.class.getSimpleName () );
    private static final String DEFAULT_registrationLink = "http://registration.example/product_registration.html";

    public RegisterAction ( Application app, String resourceKey )
    {
        super ( app.getResourceManager (), resourceKey );
    }
    
    /**
     * Shows a modal error dialog over the singleton's main frame, with the given text word-wrapped
     * and the looked-up app.error message as the title.
     */
    private void doErrorMsg(String error)
    {
        JFrame frame = Application.getINSTANCE().getMainFrame ();
        JOptionPane.showMessageDialog ( frame, 
                                        MessageUtils.wordWrap ( error ),
                                        MessageUtils.lookupMessage ( "app.error" ), 
                                        JOptionPane.ERROR_MESSAGE);
    }
 
    /**
     * Never returns null, because every path either keeps a non-empty constant or assigns the
     * default; all logging here happens only when FINEST is enabled.
     */
    private String getLocalizedLinkConstant()
    {
    	String link = null;    	
    	
    	try
    	{
    		link = LinksConstants.TI_REGISTER_ALL_APPS;
    		
    		if(link == null || link.equalsIgnoreCase ( "" ) )
    		{
    			if(LOG.isLoggable ( Level.FINEST ))
    			{
    				LOG.log ( Level.FINEST, "getLocalizedLinkConstant LinksConstants.TI_REGISTER_ALL_APPS returned null or blank!");
    			}
    			
    			link = DEFAULT_registrationLink ;
    			
    			if(LOG.isLoggable ( Level.FINEST ))
    			{
    				LOG.log ( Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_registrationLink);
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		if(LOG.isLoggable ( Level.FINEST ))
			{
    			LOG.log ( Level.FINEST, "getLocalizedLinkConstant Exception:" ,e);    		
			}
    			
    		// Any exception while reading the constant ends in the same default link as the null
    		// or empty case.
    		link = DEFAULT_registrationLink ;
    			
    		if(LOG.isLoggable ( Level.FINEST ))
			{
    			LOG.log ( Level.FINEST, "getLocalizedLinkConstant assigning default value:" + DEFAULT_registrationLink);
			}
    	}
    	
    	return link;
    }

    public void actionPerformed ( ActionEvent e )
    {

    	try
    	{
			GuiUtils.launchDefaultBrowser ( getLocalizedLinkConstant () );
			LOG.log(Level.WARNING, "Launched Browser!");
    	}
    	catch(Exception ioe)
    	{
			// The dialog shows the fixed string passed here, not the exception message; the
			// details reach only the FINEST log.
			doErrorMsg ( "guiUtils.launchDefaultBrowser" );
			LOG.log ( Level.FINEST, "actionPerformed Exception:", ioe );
    	}
    }
}
