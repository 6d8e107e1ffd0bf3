/*
 * Stand-in for the handheld link library (native NavNet, JNI). It simulates one connected
 * handheld whose files live in a folder on this computer (system property
 * "navnet.handheld.dir", default <tmpdir>/navnet-handheld) and whose screen is an image
 * ("screen.png" in that folder if present, else a drawn test picture).
 */
package com.ti.eps.navnet;

import java.util.List;

/**
 * One operation of the link library: its progress (0..10000), whether it was cancelled and, for a
 * directory enumeration, the entries still to report.
 */
public class OpHandle {
	volatile int progress;
	volatile boolean cancelled;
	List<java.io.File> enumEntries;
	int enumIndex;

	OpHandle() {
	}
}
