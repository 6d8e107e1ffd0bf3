package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that configures its icons and text from the resources of the
 * ACAction it is given
 * 
 *  
 */
public class ACButton extends JButton
{

	protected TIAppResources resources = ResourceManagement.getRes();

	public ACButton(ACAction action)
	{
		super(action);
	}

	/**
	 * Swing calls this whenever the action is set or replaced, so the icon rules below override
	 * the defaults each time.
	 */
	@Override
	protected final void configurePropertiesFromAction(Action action)
	{
		super.configurePropertiesFromAction(action);
		configurePropertiesFromAction(this, action);
	}

	/**
	 * applies the action's icons and text to the given button
	 * 
	 * @param button
	 * @param action
	 */
	public void configurePropertiesFromAction(AbstractButton button, Action action)
	{
		if (action != null)
		{
			Icon icon = (Icon) action.getValue(ACAction.MEDIUM_ICON);
			if (icon != null)
			{
				button.setIcon(icon);
			}
			// if no icon, show the name as text
			if (icon == null)
			{
				// The cast assumes every action here is an ACAction; any other Action type throws
				// ClassCastException.
				button.setText(((ACAction) action).getActionResourceString("Name", ""));
			}
			else
			{
				button.setText(null);
			}

			if (PlatformManagement.isMac())
			{
				button.setBorderPainted(false);
				// On the Mac the pressed icon is the large down icon, even though the normal icon
				// is medium.
				icon = (Icon) action.getValue(ACAction.LARGE_ICON_DOWN);
			}
			else
			{
				// use special down icon for mouse pressed state
				// if one is defined
				icon = (Icon) action.getValue(ACAction.MEDIUM_ICON_DOWN);
			}
			if (icon != null)
			{
				button.setPressedIcon(icon);
			}
		}
	}

	public TIAppResources getAppResources()
	{
		return (resources);
	}
}
