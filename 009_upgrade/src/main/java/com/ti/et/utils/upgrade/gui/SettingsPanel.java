/*
 * A single shared panel with a blue titled border holding one check box for automatic upgrades.
 * getInstance builds it on the first call and returns the same panel afterwards.
 */
package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.actions.AutoSettingCheckBoxAction;
import com.ti.et.utils.upgrade.util.PreferencesManager;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SettingsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
	
	private static SettingsPanel settingsPanel;
	
	public static SettingsPanel getInstance(){
		if (null == settingsPanel)
			settingsPanel = new SettingsPanel();

		return settingsPanel; 
	}
	
	private Border settingsBorder = BorderFactory.createLineBorder(GUIUtils.LIGHTER_BLUE);
	private TitledBorder settings = BorderFactory.createTitledBorder(settingsBorder, ResourceManagement.getString("UpgradePrompt.settings"));

	private JCheckBox autoSettingCheckBox = new JCheckBox(new AutoSettingCheckBoxAction());
	
	
	/**
	 * Both preferences are read only here, so later preference changes don't update the check box.
	 * It is selected when auto upgrade is enabled and can be toggled only when admin auto upgrade
	 * is enabled.
	 */
	private  SettingsPanel(){
		boolean isAutoUpgradeEnabled = PreferencesManager.getInstance().isAutoUpgradeEnabled();
		boolean isAdminAutoUpgradeEnabled = PreferencesManager.getInstance().isAdminAutoUpgradeEnabled();
		
		setBorder(settings);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		autoSettingCheckBox.addActionListener(new AutoSettingCheckBoxAction());
		autoSettingCheckBox.setSelected(isAutoUpgradeEnabled);
		autoSettingCheckBox.setEnabled(isAdminAutoUpgradeEnabled);

		add(Box.createHorizontalStrut(5));
		add(autoSettingCheckBox);
		add(Box.createHorizontalGlue());

	}
	
}
