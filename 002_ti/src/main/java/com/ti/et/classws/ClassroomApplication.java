/*
 * Base of the classroom workspace delegates. Each gets a name, its own action manager and the
 * classroom resources from the resource factory. A subclass builds its perspective and hands it to
 * setPerspective, which registers it with the parent application. The main frame and the user
 * properties come from the parent application.
 */
package com.ti.et.classws;

import com.ti.et.classws.view.ClassroomPerspective;
import com.ti.et.framework.IPerspective;
import com.ti.et.phoenix.app.AbstractApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.ActionManagerAdapter;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.resourceManagement.factory.ResourceManagementFactory;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

/**
 * What the classroom workspace delegates (class, review, portfolio) share: the classroom
 * resources, their actions and the perspective that shows the workspace's view.
 */
public abstract class ClassroomApplication extends AbstractApplication {

	protected final Application parentApp;
	protected final IResourceManagement resourceManagement;
	/**
	 * Each delegate starts with its own empty action map, and subclasses put their actions into
	 * it.
	 */
	protected final ActionManagerAdapter actionManager = new ActionManagerAdapter();
	private ClassroomPerspective perspective;

	protected ClassroomApplication(Application app, String name) {
		parentApp = app;
		setName(name);
		// The strings come from "classroomstrings" and the icons from under "/classroomicons/".
		resourceManagement = ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
	}

	/** The perspective of the workspace, registered with the application. */
	protected void setPerspective(ClassroomPerspective perspective) {
		// getPerspective returns null until this is called.
		this.perspective = perspective;
		parentApp.registerPerspective(this, perspective);
	}

	public MainFrame getMainFrame() {
		return parentApp.getMainFrame();
	}

	public Application getParentApp() {
		return parentApp;
	}

	public IFocusManager getFocusManager() {
		// The workspace has no focus manager of its own, so this returns null.
		return null;
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	public IPerspective getPerspective() {
		return perspective;
	}

	public IResourceManagement getResourceManager() {
		return resourceManagement;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return parentApp.getUserPropertyManager();
	}
}
