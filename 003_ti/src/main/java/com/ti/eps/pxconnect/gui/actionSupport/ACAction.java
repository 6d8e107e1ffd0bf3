package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.app.AppSelectedDeviceChangedListener;
import com.ti.eps.pxconnect.app.IPXConnectApp;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Abstract action defining some common behavior we want in actions throughout
 * the application (primarily configuring actions based on resources). All
 * application actions should extend this class.
 * 
 *  
 */
public abstract class ACAction extends AbstractAction implements AppSelectedDeviceChangedListener
{

	protected JFrame parentFrame = null;
	protected TIAppResources resources;
	protected String actionId;

	// include the standard ones here as a convenience
	public static final String SMALL_ICON_DOWN = "SmallIconDown";
	public static final String MEDIUM_ICON = "MediumIcon";
	public static final String MEDIUM_ICON_DOWN = "MediumIconDown";
	public static final String LARGE_ICON = "LargeIcon";
	public static final String LARGE_ICON_DOWN = "LargeIconDown";
	public static final String NAME = "Name";

	/**
	 * validates and stores the action id that identifies this action
	 * 
	 * @param actionId
	 * @param parentFrame
	 */
	public ACAction(String actionId, JFrame parentFrame)
	{
		if (actionId == null)
		{
			throw new IllegalArgumentException("actionId cannot be null");
		}

		// The id becomes part of resource keys such as "Action.<id>.Name", so spaces are rejected.
		if (actionId.indexOf(" ") >= 0)
		{
			throw new IllegalArgumentException("actionId '" + actionId + "' cannot contain spaces");
		}
		
		this.parentFrame = parentFrame;
		resources = ResourceManagement.getRes();
		setActionId(actionId);
		// Each action registers itself with the application singleton, so it is kept reachable for
		// the life of the app.
		PXConnectApp.getInstance().addAppSelectedDeviceChangedListener(this);
	}
	
	public void appSelectedDeviceChanged()
	{
		updateEnabledState();
	}
	
	protected void updateEnabledState()
	{
	}

	/**
	 * Final so every subclass goes through this error handling. Exceptions are printed, out of
	 * memory is shown to the user, and other errors are printed, so nothing escapes to the event
	 * thread.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			action(e);

		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
		catch (OutOfMemoryError t)
		{
			IPXConnectApp app = PXConnectApp.getInstance();
			IUserInfoAndPrompt infoAndPrompt = app.getUserInfoAndPrompt();
			infoAndPrompt.displayError(ResourceManagement.getRes().getString("Error.OutOfMemory.Action",
					"Out of Memory"));

			// free memory
			System.gc();
		}
		catch (Throwable t)
		{
			System.out.println(t);
		}
	}

	/**
	 * empty pre-processing hook; actionPerformed does not call it
	 */
	public void preAction()
	{
	}

	/**
	 * every concrete Action must implement this method to do the actual
	 * processing triggered by the action
	 * 
	 * @param ae
	 */
	public abstract void action(ActionEvent ae);

	/**
	 * empty post-processing hook; actionPerformed does not call it
	 */
	public void postAction()
	{
	}

	/**
	 * returns the action id that identifies this action...
	 * 
	 * @return
	 */
	public String getActionId()
	{
		return actionId;
	}

	public void setActionId(String actionId)
	{

		this.actionId = actionId;

		// store the action id as the command key....
		putValue(ACTION_COMMAND_KEY, this.actionId);

		// make sure everything in the resource matches the new action id
		configureFromResources();
	}

	public String getAcceleratorStr()
	{
		String acceleratorStr = getActionResourceString("AcceleratorKey", null);

		return (acceleratorStr);
	}

	/**
	 * gets the action information from the resources
	 */
	public void configureFromResources()
	{
		// When no name resource exists, the action id itself becomes the displayed name.
		String name = getActionResourceString(NAME, actionId);
		putValue(NAME, name);
		
		// the show/hide tree actions get a blank small icon when none is defined
		String id = actionId;
		boolean showHideTreeAction = false;
		if (id.equals("HideTree") || id.equals("ShowTree"))
		{
			showHideTreeAction = true;
		}

		String shortDescription = getActionResourceString("ShortDescription", null);
		putValue(SHORT_DESCRIPTION, shortDescription);

		String acceleratorStr = getActionResourceString("AcceleratorKey", null);

		if (acceleratorStr != null && acceleratorStr.length() > 0)
		{
			if (PlatformManagement.isMac())
			{
				// On the Mac, only the first "control" in the keystroke string becomes the command
				// key.
				acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
			}
			// getKeyStroke returns null for a malformed string, which leaves no accelerator set.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorStr));
		}

		// set the mnemonic for the action, but only on non Mac platforms
		if (!PlatformManagement.isMac())
		{
			String mnemonicStr;
			if (showHideTreeAction)
			{
				mnemonicStr = getActionResourceString("MenuItem.MnemonicKey", null);
			}
			else
			{
				mnemonicStr = getActionResourceString("MnemonicKey", null);
			}
			if (mnemonicStr != null && mnemonicStr.length() > 0)
			{
				// The mnemonic is the first character of the resource value, e.g. "F" gives 70.
				Integer mnemonicInt = new Integer(mnemonicStr.charAt(0));
				putValue(MNEMONIC_KEY, mnemonicInt);
			}
		}

		// get the small icon from the properties
		Icon smallIcon = getResourceIcon("SmallIcon");
		if (smallIcon != null)
		{
			putValue(SMALL_ICON, smallIcon);
		}
		else if (showHideTreeAction)
		{
			putValue(SMALL_ICON, ACMenuItem.BLANK_ICON);
		}

		Icon smallIconDown = getResourceIcon(SMALL_ICON_DOWN);
		if (smallIconDown != null)
		{
			putValue(SMALL_ICON_DOWN, smallIconDown);
		}

		Icon mediumIcon = getResourceIcon(MEDIUM_ICON);
		if (mediumIcon != null)
		{
			putValue(MEDIUM_ICON, mediumIcon);
		}

		Icon mediumIconDown = getResourceIcon(MEDIUM_ICON_DOWN);
		if (mediumIconDown != null)
		{
			putValue(MEDIUM_ICON_DOWN, mediumIconDown);
		}

		Icon largeIcon = getResourceIcon(LARGE_ICON);
		if (largeIcon != null)
		{
			putValue(LARGE_ICON, largeIcon);
		}

		Icon largeIconDown = getResourceIcon(LARGE_ICON_DOWN);
		if (largeIconDown != null)
		{
			putValue(LARGE_ICON_DOWN, largeIconDown);
		}
	}

	/**
	 * A "<key>URL" entry takes priority over "<key>Resource". A malformed URL, a missing resource
	 * or a failed load all return null without an error.
	 */
	public Icon getResourceIcon(String key)
	{
		Icon icon = null;
		URL iconUrl = null;

		// try as as URL first (allows for http://)
		String iconUrlStr = getActionResourceString(key + "URL", null);
		if ((iconUrlStr != null) && (!"".equals(iconUrlStr)))
		{
			// load icon from url
			try
			{
				iconUrl = new URL(iconUrlStr);
			}
			catch (Exception e)
			{
			}
		}

		if (iconUrl == null)
		{
			// try to load the image as a class resource
			String iconResource = getActionResourceString(key + "Resource", null);
			if ((iconResource != null) && (!"".equals(iconResource)))
			{
				try
				{
					// The path is resolved relative to this class's package unless it starts with
					// "/".
					iconUrl = ACAction.class.getResource(iconResource);
				}
				catch (Exception e)
				{
				}
			}
		}

		if (iconUrl != null)
		{
			try
			{
				icon = new ImageIcon(iconUrl);
			}
			catch (Exception e)
			{
			}
		}
		return icon;
	}

	public String getActionResourceString(String key, String defaultValue)
	{

		String value = null;

		// For example, id "Open" and key "Name" give the property "Action.Open.Name".
		String propName = "Action." + actionId + "." + key;

		try
		{
			value = resources.getString(propName);
		}
		catch (MissingResourceException e)
		{
		}

		if (value == null)
		{
			value = defaultValue;
		}

		return value;
	}
}
