/*
 * Sends the group command when the focused component is a page sorter panel, any JPanel, the
 * emulator screen or the emulator keypad panel. It then refreshes the card stack menu state and
 * repaints the card viewer whatever the focus was.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.panels.EmulatorKeypadPanel;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.pagesorter.view.PageSorterPanel;
import com.ti.et.phoenix.smartview.view.NspireEmulatorScreen;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Sends the group command for the focused panel.
 */
public class GroupAction extends NspireAbstractAction {

	private static final long serialVersionUID = -593149417919683423L;

	public GroupAction(ADocumentApplication mApp, String name) {
		super(mApp, name);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {

		Object focused_panel = mApp.getFocusManager().getCurrentFocusedComponent();

		// Both branches send the same command; a focus of any other type sends nothing but still
		// reaches the refresh below.
		if (focused_panel instanceof PageSorterPanel) {
			DoCommand(CommandClass.EDIT_GROUP_CMD, 0);
		} else if ((focused_panel instanceof JPanel)
				|| (focused_panel instanceof NspireEmulatorScreen)
				|| (focused_panel instanceof EmulatorKeypadPanel)) {
			DoCommand(CommandClass.EDIT_GROUP_CMD, 0);
		}

		if (mDoc.getCardStackViewer() != null)
			mDoc.getCardStackViewer().updateMenuState();

		mDoc.getCardViewer().repaint();
	}
}
