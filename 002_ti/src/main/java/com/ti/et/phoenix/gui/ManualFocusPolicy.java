package com.ti.et.phoenix.gui;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus order of a container that is its own focus cycle root (the tiled document viewer): the
 * components take focus in their layout order, and Tab stays inside the container.
 */
public class ManualFocusPolicy extends LayoutFocusTraversalPolicy {

	/**
	 * Adds nothing to LayoutFocusTraversalPolicy; the traversal order is the superclass's.
	 */
	private static final long serialVersionUID = 1L;
}
