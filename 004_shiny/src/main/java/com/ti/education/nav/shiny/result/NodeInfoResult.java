/*
 * Result that starts empty and is filled in later through setNodeInfo; getResult returns null
 * until then.
 */
package com.ti.education.nav.shiny.result;

import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.event.IShinyEventResult;

public class NodeInfoResult implements IShinyEventResult
{

	private static final long serialVersionUID = -5606431810065844293L;
    private ShinyNodeInfo shinyNodeInfo = null;
	public NodeInfoResult()
	{
		super();
	}
	
	/**
	 * Calling this again replaces the earlier info.
	 */
	public void setNodeInfo(ShinyNodeInfo shinyNodeInfo) {
		this.shinyNodeInfo = shinyNodeInfo;
	}
    
	public Object getResult()
	{
	    return shinyNodeInfo;
	}

}
