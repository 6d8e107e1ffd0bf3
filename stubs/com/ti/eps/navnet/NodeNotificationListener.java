/*
 * Stand-in for the handheld link library (native NavNet, JNI). It simulates one connected
 * handheld whose files live in a folder on this computer (system property
 * "navnet.handheld.dir", default <tmpdir>/navnet-handheld) and whose screen is an image
 * ("screen.png" in that folder if present, else a drawn test picture).
 */
package com.ti.eps.navnet;

/**
 * Told when a handheld is attached (event 1) or detached (any other event).
 */
public interface NodeNotificationListener {
	public void nodeNotificationCallback(NodeHandle node, int event);
}
