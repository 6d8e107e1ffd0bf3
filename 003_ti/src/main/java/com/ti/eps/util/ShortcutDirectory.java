/*
 * A File whose isDirectory always reports true, whatever is on disk.
 */
package com.ti.eps.util;

import java.io.File;

public class ShortcutDirectory extends File {
	public ShortcutDirectory(String absPath) {
		super(absPath);
	}
	public boolean isDirectory() {
		return true;
	}
}
