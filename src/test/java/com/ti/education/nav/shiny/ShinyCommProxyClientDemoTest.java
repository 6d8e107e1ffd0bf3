/*
 * Drives the client demo's Swing login dialog against a host started in the same JVM. The test
 * waits for the class to appear in the dialog's combo box, enters user and password on the event
 * thread and clicks Login. It then checks the result message and that the host counts one
 * connected node. Helpers find a showing dialog by its title and gather the components of one type
 * by walking the container tree. Cleanup hides frames, disposes the other windows, shuts down and
 * clears the ShinyCommProxy singleton the demo used, and ends the host.
 */
package com.ti.education.nav.shiny;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The client demo finds the class session of a local host, and its user logs in from the demo's
 * login dialog.
 */
public class ShinyCommProxyClientDemoTest {

	@Test
	public void demoFindsLocalClassAndLogsIn() throws Exception {
		System.setProperty("shiny.zeroconf.dir", Files.createTempDirectory("zeroconf").toString());
		ShinyCommProxy host = new ShinyCommProxy("Host", "ti-navigator", 0, 1, true, 100, 1000, false, true, false, null);
		host.startClassSession(new TestAuthenticator());
		ShinyCommProxyClientDemo demo = null;
		try {
			demo = new ShinyCommProxyClientDemo();
			JDialog login = (JDialog) window("TI-Navigator Login");
			final JComboBox hosts = find(login, JComboBox.class).get(0);
			// The combo box may fill only once the class session is found, so the test polls
			// instead of reading it at once.
			ShinyCommProxyTest.waitFor(() -> hosts.getItemCount() > 0);
			assertEquals("Algebra", hosts.getItemAt(0).toString());
			// Swing components are changed only on the event dispatch thread.
			SwingUtilities.invokeAndWait(() -> {
				hosts.setSelectedIndex(0);
				find(login, JTextField.class).get(0).setText("amy");
				find(login, JPasswordField.class).get(0).setText("pw1");
			});
			JButton button = null;
			for (JButton b : find(login, JButton.class)) {
				if ("Login".equals(b.getText())) {
					button = b;
				}
			}
			final JButton loginButton = button;
			// The click is queued without waiting, so this thread can go on to look for the result
			// dialog while the event thread handles the login.
			SwingUtilities.invokeLater(() -> loginButton.doClick());
			JDialog result = (JDialog) window("Login Result");
			JOptionPane pane = find(result, JOptionPane.class).get(0);
			assertEquals("You are now logged in as amy", pane.getMessage());
			SwingUtilities.invokeAndWait(() -> result.dispose());
			final ShinyCommProxyClientDemo started = demo;
			ShinyCommProxyTest.waitFor(() -> null != started.getNavNode());
			assertEquals(1, host.getConnectedNodes().length);
		} finally {
			for (Window w : Window.getWindows()) {
				if (w instanceof JFrame) {
					// hidden, not disposed: closing the demo frame ends the program
					w.setVisible(false);
				} else {
					w.dispose();
				}
			}
			// Shutting down and clearing the singleton lets later tests in the same JVM create
			// their own instance.
			if (null != demo) {
				ShinyCommProxy.getInstance().shutdown();
				ShinyCommProxyTest.resetSingleton();
			}
			host.endClassSession();
			host.shutdown();
		}
	}

	/** Waits for the visible window with the title. */
	static Window window(String title) throws Exception {
		// A one-slot array lets the lambda record the window, because a lambda can capture only
		// effectively final locals.
		final Window[] found = new Window[1];
		ShinyCommProxyTest.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
					found[0] = w;
				}
			}
			return null != found[0];
		});
		return found[0];
	}

	/**
	 * Searches depth first, and a matching component that is itself a container is searched too.
	 * Nested matches therefore follow their parent in the list, and index 0 is the first match in
	 * that order.
	 */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}
}
