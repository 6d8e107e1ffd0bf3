package com.ti.et.utils.upgrade.actions;

import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * The "check for updates automatically" check box: stores its state as the auto upgrade
 * preference.
 */
public class AutoSettingCheckBoxAction extends UpgradeAction {

	private static final long serialVersionUID = 1L;

	public AutoSettingCheckBoxAction() {
		super("upgrade.autocheckbox");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a button carries a selected state; other sources are ignored.
		if (e.getSource() instanceof AbstractButton) {
			PreferencesManager.getInstance().setAutoUpgradeEnabled(((AbstractButton) e.getSource()).isSelected());
		}
	}
}
