package com.ti.et.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.utils.upgrade.util.LinksConstants;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Help and the web links of the Help menu reach the system's opener: the program runs in a process
 * whose PATH starts with a stand-in xdg-open that records what it was given.
 */
public class HelpAndWebLinksTest {

	@Test
	public void helpOpensTheHelpFileOfTheInstall() throws Exception {
		File help = new File(opened("action.help"));
		assertTrue(help.getPath(), help.isFile());
		assertEquals(new File(UserPropertyManagement.getInstallPath(), "help"), help.getParentFile());
	}

	@Test
	public void registerOpensTheRegistrationPage() throws Exception {
		assertEquals(LinksConstants.TI_REGISTER_ALL_APPS, opened("action.register"));
	}

	/** Clicks the action in a new run of the program; returns what the stand-in was asked to open. */
	private static String opened(String action) throws Exception {
		// Each call gets a new temporary folder, so a record left by an earlier call cannot be
		// read as this call's.
		File bin = Files.createTempDirectory("bin").toFile();
		File record = new File(bin, "opened");
		File opener = new File(bin, "xdg-open");
		// The script writes to a .part file and then renames it, so the record appears only once
		// it is complete and can be read as soon as it exists.
		Files.write(opener.toPath(), ("#!/bin/sh\nprintf '%s' \"$1\" > " + record + ".part && mv "
				+ record + ".part " + record + "\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(opener.setExecutable(true));
		List<String> cmd = new ArrayList<String>();
		// The child runs on this JVM's java, with the same library path and class path, and with
		// java.desktop's internal packages exported to the unnamed module.
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String p : new String[] { "sun.swing", "sun.awt", "sun.awt.shell" }) {
			cmd.add("--add-exports");
			cmd.add("java.desktop/" + p + "=ALL-UNNAMED");
		}
		cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(Click.class.getName());
		cmd.add(action);
		ProcessBuilder builder = new ProcessBuilder(cmd).redirectErrorStream(true)
				.redirectOutput(new File(bin, "program.log"));
		// bin is placed first on PATH, so its xdg-open is found before any other.
		builder.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		Process program = builder.start();
		assertTrue(program.waitFor(120, TimeUnit.SECONDS));
		// The record can appear after the program has exited, so it is polled for up to 100 × 100
		// ms = 10 s.
		for (int i = 0; i < 100 && !record.exists(); i++) {
			Thread.sleep(100);
		}
		// If the record never appears, the assertion message is the program's combined output.
		assertTrue(new String(Files.readAllBytes(new File(bin, "program.log").toPath())), record.exists());
		return new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
	}

	/** The program behind the licence check, clicking one action. */
	public static class Click {
		public static void main(String[] args) throws Exception {
			Workspace.start();
			final Application app = Application.getINSTANCE();
			Workspace.onEdt(new Runnable() {
				public void run() {
					app.getActionManager().getAction(args[0])
							.actionPerformed(new ActionEvent(app.getMainFrame(), ActionEvent.ACTION_PERFORMED, null));
				}
			});
			// Ends the process after the click; otherwise its windows would keep the JVM running.
			System.exit(0);
		}
	}
}
