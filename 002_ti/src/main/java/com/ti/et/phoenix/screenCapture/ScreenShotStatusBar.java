/*
 * JIDE status bar holding a single empty item. On the Mac it is restyled with borderless items, a
 * light gray background, five extra pixels of height and a gray-to-light-gray gradient fill. On
 * other platforms it paints as the plain StatusBar.
 */
package com.ti.et.phoenix.screenCapture;

import com.jidesoft.status.EmptyStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * ScreenShotStatusBar is a status bar class.
 * This class inherits from JIDE class StatusBar.
 * 
 *
 */
public class ScreenShotStatusBar extends StatusBar {
    private static final long serialVersionUID = 4652356549919707689L;
	static {
		if (PlatformManagement.isMac()) {
			UIManager.put("StatusBarItem.border", BorderFactory.createEmptyBorder());
		}
	}
	/**
	 * Initialize the ScreenShotStatusBar.
	 */
	public ScreenShotStatusBar() {
		this.add(new EmptyStatusBarItem());
		if (PlatformManagement.isMac()) {
	         setBackground(Color.LIGHT_GRAY);
	    }
	}
	public int getHeight() {
		if (PlatformManagement.isMac()) {
			return super.getHeight() + 5;
		} else {
			return super.getHeight();
		}
	}
	protected void paintComponent(Graphics g) {
		if (PlatformManagement.isMac()) {
			Graphics2D g2d = (Graphics2D) g;
			// Vertical gradient spanning 55 pixels. Past that point the non-cyclic paint stays
			// LIGHT_GRAY.
			GradientPaint gradient = new GradientPaint(0.0f, 0.0f, Color.GRAY, 0.0f, 55f, Color.LIGHT_GRAY);
			g2d.setPaint(gradient);
			g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
			// Painting non-opaque keeps the superclass from filling its background over the
			// gradient. Opacity is restored right after.
			this.setOpaque(false);
			super.paintComponent(g);
			setOpaque(true);
		} else {
			super.paintComponent(g);
		}
	}
}
