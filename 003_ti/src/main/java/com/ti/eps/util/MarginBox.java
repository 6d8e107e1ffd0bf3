package com.ti.eps.util;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Creates a box with margins around it consisting of invisible strut components.
 */
public class MarginBox {

    /**
     * Create a horizontal and vertical box with specified padding
     */
    public static Box      createMarginBox(JComponent comp, int pad) {
        // The horizontal padding is wrapped first, so pad surrounds all four sides.
        return createVMarginBox(createHMarginBox(comp, pad), pad);
    }

    /**
     * Create a vertical box with specified padding
     */
    public static Box      createVMarginBox(JComponent comp, int pad) {
        Box                box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(pad));
        box.add(comp);
        box.add(Box.createVerticalStrut(pad));
        return box;
    }

    /**
     * Create a horizontal box with specified padding
     */
    public static Box      createHMarginBox(JComponent comp, int pad) {
        Box                box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(pad));
        box.add(comp);
        box.add(Box.createHorizontalStrut(pad));
        return box;
    }

}
