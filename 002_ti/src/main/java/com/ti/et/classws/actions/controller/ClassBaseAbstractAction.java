package com.ti.et.classws.actions.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

/**
 * Base of the actions of the class workspace: name, icons and keys from its resources.
 */
public abstract class ClassBaseAbstractAction extends MasterBaseAbstractAction {

	/**
	 * Adds nothing; it only gives the class workspace actions their own base type.
	 */
	private static final long serialVersionUID = 1L;

	public ClassBaseAbstractAction(IResourceManagement resourceManagement, String resourceKey) {
		super(resourceManagement, resourceKey);
	}
}
