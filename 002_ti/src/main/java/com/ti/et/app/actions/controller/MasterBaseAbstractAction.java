package com.ti.et.app.actions.controller;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Base for actions whose name, icons, tooltip, mnemonic and accelerator all come from resources
 * under one key; subclasses supply actionPerformed.
 */
public abstract class MasterBaseAbstractAction extends AbstractAction
{

    private static final long serialVersionUID = 1L;

    protected static final Logger LOG = Logger.getLogger ( "MasterBaseAbstractAction" );

    public static final String MEDIUM_ICON = "MediumIcon";
    public static final String MAC_ICON = "MacIcon";
    public static final String LARGE_ICON = "LargeIcon";
    /**
     * Property keys stored on the action alongside the standard Swing keys; MEDIUM_ICON is what
     * getToolBarIcon returns.
     */
    public static final String OBJECT_NAME = "ObjectName";

    private String key;

    /**
     * Leaves every property unset, including the key, so getName returns null.
     */
    public MasterBaseAbstractAction()
    {
        super();
    }

    /**
     * Returns the resource key passed to the resource constructor, which is also stored as the
     * action command.
     */
    public String getName()
    {
        return key;
    }

    /**
     * Constructor, it will pull in the name, the image, and the keyboard
     * accelerator
     * 
     * @param resourceManagement
     *            The resource management containing the actions properties
     * @param resourceKey
     *            the resource key to use to pull the actions property
     **/
    public MasterBaseAbstractAction ( final IResourceManagement resourceManagement, final String resourceKey )
    {

        // The resource key is also going to be the action command key
        key = resourceKey;

        // Create the small icon ("###" marks a missing resource)
        String tmp = null;
        // On the Mac a ".mac.smallIcon" entry is tried first, and the generic ".smallIcon" entry
        // is used when it is absent.
        if ( PlatformManagement.isMac() )
        {
            tmp = resourceManagement.lookupMessage ( resourceKey + ".mac.smallIcon" );
        }
        if ( tmp == null || "###".equals ( tmp ) )
        {
            tmp = resourceManagement.lookupMessage ( resourceKey + ".smallIcon" );
        }

        ImageIcon smallIcon = null;
        ImageIcon mediumIcon = null;

        // An empty path also leaves the small icon unset, so that key can be blanked out on
        // purpose.
        if ( !"###".equals ( tmp ) && !tmp.equals ( "" ) )
        {
            smallIcon = resourceManagement.createImageIcon ( tmp );
            putValue ( Action.SMALL_ICON, smallIcon );
        }

        // Create the medium icon
        tmp = null;
        if ( PlatformManagement.isMac() )
        {
            tmp = resourceManagement.lookupMessage ( resourceKey + ".mac.mediumIcon" );
        }
        if ( tmp == null || "###".equals ( tmp ) )
        {
            tmp = resourceManagement.lookupMessage ( resourceKey + ".mediumIcon" );
        }
        // The medium icon is stored twice: under MEDIUM_ICON for the toolbar and as the action's
        // large icon for buttons.
        if ( !"###".equals ( tmp ) )
        {
            mediumIcon = resourceManagement.createImageIcon ( tmp );
            putValue ( MEDIUM_ICON, mediumIcon );
            ActionSupportForJDK5.setLargeIcon ( this, mediumIcon );
        }

        // The Mac-only icon has no generic fallback; other platforms never get MAC_ICON.
        if ( PlatformManagement.isMac() )
        {
            tmp = resourceManagement.lookupMessage ( resourceKey + ".macIcon" );
            if ( !"###".equals ( tmp ) )
            {
                final ImageIcon macIcon = resourceManagement.createImageIcon ( tmp );
                putValue ( MAC_ICON, macIcon );
            }
        }

        // Runs last, so the text, mnemonic and accelerator are applied after the icons.
        setupProperties ( resourceManagement, this, resourceKey );
    }

    /**
     * Sets up the properties for the action given the resourceManager and the
     * resource key
     * 
     * @param resourceManagement
     *            Gets the resources used to get the property values.
     * @param action
     *            The action with it's property values set
     * @param resourceKey
     *            The key used find the properties in local in resourceManagement
     */
    public void setupProperties ( final IResourceManagement resourceManagement, final Action action,
                                  final String resourceKey )
    {

        // Set the name

        String text = resourceManagement.lookupMessage ( resourceKey + ".text" );
        // When ".text" is missing, the key with the product-specific suffix is tried; its result
        // is stored even if also missing.
        if ( text.equals ( "###" ) )
        {
            text = resourceManagement.lookupMessage ( resourceKey + ProductConfig.getConfigResourceSuffix ( ".text" ) );
        }

        // NAME, MNEMONIC_KEY and the other unqualified keys are the Action constants inherited
        // through AbstractAction.
        action.putValue ( NAME, text );

        // Also insert the object name
        action.putValue ( OBJECT_NAME, resourceManagement.lookupMessage ( resourceKey + ".name" ) );

        // Insert the action command key
        action.putValue ( ACTION_COMMAND_KEY, resourceKey );

        // Set the mnemonic key (not on the Mac)
        try
        {
            // Menus on the Mac get no mnemonic; elsewhere an empty mnemonic entry ends in the
            // catch below, which only logs.
            if ( !PlatformManagement.isMac() )
            {
                action.putValue ( MNEMONIC_KEY, new Integer ( resourceManagement.lookupMnemonic ( resourceKey
                        + ".mnemonic" ) ) );
            }
        }
        catch ( final StringIndexOutOfBoundsException sie )
        {
            // If the mnemonic could not be extracted then do nothing, but
            // print out the fault
            LOG.warning ( "No mnemonic was specified:" + resourceKey );
        }

        // Set the short description key (represents the tool tip)
        String tmp = resourceManagement.lookupMessage ( resourceKey + ".desc" );
        // With no ".desc" entry the tooltip stays unset.
        if ( tmp != "###" )
        {
            action.putValue ( SHORT_DESCRIPTION, tmp );
        }

        // Set the accelerator key
        tmp = resourceManagement.lookupMessage ( resourceKey + ".accelerator" );
        if ( tmp != "###" )
        {
            // For example "ctrl S" becomes "meta S" on the Mac; every "ctrl " in the string is
            // replaced.
            if ( PlatformManagement.isMac() && ( tmp.indexOf ( "ctrl " ) != -1 ) )
            {
                // On the Mac, meta is used in place of control

                tmp = tmp.replaceAll ( "ctrl ", "meta " );
            }
            // KeyStroke.getKeyStroke returns null for a string it cannot parse, and that null is
            // stored as the accelerator.
            final KeyStroke ks = KeyStroke.getKeyStroke ( tmp );
            action.putValue ( ACCELERATOR_KEY, ks );
        }
    }

    /**
     * Will return the icon for setting up the toolbar button
     * 
     * @return the tool bar icon
     */
    public ImageIcon getToolBarIcon()
    {
        // Null when no medium icon was stored.
        return ( ImageIcon ) this.getValue ( MEDIUM_ICON );
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void updateProperties()
    {

    }
}
