/*
 * Forwards a color choice to listeners: the event's action command and the stored dialog name are
 * wrapped in a ColorPickerItemUpdated and fired through the focus manager's color picker
 * listeners.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.color.ColorPickerItemUpdated;

import java.awt.event.ActionEvent;

public class ColorUpdateAction extends NspireAbstractAction {

	private static final long serialVersionUID = -5736283702800795777L;

	/**
	 * Set only by the constructor and sent with every update this action fires.
	 */
	private String parentDialog;

	/**
	 * @param parent name of the dialog the color update belongs to
	 */
	public ColorUpdateAction(ADocumentApplication mApp, String name, String parent){
		super(mApp, name);
		this.parentDialog = parent;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ColorPickerItemUpdated colorPickerItems;


		colorPickerItems = new ColorPickerItemUpdated(e.getActionCommand(), parentDialog);

		mFocusManager.getColorPickerListenerIterator().fireColorUpdate(colorPickerItems);
	}
}
