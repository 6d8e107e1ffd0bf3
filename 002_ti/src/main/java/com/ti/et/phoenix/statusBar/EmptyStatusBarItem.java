/*
 * Status bar item with no content, used as a stretchable filler.
 */
package com.ti.et.phoenix.statusBar;

import com.jidesoft.status.StatusBarItem;

public class EmptyStatusBarItem extends StatusBarItem {

	private static final long serialVersionUID = -8192446594346014050L;
	public String getItemName() {
		return null;
	}
	

}
