/*
 * Button that starts on the first action and flips between two actions through ACDualHelper.
 */
package com.ti.eps.pxconnect.gui.actionSupport;

public class ACDualButton extends ACButton
{
	protected ACDualHelper helper = null;
	
	public ACDualButton(ACAction action1, ACAction action2)
	{
		super(action1);
		helper = new ACDualHelper(this, action1, action2);
	}
}
