/*
 * Logs selection changes of a combo box whose direct parent is a PhxPanel, and sends no callback.
 * A SELECTED event is logged only when the flag is enabled, the parent dialog is visible and the
 * panel is not mid-selection.
 */
package com.ti.et.phoenix.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.JComboBox;

/**
 * Listens for item selection changes of combo boxes in PhxPanel and logs them.
 * 
 */

class ComboBoxItemListener implements ItemListener {
	private static final Logger LOG = Logger.getLogger("PhxPanel");
	/**
	 * Gates only the SELECTED branch, so DESELECTED events are logged even when disabled.
	 */
	private boolean shouldSendCallBack = true;
	public ComboBoxItemListener() {}

	public void itemStateChanged(ItemEvent evt) {
	    JComboBox cb = (JComboBox)evt.getSource();
	    Object item = evt.getItem();
	    PhxUI pd;
	    PhxPanel pp;

	    if (evt.getStateChange() == ItemEvent.SELECTED && shouldSendCallBack) {
	    	pd = PhxPanel.getParentDialog(cb);
	    	// The cast assumes the combo box sits directly in a PhxPanel and throws
	    	// ClassCastException otherwise.
	    	pp = (PhxPanel)cb.getParent();
	    	if((pd != null && pd.isVisible()) && !pp.isComboBoxSelecting()) {
	    		LOG.finer("ITEM selection changed:"+item);
	        }
	     } else if(evt.getStateChange() == ItemEvent.DESELECTED) {
	    	LOG.finer("ITEM deselected");
	     }
	  }
	public void setCallbackEnabled(boolean enabled) {
		shouldSendCallBack=enabled;
	}
}
