/*
 * Label whose font is the default family at a fixed style and size, whose tooltip always mirrors
 * its text, and whose string form is that text.
 */
package com.ti.et.myfilesws.previewpane.utils;

import java.awt.Font;

import javax.swing.JLabel;

public class PreviewLabel extends JLabel {

	private static final long serialVersionUID = 2635932806541661376L;
	private int mFontSize;
	private int mFontStyle;
	
	public PreviewLabel( int fontStyle, int fontSize) {
		mFontSize = fontSize;
		mFontStyle = fontStyle;
		
		setFont( new Font( null, mFontStyle, mFontSize));
	}

	
	public void setText( String txt) {
		// Overriding setText keeps the tooltip in step, so a text that is too long to fit can
		// still be read by hovering.
		this.setToolTipText( txt);
		super.setText( txt);
	}
	
	public String toString() {
		return getText();
	}
	
}
