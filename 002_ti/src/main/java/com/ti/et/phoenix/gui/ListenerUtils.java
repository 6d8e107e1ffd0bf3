package com.ti.et.phoenix.gui;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class ListenerUtils {

    public ListenerUtils() {
        super();
    }

    /**
     * Given component From and To, copy the existing mouse listeners From has and add them to To
     * @param compFrom original component
     * @param compTo new component onto which we will re-add the mouse listeners
     */
    public static void copyMouseListeners(
            final JComponent compFrom,
            final JComponent compTo) {

    	// Listeners are added, not moved: compFrom keeps them and both components then notify the
    	// same listener objects. Empty array adds nothing.
    	final MouseListener[] mlArray = compFrom.getMouseListeners();
        // Listeners already on compTo stay, so calling this twice registers each copied listener
        // twice.
        for (int idx = 0; idx < mlArray.length; idx++) {
            compTo.addMouseListener(mlArray[idx]);
        }
    }
}
