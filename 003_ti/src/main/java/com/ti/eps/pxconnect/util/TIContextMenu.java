/*
 * Popup menu that clears the mnemonic of each item passed to add(JMenuItem) before adding it.
 */
package com.ti.eps.pxconnect.util;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TIContextMenu extends JPopupMenu {
  public TIContextMenu() {
    super();
  }

  @Override
  public JMenuItem add(JMenuItem menuItem) {
    menuItem.setMnemonic(0);
    return super.add(menuItem);
  }
}
