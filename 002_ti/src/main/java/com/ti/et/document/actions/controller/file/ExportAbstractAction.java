package com.ti.et.document.actions.controller.file;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Class Responsibilities:
 * <p>
 * Support the Export action.
 * <p>
 * Base class for the file export actions.
 * <p>
 * An export typically generates a result from the currently opened document.
 *
 */
public abstract class ExportAbstractAction extends NspireAbstractAction {
	private static final long serialVersionUID = 1L;
	protected Logger LOG;
	protected boolean isReady = false;
	public static final String FILE_ENCODING = "UTF8";
	public static final String WEBPAGE_TEMPLATE = "templates/starterpage.html";
	public static final String IFRAME_TEMPLATE = "templates/createiframe.html";

	/**
	 * Description:
	 * <p>
	 * Default constructor.
	 * 
	 * @param app
	 *            the application that owns this action.
	 * @param text
	 *            the String key that the action is registered with.
	 */
	public ExportAbstractAction(ADocumentApplication app, String text) {
		super(app, text);
		// isReady is still false here, so every export action starts disabled. The document
		// workspace's action manager enables the web page exports while a page-layout document is
		// the current one.
		setEnabled(isReady);
		// The logger is named after the concrete subclass, so log lines show which export produced
		// them.
		LOG = Logger.getLogger(this.getClass().getSimpleName());
	}

	/**
	 * Description:
	 * <p>
	 * Gives the action event
	 * 
	 * @param e
	 *            the ActionEvent from the button clicking on the Export button
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// consumeAction returns true while a modal dialog is up. The click is then dropped, not
		// queued.
		if (NspireModalManager.consumeAction()) {
			// A modal dialog is already displayed, suppress this action
			return;
		}
		// IOException and RuntimeException are only logged, so a failed export never propagates
		// into the Swing event thread. Any other Throwable still escapes.
		try {
			doExportAction();
		} catch (IOException e1) {
			LOG.log(Level.SEVERE, "actionPerformed IOException:", e1); //$NON-NLS-1$
		} catch (RuntimeException e1) {
			LOG.log(Level.SEVERE, "actionPerformed RuntimeException:", e1); //$NON-NLS-1$
		}
	}

	/**
	 * Do export action abstract
	 */
	protected abstract void doExportAction() throws IOException;

	/**
	 * 
	 * Description:
	 * <p>
	 * do Error Message.
	 * 
	 * simple method for displying error messages to the user.
	 * 
	 * @param file
	 *            the file whose name is shown in the message, or null
	 * @param errorEntryKey
	 *            the message key of the error text
	 */
	protected void doErrorMsg(File file, String errorEntryKey) {
		JFrame frame = mApp.getMainFrame();
		String errMsg = null;
		// The name is cut to 100 characters before it goes into the message, which keeps a long
		// file name from stretching the dialog.
		if (file != null)
			errMsg = MessageUtils.formatMessage(errorEntryKey, Filename.truncate(file.getName(), 100, true));
		else
			errMsg = MessageUtils.lookupMessage(errorEntryKey);

		JOptionPane.showMessageDialog(frame, MessageUtils.wordWrap(errMsg),
				MessageUtils.lookupMessage("app.error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Description:
	 * <p>
	 * Writes the text to the File.
	 * 
	 * @param file
	 *            parameter The File to write to.
	 * @param strHTML
	 *            parameter Text to be written into the file.
	 */
	protected void writeFile(File file, String strHTML) {
		try {
			// The text is always encoded as UTF-8, whatever the platform default. An existing file
			// at this path is replaced.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), FILE_ENCODING));
			out.write(strHTML);
			out.close();
		} catch (IOException ex) {
			// A write failure is only logged and the caller gets no result, so callers cannot tell
			// success from failure.
			LOG.log(Level.SEVERE, "Error while writing file: ", ex); //$NON-NLS-1$
		}
	}
}
