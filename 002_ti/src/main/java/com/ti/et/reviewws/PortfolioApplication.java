package com.ti.et.reviewws;

import com.ti.eps.nav.host.model.queue.ClassQueueHistoryElement;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.integration.NavCompLocator;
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

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The portfolio workspace delegate (Application.PORTFOLIO_APP): its perspective lists the class
 * records (files sent and collected, quick polls) of the classroom host, newest last.
 */
public class PortfolioApplication extends AbstractApplication implements ClassQueueHistoryModel.Listener {

	private final Application parentApp;
	private final IResourceManagement resourceManagement;
	private final ActionManagerAdapter actionManager = new ActionManagerAdapter();
	private final DefaultListModel records = new DefaultListModel();
	private final ClassroomPerspective perspective;

	public PortfolioApplication(Application app) {
		parentApp = app;
		setName(Application.PORTFOLIO_APP);
		resourceManagement = ResourceManagementFactory.getResourceManagement("classroomstrings", "/classroomicons/");
		ClassQueueHistoryModel history = NavCompLocator.getInstance().getHostModelManager().getClassQueueHistoryModel();
		for (ClassQueueHistoryElement e : history.getQueueHistory()) {
			records.addElement(e);
		}
		history.addListener(this);
		perspective = new ClassroomPerspective(Application.PORTFOLIO_PERSPECTIVE, this, new JScrollPane(new JList(records)));
		app.registerPerspective(this, perspective);
	}

	/** Adds a new record to the list, or shows the changed state of one listed. */
	public void historyChanged(final ClassQueueHistoryElement element) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int i = records.indexOf(element);
				if (i < 0) {
					records.addElement(element);
				} else {
					records.set(i, element);
				}
			}
		});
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
