package com.ti.et.nspirews;

import com.ti.et.phoenix.app.Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assert;

/**
 * Starts the desktop program once per test run, behind the licence check: start-up and launch run
 * as Application.main runs them, without checkLicense. Work is done on the event thread; any
 * modal dialog a step opens is answered so no test blocks.
 */
public final class Workspace {

	/**
	 * Set once, under the class lock of start. Later calls return the same delegate.
	 */
	private static NspireApplication nspire;

	private static File home;

	/** The messages of the option panes answered so far. */
	public static final java.util.List<String> ANSWERED = new java.util.concurrent.CopyOnWriteArrayList<String>();

	private Workspace() {
	}

	/** Starts the program with the command line arguments (files to open). */
	public static synchronized NspireApplication start(String... args) throws Exception {
		if (nspire == null) {
			// If an Application already exists in this JVM, only the delegate is looked up, and
			// the arguments are ignored.
			if (Application.getINSTANCE() == null) {
				// user.home points at a new empty folder before createInstance, so the program
				// reads no settings left by other runs.
				home = Files.createTempDirectory("workspace").toFile();
				System.setProperty("user.home", home.getPath());
				System.setProperty("nosplash", "true");
				final Application app = Application.createInstance(args);
				app.startUp();
				// Behind the check: the licence object of a start without the licence manager.
				System.clearProperty("license.vendor");
				// The constructor and the field are not accessible from this package, so
				// reflection is used. This runs after startUp and before launch.
				Constructor<?> license = Class.forName("com.ti.et.phoenix.app.License").getDeclaredConstructor(Application.class);
				license.setAccessible(true);
				Field field = Application.class.getDeclaredField("license");
				field.setAccessible(true);
				field.set(app, license.newInstance(app));
				// First-run dialogs (documents folder...) are confirmed with their default button.
				onEdt(new Callable<Object>() {
					public Object call() {
						app.launch();
						return null;
					}
				}, JOptionPane.OK_OPTION);
			}
			nspire = (NspireApplication) Application.getINSTANCE().getAppDelegateManager()
					.getDelegate(Application.NSPIRE_APP);
		}
		return nspire;
	}

	public static File folder(String name) throws Exception {
		return Files.createTempDirectory(name).toFile();
	}

	/**
	 * Runs the step on the event thread; a modal dialog it opens is answered with the given
	 * option (JOptionPane.NO_OPTION, ...) or closed.
	 */
	public static <T> T onEdt(final Callable<T> step, final int answer) throws Exception {
		// A null result means the step has not finished. The done sentinel stands for a step that
		// returned null.
		final AtomicReference<Object> result = new AtomicReference<Object>();
		final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		final Object done = new Object();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					result.set(step.call());
				} catch (Throwable t) {
					error.set(t);
				}
				synchronized (done) {
					// Only replaces null, so a value the step returned is kept.
					result.compareAndSet(null, done);
					done.notifyAll();
				}
			}
		});
		// Waits at most 60 seconds. Every 100 ms it queues answerDialogs, because a modal dialog
		// opened by the step keeps the step from returning until the dialog is answered.
		long end = System.currentTimeMillis() + 60000;
		synchronized (done) {
			while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
				done.wait(100);
				answerDialogs(answer);
			}
		}
		// Exceptions are rethrown as they are. Errors and other throwables are wrapped in an
		// AssertionError.
		if (error.get() instanceof Exception) {
			throw (Exception) error.get();
		} else if (error.get() != null) {
			throw new AssertionError(error.get());
		}
		Object value = result.get();
		if (value == null) {
			throw new AssertionError("step did not finish");
		}
		@SuppressWarnings("unchecked")
		T t = value == done ? null : (T) value;
		return t;
	}

	/** Waits up to 20 seconds for the condition; fails with what was waited for. */
	public static void waitFor(BooleanSupplier condition, String what) throws Exception {
		// 200 tries of 100 ms make 20 seconds. The condition is read once more in the assertion,
		// so a late turn to true still passes.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		Assert.assertTrue(what, condition.getAsBoolean());
	}

	/** The first menu item in c (a menu bar or menu) that is the one wanted, or null. */
	public static JMenuItem menuItem(Container c, Predicate<JMenuItem> wanted) {
		// The items of a JMenu are not its own components, so getMenuComponents is searched for
		// it. The search is depth first.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (child instanceof JMenuItem && wanted.test((JMenuItem) child)) {
				return (JMenuItem) child;
			}
			if (child instanceof Container) {
				JMenuItem found = menuItem((Container) child, wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the enabled menu item of the workspace's action in the main window, as a user does;
	 * does not wait, so a dialog it opens may stay up.
	 */
	public static void click(NspireApplication nspire, String key) {
		final Action action = nspire.getActionManager().getAction(key);
		final JMenuItem item = menuItem(nspire.getMainFrame().getJMenuBar(), candidate -> candidate.getAction() == action);
		Assert.assertNotNull(key, item);
		Assert.assertTrue(key, item.isEnabled());
		// Queued, not waited for, so a dialog the click opens stays up until something answers it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
	}

	/** Runs the workspace's action as a click on its menu item does. */
	public static void perform(final NspireApplication nspire, final String key) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				nspire.getActionManager().getAction(key)
						.actionPerformed(new ActionEvent(nspire.getMainFrame(), ActionEvent.ACTION_PERFORMED, key));
			}
		});
	}

	public static void onEdt(final Runnable step) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				step.run();
				return null;
			}
		}, JOptionPane.CLOSED_OPTION);
	}

	private static void answerDialogs(final int answer) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					// Only modal dialogs that are showing are handled. Other windows are left
					// alone.
					if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
						JOptionPane pane = find(w, JOptionPane.class);
						JButton ok = w instanceof JDialog ? ((JDialog) w).getRootPane().getDefaultButton() : null;
						if (pane != null) {
							ANSWERED.add(String.valueOf(pane.getMessage()));
							// The value is set before dispose, so the code that showed the pane
							// gets the answer.
							pane.setValue(Integer.valueOf(answer));
							w.dispose();
							// no window manager here hands the activation back to the owner
							if (w.getOwner() != null && w.getOwner().isShowing()) {
								java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
										new java.awt.event.WindowEvent(w.getOwner(), java.awt.event.WindowEvent.WINDOW_ACTIVATED));
							}
						} else if (ok != null && answer == JOptionPane.OK_OPTION) {
							ok.doClick();
						} else {
							w.dispose();
						}
					}
				}
			}
		});
	}

	/** The first component of the type in c, searched depth first; null if there is none. */
	public static <T> T find(java.awt.Container c, Class<T> type) {
		// c itself is not tested, only what it contains.
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof java.awt.Container) {
				T found = find((java.awt.Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
