/*
 * Swing action that takes the color name as its text. On each use it builds a KeypadMode from its
 * stored color and type and fires it to the keypad-mode listeners held by the application's focus
 * manager.
 */
package com.ti.et.phoenix.smartview.actions;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.controller.KeypadModeChangedEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action of the keypad options button: switches the on-screen handheld to one keypad model
 * in one faceplate color.
 */
public class ChangeKeypadModeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private NspireApplication mApp;

	private int mColor;

	/**
	 * Fixed at construction, so each action instance stands for one model and color pair.
	 */
	private int mType;

	public ChangeKeypadModeAction(NspireApplication app, String colorName, int color, int type) {
		super(colorName);
		mApp = app;
		mColor = color;
		mType = type;
	}

	public void actionPerformed(ActionEvent e) {
		// Each use builds its own KeypadMode, so events fired by different actions never share
		// one.
		KeypadMode keypad = new KeypadMode(mApp);
		keypad.setColor(mColor);
		keypad.setType(mType);
		((NspireFocusManager) mApp.getFocusManager()).getKeypadModeListenerIterator()
				.fireKeypadModeChanged(new KeypadModeChangedEvent(keypad));
	}
}
