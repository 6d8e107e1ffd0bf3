package com.ti.et.myfilesws.leftpanel.controller;

import com.ti.et.myfilesws.leftpanel.LeftViewer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * 
 * @file LeftTreeKeyListener.java
 * 
 * @description Tree key listener to interact with selected folders.
 * 
 */
public class LeftTreeKeyListener implements KeyListener {

	private LeftViewer mLeftViewer;
	
	public LeftTreeKeyListener(LeftViewer leftViewer) {
		mLeftViewer = leftViewer;		
	}
	
	/**
	 * Only the release of Enter or Escape is handled, so holding the key down triggers the focus
	 * change once.
	 */
	public void keyPressed(KeyEvent ke) {
		// Not Used
	}
	
    public void keyReleased(KeyEvent event) {
    	// Both Enter and Escape leave the tree and send the focus to the content pane.
    	if (event.getKeyCode() == KeyEvent.VK_ENTER || event.getKeyCode() == KeyEvent.VK_ESCAPE) {
    		mLeftViewer.sendFocusToContentPane();
    	}
    }

    public void keyTyped(KeyEvent ke) {
        // Not Used
    }
}
