package com.ti.et.app.actions.view;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/** A check box menu item backed by an action that is also a {@link ToggleAbstractAction}.
 */
public class JTIToggleButtonMenuItem extends JCheckBoxMenuItem {

	private static final long serialVersionUID = 1L;
	//the action as a toggle action
	ToggleAbstractAction mAction;
	public static final String TOGGLE_MENU_ITEM_NAME_PREFIX = "menu"; 
	
		public JTIToggleButtonMenuItem(MasterBaseAbstractAction action) {

		super( action);
		// The action must also implement ToggleAbstractAction, or this cast throws
		// ClassCastException.
		mAction = (ToggleAbstractAction) action;
		init();
		setName(getActionName(action));
	}
	
	private String getActionName(Action action){
		String prefix= TOGGLE_MENU_ITEM_NAME_PREFIX;
		
		String actionName  = (String) action.getValue(ACAction.OBJECT_NAME);

		// With a null name the prefix is joined to null, giving "menunull".
		String tmpLowerName = actionName != null ? actionName.toLowerCase() : "";	

		if (!tmpLowerName.startsWith( TOGGLE_MENU_ITEM_NAME_PREFIX)){
			actionName = prefix + actionName;
		}
		return actionName;
	}
	/** Clears the tool tip, updates the UI and disables focus requests.
	 * 
	 */
	private void init(){
			
		setToolTipText(null);
		updateUI();
		
		// Clicking the item does not pull focus from the current component.
		setRequestFocusEnabled(false);

	}

}
