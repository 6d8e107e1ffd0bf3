/*
 * Flat, bold, focusable button used as a preview title, which reports its text as the selected
 * item. It paints no border, fill or focus ring of its own. Instead, while it has focus, it draws
 * a one-pixel rectangle in the look-and-feel text-highlight color around its edge and then paints
 * its content over it.
 */
package com.ti.et.myfilesws.previewpane.utils;

import com.ti.et.myfilesws.previewpane.controller.ItemSelectionListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class PreviewTitleLabel extends JButton implements ItemSelectionListener{

	private static final long serialVersionUID = 2018831664559772614L;

	public PreviewTitleLabel( String text) {
		super( text);
		this.setFont(this.getFont().deriveFont( Font.BOLD, 14f));
		this.setFocusable( true);
		this.setBorderPainted( false);
		this.setBorder(new EmptyBorder(0, 9, 0, 9));
		this.setContentAreaFilled(false);
		this.setOpaque( false);
		this.setFocusPainted( false);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JButton#paint(java.awt.Graphics)
	 */
	@Override
	public void paint( Graphics graphics) {
		
		if ( this.hasFocus() ) {
			
			Graphics2D g = ( Graphics2D ) graphics;
			Color previousColor = g.getColor();
			Stroke previousStroke = g.getStroke();

			
			g.setColor(UIManager.getColor( "textHighlight"));
			g.setStroke( new BasicStroke( 1));
			// Subtracting one from the width and height keeps the rectangle's right and bottom
			// lines inside the component.
			g.drawRect( 0, 0, getWidth() - 1, getHeight() - 1);
			// Calling paintComponent instead of paint draws only the content over the rectangle,
			// skipping border and child painting while the label has focus.
			super.paintComponent( g);

			g.setStroke( previousStroke);
			g.setColor( previousColor);

		} else {
			
			super.paint( graphics);
		}
	}

	public String getSelectedItem() {
		return getText();
	}
	
}
