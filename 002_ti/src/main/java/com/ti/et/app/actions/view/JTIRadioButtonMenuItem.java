package com.ti.et.app.actions.view;

import com.ti.et.document.actions.controller.view.MouseOverComponent;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * A radio button menu item named after its action, without a tool tip.
 *
 */
public class JTIRadioButtonMenuItem extends JRadioButtonMenuItem {

	private static final long serialVersionUID = 1L;

	public JTIRadioButtonMenuItem(Action action) {
		super(action);
		setToolTipText(null);
		// A null object name leaves the item with no name.
		this.setName((String) action.getValue(ACAction.OBJECT_NAME));
		addMouseListener(new MouseOverComponent());
	}
	
	/**
	 * The no-action constructor skips the tool tip, name and mouse listener setup.
	 */
	public JTIRadioButtonMenuItem(){
		super();	
	}
}
