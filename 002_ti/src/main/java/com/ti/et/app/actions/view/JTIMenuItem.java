/*
 * Wraps an action in a menu item without a tooltip, adds a mouse-over listener, and names the item
 * from the action's OBJECT_NAME. The name gets a "menu" prefix unless it is one of five
 * application names or already starts with "menu".
 */
package com.ti.et.app.actions.view;

import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.phoenix.app.Application;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu item named after its action, with the "menu" prefix unless exempt.
 *
 */

public class JTIMenuItem extends JMenuItem {
	private static final long serialVersionUID = 997461009864440713l;
    public static final String MENU_ITEM_NAME_PREFIX = "menu";
public JTIMenuItem(Action action){
	super (action);
	init();
	setName(getActionName(action));
}
/**
 * The no-argument constructor skips init and naming, so such items keep their tooltip behaviour
 * and have no name.
 */
public JTIMenuItem(){
	super();
}

private String getActionName(Action action){
	String prefix= MENU_ITEM_NAME_PREFIX;
	String actionName  = (String) action.getValue(ACAction.OBJECT_NAME);

	if (actionName == null){
		actionName = "";
	}

	// Examples: "Save" becomes "menuSave", "MenuOpen" stays as it is because the check is
	// case-insensitive, and a missing name becomes "menu".
	if (!isExemptAction(actionName) &&  !startsWithPrefix(prefix, actionName)){
		actionName = prefix + actionName;	
	}
	return actionName;
}

private boolean isExemptAction(String actionName){
	if (actionName.equals(Application.MYFILES_APP) || actionName.equals(Application.CLASS_APP) 
			|| actionName.equals(Application.NSPIRE_APP) || actionName.equals(Application.REVIEW_APP)
			|| actionName.equals(Application.PORTFOLIO_APP)){
		return true;
	}
	return false;
}

private boolean startsWithPrefix(String prefix, String actionName){
	String tmpLowerName = actionName != null ? actionName.toLowerCase() : "";
	return tmpLowerName.startsWith(prefix);
	
}
private void init(){
	// super(action) already copied the action's short description into the tooltip; this clears
	// it.
	setToolTipText(null);
	addMouseListener(new MouseOverComponent());
	
}

}
