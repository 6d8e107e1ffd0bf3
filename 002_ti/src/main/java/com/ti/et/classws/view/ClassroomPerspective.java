package com.ti.et.classws.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.statusBar.EmptyStatusBar;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * The perspective of a classroom workspace (class, review or portfolio): the workspace's view in
 * a docking panel, and a menu bar with the program's exit, the class actions of the classroom
 * host and the switches to the other workspaces.
 */
public class ClassroomPerspective extends DockingPerspective {

	private final IApplication mApp;
	private final JPanel workingArea = new JPanel(new BorderLayout());
	private final JPanel toolBar = new JPanel();
	private final EmptyStatusBar statusBar = new EmptyStatusBar();
	private JMenuBar menuBar;

	/**
	 * @param view the workspace's view, in the middle of the working area; the display name and description are read from the
	 *        delegate's resources under "app.KEY.perspective.displayName" and ".description"
	 */
	public ClassroomPerspective(String key, IApplication app, JComponent view) {
		super(key, app.getUserPropertyManager().getUserDataPath());
		mApp = app;
		workingArea.add(view, BorderLayout.CENTER);
		IResourceManagement res = app.getResourceManager();
		setDisplayName(res.lookupMessage("app." + key + ".perspective.displayName"));
		setDescription(res.lookupMessage("app." + key + ".perspective.description"));
	}

	@Override
	public void init() {
		// The holder panel is made here, before the base init, and its docking manager is set up
		// only after that init has run; keep this order.
		_panel = new DockableHolderPanel();
		super.init();
		// The docking context menu is off; the workspace has no dockable panels of its own.
		_panel.getDockingManager().setShowContextMenu(false);
		_panel.getDockingManager().getWorkspace().add(workingArea);
		// The menu bar is built only here, so getMenuBar returns null until init has run.
		menuBar = createMenuBar();
		setLoaded(true);
	}

	private JMenuBar createMenuBar() {
		IResourceManagement res = mApp.getResourceManager();
		// Exit and the workspace switches come from the parent application's actions.
		IActionManager appActions = mApp.getParentApp().getActionManager();
		// The class actions come from the NAV_APP delegate, not from this application or its
		// parent.
		IActionManager navActions = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(res.lookupMessage("menu.classroom.file"));
		file.add(new JTIMenuItem(appActions.getAction("action.exit")));
		JMenu classMenu = new JMenu(res.lookupMessage("menu.classroom.class"));
		classMenu.add(new JTIMenuItem(navActions.getAction("action.navigatorws.classroom.beginEndClass")));
		classMenu.add(new JTIMenuItem(navActions.getAction("action.navigatorws.file.startStopPoll")));
		JMenu window = new JMenu(res.lookupMessage("menu.classroom.window"));
		// The same list serves every classroom workspace, so each menu also lists the switch to
		// the workspace already shown.
		String[] switches = { "action.myfilesPerspective", "action.classPerspective", "action.nspirePerspective",
				"action.reviewPerspective", "action.portfolioPerspective" };
		for (String key : switches) {
			window.add(new JTIMenuItem(appActions.getAction(key)));
		}
		bar.add(file);
		bar.add(classMenu);
		bar.add(window);
		return bar;
	}

	@Override
	public JMenuBar getMenuBar() {
		// Null before init.
		return menuBar;
	}

	@Override
	public JComponent getToolBar() {
		return toolBar;
	}

	@Override
	public JComponent getStatusBar() {
		return statusBar;
	}

	/** A new panel on each call, holding the tool bar, the docking panel and the status bar. */
	@Override
	public JComponent getContent() {
		// The tool bar, docking panel and status bar are the same components on every call. A
		// Swing component has one parent, so adding them here takes them out of any panel returned
		// earlier.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBar, BorderLayout.PAGE_START);
		panel.add(_panel, BorderLayout.CENTER);
		panel.add(statusBar, BorderLayout.PAGE_END);
		return panel;
	}

	@Override
	public void navigatePerspective(int navType) {
	}

	/** The view has no panels of its own. */
	@Override
	public JComponent getPanel(String panelType) {
		// There are no panel types; every name gives null.
		return null;
	}

	@Override
	public JComponent getWorkingArea() {
		return workingArea;
	}

	@Override
	public void setWorkingAreaToolbar(CommandBar toolBar) {
		workingArea.add(toolBar, BorderLayout.NORTH);
		// This lays the working area out again, so the added tool bar appears without waiting for
		// another layout pass.
		workingArea.validate();
	}

	@Override
	public DockableFrame getLeftPanel() {
		// This perspective has no left dock panel.
		return null;
	}
}
