/*
 * A button that opens a popup of math templates and symbols for the 2D editor it was built with.
 * It listens to its own clicks, and each click builds a new MathFloatingEditorManager over the
 * stored editor and shows it.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @class MathFloatingEditorButton class to add MFE to PHX.
 */
public class MathFloatingEditorButton extends JideButton implements ActionListener {

	/**
	 * Generated serial version ID
	 */
	private static final long serialVersionUID = -302324361969323233L;
	/**
	 * parent 2D editor
	 */
	private Scrollable2DEditor parentEditor;

	/**
	 * Class Constructor. Sets the icon and Action listener.
	 */
	public MathFloatingEditorButton(Scrollable2DEditor editor) {
		addActionListener(this);
		IResourceManagement res = null;
		res = Application.getINSTANCE().getApp().getResourceManager();
		setMargin(new Insets(5, 5, 5, 5));
		// The message lookup gives the icon's resource name, which the resource manager then turns
		// into an image icon.
		setIcon(res.createImageIcon(MessageUtils.lookupMessage("configpanel.mathFloatingEditorButton.icon")));
		this.parentEditor = editor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// A new manager is built on each click because hiding a manager discards its popup.
		MathFloatingEditorManager popup = new MathFloatingEditorManager(this.parentEditor);
		popup.setVisible(true);
	}
}
