package com.ti.et.app.actions.view;

import javax.swing.ButtonGroup;

/** JTIButton Group
 * A button group holding an invisible menu item; clearing the selection
 * selects that invisible item instead.
 *
 */

public class JTIButtonGroup extends ButtonGroup{

	private static final long serialVersionUID = 997461009864440713l;

	 /**
	  * The hidden item lets the group show "nothing selected" while a ButtonGroup member stays
	  * selected.
	  */
	 private JTIRadioButtonMenuItem invisibleMenuItem = new JTIRadioButtonMenuItem();
	 
	 public JTIButtonGroup(){
		 invisibleMenuItem.setName("invisiblebutton");
		 this.add(invisibleMenuItem);
	 }
	 
	
	//overriding clear selection, to select the invisible menu item
    @Override
    public  void clearSelection() {
    // Selects the hidden item in place of clearing, so the visible items are all deselected.
    setSelected(invisibleMenuItem.getModel(), true);
}
}
