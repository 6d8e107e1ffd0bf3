package com.ti.et.myfilesws;

import com.ti.et.phoenix.app.Application;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the desktop program once per test class behind the licence check and hands out its files
 * workspace; runs steps on the event thread or answering the dialogs they open.
 */
public final class MyFilesWorkspace {

	private MyFilesWorkspace() {
	}

	/**
	 * The program as the document workspace tests start it (com.ti.et.nspirews.Workspace: behind
	 * the licence check, first-run dialogs confirmed).
	 */
	public static synchronized MyFilesApplication start() throws Exception {
		com.ti.et.nspirews.Workspace.start();
		return (MyFilesApplication) Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.MYFILES_APP);
	}

	/**
	 * Runs the step on the event thread and rethrows its exception unwrapped on the caller's
	 * thread. It must not be called from the event thread, where invokeAndWait throws.
	 */
	public static <T> T onEdt(final Callable<T> step) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(step.call());
				} catch (Exception e) {
					error.set(e);
				}
			}
		});
		if (null != error.get()) {
			throw error.get();
		}
		return result.get();
	}

	/**
	 * Runs the step on a thread of its own and answers every option dialog it opens with the
	 * option of the given index, until the step ends.
	 */
	public static void answering(final Runnable step, final int option) throws Exception {
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					step.run();
				} catch (Throwable e) {
					failure.set(e);
				}
			}
		}, "step");
		t.start();
		// At most 60 seconds. After that the method returns while the step may still be running,
		// and no failure is reported for the timeout.
		long end = System.currentTimeMillis() + 60000;
		while (t.isAlive() && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					final JOptionPane pane = find((JDialog) w);
					if (null != pane) {
						Object[] options = pane.getOptions();
						// A pane without custom options takes the index itself as an Integer.
						// Otherwise the option object at that index is used, and an index out of
						// range throws here.
						final Object value = null == options ? Integer.valueOf(option) : options[option];
						// The value is set on the event thread. A dialog still showing on the next
						// pass is answered again.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								pane.setValue(value);
							}
						});
					}
				}
			}
			// Waits up to 100 ms for the step before scanning the windows again.
			t.join(100);
		}
		if (null != failure.get()) {
			throw new AssertionError(failure.get());
		}
	}

	/**
	 * Depth-first; the first option pane found wins, and null means none.
	 */
	private static JOptionPane find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JOptionPane) {
				return (JOptionPane) child;
			}
			if (child instanceof java.awt.Container) {
				JOptionPane p = find((java.awt.Container) child);
				if (null != p) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Polls every 100 ms for at most 15 seconds and returns quietly on timeout, so callers assert
	 * afterwards.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}
}
