package com.ti.et.phoenix.ext;

import com.ti.et.nspirews.Workspace;

import java.awt.Frame;

import org.junit.Test;

/**
 * MathWidget's main on the document engine stand-in, in a run of its own: it loads the engine
 * first and opens its window.
 */
public class MathWidgetTest {

	@Test(timeout = 30000)
	public void mainOpensItsWindow() throws Exception {
		// Polls up to 1000 times, 10 ms apart, which is about ten seconds and well inside the
		// 30-second timeout.
		MathWidget.main(new String[0]);
		for (int i = 0; i < 1000; i++) {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && Workspace.find(f, MathWidget.class) != null) {
					return;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no window with the math widget");
	}
}
