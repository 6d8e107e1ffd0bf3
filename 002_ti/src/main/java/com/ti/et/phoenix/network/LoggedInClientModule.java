package com.ti.et.phoenix.network;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.shiny.IShinyImageIcon;
import com.ti.education.shiny.ShinyImageIcon;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.network.support.IClientResponseChangedListener;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * What this computer does for the host while a user is logged in to its class session: it keeps
 * the login (user, host, class, session handle), keeps the files from the host in the incoming
 * folder, passes the answers given in the documents on to the host, and logs out when the host
 * ends the session. A quick poll opens the last document received from the host; the screen sent
 * to the host is the main window; a pause takes the input from the main window until the resume.
 * Monitoring is not carried out.
 */
public class LoggedInClientModule extends NotLoggedInClientModude implements IClientResponseChangedListener {

	private static final Logger LOG = Logger.getLogger("LoggedInClientModule");

	private final String userName;
	private final INodeID host;
	private final String className;
	private final int sessionHandle;
	private File incommingRoot;
	private ILoginLogoutHandler loginLogoutHandler;
	/**
	 * volatile because fileReceived writes it without the lock that startQuickPoll reads it under.
	 */
	private volatile File lastReceived;
	private QuickPollManagerAdapter quickPoll;

	/**
	 * The password is not kept.
	 */
	public LoggedInClientModule(String userName, String password, INodeID host, String className, int sessionHandle) {
		this.userName = userName;
		this.host = host;
		this.className = className;
		this.sessionHandle = sessionHandle;
	}

	@Override
	public void setLoginLogoutHandler(ILoginLogoutHandler handler) {
		// Both classes keep the handler: the base class for login and host lost or back, this one
		// for logout.
		super.setLoginLogoutHandler(handler);
		loginLogoutHandler = handler;
	}

	public void setIncommingRoot(File root) {
		incommingRoot = root;
	}

	@Override
	public File getIncommingRoot() {
		return incommingRoot;
	}

	@Override
	public INodeID getHostConnected2() {
		return host;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getHostClassName() {
		return className;
	}

	@Override
	public int getSessionHandle() {
		return sessionHandle;
	}

	@Override
	public boolean isLoggedIn() {
		// Always true for this class.
		return true;
	}

	@Override
	public void login(String courseName, String userName, String loginParam) {
		// A second login request is only logged; the current user stays logged in.
		LOG.info("Already logged in as " + this.userName);
	}

	@Override
	public void fileReceived(String filePath) {
		LOG.info("File received from the host: " + filePath);
		// Only the last file is kept; the next quick poll opens it.
		lastReceived = new File(filePath);
	}

	/**
	 * Opens the poll document the host sent last, in place of a poll still open.
	 */
	@Override
	public synchronized void startQuickPoll(int quickPollID, boolean multiAllowed, boolean resubmitable) {
		// A poll still open is closed first, even when no document is there to open.
		stopQuickPoll();
		if (lastReceived == null) {
			LOG.warning("Quick poll " + quickPollID + " started without a poll document");
			return;
		}
		// The poll is stored before it opens. A stop right after this still closes it, because its
		// close is queued on the event thread after the open.
		final QuickPollManagerAdapter poll = new QuickPollManagerAdapter(lastReceived, resubmitable);
		quickPoll = poll;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				poll.open();
			}
		});
	}

	@Override
	public synchronized void stopQuickPoll() {
		if (quickPoll != null) {
			quickPoll.closeQuickPoll();
			quickPoll = null;
		}
	}

	@Override
	public void fileDeleted(String fileName) {
		LOG.info("File deleted by the host: " + fileName);
	}

	@Override
	public void endSession() {
		// Input is enabled again before logout, so a session ended during a pause does not leave
		// the main window disabled.
		stopQuickPoll();
		resume();
		if (loginLogoutHandler != null) {
			loginLogoutHandler.logout();
		}
	}

	/** The main window drawn into an image. */
	@Override
	public IShinyImageIcon getScreen(boolean fullScreen) {
		final JFrame frame = Application.getINSTANCE().getMainFrame();
		// At least 1 by 1, since BufferedImage rejects a zero size, as for a window not yet laid
		// out.
		final BufferedImage image = new BufferedImage(Math.max(1, frame.getWidth()), Math.max(1, frame.getHeight()),
				BufferedImage.TYPE_INT_RGB);
		try {
			// Paints on the event thread and waits, so the image is complete before it is
			// returned. This must not be called on the event thread itself, where invokeAndWait
			// throws an Error.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Graphics2D g = image.createGraphics();
					frame.printAll(g);
					g.dispose();
				}
			});
			return new ShinyImageIcon(image);
		} catch (InterruptedException | InvocationTargetException | IOException e) {
			LOG.log(Level.WARNING, "The screen could not be drawn", e);
			// The caller gets null when drawing or converting the image fails.
			return null;
		}
	}

	@Override
	public void pause() {
		// Disabling the main frame blocks its mouse and keyboard input. The change is queued on
		// the event thread.
		setInputEnabled(false);
	}

	@Override
	public void resume() {
		setInputEnabled(true);
	}

	private static void setInputEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Application.getINSTANCE().getMainFrame().setEnabled(enabled);
			}
		});
	}

	/**
	 * Sends the changed answer of a question to the host.
	 */
	public void reportResponseChange(String guid, String response, boolean finalResponse) {
		ClientShinyCommProxy proxy = Network.getInstance().getClientShinyCommProxyIfAvailable();
		// With no client proxy the answer is dropped; this covers a network not started yet or a
		// proxy that is not a client.
		if (proxy == null) {
			return;
		}
		try {
			proxy.reportResponseChange(host, guid, response, finalResponse);
		} catch (NodeNotResponsiveException | NodeCommException e) {
			// The failure is only logged; the answer is not sent again.
			LOG.log(Level.WARNING, "The host did not take the answer", e);
		}
	}
}
