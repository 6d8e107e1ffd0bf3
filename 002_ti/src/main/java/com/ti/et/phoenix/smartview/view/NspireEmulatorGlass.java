/*
 * A transparent panel that registers itself as its own mouse listener and swallows every mouse
 * event, logging each one only at finest level. Laid over another component, it keeps clicks and
 * movement from reaching what lies beneath.
 */
package com.ti.et.phoenix.smartview.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class NspireEmulatorGlass extends JPanel implements MouseListener {

	private static final Logger LOG = Logger.getLogger("NspireEmulatorGlass");
	
	private static final long serialVersionUID = 359280808977393735L;

	public NspireEmulatorGlass() {
		super();
		// Swing delivers mouse events to this panel because it has a listener; setOpaque(false)
		// keeps whatever lies beneath visible.
		addMouseListener( this );
		setOpaque(false);
	}

	// swallow events, they should never get "passed" to the keypad.
	public void mouseClicked(MouseEvent event) {
		LOG.finest("MouseClicked dismissed");
	}

	public void mouseEntered(MouseEvent event) {
		LOG.finest("MouseEntered dismissed");
	}

	public void mouseExited(MouseEvent event) {
		LOG.finest("MouseExited dismissed");
	}

	public void mousePressed(MouseEvent event) {
		LOG.finest("MousePressed dismissed");
	}

	public void mouseReleased(MouseEvent event) {
		LOG.finest("MouseReleased dismissed");
	}

}
