/*
 * Adds no behaviour: it only passes the resource manager and key to NavigatorBaseAbstractAction
 * and overrides nothing.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public class SelectClassAction extends NavigatorBaseAbstractAction
{

	private static final long serialVersionUID = 1L;

	public SelectClassAction(IResourceManagement resourceManagement, String resourceKey)
	{
		super(resourceManagement, resourceKey);
	}

}
