/*
 * Swing action for a MenuCallbackItem: marks the item clicked, then passes its stored data and
 * callback reference to MenuFactory, followed by the post-callback step.
 */
package com.ti.et.phoenix.jni.menus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MenuCallbackAction extends AbstractAction
{

	private static final long serialVersionUID = 1L;

	@Override
    public void actionPerformed(final ActionEvent action) {
    	// The event source must be a MenuCallbackItem; any other source throws ClassCastException
    	// here.
    	MenuCallbackItem menu = (MenuCallbackItem) action.getSource();
    	
    	menu.setWasClicked(true);
    	
        com.ti.et.phoenix.jni.MenuFactory.doCallbackAction(menu, menu.getData(), menu.getCallbackref());
        com.ti.et.phoenix.jni.MenuFactory.doPostCallbackAction(menu);
    }

}
