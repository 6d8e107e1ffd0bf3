/*
 * Field-less event whose only content is its type and base-class ID.
 */
package com.ti.education.nav.shiny.events;

public class NodeInfoEvent extends ShinyEvent
{

	private static final long serialVersionUID = -3856688372766126295L;

	@Override
	public String toString()
	{
		return "NodeInfo";
	}
}
