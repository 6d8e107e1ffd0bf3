/*
 * Stand-in for com.jidesoft.pane.CollapsiblePaneTitleButton (commercial JIDE panes): a flat
 * icon button for a CollapsiblePane's title bar.
 */
package com.jidesoft.pane;

import javax.swing.Icon;

import com.jidesoft.swing.JideButton;

public class CollapsiblePaneTitleButton extends JideButton {

	private static final long serialVersionUID = 1L;

	private final CollapsiblePane pane;

	public CollapsiblePaneTitleButton(CollapsiblePane pane, Icon icon) {
		super(icon);
		this.pane = pane;
		setFocusable(false);
	}

	public CollapsiblePane getPane() {
		return pane;
	}
}
