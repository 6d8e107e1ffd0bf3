package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.util.EventListener;

/**
 * Told when another view got the current selection.
 */
public interface CurrentPanelListener extends EventListener {

	/**
	 * Gets the view that now has the current selection.
	 */
	void panelChanged(ISelectableView view);
}
