/*
 * Runs the licence activation action the way the program does, and checks that cancelling its
 * wizard leaves both the application's licence and the activation library's flag reporting an
 * unpaid version. The action is started with invokeLater so the test thread stays free to poll the
 * open windows for the wizard. Cancel is then clicked on the event thread. A latch counted down
 * only after the action returns shows that the wizard's run ended.
 */
package com.ti.et.app.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.activation.jni.Activation;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.app.Application;

import java.awt.Container;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Activate licence from the program, begun behind the licence check: the activation wizard opens
 * over the main window and, cancelled, leaves the licence unpaid.
 */
public class LicenceActionsTest {

	/**
	 * Polls every showing window up to 1500 times, 10 ms apart (about 15 seconds), for a dialog
	 * whose title matches exactly, and fails the test with an AssertionError if none appears.
	 */
	private static Dialog waitForDialog(String title) throws Exception {
		for (int i = 0; i < 1500; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
					return (Dialog) w;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Searches the component tree depth-first for the first showing button whose text equals the
	 * given text, and returns null when none matches.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()) && child.isShowing()) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test(timeout = 60000)
	public void activateLicenceOpensTheWizardAndCancelLeavesItUnpaid() throws Exception {
		Workspace.start();
		final Application app = Application.getINSTANCE();
		final CountDownLatch done = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				app.getActionManager().getAction("action.activate")
						.actionPerformed(new ActionEvent(app.getMainFrame(), ActionEvent.ACTION_PERFORMED, null));
				done.countDown();
			}
		});
		Dialog wizard = waitForDialog("Activation");
		final AbstractButton cancel = button(wizard, "Cancel");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cancel.doClick();
			}
		});
		assertTrue("the wizard ends", done.await(10, TimeUnit.SECONDS));
		assertFalse(app.license().isPaidVersion());
		assertFalse(Activation.isPaidVersionFlag());
	}
}
