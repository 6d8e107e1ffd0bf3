/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.JFlashPlayer (DJ Native Swing flash
 * player; the native flash plug-in is not available here): a panel that names the movie it
 * was asked to load and its state (playing, paused, stopped). Loading finishes at once, told to
 * its browser's listeners on the event thread; flash functions answer null.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import chrriis.dj.nativeswing.NSOption;

public class JFlashPlayer extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(JFlashPlayer.class.getSimpleName());

	private final JWebBrowser webBrowser = new JWebBrowser();
	private final JLabel label = new JLabel("", SwingConstants.CENTER);
	private String resource;
	private String state = "";
	private boolean nativePeerDisposed;

	/**
	 * The options are ignored in this stub, unlike DJ Native Swing, which applies them.
	 */
	public JFlashPlayer(NSOption... options) {
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}

	/** Option: the native component is shown only where the Swing hierarchy shows it. */
	public static NSOption constrainVisibility() {
		return new NSOption("constrainVisibility");
	}

	/** Option: the native component is destroyed when the Swing one is garbage collected. */
	public static NSOption destroyOnFinalization() {
		return new NSOption("destroyOnFinalization");
	}

	public JWebBrowser getWebBrowser() {
		return webBrowser;
	}

	public void load(String resourcePath, FlashPluginOptions options) {
		resource = resourcePath;
		String file = options == null ? null : options.getVariables().get("file");
		LOG.info("Flash player stand-in asked to load " + resourcePath + (file == null ? "" : " (file " + file + ")"));
		state = "stopped";
		showState(file != null ? file : new File(resourcePath).getName());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				webBrowser.setLoadingProgress(100);
			}
		});
	}

	public void play() {
		state = "playing";
		showState(null);
	}

	public void pause() {
		state = "paused";
		showState(null);
	}

	public void stop() {
		state = "stopped";
		showState(null);
	}

	/** The component standing for the native player. */
	public java.awt.Component getNativeComponent() {
		return label;
	}

	public boolean isNativePeerValid() {
		return !nativePeerDisposed;
	}

	/** Releases the native player; the panel is empty afterwards. */
	public void disposeNativePeer() {
		nativePeerDisposed = true;
		remove(label);
		revalidate();
		repaint();
	}

	/** Calls a function of the movie; there is no movie engine here, so the answer is null. */
	public Object invokeFlashFunction(String functionName, Object... args) {
		LOG.fine("Flash function " + functionName + " not run: no flash engine");
		return null;
	}

	private String shownName;

	private void showState(String name) {
		if (name != null) {
			shownName = name;
		}
		label.setText("<html><center>" + (shownName == null ? "" : shownName) + "<br>(" + state + ")</center></html>");
		label.setToolTipText(resource);
	}
}
