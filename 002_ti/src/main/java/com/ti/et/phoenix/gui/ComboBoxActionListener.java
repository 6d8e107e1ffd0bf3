package com.ti.et.phoenix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * ComboBoxAction Listener class is used by the PhxPanel class to register for action events comming
 * out of combo boxes in order to send a callback when a different item from the model has been
 * selected by the user.
 * 
 */

class ComboBoxActionListener implements ActionListener {
	private static final Logger LOG = Logger.getLogger("PhxPanel");
	private boolean shouldSendCallback = true;
	/**
	 * Last selected item seen, so repeated action events for an unchanged selection send no
	 * callback.
	 */
	Object oldItem;

  public ComboBoxActionListener() {
	  
  }
  /**
   * Performs a callback on the parent panel when the selection changed to an item of the model
   * while the parent dialog is visible.
   * 
   * @see PhxPanel
   */
public void actionPerformed(ActionEvent evt) {
    JComboBox cb = (JComboBox)evt.getSource();
	PhxPanel p;
	PhxUI d;
    
    Object newItem = cb.getSelectedItem();
    // Null-safe comparison: two nulls count as the same selection.
    boolean same = newItem == null ? oldItem == null : newItem.equals(oldItem);
    if(!same) {
    	oldItem = newItem;
    }
    // Edits to the text field are only logged here; typed keys reach the panel through
    // ComboBoxKeyListener instead.
    if ("comboBoxEdited".equals(evt.getActionCommand())) 
    	LOG.finer("ComboBoxEdited ...doing callback?");
    else
    if ("comboBoxChanged".equals(evt.getActionCommand())&& !same) {
		// Assumes the combo box sits directly inside a PhxPanel; any other parent throws
		// ClassCastException.
		p = (PhxPanel)cb.getParent();
		d = PhxPanel.getParentDialog(cb);
		// Selections made while the dialog is hidden, such as during setup, send no callback,
		// though oldItem is still updated.
		if(d != null && d.isVisible()) {
			int idx=-1;
			if(newItem != null) {
				ComboBoxModel model = cb.getModel();
				for(int i=0;i<model.getSize();i++) {
					if(newItem.equals(model.getElementAt(i))) {
						idx=i;
						break;
					}
				}
			}
		
			// Only items actually in the model trigger the callback, so a null or free-typed value
			// is skipped.
			if(idx != -1 && shouldSendCallback) {
				LOG.finer("ComboBox value changed...doing callback");
				p.doCallback(cb, PhxUI.DMELT_COMBOBOX_INPUT);
			}
			
		}
	}
  }
  
public void setCallbackEnabled(boolean enabled) {
	shouldSendCallback=enabled;
}
}
