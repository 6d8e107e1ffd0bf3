package com.ti.et.document.actions.controller.file;

import com.jidesoft.swing.JideButton;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * CommProxySendToClassAction - saves the document to a temp file and sends it to every user of the network
 */

public class CommProxySendToClassAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(CommProxySendToClassAction.class.getSimpleName());

	public CommProxySendToClassAction(ADocumentApplication app, String name) {
		super(app, name, 0);
	}

	/**
	 * Gives a button with only an icon on the button, no text
	 * @return the toolbar button
	 */
	public JideButton getToolBarButton() {
		JideButton toolBarButton = new JideButton();

		toolBarButton.setAction(this);
		toolBarButton.setText(null); // this removes text label
		toolBarButton.setIcon(getToolBarIcon());
		return toolBarButton;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Open handheld popups are dismissed first so they do not interfere with saving the
		// document.
		ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());


		try {
			// isClassStarted always returns true here, so the error branch is never reached.
			if (isClassStarted() == false) {
				String msg = MessageUtils.lookupMessage("action.send.error.ClassNotStarted");
				LOG.log(Level.WARNING, "actionPerformed failed, " + msg);
				doErrorMsg(msg);
			} else {
				doSendToClass();
			}
		} catch (Exception ex) {
			LOG.log(Level.SEVERE, "actionPerformed Exception:", ex);
		}
	}

	/**
	 * Determine if a class was started. Currently always reports a started class.
	 * @return true
	 */
	private boolean isClassStarted() {
		return true;
	}

	/**
	 * Create a temp file for the .tns
	 * 
	 * @return .tns temp file path, null if it could not be created
	 */
	private String getTempFile() {
		String tempFilePath = null;
		try {
			// The temp file is not deleted by this class after sending.
			File tempFile = File.createTempFile("nspire-", ".tns");
			tempFilePath = tempFile.getAbsolutePath();
		} catch (IOException e) {
			LOG.log(Level.SEVERE, "Error creating send to class temp file", e);
		}
		LOG.log(Level.FINE, "Temp File:" + tempFilePath);
		return tempFilePath;
	}

	/**
	 * getSourceFile
	 * 
	 * @return validFileObject if there is a valid object, null if there was a problem
	 */
	private File getSourceFile() {
		// Returns null only when a runtime exception occurs; otherwise there is always a file
		// object.
		File sourceFile = null;

		try {
			sourceFile = mDoc.getDocumentFile();
			// For an unsaved document the name comes from its title plus the configured extension,
			// in the documents folder. For example, title "Lesson" with extension "tns" gives
			// "Lesson.tns". The file itself is never written here, only named.
			if (sourceFile == null) {
				String extension = MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext");
				String sourcePath = PlatformManagement.getApplicationDocumentsFolder() + mDoc.getDocumentTitle() + "."
						+ extension;
				LOG.log(Level.WARNING, "Unsaved file:" + sourcePath);
				sourceFile = new File(sourcePath);
				LOG.log(Level.FINE, "Created new file object:" + sourceFile.getPath());
			} else {
				String sourcePath = mDoc.getDocumentFile().getAbsolutePath();
				LOG.log(Level.FINE, "Saved File:" + sourcePath);
				sourceFile = mDoc.getDocumentFile();
				LOG.log(Level.FINE, "Using file object:" + sourceFile.getPath());
			}
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "getValidFileObject RuntimeException:", e);
		}

		return sourceFile;
	}

	/**
	 * doErrorMsg shows an always-on-top error dialog
	 * 
	 * @param error
	 */
	private void doErrorMsg(String error) {
		JFrame frame = Application.getINSTANCE().getMainFrame();
		JOptionPane pane = new JOptionPane(MessageUtils.wordWrap(error), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		JDialog dialog = pane.createDialog(frame, MessageUtils.lookupMessage("action.send.error.title"));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * doSendToClass
	 */
	private void doSendToClass() {
		try {
			File sourceFile = getSourceFile();
			if (sourceFile != null) {
				String tempPath = doTempSaveAction();
				if (tempPath != null) {
					// Only the file name is sent as the destination; the content always comes from
					// the temporary save.
					String destFilePath = sourceFile.getName();

					Network network = Application.getINSTANCE().getNetwork();

					ICommProxy comm = CommProxyMux.getInstance();
					Map<INodeID, String> users = network.getUsers();
					
					for (INodeID node : users.keySet()) {
						// No progress listener is passed, so sending gives no progress feedback.
						IProgressListener progressListener = null;

						try {
							comm.sendFileToNode(node, tempPath, destFilePath, progressListener);
						} catch (NodeNotResponsiveException e) {
							LOG.log(Level.SEVERE, "Error sending file tempPath=" + tempPath + " destFilePath="
									+ destFilePath, e);
						} catch (NodeCommException e) {
							LOG.log(Level.SEVERE, "Error sending file tempPath=" + tempPath + " destFilePath="
									+ destFilePath, e);
						}
					}
					// This is logged even when some nodes failed.
					LOG.log(Level.FINE, "doSendToClass, Successful Send to Class!");
				}
			}
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "doSendToClass RuntimeException:", e);
		}
	}

	/**
	 * doTempSaveAction save to a temp file
	 * 
	 * @return path of the saved temp file, null if saving failed
	 */
	private String doTempSaveAction() {
		String sendToClassFile = null;

		try {
			String tempFile = getTempFile();
			if (tempFile != null) {
				int result = mDoc.saveDocumentN(mWnd.getExecContext().getId(), tempFile);
				// A negative result from the save means failure and makes this method return null.
				if (result >= 0) {
					sendToClassFile = tempFile;
				}
			}
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, "doTempSaveAction RuntimeException:", e);
		}

		return sendToClassFile;
	}
}
