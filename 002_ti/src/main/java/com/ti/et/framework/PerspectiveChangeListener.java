/*
 * Receives old and new keys after a switch; old may be null.
 */
package com.ti.et.framework;

import java.util.EventListener;

public interface PerspectiveChangeListener extends EventListener {
	public void perspectiveChanged(String oldKey, String newKey);

}
