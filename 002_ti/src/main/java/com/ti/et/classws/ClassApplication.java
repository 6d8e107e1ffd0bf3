package com.ti.et.classws;

import com.ti.et.app.nav.actions.LaunchTransferToolAction;
import com.ti.et.classws.view.ClassRosterTableModel;
import com.ti.et.classws.view.ClassroomPerspective;
import com.ti.et.phoenix.app.Application;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The class workspace delegate (Application.CLASS_APP): the class actions that the other
 * workspaces switch with the class session, on the classroom resources. Its perspective lists
 * the students of the class and whether they are logged in.
 */
public class ClassApplication extends ClassroomApplication {

	/**
	 * The same key NavigatorActionManager uses, here bound to the classroom resources in this
	 * workspace's own action manager.
	 */
	public static final String LAUNCH_TRANSFER_TOOL = "action.navigatorws.file.launchTT";

	public ClassApplication(Application app) {
		super(app, Application.CLASS_APP);
		actionManager.actionsMap.put(LAUNCH_TRANSFER_TOOL, new LaunchTransferToolAction(resourceManagement, LAUNCH_TRANSFER_TOOL));
		final ClassRosterTableModel roster = new ClassRosterTableModel();
		setPerspective(new ClassroomPerspective(Application.CLASS_PERSPECTIVE, this, new JScrollPane(new JTable(roster))) {
			@Override
			public boolean activate() {
				// the class picked may have changed while another workspace showed
				roster.refresh();
				return super.activate();
			}
		});
	}
}
