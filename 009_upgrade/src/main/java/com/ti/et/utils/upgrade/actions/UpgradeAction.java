/*
 * Builds a Swing action whose name comes from resource "<key>.name", as HTML when asked, and whose
 * mnemonic comes from "<key>.mnemonic" except on Mac.
 */
package com.ti.et.utils.upgrade.actions;

import com.ti.et.utils.upgrade.util.PlatformManagement;
import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class UpgradeAction extends AbstractAction{
	private static final long serialVersionUID = 1L;
	public UpgradeAction( String key, boolean useHTML ){
		String name = useHTML?ResourceManagement.getHtmlLabel(key + ".name"):
			ResourceManagement.getString(key + ".name");
		putValue( NAME,name);
		if( !PlatformManagement.isMac() ){
			putValue(MNEMONIC_KEY, ResourceManagement.lookupMnemonic( key + ".mnemonic" ) );
		}
	}
	public UpgradeAction( String key )
	{
		this( key, false);
	}
	/**
	 * Triggering this action does nothing; behaviour must come from an overriding method.
	 */
	public void actionPerformed(ActionEvent e) {}
}
