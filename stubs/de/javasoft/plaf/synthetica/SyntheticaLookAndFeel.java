/*
 * Stand-in for de.javasoft.plaf.synthetica.SyntheticaLookAndFeel (commercial Synthetica look
 * and feel): a look and feel built on Swing's Metal, with the static helpers callers use to read
 * UIManager settings (ints, insets, icons) and to find a component by name.
 */
package de.javasoft.plaf.synthetica;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * In this stub the look and feel extends Metal, unlike Synthetica, which is built on Swing's
 * Synth.
 */
public class SyntheticaLookAndFeel extends MetalLookAndFeel {

	@Override
	public String getName() {
		return "Synthetica";
	}

	@Override
	public String getID() {
		return "Synthetica";
	}

	@Override
	public String getDescription() {
		return "Synthetica look and feel (stand-in on Metal)";
	}

	/** The int setting of the key, or the default when it is not an int. */
	public static int getInt(String key, Component c, int defaultValue) {
		Object value = UIManager.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/** The insets setting of the key (a copy when asked), or null. */
	public static Insets getInsets(String key, Component c, boolean copy) {
		Insets insets = UIManager.getInsets(key);
		if (insets != null && copy) {
			return (Insets) insets.clone();
		}
		return insets;
	}

	/** The icon set under the key, or loaded from the resource path set under it; null if none. */
	public static Icon loadIcon(String key) {
		Object value = UIManager.get(key);
		if (value instanceof Icon) {
			return (Icon) value;
		}
		if (value instanceof String) {
			URL url = SyntheticaLookAndFeel.class.getResource((String) value);
			if (url == null) {
				url = Thread.currentThread().getContextClassLoader().getResource(((String) value).replaceFirst("^/", ""));
			}
			return url == null ? null : new ImageIcon(url);
		}
		return null;
	}

	/** The first component named so in the container's tree (the container itself included), or null. */
	public static Component findComponent(String name, Container container) {
		if (name == null || container == null) {
			return null;
		}
		if (name.equals(container.getName())) {
			return container;
		}
		for (Component c : container.getComponents()) {
			if (name.equals(c.getName())) {
				return c;
			}
			if (c instanceof Container) {
				Component found = findComponent(name, (Container) c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
