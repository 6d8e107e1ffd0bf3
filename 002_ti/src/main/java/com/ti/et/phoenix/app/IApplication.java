/*
 * Declares the services an application exposes, such as its main frame, managers and open/close
 * callbacks; ChangeLocaleAction's constructor passes getResourceManager's result to its
 * superclass.
 */
package com.ti.et.phoenix.app;

import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

public interface IApplication {
	
	public MainFrame getMainFrame();

	public Application getParentApp();

	public  IFocusManager getFocusManager();
		
	public  IActionManager getActionManager();
	
	/**
	 * Opening and closing each have a "will" step that returns a boolean and a "did" step that
	 * returns nothing.
	 */
	public void didOpen();
	public void didClose();
	public boolean willClose();
	public boolean willOpen();
	public String getName();
	public IPerspective getPerspective();
	public IResourceManagement getResourceManager();
	public IUserPropertyManagement getUserPropertyManager();
	public String getTitle();
}
