package com.ti.eps.pxconnect.gui.actionSupport;

/**
 * The ACDualMenuItem encapsulates two actions to allow for a menu item to flip 
 * behavior from one action to another.  The KEY aspect of this support is that,
 * the label and icon associated with the first action will displayed when 
 * the action is enabled, the label and icon for the second action will be
 * displayed when the first action is disabled.
 * 
 */
public class ACDualMenuItem extends ACMenuItem
{
	protected ACDualHelper helper = null;
	
	public ACDualMenuItem(ACAction action1, ACAction action2, boolean showIcon)
	{
		super(action1, showIcon);
		// Every click or enabled change of action1 swaps which action the item shows and runs.
		helper = new ACDualHelper(this, action1, action2);
	}

}
