/*
 * Command bar with two empty hooks, activateFirstToolMenuItem and activateLastToolMenuItem, which
 * subclasses can override; here both do nothing.
 */
package com.ti.et.phoenix.toolpalette;

import com.jidesoft.action.CommandBar;

public class ToolCommandBar extends CommandBar
{
	private static final long serialVersionUID = 1L;
	public void activateFirstToolMenuItem()
	{
	}

	public void activateLastToolMenuItem()
	{
	}

}
