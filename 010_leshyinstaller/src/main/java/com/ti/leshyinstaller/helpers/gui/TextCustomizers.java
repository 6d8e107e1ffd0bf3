package com.ti.leshyinstaller.helpers.gui;

import javax.swing.JEditorPane;

/**
 * Text components of the installer's panels.
 */
public class TextCustomizers {

	/**
	 * An editor pane whose HTML text is drawn in the font set on the pane.
	 */
	public class CustomEditorPane extends JEditorPane {

		private static final long serialVersionUID = 1L;

		public CustomEditorPane() {
			// The HTML text takes the pane's font and foreground. As an inner class, the pane
			// needs a TextCustomizers instance.
			putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		}
	}
}
