package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;

/**
 * Action that issues the card layout command (2300) with a parameter selecting which layout to
 * apply.
 */
public class CardLayoutAction extends NspireAbstractAction {

	private static final long serialVersionUID = -5736283702800795777L;

	public CardLayoutAction(NspireApplication mApp, String name) {
		// The two-argument form passes no offset, so the command parameter is 2300.
		this(mApp, name, 0);
	}

	/**
	 * @param CardLayout offset added to the card layout command (2300) to form the command parameter
	 */
	public CardLayoutAction(ADocumentApplication mApp, String name, int CardLayout) {
		super(mApp, name, CommandClass.CMD_LAYOUT);
		// The parameter is 2300 plus the offset; an offset of 5 yields 2305.
		setCommandParam(CommandClass.CMD_LAYOUT + CardLayout);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The command runs before the layout actions are refreshed, so their state reflects the
		// new layout.
		super.actionPerformed(e);
		((ADocumentActionManager) mApp.getActionManager()).updateCardLayoutActions();
	}

	/**
	 * @return Card Layout of this Action
	 */
	public int getCardLayout() {
		return getCommandParam();
	}

	/**
	 * @param CardLayout The card layout command parameter of this action
	 */
	public void setCardLayout(int CardLayout) {
		setCommandParam(CardLayout);
	}
}
