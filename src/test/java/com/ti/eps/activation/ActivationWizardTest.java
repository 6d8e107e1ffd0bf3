/*
 * Drives the activation wizard through its Swing components. Each test opens the wizard on its own
 * thread, polls Window.getWindows for the dialog by title, and finds buttons, labels and text
 * fields by walking the component tree. Clicks and text changes go through the event thread with
 * invokeAndWait, and the test thread sleeps in 10 ms steps while it waits for text to appear.
 * setUp saves the standard streams and root log handlers; tearDown restores them, stops the server
 * and disposes every window.
 */
package com.ti.eps.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.activation.client.ClientActivationUI;
import com.ti.eps.activation.host.ActivationServer;
import com.ti.eps.activation.jni.Activation;
import com.ti.eps.activation.ui.ActivationInputPanel;
import com.ti.eps.activation.ui.ActivationInputPanelDescriptor;
import com.ti.eps.activation.ui.JLabelShrinkText;
import com.ti.eps.activation.ui.LicensePanelDescriptor;
import com.ti.eps.activation.ui.WizardFlowModel;
import com.ti.eps.activation.wizard.ActivationWizardFactory;
import com.ti.eps.sda.SDAClientIdentifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The activation wizard as the application opens it (ActivationWizardFactory), against the
 * native and SOAP stand-ins, which refuse every activation.
 */
public class ActivationWizardTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ActivationServer server;

	private static PrintStream out;
	private static PrintStream err;
	private static Handler[] handlers;

	@BeforeClass
	public static void setUp() throws Exception {
		// the wizard's logging takes over the standard streams and the root log handlers
		out = System.out;
		err = System.err;
		handlers = Logger.getLogger("").getHandlers();
		// Points the system preferences root to a temporary folder, so preferences written during
		// the tests stay out of the machine's own store.
		System.setProperty("java.util.prefs.systemRoot", tmp.newFolder("prefs").getPath());
		server = new ActivationServer(18088);
		server.start();
	}

	@AfterClass
	public static void tearDown() {
		System.setOut(out);
		System.setErr(err);
		// Closes every handler present now and puts back the saved ones, so later test classes log
		// as they did before.
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
			h.close();
		}
		for (Handler h : handlers) {
			root.addHandler(h);
		}
		server.stop();
		// posted, not waited for: a dispose from this thread while AWT shuts its event thread down can wait forever
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Opens the wizard as the application does; the result arrives when it closes. */
	private static Thread openWizard(AtomicInteger result) throws Exception {
		ActivationUI ui = ActivationWizardFactory.createWizard(new SDAClientIdentifier("Desktop", "Desktop", "1.0", 1, null, null),
				Locale.US, "feature", tmp.getRoot().getPath() + File.separator, false);
		// createActivationWizard does not return until the wizard closes, so it runs on its own
		// thread and stores its value in result. The test reads result after joining that thread.
		Thread t = new Thread(() -> result.set(ui.createActivationWizard(new JFrame(), true)));
		t.start();
		return t;
	}

	private static Dialog waitForDialog(String title) throws Exception {
		// 1500 tries of 10 ms give about 15 seconds. Only a showing dialog whose title matches
		// exactly is returned.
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
	 * Depth-first walk that appends each matching descendant in tree order; the container itself
	 * is never checked. fields depends on this order to pick a text field by index.
	 */
	private static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				all((Container) child, type, found);
			}
		}
		return found;
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
			// Only a showing button matches, so a button with the same text on a hidden page is
			// passed over.
			if (text.equals(b.getText()) && b.isShowing()) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static boolean shows(Container c, String text) {
		for (JLabel l : all(c, JLabel.class, new ArrayList<JLabel>())) {
			if (l.isShowing() && text.equals(l.getText())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike shows, this ignores whether the label is on screen, so it finds messages on a panel
	 * that is not showing.
	 */
	private static boolean holds(Container c, String text) {
		for (JLabel l : all(c, JLabel.class, new ArrayList<JLabel>())) {
			if (text.equals(l.getText())) {
				return true;
			}
		}
		return false;
	}

	private static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	private static void waitFor(Container c, String text) throws Exception {
		// Polls up to 1500 times at 10 ms. The final assert names the text if it never appeared.
		for (int i = 0; i < 1500 && !shows(c, text); i++) {
			Thread.sleep(10);
		}
		assertTrue("shows " + text, shows(c, text));
	}

	/** The input fields in order: four serial number parts, license number, installation ID, activation ID. */
	private static List<JTextField> fields(ActivationInputPanel panel) {
		return all(panel, JTextField.class, new ArrayList<JTextField>());
	}

	@Test(timeout = 60000)
	public void wizardWalksToActivationWhichIsRefused() throws Exception {
		// -1 stays if the wizard thread never sets the result, and the final assertEquals then
		// fails.
		AtomicInteger result = new AtomicInteger(-1);
		Thread t = openWizard(result);
		Dialog wizard = waitForDialog("Activation");
		// no trial is left
		waitFor(wizard, "Your 30 day trial has expired.");
		assertFalse(button(wizard, "Continue the trial").isEnabled());

		click(button(wizard, "Next >"));
		waitFor(wizard, "Activation Method");
		click(button(wizard, "Next >"));
		waitFor(wizard, "Enter your serial number and license number.");

		// empty fields: the code keeps Next disabled
		ActivationInputPanel panel = (ActivationInputPanel) ActivationUI.descriptor3.getPanelComponent();
		SwingUtilities.invokeAndWait(() -> {
		}); // lets the panel's queued button update run
		assertFalse(button(wizard, "Next >").isEnabled());

		List<JTextField> f = fields(panel);
		SwingUtilities.invokeAndWait(() -> {
			f.get(0).setText("ABCD");
			f.get(1).setText("EFGH");
			f.get(2).setText("IJKL");
			f.get(3).setText("MNOPQ");
			f.get(4).setText("123456789012345");
			// Called after the fields are filled so the Next state is worked out from their
			// contents. The empty invokeAndWait that follows lets whatever this call queued run
			// before Next is read.
			panel.setNextButtonState(false, false);
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(button(wizard, "Next >").isEnabled());
		click(button(wizard, "Next >"));
		// the native stand-in knows no serial number type
		waitFor(wizard, "The serial number is not valid.");

		// behind that check: the activation over the Internet, refused by the server stand-in
		Thread activation = new Thread(((LicensePanelDescriptor) ActivationUI.descriptor6)::callBack);
		activation.start();
		Dialog error = waitForDialog("Activation Error");
		assertTrue(shows(error, "The activation over the Internet failed."));
		click(button(error, "OK"));
		activation.join(10000);
		assertEquals(ActivationInputPanelDescriptor.ACTIVATION_FAILED, ActivationInputPanelDescriptor.status);
		assertFalse(Activation.isPaidVersionFlag());

		click(button(wizard, "Cancel"));
		t.join(10000);
		assertEquals(ClientActivationUI.ACTIVATION_FAILED, result.get());
	}

	@Test(timeout = 60000)
	public void inputChecksRefuseShortActivationIdAndEmptyLicenseNumber() throws Exception {
		AtomicInteger result = new AtomicInteger(-1);
		Thread t = openWizard(result);
		Dialog wizard = waitForDialog("Activation");
		// The input panel is reached through the static descriptor while the wizard stays on its
		// first page. That is why holds, not shows, checks its messages.
		ActivationInputPanel panel = (ActivationInputPanel) ActivationUI.descriptor3.getPanelComponent();
		List<JTextField> f = fields(panel);
		JTextField licenseNumber = f.get(4);
		JTextField activationId = f.get(6);
		SwingUtilities.invokeAndWait(() -> {
			// An empty license number fails validation and puts up the too-short message.
			licenseNumber.setText("");
			assertFalse(panel.validateLicenseNumber());
			assertTrue(holds(panel, "The license number is too short."));

			// 14 characters are refused and 15 are accepted, which fixes the shortest valid
			// activation ID at 15 characters.
			activationId.setText("ABCDEFGHIJKLMN");
			assertFalse(panel.validateActivationID());
			assertTrue(holds(panel, "The activation ID is too short."));
			activationId.setText("ABCDEFGHIJKLMNO");
			assertTrue(panel.validateActivationID());
		});
		click(button(wizard, "Cancel"));
		t.join(10000);
	}

	@Test(timeout = 30000)
	public void titleWithAWordWiderThanTheLabelIsShown() throws Exception {
		// the wizard's second title line; this word is wider than its 400 pixels
		JLabelShrinkText title = new JLabelShrinkText();
		String word = "Produktaktivierungsschluesselverwaltungsassistentenseitenueberschriftenzeilenlaenge";
		SwingUtilities.invokeAndWait(() -> title.setText(word));
		assertEquals(word, title.getText());
	}

	@Test(timeout = 30000)
	public void internetRegistrationIsRefused() {
		WizardFlowModel model = new WizardFlowModel();
		model.setFirstName("Jane");
		model.setEmail("jane.doe@mail.example");
		model.setLicenseNumber("810000108162168");
		// Any answer except REGISTRATION_SUCCESSFUL passes. The model holds only a first name, an
		// e-mail and a license number.
		assertFalse(InternetActivation.REGISTRATION_SUCCESSFUL.equals(InternetActivation.doInternetRegistration(model)));
	}
}
