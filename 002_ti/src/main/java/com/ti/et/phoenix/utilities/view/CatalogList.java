/*
 * A JList whose tooltips are CatalogMultiLineToolTip instances and whose key bindings never act,
 * since processKeyBinding reports every keystroke as unhandled.
 */
package com.ti.et.phoenix.utilities.view;

import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;

public class CatalogList extends JList {

	private static final long serialVersionUID = -6323709138704825627L;
	
	public CatalogList(Object[] aArray) {
		super(aArray);
	}
	
	@Override
	public JToolTip createToolTip() {
		return new CatalogMultiLineToolTip();		
	}
	
	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
		return false;
	}

}
