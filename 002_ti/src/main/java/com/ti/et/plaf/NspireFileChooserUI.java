package com.ti.et.plaf;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * The file chooser UI that NspireLookAndFeelFactory names under "FileChooserUI" and
 * "Synthetica.fileChooserUI"; Swing creates it by name through createUI.
 */
public class NspireFileChooserUI extends MetalFileChooserUI {

	public NspireFileChooserUI(JFileChooser chooser) {
		super(chooser);
	}

	/**
	 * Swing finds this static method by name, so its name and signature must stay as they are.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new NspireFileChooserUI((JFileChooser) c);
	}
}
