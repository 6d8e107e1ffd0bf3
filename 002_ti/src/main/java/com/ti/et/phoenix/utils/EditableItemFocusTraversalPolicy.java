/*
 * Limits keyboard focus traversal, in container order, to components that pass the standard AWT
 * acceptance checks and are not instances of any listed type, so Tab skips canvases, labels,
 * panels, root, layered and scroll panes, scroll bars and windows.
 */
package com.ti.et.phoenix.utils;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.ContainerOrderFocusTraversalPolicy;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class EditableItemFocusTraversalPolicy extends ContainerOrderFocusTraversalPolicy {
	private static final long serialVersionUID = 1L;

	/**
	 * Matching uses isInstance, so subclasses of these types are skipped as well.
	 */
	Class<?>[] rejectedTypes = {Canvas.class, JLabel.class, JRootPane.class, JLayeredPane.class,
			JPanel.class, JScrollBar.class, JScrollPane.class,  Window.class };

	protected boolean accept(Component comp) {
       if  (super.accept(comp)) {
       	   // The type list is checked only after super.accept succeeds, so components the base
       	   // policy rejects stay excluded.
       	   for (Class<?> element : rejectedTypes) {
       	   		 if (element.isInstance (comp)) return false;
       	   }
	   	   return true;
       } else  return false;
	};
}
