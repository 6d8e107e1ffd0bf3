/*
 * Wraps a single PhxPanel in a JIDE collapsible pane and lets the pane act as a PhxUI container.
 * Most PhxUI callback, focus and button setters are empty here, doResize only repaints and
 * findCallback returns null. The font comes from the parent component given to the constructor.
 * Until setPhxPanel is called, getPhxPanel and getPhxContentPane return null.
 */
package com.ti.et.phoenix.gui;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;

public class CollapsiblePhxPanel extends CollapsiblePane implements PhxUI {
	private static final long serialVersionUID = 954137477099950127L;
	private static final Logger LOG=Logger.getLogger(CollapsiblePhxPanel.class.getSimpleName());
	private PhxPanel mPhxPanel;

	/**
	 * Public mutable static, so changing it alters the font size every instance returns from its
	 * later getParentFont calls.
	 */
	public static int PHX_FONT_SIZE = 12;
	private JComponent mParent;
	
	public CollapsiblePhxPanel(JComponent parent, String name) {
		super(name);
		mParent = parent;
		setName(name);
		setStyle(1);
		setEmphasized(true);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
	
	@Override
	public void dlgSetVisible(int show) {

	}

	@Override
	public void doDefaultCallback(JComponent src, int type) {

	}

	@Override
	public void doEscapeButtonCallback(int type) {

	}

	@Override
	public void doEscapeCallback(Component src, int type) {

	}

	@Override
	public void doResize() {
		repaint();
	}

	@Override
	public CallbackInfo findCallback(JButton button) {
		return null;
	}

	@Override
	public void isComponentVisible(Object obj) {

	}

	@Override
	public void setBorder(int border) {

	}

	@Override
	public void setDefaultButton(JButton button) {

	}

	@Override
	public void setDefaultCallback(int callback, int callbackData) {

	}

	@Override
	public void setEscapeButton(JButton button) {

	}

	@Override
	public void setEscapeCallback(int callback, int callbackData) {

	}

	@Override
	public void setFocusComponent(JComponent component) {

	}

	@Override
	public void setInitialFocusComponent(JComponent component) {

	}

	@Override
	public Font getParentFont() {
		// Keeps the parent's font family but forces plain style at PHX_FONT_SIZE, so a parent font
		// of bold 14 gives plain 12; a null parent from the constructor throws
		// NullPointerException here.
		return mParent.getFont().deriveFont(Font.PLAIN, PHX_FONT_SIZE);
	}

	public void setPhxPanel(PhxPanel panel) {
		mPhxPanel = panel;
		// The content pane is the wrapper that createTopPanel returns, not the panel itself, while
		// getPhxContentPane hands back the inner panel.
		setContentPane(JideSwingUtilities.createTopPanel(mPhxPanel));
	}
	
	public PhxPanel getPhxPanel() {
		return mPhxPanel;
	}
	public Container getPhxContentPane() {
		return mPhxPanel;
	}
	
	@Override
	public void setCollapsed(boolean b) throws PropertyVetoException {
		super.setCollapsed(b);
	}
	public JComponent getParentComponent() {
		return mParent;
	}
}
