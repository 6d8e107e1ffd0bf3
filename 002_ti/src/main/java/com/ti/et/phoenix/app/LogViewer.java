/*
 * Registers developer shortcuts on the main frame's root pane. Each shortcut pairs a name in the
 * ActionMap with a keystroke in the WHEN_IN_FOCUSED_WINDOW InputMap. The shortcuts open the output
 * watcher, open a VM info dialog, log memory usage repeatedly, show every popup menu for the
 * current document, or do nothing. addLogViewer needs mApp's main frame to exist already, because
 * it calls getMainFrame().getRootPane() directly. The actions read the static LOG field only when
 * they fire.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.phoenix.utils.OutputWatcher;
import com.ti.et.phoenix.utils.VMInfoDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class LogViewer {

	Application mApp;
	/**
	 * This field is static but is reassigned by every constructor call, and the memory actions
	 * read it when a key is pressed rather than when they are registered.
	 */
	private static Logger LOG;
	
	protected LogViewer(Application app) {
		mApp = app;
		// Logger.getLogger returns the same logger for the same name, so building several viewers
		// still leaves LOG pointing at the single "phx" logger.
		LOG = Logger.getLogger("phx");
	}
	
	protected void addLogViewer() {
		/*
		 * view output
		 */
		ActionMap acm = mApp.getMainFrame().getRootPane().getActionMap();
		
		acm.put("showDebugWindow", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				// Catching Throwable here keeps a failure to open the window from escaping the key
				// dispatch; the stack trace goes to standard error instead.
				try {
					OutputWatcher.showInstance();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		// WHEN_IN_FOCUSED_WINDOW lets the keystroke fire while any component in the main frame's
		// window has focus. The string bound here must match the ActionMap key exactly, or the
		// press finds no action.
		InputMap im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// The mask combines the platform menu shortcut key (Ctrl on Windows and Linux, Command on
		// macOS) with Shift and Alt, so on Windows this is Ctrl+Shift+Alt+Space.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"showDebugWindow");
		acm.put("showInfoWindow", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				try {
					// A new dialog, owned by the main frame, is built on every press.
					new VMInfoDialog(mApp.getMainFrame()).setVisible(true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		// Re-fetching with the same condition returns the same root pane map, so this only rebinds
		// the local variable.
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"showInfoWindow");

		// logs memory usage repeatedly
		acm.put("add98cards", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				try {
					// This logs 49 identical-format lines and does no other work between them.
					for (int i=0; i<49; i++) {
						// Integer division by 1000000 truncates to decimal megabytes: a total of
						// 268,435,456 bytes with 100,000,000 free logs Total:268 and Used:168.
						LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"Mbytes Used:"+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000)+" Mbytes");
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"add98cards");

//		for debugging; show all popup menus for each problem segment
		acm.put("showAllContextMenus", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				// This reaches the document controller through the static Application instance
				// rather than mApp, so it works on whichever document currently has focus.
				MenuFactory.test_ShowAllPopupMenus(Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController());
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"showAllContextMenus");

		
		// logs memory usage repeatedly
		acm.put("add98problems", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				try {
					// This logs 29 lines.
					for (int i=0; i<29;i++) {
						LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"Mbytes Used:"+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000)+" Mbytes");
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"add98problems");


		
		// logs memory usage repeatedly
		acm.put("add4widgets", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				try {
					for (int i=0; i<29;i++) {
						LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"Mbytes Used:"+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000)+" Mbytes");
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"add4widgets");


		// logs memory usage repeatedly
		acm.put("addMax", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent ev) {
				try {
					// Each of the 29 iterations logs two lines, so one press writes 58 lines.
					for (int i=0; i<29;i++) {
						LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"Mbytes Used:"+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000)+" Mbytes");
						for (int k=0; k<48; k++) {
						}
						LOG.info("Memory: Total:"+(Runtime.getRuntime().totalMemory()/1000000)+"Mbytes Used:"+((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000)+" Mbytes");
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"addMax");


		// no-op action
		acm.put("activateDlg", new AbstractAction() {
			private static final long serialVersionUID = 1L;
			// The empty body still claims Menu+Shift+Alt+A in this window, so the keystroke
			// triggers this action and nothing else happens.
			public void actionPerformed(ActionEvent ev) {
			}
		});
		im = mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK),
				"activateDlg");			
		
	}

}
