package com.ti.et.classws;

import com.ti.et.app.nav.actions.LaunchTransferToolAction;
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
 * The class workspace delegate (Application.CLASS_APP): the class actions that the other
 * workspaces switch with the class session, on the classroom resources.
 */
public class ClassApplication extends AbstractApplication {

	public static final String LAUNCH_TRANSFER_TOOL = "action.navigatorws.file.launchTT";

	private final Application parentApp;
	private final IResourceManagement resourceManagement;
	private final ActionManagerAdapter actionManager = new ActionManagerAdapter();

	public ClassApplication(Application app) {
		parentApp = app;
		setName(Application.CLASS_APP);
		resourceManagement = ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
		actionManager.actionsMap.put(LAUNCH_TRANSFER_TOOL, new LaunchTransferToolAction(resourceManagement, LAUNCH_TRANSFER_TOOL));
	}

	public MainFrame getMainFrame() {
		return parentApp.getMainFrame();
	}

	public Application getParentApp() {
		return parentApp;
	}

	public IFocusManager getFocusManager() {
		return null;
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	public IPerspective getPerspective() {
		return null;
	}

	public IResourceManagement getResourceManager() {
		return resourceManagement;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return parentApp.getUserPropertyManager();
	}
}
