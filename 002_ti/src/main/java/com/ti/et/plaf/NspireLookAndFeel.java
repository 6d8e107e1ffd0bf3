package com.ti.et.plaf;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

/**
 * The workspace's look and feel, set by class name from NspireLookAndFeelFactory: the Synthetica
 * look and feel under the program's own name.
 */
public class NspireLookAndFeel extends SyntheticaLookAndFeel {

	@Override
	public String getName() {
		// The name and the ID are both "Nspire" in place of Synthetica's own.
		return "Nspire";
	}

	@Override
	public String getID() {
		return "Nspire";
	}
}
