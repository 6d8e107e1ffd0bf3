/*
 * Stand-in for the installer's operating-system elevation helper, which asks the system for
 * administrator rights and starts the installer again with them. No elevation can be had
 * here: elevation is needed when the process does not run as the system's administrator
 * (root), and the relaunch starts the installer again in a new Java process, with the same
 * class path and Java options and with installer.mode=privileged, under the same user.
 */
package com.ti.leshyinstaller.helpers.elevation;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrivilegedRunner {

	private static final String MAIN_CLASS = "com.ti.leshyinstaller.gui.splash.Splasher";

	private final boolean checkRights;

	/**
	 * @param checkRights whether the rights of the current process are looked at; when false,
	 * 	elevation is always asked for
	 */
	public PrivilegedRunner(boolean checkRights) {
		this.checkRights = checkRights;
	}

	public boolean isElevationNeeded() {
		if (!checkRights) {
			return true;
		}
		return !"root".equals(System.getProperty("user.name"));
	}

	/**
	 * Starts the installer again in privileged mode and waits for it.
	 *
	 * @return the exit code of the relaunched installer, -1 if it could not start
	 */
	public int relaunchWithElevatedRights(String[] args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Dinstaller.mode=privileged");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(MAIN_CLASS);
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}
}
