package com.ti.eps.pxconnect.gui;

import java.awt.Color;

/**
 * Colors shared by the windows.
 */
public interface GUIConstants {

	/** Border and selection color of a view that does not have the current selection. */
	Color LIGHTER_GRAY = new Color(220, 220, 220);

	Color LIGHTER_BLUE = new Color(210, 225, 245);
}
