package com.ti.et.reviewws;

import com.ti.et.app.nav.actions.LaunchTransferToolAction;
import com.ti.et.classws.ClassroomApplication;
import com.ti.et.classws.view.ClassroomPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.reviewws.contributionListPlugin.ActivityTablePlugin;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The review workspace delegate (Application.REVIEW_APP): the review actions that the other
 * workspaces switch with the class session, on the classroom resources. Its perspective shows
 * the students' answers as they come in.
 */
public class ReviewApplication extends ClassroomApplication {

	public static final String LAUNCH_TRANSFER_TOOL = "action.navigatorws.file.launchTT";

	public ReviewApplication(Application app) {
		super(app, Application.REVIEW_APP);
		// Registered under LAUNCH_TRANSFER_TOOL, the key it is looked up by.
		actionManager.actionsMap.put(LAUNCH_TRANSFER_TOOL, new LaunchTransferToolAction(resourceManagement, LAUNCH_TRANSFER_TOOL));
		// The table shows the single model of ActivityTablePlugin, which fills only after that
		// plugin's init has run.
		setPerspective(new ClassroomPerspective(Application.REVIEW_PERSPECTIVE, this,
				new JScrollPane(new JTable(ActivityTablePlugin.getTableModel()))));
	}
}
