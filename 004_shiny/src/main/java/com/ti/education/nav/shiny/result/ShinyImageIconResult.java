/*
 * Result holding an image icon that is set after construction; getResult returns it, or null
 * before setImageIcon or after dispose.
 */
package com.ti.education.nav.shiny.result;

import com.ti.education.shiny.IShinyImageIcon;
import com.ti.education.shiny.event.IShinyEventResult;

public class ShinyImageIconResult implements IShinyEventResult
{

	private static final long serialVersionUID = 4543021745517206424L;
	private IShinyImageIcon image = null;

	public ShinyImageIconResult()
	{
		super();
	}
	
	public void setImageIcon( IShinyImageIcon imageIcon )
	{
		this.image = imageIcon;
	}
	
	public Object getResult()
	{
	    return image;
	}

	/**
	 * Only drops this reference; the icon object itself is not released here.
	 */
	public void dispose() {
		image = null;
	}
}
