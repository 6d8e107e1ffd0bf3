package com.ti.et.document.actions.controller.tools;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

/**
 * 
 * This is the controller/listener part of Capture Selected Handheld Action 
 */
public class CaptureSelectedHandheldAction extends MasterBaseAbstractAction 
{
	/** Serial version id */
	private static final long serialVersionUID = 1L;
	private IResourceManagement mResourceManager;
	BufferedImage mCurrentImage;

	/**
	 * Constructor
	 * @param app
	 * 
	 */
	public CaptureSelectedHandheldAction(IApplication app, String iResourceKey)
	{
		super(app.getResourceManager(),iResourceKey);
		mResourceManager = app.getResourceManager();
		// The action starts disabled, and nothing shown here enables it, so actionPerformed stays
		// empty.
		setEnabled(false);
	}

	/**
	 * Does nothing; the action is created disabled.
	 */
	public void actionPerformed (ActionEvent ae)
	{
	}
}
