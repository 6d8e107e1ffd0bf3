/*
 * Starts the program once and makes sure a document window exists. The test then runs the
 * keypad-mode action on the event thread and waits for the chosen SVG skin to load and register
 * its keys. It dispatches a synthetic mousedown on the ONE key inside the canvas's update queue,
 * and captures the records that KeysHandling logs to confirm that the key press reached the
 * document engine.
 */
package com.ti.et.phoenix.smartview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.smartview.actions.ChangeKeypadModeAction;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.smartview.view.ColorPanel;
import com.ti.et.phoenix.smartview.view.GenericKeypad;
import com.ti.et.phoenix.smartview.view.NspireEmulatorDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;
import org.w3c.dom.svg.SVGDocument;

/**
 * The on-screen handheld: its keypad changes model and colour from the keypad menu, and a click
 * on a key of the keypad skin is sent to the document engine as a key press.
 */
public class KeypadTest {

	/**
	 * Set once in startProgram and shared by every test in the class.
	 */
	private static NspireApplication nspire;

	@BeforeClass
	public static void startProgram() throws Exception {
		nspire = Workspace.start();
		// If start brought up no window, a document is opened on the event thread with a null
		// argument so that getEmulatorDevice has a device to return.
		if (nspire.getWindowCount() == 0) {
			Workspace.onEdt(new Runnable() {
				public void run() {
					nspire.openDocument(null);
				}
			});
		}
	}

	@Test
	public void keypadChangesModeAndColourAndSendsAKeyPress() throws Exception {
		final NspireEmulatorDevice device = nspire.getEmulatorDevice();
		// The action is called directly with a null event, as a menu click would call it, and the
		// assertions below read its result straight away.
		Workspace.onEdt(new Runnable() {
			public void run() {
				new ChangeKeypadModeAction(nspire, KeypadMode.COLOR_TYPES[2], KeypadMode.COLOR_OUTLINE, 3)
						.actionPerformed(null);
			}
		});
		final GenericKeypad keypad = device.getCurrentKeypad();
		assertTrue(keypad instanceof ColorPanel);
		assertEquals(KeypadMode.COLOR_OUTLINE, device.getSwitchingPanel().getColor());
		// Choosing the outline colour selects the outline skin file for this keypad.
		assertTrue(keypad.getSVGFile(KeypadMode.COLOR_OUTLINE).endsWith("/emulatorSkins/keypad_outline.svg"));

		// The skin loads in the background; its keys are registered when it is shown.
		long end = System.currentTimeMillis() + 20000;
		// Polls every 100 ms for up to 20 s until the canvas has an update manager and key ONE has
		// a button; the assertion after the loop reports a timeout.
		while ((keypad.svgCanvas.getUpdateManager() == null
				|| keypad.getKeysHandler().getButton(TINspireKey.ONE) == null) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNotNull(keypad.getKeysHandler().getButton(TINspireKey.ONE));

		// Synchronized because the handler adds records on whichever thread logs, while this
		// thread reads the list.
		final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
		// Looked up by KeysHandling's simple name, so only records logged under that exact name
		// reach the handler.
		Logger log = Logger.getLogger(KeysHandling.class.getSimpleName());
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				sent.add(r.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Saved so that finally can restore it; it may be null, meaning the logger inherits its
		// level.
		Level level = log.getLevel();
		// FINER lets finer key-press records through the logger's level check; a Handler's own
		// level defaults to ALL.
		log.setLevel(Level.FINER);
		log.addHandler(handler);
		try {
			final SVGDocument doc = keypad.svgCanvas.getSVGDocument();
			// The event is built and dispatched on the canvas's update thread, and invokeAndWait
			// returns only after the dispatch has run.
			keypad.svgCanvas.getUpdateManager().getUpdateRunnableQueue().invokeAndWait(new Runnable() {
				public void run() {
					Element key = doc.getElementById("KEY-ONE");
					// A DOM mouse event that bubbles and can be cancelled, with zero coordinates
					// and button 0, is enough to trigger the key's handler.
					MouseEvent press = (MouseEvent) ((DocumentEvent) doc).createEvent("MouseEvents");
					press.initMouseEvent("mousedown", true, true, null, 0, 0, 0, 0, 0, false, false, false, false,
							(short) 0, null);
					((EventTarget) key).dispatchEvent(press);
				}
			});
			end = System.currentTimeMillis() + 10000;
			// Waits for up to 10 s for this exact message; its spacing must match the logged text
			// character for character.
			while (!sent.contains("Phoenix Event:120    KeyPress:49   Modifier=0") && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			// If the assertion fails, its message lists every record that was captured.
			assertTrue(sent.toString(), sent.contains("Phoenix Event:120    KeyPress:49   Modifier=0"));
		} finally {
			// Runs even when an assertion fails, so that later tests log without this handler and
			// at the level the logger had before.
			log.removeHandler(handler);
			log.setLevel(level);
		}
	}
}
