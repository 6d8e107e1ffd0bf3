package com.ti.et.app.actions.view;

import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Base class for actions whose name, description, accelerator, mnemonic and icons
 * are read from resources keyed by the action ID.
 * */

public abstract class ACAction extends AbstractAction {
	
	private static final long serialVersionUID = 8092783072522870617l;
	protected JFrame parentFrame = null; // To be set in extending classes. This is the frame used as the parent for dialogs.
	protected String actionId;

    public static final String SMALL_ICON = "smallIcon";
    public static final String MEDIUM_ICON = "mediumIcon";
    public static final String LARGE_ICON = "largeIcon";
   public static final String OBJECT_NAME = "ObjectName";
    public static final String NAME = "name";
	private IResourceManagement resourceMgr;

	/**
	 * Construct an Action
	 * @param resourceManager Resource manager used for lookups
	 * @param actionId Action ID
	 * @param parentFrame Parent frame for dialogs
	 */
	public ACAction(IResourceManagement resourceManager, String actionId, JFrame parentFrame) {
		// The resource manager is stored before setActionId runs, because setActionId reads every
		// resource through it.
		this.resourceMgr = resourceManager;
		if (actionId == null) {
			throw new IllegalArgumentException("actionId cannot be null");
		}
		// An ID with a space cannot form a single resource key of the form "Action.<id>.<key>".
		if (actionId.indexOf(" ") >= 0) {
			throw new IllegalArgumentException("actionId '" + actionId
					+ "' cannot contain spaces");
		}
		this.parentFrame = parentFrame;
		setActionId(actionId);
	}

	/**
	 * Handle actions.
	 */
	public final void actionPerformed(ActionEvent e) {
		// Any Throwable thrown by action is swallowed, so a failing action leaves no trace for the
		// caller or the event thread.
		try {
			action(e);
		} catch (Throwable t) {
			// ignored
		}
	}

	public void preAction() {
		
	}
	
	public abstract void action(ActionEvent e);

	public void postAction() {
		
	}
	/**
	 * Get the action ID
	 * @return Action ID
	 */
	public String getActionId() {
		return this.actionId;
	}
	
	/**
	 * Changing the ID re-reads every resource, so name, tooltip, accelerator and icons follow the
	 * new ID.
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
		putValue(Action.ACTION_COMMAND_KEY, this.actionId);
		configureFromResources();
	}
	public String getAcceleratorStr(){
		// Returns the raw accelerator text, without the Mac "control" to "meta" swap done in
		// configureFromResources.
		return getActionResourceString(Action.ACCELERATOR_KEY, null);
	}
	public void configureFromResources() {
		// With no "text" or "name" resource, the action ID itself becomes the label and object
		// name.
		String text = getActionResourceString("text", actionId);
		putValue(Action.NAME, text);
		String name = getActionResourceString("name", actionId);
		putValue(OBJECT_NAME, name);
		
		String id=actionId;
		boolean showHideTreeAction=false;
		// HideTree and ShowTree take their mnemonic from the menu item key, not from the plain
		// mnemonic key.
		if (id.equals("HideTree")|| id.equals("ShowTree")){
			showHideTreeAction=true;
		}
		String shortDescription = null;
		shortDescription = getActionResourceString("desc", null);
		putValue(Action.SHORT_DESCRIPTION, shortDescription);
		String acceleratorStr = getActionResourceString(Action.ACCELERATOR_KEY, null);
		if (acceleratorStr != null && acceleratorStr.length() > 0) {
			if (PlatformManagement.isMac()) {
				// On Mac only the first "control" is replaced, so "control shift S" becomes "meta
				// shift S".
				acceleratorStr = acceleratorStr.replaceFirst("control", "meta");
			}
			putValue(Action.ACCELERATOR_KEY, KeyStroke
					.getKeyStroke(acceleratorStr));
		}
		 // Mnemonics are set only off Mac.
		 if(!PlatformManagement.isMac()){
			 String mnemonicStr = null;
			 if (showHideTreeAction){
				mnemonicStr=getActionResourceString("MenuItem.MnemonicKey", null);
			 }else{
				mnemonicStr = getActionResourceString(Action.MNEMONIC_KEY, null);
			 }
			
			if (mnemonicStr != null && mnemonicStr.length() > 0) {
				// Only the first character is used, so "File" yields the code of 'F'.
				Integer mnemonicInt = new Integer(mnemonicStr.charAt(0));
				putValue(Action.MNEMONIC_KEY, mnemonicInt);
			}
		 }
		 // Icons, with optional Mac-specific overrides
		String tmp = null;
		// On Mac a "mac.smallIcon" resource overrides the shared one; off Mac tmp stays null and
		// the else branch runs.
		if (PlatformManagement.isMac()) {
			tmp = getActionResourceString("mac.smallIcon", actionId);}
		if (tmp != null) {
			if ("###".equals(tmp)){
				tmp = getActionResourceString(SMALL_ICON, actionId);
			}
				
		} else {
			tmp = getActionResourceString(SMALL_ICON, actionId);
		}
		ImageIcon smallIcon = null;
		ImageIcon mediumIcon = null;
		// tmp is never null here because the lookup defaults to the action ID, so an ID with no
		// icon resource is passed on as an icon path.
		if (!"###".equals(tmp) && !tmp.equals("")) {
			smallIcon = this.resourceMgr.createImageIcon(tmp);
			putValue(SMALL_ICON, smallIcon);
		}
		 tmp = null;
		
		if (PlatformManagement.isMac()) {
			tmp = getActionResourceString("mac.mediumIcon", actionId);
		}
		if (tmp != null) {
			if ("###".equals(tmp)){
				tmp = getActionResourceString(MEDIUM_ICON, actionId);}
				
		} else {
			tmp = getActionResourceString(MEDIUM_ICON, actionId);
		}
		// Unlike the small icon, an empty medium icon path is not skipped.
		if(!"###".equals(tmp))
		{
		mediumIcon = this.resourceMgr.createImageIcon(tmp);
		putValue(MEDIUM_ICON, mediumIcon);
		}
			}
	
	public ImageIcon getToolBarIcon(){
		return (ImageIcon)getValue(MEDIUM_ICON);
	}
	
	/**
	 * Method to load a resource icon
	 * @param key Resource key
	 * @return Icon matching resource
	 */
	public Icon getResourceIcon(String key) {
		Icon icon = null;
		String iconUrlStr = getActionResourceString(key, null);
		
		// A missing key passes null to createImageIcon.
		icon = resourceMgr.createImageIcon(iconUrlStr);
		return icon;
	}

	/**
	 * Method to load a resource string
	 * @param key resource key
	 * @param defaultValue The value to use if the resource is missing.
	 * @return String for resource key
	 */
	public String getActionResourceString(String key, String defaultValue) {
		String value = null;
		// For ID "Open" and key "desc" the looked-up key is "Action.Open.desc".
		String propName = "Action." + actionId + "." + key;
			
		try {
		value = resourceMgr.lookupMessage(propName);
		} catch (MissingResourceException e) {
			// notfound
			}
		
		// Both a MissingResourceException and a null lookup result fall back to defaultValue.
		if (value == null) {
			value = defaultValue;
				}
		return value;
	}
}
