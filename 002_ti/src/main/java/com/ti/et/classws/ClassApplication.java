package com.ti.et.classws;

import com.ti.et.app.nav.actions.LaunchTransferToolAction;
import com.ti.et.classws.view.ClassRosterTableModel;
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

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The class workspace delegate (Application.CLASS_APP): the class actions that the other
 * workspaces switch with the class session, on the classroom resources. Its perspective lists
 * the students of the class and whether they are logged in.
 */
public class ClassApplication extends AbstractApplication {

	public static final String LAUNCH_TRANSFER_TOOL = "action.navigatorws.file.launchTT";

	private final Application parentApp;
	private final IResourceManagement resourceManagement;
	private final ActionManagerAdapter actionManager = new ActionManagerAdapter();
	private final ClassroomPerspective perspective;

	public ClassApplication(Application app) {
		parentApp = app;
		setName(Application.CLASS_APP);
		resourceManagement = ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
		actionManager.actionsMap.put(LAUNCH_TRANSFER_TOOL, new LaunchTransferToolAction(resourceManagement, LAUNCH_TRANSFER_TOOL));
		final ClassRosterTableModel roster = new ClassRosterTableModel();
		perspective = new ClassroomPerspective(Application.CLASS_PERSPECTIVE, this, new JScrollPane(new JTable(roster))) {
			@Override
			public boolean activate() {
				// the class picked may have changed while another workspace showed
				roster.refresh();
				return super.activate();
			}
		};
		app.registerPerspective(this, perspective);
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
		return perspective;
	}

	public IResourceManagement getResourceManager() {
		return resourceManagement;
	}

	public IUserPropertyManagement getUserPropertyManager() {
		return parentApp.getUserPropertyManager();
	}
}
