/*
 * A left-aligned, focusable menu-style button that takes keyboard focus on mouse hover when focus
 * already sits inside the same parent, and paints a small black arrow near its right edge.
 */
package com.ti.et.components;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MenuButton extends JideButton implements ChangeListener {
	//constructors
	public MenuButton() {
		super();
		setHorizontalAlignment(LEADING);
		setFocusable(true);
		setRequestFocusEnabled(true);
		getModel().addChangeListener(this);
	}
	
	public MenuButton(String text, Icon icon) {
		super(text, icon);
		setHorizontalAlignment(LEADING);
		setFocusable(true);
		setRequestFocusEnabled(true);
		getModel().addChangeListener(this);
	} 

	//ChangeListener
	public void stateChanged(ChangeEvent e) {
	  // Focus moves only if the current focus owner lies under this button's parent, so hovering
	  // pulls focus between sibling buttons but never from another part of the window.
	  if(!hasFocus() && getModel().isRollover() &&  
	    KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != null && 
	    (this.getParent()).isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())){ 
	    requestFocusInWindow(); 
	  } 
	}
	
  //overriding paintComponent
	@Override
	protected void paintComponent(Graphics g) {
      super.paintComponent(g);

      int height = 7;
      int width = 1;

      // The arrow sits 12 pixels from the right and is centered vertically; for a height of 30, y
      // = 15 - 3 - 1 = 11.
      JideSwingUtilities.paintArrow(g, Color.BLACK, getWidth()-12, getHeight()/2 - height/2 - 1, height, width);
 }
}
