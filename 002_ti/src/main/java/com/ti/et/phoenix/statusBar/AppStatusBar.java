/*
 * Status bar base that, on macOS, removes item borders and adds 5 pixels to the reported height.
 */
package com.ti.et.phoenix.statusBar;

import com.ti.et.phoenix.utils.PlatformManagement;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class AppStatusBar extends CommonStatusBar {
	private static final long serialVersionUID = -6111496076737268281L;
	static {
		// Runs once at class load, affecting items built afterward.
		if (PlatformManagement.isMac()) {
			// remove handmade sunken borders under OS X
			UIManager.put("StatusBarItem.border", BorderFactory.createEmptyBorder());  
	        
		}
	}
	
	@Override
	public int getHeight() {
		return super.getHeight() + (PlatformManagement.isMac() ? 5 : 0);
	} 
}
