/*
 * Builds a menu of check-box items that mirrors the class periods held by the shared ClassPicker
 * and checks the item at the picker's selected row. Choosing an item moves the picker to the
 * matching row. The picker's action handler then broadcasts informUpdated, and that broadcast
 * makes this menu rebuild itself through ClassUpdatedListener. A ClassSession listener disables
 * the menu when a session opens and enables it again when the session has closed.
 */
package com.ti.et.app.nav.view;

import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.classws.ClassApplication;
import com.ti.et.phoenix.app.AppDelegateManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;

public class ClassDropDownMenu extends JTIMenu implements ActionListener {
	private static final long serialVersionUID = 3047251851716242821L;
    /**
     * Static, so every instance shares it, and each populateMenu call replaces it. actionPerformed
     * turns a clicked item back into a picker row by its position in this list. It is null when
     * the roster has no class periods.
     */
    private static List<ClassPeriod> classList = null;
    private String menuName = null;
    /**
     * Decides the naming scheme of the items; it is compared case-insensitively against W1_MENU
     * and W2_MENU.
     */
    private String mResourceKey = null;

    private static final String W1_MENU = "menu.myfiles.selectClass";
    private static final String W2_MENU = "menu.classws.selectClass";

    private static final String W1_SELECT_CLASS = "menuW1SelectClass";
    private static final String W2_SELECT_CLASS = "menuW2SelectClass";

    IResourceManagement mResourceManagement;

    ClassUpdatedListener mClassUpdatedListener;
	ClassSessionListener mClassSessionListener;


	public ClassDropDownMenu(IResourceManagement rm, String aResourceKey){
	    super(rm, aResourceKey);

	    menuName = rm.lookupMessage("action.classws.classroom.selectClass.name");
	    setName(menuName);

	    mResourceManagement = rm;
	    mResourceKey = aResourceKey;

	    // Fills the menu before the listeners exist, so the menu starts out matching the picker's
	    // current state.
	    populateMenu(); 

	    mClassUpdatedListener = new ClassUpdatedListener(this);
	    mClassSessionListener = new ClassSessionListener(this);

	    // The picker's listener list is static, so this registration holds the listener, and
	    // through it this menu, for as long as that list keeps it.
	    ClassPicker.addListener(mClassUpdatedListener);
	    ClassSession.addListener(mClassSessionListener);

	}


	/**
	 * Rebuilds the items from scratch from the picker's current list and selected index. It may
	 * run many times, from the constructor and on every picker update.
	 */
	private void populateMenu() {

	    // Clears the old items first so that repeated rebuilds do not pile up duplicates, and so
	    // that an empty roster leaves no stale entries.
	    removeAll();

	    AppDelegateManager mgr = Application.getINSTANCE().getAppDelegateManager();


	    ClassApplication classApp = (ClassApplication) mgr.getDelegate(Application.CLASS_APP);
	    NavigatorApplication navApp = (NavigatorApplication) mgr.getDelegate(Application.NAV_APP);

	    ClassPicker aClassPicker = navApp.getGlobalToolBar().getClassPicker();

	    classList = aClassPicker.getAll();
	    int lastSelected = aClassPicker.getSelectedIndex();

	    // getAll returns null rather than an empty list when the roster is empty, so both cases
	    // disable the menu and leave it with no items.
	    if (null == classList || 0 == classList.size()) {
	        setEnabled(false);
	        return;
	    }

	    setEnabled(true);

	    for(int index = 0; index < classList.size(); index++) {

	        JCheckBoxMenuItem aItem = new JCheckBoxMenuItem (classList.get(index).toString());

	        aItem.setName(menuName + classList.get(index).toString());

	        // Checks only the picker's selected row: with lastSelected 2, the third item is
	        // checked. When the picker has no selection its index is -1, so no item is checked.
	        if (index == lastSelected) {
	            aItem.setSelected(true);
	        }
	        else {
	            aItem.setSelected(false);
	        }

	        //set the item name
	        aItem.setName(mResourceManagement.lookupMessage("action.navigatorws.classroom.selectClass.name") + classList.get(index).toString());

	        if (mResourceKey.equalsIgnoreCase(W1_MENU)) {
	           aItem.setName( W1_SELECT_CLASS+ classList.get(index).toString());
	        }
	        else if (mResourceKey.equalsIgnoreCase(W2_MENU)) {
	            aItem.setName( W2_SELECT_CLASS + classList.get(index).toString());
	        }

	        // Item clicks come back to this menu's actionPerformed.
	        aItem.addActionListener(this);
	        add(aItem);

	    }
	}

	private class ClassUpdatedListener implements ClassPicker.Listener
	{
		private ClassDropDownMenu mMenu = null;

		/**
		 * Constructor - set the parent menu
		 */
		public ClassUpdatedListener(ClassDropDownMenu aMenu)
		{
			mMenu = aMenu;
		}
		public void updated()
		{
			mMenu.populateMenu();
		}
	}
	
	 /**
	  * Maps a clicked item to the row whose name string equals the item text and selects that row
	  * in the shared picker. JComboBox.setSelectedIndex fires the combo's action event, which runs
	  * ClassPicker.actionPerformed. That handler pushes the new class period to the selection
	  * manager and calls informUpdated, which rebuilds this menu with the new item checked.
	  */
	 public void actionPerformed(ActionEvent aEvent) {

	     //If this is the parent menu item, then do nothing
	     if (aEvent.getSource().getClass() == ClassDropDownMenu.class) {
	         return ;
	     }

	     JCheckBoxMenuItem aItem  = (JCheckBoxMenuItem) aEvent.getSource();
	     String selClass = aItem.getText();

	     // Stops at the first name match; when no name matches, the picker is left unchanged.
	     for (int index = 0; index < classList.size(); index ++) {

	         if (selClass.equals(classList.get(index).getNameString())) {

	             AppDelegateManager mgr = Application.getINSTANCE().getAppDelegateManager();
	             NavigatorApplication navApp = (NavigatorApplication) mgr.getDelegate(Application.NAV_APP);

	             ClassPicker aClassPicker = navApp.getGlobalToolBar().getClassPicker();
	             aClassPicker.setSelectedIndex(index);

	             break;
	         }

	     }
	 }
	 
	/**
	 * Ties the menu's enabled state to the class session: it is disabled while a session is open
	 * and enabled once the session has closed. The other callbacks do nothing.
	 */
	private class ClassSessionListener implements ClassSession.Listener
	{
		ClassDropDownMenu mMenu;
		private ClassSessionListener(ClassDropDownMenu aMenu)
		{
			mMenu = aMenu;
		}
		@Override
		public void addUserSession(UserSession us)
		{

		}
		@Override
		public void removeUserSession(UserSession us)
		{

		}
		@Override
		public void closed()
		{
			mMenu.setEnabled(true);


		}
		@Override
		public void open(ClassPeriod period)
		{
			mMenu.setEnabled(false);


		}

		@Override
		public void close()
		{
		}

	}
	
	
}
