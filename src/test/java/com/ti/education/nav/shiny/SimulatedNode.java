/*
 * Plays one student node for the tests: it opens a client comm proxy under the given service name
 * and registers itself as that proxy's client handler, so the proxy's callbacks land in the
 * overrides here. Received files go into a fresh temporary folder. Each handled request appends a
 * short text line to calls, which a test reads in order. close shuts the proxy down.
 */
package com.ti.education.nav.shiny;

import com.ti.education.nav.shiny.client.ShinyNodeInfo;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.education.shiny.ShinyImageIcon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A simulated student node for the tests: a client comm proxy whose handler keeps the
 * files from the host in a folder and records what the host asked.
 */
class SimulatedNode extends NullIClientHandler {

	final ClientShinyCommProxy comm;
	final File root;
	/**
	 * A copy-on-write list, so entries added from whichever thread runs the callbacks can be read
	 * or iterated by the test thread without a ConcurrentModificationException.
	 */
	final List<String> calls = new CopyOnWriteArrayList<String>();

	SimulatedNode(String serviceName) throws Exception {
		this(serviceName, false);
	}

	SimulatedNode(String serviceName, boolean unAuthenticatedEvents) throws Exception {
		// root is set before setClientHandler, so getIncommingRoot already has a folder to return
		// by the time this object is the handler.
		root = Files.createTempDirectory("node").toFile();
		comm = new ClientShinyCommProxy("Node", serviceName, true, 100, 1000, false, true, unAuthenticatedEvents, "", null);
		comm.setClientHandler(this);
	}

	@Override
	public File getIncommingRoot() {
		return root;
	}

	@Override
	public void fileReceived(String filePath) {
		// Records only the file name, not the temporary folder, so the entry reads the same on
		// every run, e.g. "fileReceived quiz.tns".
		calls.add("fileReceived " + new File(filePath).getName());
	}

	@Override
	public void startQuickPoll(int quickPollID, boolean multiAllowed, boolean resubmitable) {
		calls.add("startQuickPoll " + quickPollID);
	}

	@Override
	public void login(String courseName, String userName, String loginParam) {
		calls.add("login " + courseName + " " + userName);
	}

	@Override
	public void endSession() {
		calls.add("endSession");
	}

	@Override
	public ShinyNodeInfo getNodeInfo() {
		return new ShinyNodeInfo("E1", "Simulated", null, (byte) 1, "S1", new String[] { "tns" }, new String[0], "/", 64, 255);
	}

	@Override
	public IShinyImageIcon getScreen(boolean fullScreen) {
		try {
			// Full screen gives a 320 by 240 image, otherwise 160 by 240. The IOException becomes
			// unchecked because the override cannot declare it.
			return new ShinyImageIcon(new BufferedImage(fullScreen ? 320 : 160, 240, BufferedImage.TYPE_INT_RGB));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void close() {
		comm.shutdown();
	}
}
