package com.ti.et.phoenix.WelcomeScreen;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Helpers for the welcome screen: feature flags and testable component names
 */
public class WelcomeScreenUtils {
	 /**
	  * Flags are primes. A combined flag is the product of its enabled values, for example CAS and
	  * TE together give 2*3=6.
	  */
	 public static final int CAS = 2;
     public static final int TE = 3;
     public static final int CE = 5;
     public static final int LAPTOP = 7;
    
	/**
	 * Return whether the flag value divides the flag, i.e. the flag is enabled
	 * 
	 * @param flag
	 * @param flagValue
	 * @return
	 */	
	public static boolean isFlagEnabled(int flag, int flagValue) {
		// A value is enabled when it divides the flag: 6 % 3 == 0 is enabled, 6 % 5 == 1 is not. A
		// flagValue of 0 throws ArithmeticException.
		if (flag % flagValue == 0) {
			return true;
		}
		return false;
	}	

	/**
	 * Automatically generate testable name for a component, prefixed
	 * according to its class name
	 * 
	 * @param c
	 * @param name
	 */
	public static void setTestableName(JComponent c, String name) {
		Map<String, String> prefixMap = new HashMap<String, String>();
		prefixMap.put("JCheckBox", "chkb");
		prefixMap.put("JDialog", "dlg");
		prefixMap.put("CustomWrappingLabel", "butn");
		prefixMap.put("JLabel", "lbl");
		prefixMap.put("JTextPanel", "mtxt");

		String wkPrefix = "";

		// Capitalises the first letter, so "open" becomes "Open". An empty name throws here.
		name = name.substring(0, 1).toUpperCase() + name.substring(1);
		String className = c.getClass().getName();
		// The map is keyed by simple class name, so a JLabel named "title" becomes "lblTitle".
		// Subclasses and unlisted classes get no prefix.
		className = className.substring(className.lastIndexOf(".") + 1);
		String prefix = prefixMap.get(className);
		prefix = (prefix == null) ? "" : prefix;
		c.setName(prefix + wkPrefix + name);
	}    
   
}
