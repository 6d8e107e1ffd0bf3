package com.ti.et.phoenix.gui;

import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * ComboBoxPopupMenu Listener class is used by the PhxPanel class to register for popup menu events comming
 * out of combo boxes. The event types are popupMenuWillBecomeVisible and popupMenuWillBecomeInvisible,
 * each of which performs a callback on the parent panel.
 * 
 */

class ComboBoxPopupMenuListener implements PopupMenuListener {
	/**
	 * Shares the "PhxPanel" logger with the other combo box listeners.
	 */
	private static final Logger LOG = Logger.getLogger("PhxPanel");

  /**
   * Perform callback when the popup menu is about to be shown
   * 
   * @see PhxPanel
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
	LOG.finer("Popup menu will become visible...");
	JComboBox cb = (JComboBox)evt.getSource();
	// Requires the combo box to be a direct child of a PhxPanel.
	PhxPanel pp = (PhxPanel)cb.getParent();
	
	// Opening and closing send distinct callback types (85006 and 85003) so the panel can tell
	// them apart.
	pp.doCallback(cb, PhxUI.DMELT_COMBOBOX_DOWN);
  }

  /**
   * Used when popup menu was hidden
   * 
   * @see PhxPanel
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
	LOG.finer("Popup menu will become invisible...");
	JComboBox cb = (JComboBox)evt.getSource();
	PhxPanel pp = (PhxPanel)cb.getParent();
	
	pp.doCallback(cb, 85003);
  }
  
  /**
   * Cancelling needs no callback of its own because Swing also fires popupMenuWillBecomeInvisible.
   */
  public void popupMenuCanceled(PopupMenuEvent evt) {
  }
}
