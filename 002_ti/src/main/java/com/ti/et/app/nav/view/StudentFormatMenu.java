/*
 * Builds the student-name-format submenu and keeps its check mark in step with the current name
 * format. The constructor takes the navigator app's resource manager and action manager, wraps six
 * actions in check-box items, puts them in one button group so only one can be checked, and adds
 * them to the menu. It also registers the menu with NameFormatManager. When a format change is
 * reported, nameFormatChanged reads the current format type and checks the matching item.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;

public class StudentFormatMenu extends JTIMenu implements INameFormatListener {
	private static final long serialVersionUID = 5435871050493999938L;
	/**
	 * Format type codes compared against NameFormat.getFormatType() in nameFormatChanged; a type
	 * outside 0 to 5 matches no case and leaves the current check mark as it is.
	 */
	final int HIDDEN = 0;
	final int LASTNAME_FIRSTNAME = 1;
	final int FULL_NAME = 2;
	final int USERNAME = 3;
	final int DISPLAY_NAME = 4;
	final int STUDENT_ID = 5;
	/**
	 * Resource key prefix handed to JTIMenu along with the navigator app's resource manager.
	 */
	static final String resources = "menu.classws.studentNameFormat";

	final IResourceManagement mResourceManagment;

	JCheckBoxMenuItem menuItemHideNames;
	JCheckBoxMenuItem menuItemLastNameFirstName;
	JCheckBoxMenuItem menuItemDisplayName;
	JCheckBoxMenuItem menuItemUserName;
	JCheckBoxMenuItem menuItemFullName;
	JCheckBoxMenuItem menuItemStudentId;
	IActionManager navActionMgr;
	
	public StudentFormatMenu(IApplication mApp) {
		super(Application.getINSTANCE()
				.getAppDelegateManager()
				.getDelegate(Application.NAV_APP)
				.getResourceManager(), 
				resources);
		
		// Same resource manager that was passed to the superclass; it is used below to look up
		// component names.
		mResourceManagment = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NAV_APP).getResourceManager();		
		// register class to listen for name format changes.
		NameFormatManager.addNameFormatListener(this);
		
		//Grab the nav action manager
		navActionMgr = mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NAV_APP).getActionManager();
		// The group can stay local because each item's button model keeps a reference to it after
		// add.
		ButtonGroup btnGroup = new ButtonGroup();
		
		// setName sets the Swing component name, not the visible label; each item's visible text
		// comes from the Action it wraps.
		setName(mResourceManagment.lookupMessage("menu.classws.studentNameFormat.name"));		
		menuItemHideNames = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.hideStudentNames"));
		menuItemLastNameFirstName = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.lastNameFirstName"));
		menuItemDisplayName = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.displayName"));
		menuItemUserName = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.userName"));
		menuItemFullName = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.fullName"));
		menuItemStudentId = new JCheckBoxMenuItem(navActionMgr.getAction("action.navigatorws.classroom.studentID"));

		menuItemFullName.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.fullName.name"));
		
		menuItemLastNameFirstName.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.lastName.name"));
		
		menuItemDisplayName.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.displayName.name"));
		
		menuItemUserName.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.userName.name"));
		
		menuItemStudentId.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.studentID.name"));
		
		menuItemHideNames.setName(mResourceManagment
				.lookupMessage("menu.classws.studentNameFormat.hidden.name"));
		
		// Make all items mutually exclusive
		btnGroup.add(menuItemHideNames);
		btnGroup.add(menuItemLastNameFirstName);
		btnGroup.add(menuItemDisplayName);
		btnGroup.add(menuItemUserName);
		btnGroup.add(menuItemFullName);
		btnGroup.add(menuItemStudentId);
		
		// Menu order differs from creation and group order: full name comes first and hide names
		// comes last.
		add(menuItemFullName);
		add(menuItemLastNameFirstName);
		add(menuItemUserName);
		add(menuItemDisplayName);
		add(menuItemStudentId);
		add(menuItemHideNames);
	}
	
	/**
	 * The passed format is not used; the current format is re-read from NameFormatManager, so the
	 * check mark always follows the manager's state.
	 */
	public void nameFormatChanged(NameFormat newNameFormat) {		
		NameFormat nameFormat = NameFormatManager.getCurrenNameFormat();
		int currentFormat = nameFormat.getFormatType();
		
		// setSelected on one item clears the others through the button group and does not fire the
		// item's action, so the format is not set again. For example, type 3 checks the user-name
		// item and unchecks the rest.
		switch(currentFormat) {
			case HIDDEN:
				menuItemHideNames.setSelected(true);
				break;
			case LASTNAME_FIRSTNAME:
				menuItemLastNameFirstName.setSelected(true);							
				break;
			case FULL_NAME:
				menuItemFullName.setSelected(true);
				break;
			case USERNAME:
				menuItemUserName.setSelected(true);
				break;
			case DISPLAY_NAME:
				menuItemDisplayName.setSelected(true);
				break;
			case STUDENT_ID:
				menuItemStudentId.setSelected(true);
				break;
		}
	}
}
