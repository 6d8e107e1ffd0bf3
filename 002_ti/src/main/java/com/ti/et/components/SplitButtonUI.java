/*
 * A ButtonUI handed out as a new instance per component by createUI; installUI runs the base setup
 * before installing components and then listeners, and uninstallUI tears down in that same order
 * after the base.
 */
package com.ti.et.components;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.ComponentUI;

public class SplitButtonUI extends ButtonUI {
	public static ComponentUI createUI(JComponent c) {
		return new SplitButtonUI();
  }

	public void installUI(JComponent c) {
		super.installUI(c);
		installComponents(c);
		installListeners(c);
  }

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		uninstallComponents(c);
		uninstallListeners(c);
  }

	private void installComponents(JComponent c) {
  }

	private void uninstallComponents(JComponent c) {
  }

	private void installListeners(JComponent c) {
  }

	private void uninstallListeners(JComponent c) {
  }

}
