package com.ti.et.phoenix.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * ComboBoxKeyListener class is used by the PhxPanel class to register for keyPressed events coming
 * out of editable and non editable combo boxes in order to perform the proper behavior based on keystrokes
 * coming from the user.
 * 
 */

class ComboBoxKeyListener extends KeyAdapter {
	private static final Logger LOG = Logger.getLogger("PhxPanel");
/**
 * Determines if ENTER|<CR> key stroke was issued. If so perform default callback.
 * Determines if ESCAPE key stroke was issued. If so perform escape callback.
 * Other defined keys in an editable combo box perform a callback on the parent panel.
 * 
 */

  public void keyPressed(KeyEvent evt) {
		char ch = evt.getKeyChar();
		JComboBox cb=null;
		
		// Editable combo boxes deliver keys from their editor component, so the combo box is found
		// one level up.
		if(evt.getSource() instanceof JComboBox)
			cb = (JComboBox)evt.getSource();
		else
			if(((JComponent)evt.getSource()).getParent() instanceof JComboBox)
				cb = (JComboBox)((JComponent)evt.getSource()).getParent();
		
		if (ch == KeyEvent.VK_ENTER) {
			LOG.finer("ENTER key pressed...calling back");
			// While the popup is open, ENTER chooses the list item rather than running the dialog
			// default.
			if(cb != null && cb.isPopupVisible() == false) {
				final PhxUI pd = PhxPanel.getParentDialog(cb);
				final JComboBox cbf=cb;
				// Deferred so the combo box finishes handling the key and commits its value before
				// the default callback reads it.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pd.doDefaultCallback(cbf, PhxUI.DMELT_COMBOBOX_ENTER);
					}
				});
			}
			
		} else if (ch == KeyEvent.VK_ESCAPE) {
			LOG.finer("ESCAPE key pressed...ignoring in comboBox");
			if(cb != null && cb.isPopupVisible() == false) {
				final PhxUI pd = PhxPanel.getParentDialog(cb);
				// Throws if the combo box has no parent dialog, unlike the ENTER path which fails
				// only later inside the deferred task.
				pd.doEscapeCallback(cb, 85003);
			}
		} else if (ch != KeyEvent.CHAR_UNDEFINED) {
			LOG.finer("Key pressed:"+ch);
			if(cb != null) {
				// Non-editable combo boxes report their changes through ComboBoxActionListener
				// instead.
				if(cb.isEditable()) {
				LOG.finest("Key pressed...doing callback");
					PhxPanel pp = (PhxPanel)cb.getParent();
					pp.doCallback(cb, PhxUI.DMELT_COMBOBOX_INPUT);
				}
			}
		}
  }
}
