package com.ti.eps.pxconnect.gui.actionSupport;

import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.eps.pxconnect.util.TIAppResources;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * 
 * This class helps construct a radio button menu item from an action control.
 *
 *
 */
public class ACRadioButtonMenuItem extends JRadioButtonMenuItem {

	private boolean f_showicon;
	private   TIAppResources resources;

	/**
	 * Constructor
	 * @param action - The action for which this menu item is being created
	 * @param showicon Indicates if icons should be shown or not
	 */
	public ACRadioButtonMenuItem(ACAction   action, boolean showicon){
		super(action);
		f_showicon = showicon;
		resources = ResourceManagement.getRes();
		configureFromResources(action);
	}

	public String getToolTipText(){
		return super.getToolTipText();
	}

	protected void  configurePropertiesFromAction(Action   action){
		super.configurePropertiesFromAction(action);
	}
	
	/**
	 * When icons are off or the action supplies none, a 16x16 blank icon is set so item text still
	 * lines up with items that have icons.
	 */
	protected void configureFromResources(ACAction action) {
		if (!f_showicon || this.getIcon() == null){
			// Use a blank icon as a place holder
			setIcon(BLANK_ICON);
		}

		// Look for Mnemonic
		if (PlatformManagement.isMac()){
			// no mnemonic on Mac
		} else {
			// On other platforms the first character of the action's "MenuItem.MnemonicKey"
			// resource becomes the mnemonic; a null or empty value leaves no mnemonic.
			String mnemonicStr = action.getActionResourceString("MenuItem.MnemonicKey", null);
			if ( mnemonicStr != null && mnemonicStr.length() > 0)
			{
	    	   int mnemonicInt = (int) mnemonicStr.charAt(0);
	    	   setMnemonic(mnemonicInt);
			}
	    }
	}

	public TIAppResources getAppResources() {
		return resources;
	}

	/**
	 * Shared empty 16x16 icon that paints nothing and only reserves space.
	 */
	static public final Icon BLANK_ICON = new Icon(){
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// do nothing
		}

		public  int getIconWidth(){
			return 16;
		}
		public int getIconHeight(){
			return 16;
		}
	};
}
