package com.ti.et.phoenix.app.view;

import com.ti.et.app.actions.view.JTIMenu;

import java.awt.Dimension;
import java.util.Hashtable;

/** 
 * The IPhxMenuBar interface specifies the contract a class must support to be 
 * able to be used as the top menu bar of an application
 */

public interface IPhxMenuBar {

	/** default menu bar dimension */
	public final Dimension defaultMenuBarDimension = new Dimension(5000, 20);

	/** update the menus according to the menuStates hashtable */
	public void updateMenus( Hashtable<String, Boolean> menuStates );

	/** update the menu items according to the menuStates hashtable */
	public void updateMenuItems( Hashtable<String, Boolean> menuStates );
	
	/** update the menu items selection according to the menuStates hashtable */
	public void updateMenuItemsSelection( Hashtable<String, Boolean> menuStates );

	/** useful to be able to enable or disable all the menus at once */
	public void setEnabled( boolean b );


	/** the menubar class must implement a getMenu method */
	public JTIMenu getMenu( String menuName );

}
