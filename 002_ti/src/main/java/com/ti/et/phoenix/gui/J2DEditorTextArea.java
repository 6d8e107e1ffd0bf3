/*
 * A Swing component whose constructor accepts math, editable, text and preferred-size arguments
 * but keeps none of them.
 */
package com.ti.et.phoenix.gui;

import javax.swing.JComponent;

public class J2DEditorTextArea extends JComponent {

    private static final long serialVersionUID = -4939345710900829539L;

   
    public J2DEditorTextArea(
             final boolean math,
             final boolean editable,
            final String text,
            final int hPref,
            final int vPref) {
    }

}
