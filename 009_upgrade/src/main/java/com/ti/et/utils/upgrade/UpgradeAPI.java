/*
 * Runs a product upgrade through static entry points. It asks the server for product info and then
 * download info, decides from the software's isUptoDate result whether a newer version exists, and
 * if so downloads the file the handler supplies. ProductUpgradeTask performs the search and
 * UpgradeDownloadThread the download, and both report back only through UpgradeHandler callbacks.
 * The static isActive flag marks a run from its start until the path that ends it calls done();
 * while it is set, the connection manager cannot be replaced. parseExcpetionForHandler turns
 * failures into handler callbacks.
 */
package com.ti.et.utils.upgrade;

import com.ti.et.utils.upgrade.connections.ConnectionManager;
import com.ti.et.utils.upgrade.connections.ConnectionTask;
import com.ti.et.utils.upgrade.connections.DownloadConnection;
import com.ti.et.utils.upgrade.connections.IConnectionManager;
import com.ti.et.utils.upgrade.connections.UpdateConnection;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.SAXException;

public class UpgradeAPI {
	protected static final Logger LOG = Logger.getLogger(UpgradeAPI.class.getName());
	/**
	 * Reset to true at the start of every upgrade, so notifyComplete(false) takes effect only when
	 * called after an upgrade starts and before its download finishes.
	 */
	private static boolean notifyComplete;
	/**
	 * Volatile because the search or download thread clears it while other threads may read it.
	 */
	protected static volatile boolean isActive;
	private static IConnectionManager connectionManager = ConnectionManager.getInstance();

	private UpgradeAPI() {

	}

	/**
	 * Null is rejected with IllegalArgumentException. While a run is active, the manager is left
	 * unchanged and false is returned.
	 */
	public static boolean setIConnectionManager(IConnectionManager connectionManager) {
		if (null == connectionManager) {
			throw new IllegalArgumentException(" connectionManager can not be null...!!!");
		}

		boolean wasSet = false;
		if (!isActive) {
			UpgradeAPI.connectionManager = connectionManager;
			wasSet = true;
		}
		return wasSet;
	}

	public static void notifyComplete(boolean flag) {
		UpgradeAPI.notifyComplete = flag;
	}

	public static boolean isActive() {
		return isActive;
	}

	/**
	 * The lock covers only the start of the run. In auto mode the search continues on a new thread
	 * after this returns, so a second call can begin while the first is still working.
	 */
	public static synchronized void upgrade(UpgradeHandler handler) {
		upgrade(handler, false);
	}

	public static synchronized void autoUpgrade(UpgradeHandler handler) {
		upgrade(handler, true);
	}

	private static void upgrade(UpgradeHandler handler, boolean isAutoUpgrade) {
		isActive = true;
		boolean isAutoUpgradeEnabled = PreferencesManager.getInstance().isAutoUpgradeEnabled();
		LOG.log(Level.INFO, " Requesting " + (isAutoUpgrade ? "an auto" : "a manual") + " upgrade with Auto Flag property set to " + isAutoUpgradeEnabled);

		boolean shouldContinue = true;

		// An auto upgrade is skipped unless the auto-upgrade preference is on, while a manual
		// upgrade always goes ahead. A skipped run still calls done() and clears isActive.
		if (isAutoUpgrade && !isAutoUpgradeEnabled) {
			shouldContinue = false;
		}

		if (shouldContinue) {
			UpgradeAPI.notifyComplete = true;
			ProductUpgradeTask upgradeSearchTask = new ProductUpgradeTask(handler, isAutoUpgrade);
			upgradeSearchTask.upgrade();
		} else {
			LOG.log(Level.INFO, "Not performing upgrade process..., notifying done to handler");
			handler.done();
			isActive = false;
		}
	}

	private static void getProductInfoInServerForSoftware(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) throws Exception {

		if (null == webUpdateClient || null == upgradeableSoftware) {
			throw new IllegalArgumentException();
		}

		LOG.log(Level.INFO, "getting Product Info from server for " + upgradeableSoftware);
		UpdateConnection connection = connectionManager.getUpdateConnection(webUpdateClient, upgradeableSoftware);

		// run() is called on the current thread, and the loop then waits in 10 ms steps until the
		// connection reports it has finished.
		connection.run();

		while (connection.isInProgress()) {
			UpgradeAPI.sleep(10);
		}

		if (connection.errorOcurred()) {
			throw connection.getException();
		} else {

			ProductUpdateInfo productInfo = connection.getProductInfoFromServer();

			// Missing product info is only logged. Null is stored, so
			// getDownloadInfoInServerForSoftware stops early.
			if (null == productInfo) {
				String errorMessage = "No info was found for " + upgradeableSoftware.toString() + "[" + upgradeableSoftware.getSoftwareWebKey() + "]";
				LOG.log(Level.SEVERE, errorMessage);
			}

			upgradeableSoftware.getUpgradeServerInfo().setProductInfo(productInfo);
		}

	}

	static void getDownloadInfoInServerForSoftware(TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware) throws Exception {

		if (null == webUpdateClient || null == upgradeableSoftware) {
			throw new IllegalArgumentException();
		}

		// When no product info is found on the server no exception is thrown;
		// the download info is then skipped.
		getProductInfoInServerForSoftware(webUpdateClient, upgradeableSoftware);

		if (null == upgradeableSoftware.getUpgradeServerInfo().getProductInfo()) {
			return;
		}

		LOG.log(Level.INFO, "getting Download Info from server for " + upgradeableSoftware);
		DownloadConnection downloadConnection = connectionManager.getDownloadConnection(webUpdateClient, upgradeableSoftware);

		downloadConnection.run();

		while (downloadConnection.isInProgress()) {
			UpgradeAPI.sleep(10);
		}

		if (downloadConnection.errorOcurred()) {
			throw downloadConnection.getException();
		} else {

			ProductDownloadInfo downloadInfo = downloadConnection.getDownloadInfo();

			upgradeableSoftware.getUpgradeServerInfo().setDownloadInfo(downloadInfo);
		}
	}

	/**
	 * An interrupt is logged and ends this sleep early; callers keep polling, so the wait goes on.
	 */
	protected static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			LOG.log(Level.SEVERE, e.getMessage());
		}
	}

	private static class ProductUpgradeTask implements Runnable {
		private UpgradeHandler upgradeHandler;
		private boolean isAutoUpgrade;

		public ProductUpgradeTask(UpgradeHandler upgradeHandler, boolean isAutoUpgrade) {

			this.upgradeHandler = upgradeHandler;
			this.isAutoUpgrade = isAutoUpgrade;

		}

		/**
		 * Auto mode searches on a new named thread. Manual mode runs on the caller's thread, so
		 * the caller waits until the search and any inline download are done.
		 */
		public void upgrade() {
			if (isAutoUpgrade) {
				Thread ugradeSearchThread = new Thread(this);
				ugradeSearchThread.setName("UpgradeSearchThread [" + upgradeHandler.getUpgradeableSoftware().toString() + "]");
				ugradeSearchThread.start();
			} else {
				run();
			}
		}

		public void run() {

			boolean shouldNotifyDone = false;

			// Auto mode skips connecting() and versionUptoDate(), so a background check shows
			// nothing when no update exists.
			if (!isAutoUpgrade) {
				LOG.log(Level.INFO, "Connecting...");
				upgradeHandler.connecting();
			}

			try {
				UpgradeAPI.getDownloadInfoInServerForSoftware(upgradeHandler.getWebUpdateClient(), upgradeHandler.getUpgradeableSoftware());

				Boolean isUptoDate = upgradeHandler.getUpgradeableSoftware().isUptoDate();

				if (null != upgradeHandler.getUpgradeableSoftware().getVersionInServer()) {

					LOG.log(Level.INFO, "Version in server: " + upgradeHandler.getUpgradeableSoftware().getVersionInServer().toString());
				}

				// isUptoDate is a Boolean with three states; null, meaning the server had no info,
				// is handled like an up-to-date result.
				if (null != isUptoDate) {

					LOG.log(Level.INFO, upgradeHandler.getUpgradeableSoftware() + " is " + (isUptoDate ? "" : " not ") + " up to Date");

					if (isUptoDate) {
						if (!isAutoUpgrade) {
							upgradeHandler.versionUptoDate();
						}
						shouldNotifyDone = true;
					} else {
						// When an update exists, done() is not called here. The download step
						// calls it in its own finally block, so isActive stays set through the
						// download.
						upgradeHandler.updateFound();

						UpgradeDownloadThread upgradeDownloadThread = new UpgradeDownloadThread(upgradeHandler);
						upgradeDownloadThread.start();
					}
				} else {
					LOG.log(Level.WARNING, " No info available for " + upgradeHandler.getUpgradeableSoftware());
					if (!isAutoUpgrade) {
						upgradeHandler.versionUptoDate();
					}
					shouldNotifyDone = true;
				}
			} catch (Exception e) {

				// Auto mode only logs the error, while manual mode hands it to the handler. The
				// return still runs the finally block, so done() is called.
				if (!isAutoUpgrade) {
					parseExcpetionForHandler(e, upgradeHandler);
				} else {

					LOG.log(Level.INFO, "Error occurred, while serching in auto mode : " + e.getMessage());
				}
				shouldNotifyDone = true;
				return;
			} finally {

				if (shouldNotifyDone) {
					LOG.log(Level.INFO, "Searching taks.., Notifying done() to handler");
					upgradeHandler.done();
					isActive = false;
				}

			}

		}

		public UpgradeHandler getHandler() {
			return upgradeHandler;
		}

		public boolean isAutoUpgrade() {
			return isAutoUpgrade;
		}

	}

	private static class UpgradeDownloadThread implements Runnable {
		private UpgradeHandler upgradeHandler;

		public UpgradeDownloadThread(UpgradeHandler upgradeHandler) {
			this.upgradeHandler = upgradeHandler;
		}

		public void start() {
			// Runs on its own thread only for computer software updates
			if (upgradeHandler instanceof DefaultUpgradeHandler && ((DefaultUpgradeHandler) upgradeHandler).isComputerSoftwareUpdate()) {
				Thread downloadThread = new Thread(this);
				downloadThread.setName("UpgradeSearchThread [" + upgradeHandler.getUpgradeableSoftware().toString() + "]");
				downloadThread.start();
			} else {
				run();
			}
		}

		public void run() {

			try {

				File file = upgradeHandler.getFile();
				if (null != file) {

					ConnectionTask softwareDownloadConnection = connectionManager.getSoftwareDownloadConnection(upgradeHandler.getUpgradeableSoftware(), file);
					softwareDownloadConnection.run();

					upgradeHandler.processingConnectionTask(softwareDownloadConnection);

					// An error takes priority over cancellation. A successful download reaches
					// downloadComplete() only while notifyComplete is true.
					if (softwareDownloadConnection.errorOcurred()) {
						throw softwareDownloadConnection.getException();
					} else if (!softwareDownloadConnection.hasBeenCancelled()) {
						LOG.log(Level.INFO, "Downloaded file: " + file.getAbsolutePath());
						if (notifyComplete) {
							upgradeHandler.downloadComplete();
						} else {
							LOG.log(Level.INFO, "Process complete, not notifying downloadComplete()");
						}
					} else {
						LOG.log(Level.INFO, "Download Cancelled...");
					}
				} else {
					LOG.log(Level.INFO, "No file was provided");
				}
			} catch (Exception e) {
				parseExcpetionForHandler(e, upgradeHandler);
			} finally {
				// Every download run, including one with no file, ends with done() and clears
				// isActive.
				LOG.log(Level.INFO, "Done...");
				upgradeHandler.done();
				isActive = false;
			}

		}

	}

	/**
	 * Order matters because the exception types nest: UnknownHostException,
	 * NoRouteToHostException, SocketException and SocketTimeoutException are all IOExceptions, so
	 * they are tested before the IOException branch. A SocketTimeoutException therefore goes to
	 * connectionError rather than fileIOError. A NoRouteToHostException, though a SocketException,
	 * goes to cantConnect because that test comes first.
	 */
	protected static void parseExcpetionForHandler(Exception e, UpgradeHandler handler) {
		if ((e instanceof UnknownHostException) || (e instanceof NoRouteToHostException)) {
			// Connection Error

			handler.cantConnect();

		} else if ((e instanceof SAXException) || (e instanceof SocketException) || (e instanceof SocketTimeoutException)) {
			handler.connectionError();
		} else if (e instanceof IOException) {
			handler.fileIOError();
		} else {
			handler.unknownErrorOccurred(e);
		}
	}

}
