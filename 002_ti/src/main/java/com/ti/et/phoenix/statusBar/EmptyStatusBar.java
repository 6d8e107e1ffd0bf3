/*
 * Status bar holding one empty filler item, added with VARY so it takes the width left over after
 * the common panels that its parent constructors add.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;
import com.jidesoft.swing.JideBoxLayout;

public class EmptyStatusBar extends AppStatusBar {
	private static final long serialVersionUID = 8323488575552685558L;
	private StatusBarItem statusItem;

	public EmptyStatusBar() {
		
		initStatusBarItems();
		addComponents();
	}
	
	private void addComponents() {
		add(statusItem, JideBoxLayout.VARY);
	}
	
	private void initStatusBarItems() {
		statusItem = new EmptyStatusBarItem();
		
	}
	
}
