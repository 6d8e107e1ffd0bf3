package com.ti.et.phoenix.network;

import com.ti.et.app.actions.controller.SubmitResponseAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.document.controller.StudentQPDocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The quick poll the host started on this computer: the poll document the host sent opens in the
 * document workspace in quick poll mode, beside a quick poll window with the Submit button. The
 * poll closes once its answer is submitted (unless it may be submitted again) or when the host
 * stops it.
 */
public class QuickPollManagerAdapter implements IQuickPollManagerAdapterController {

	private static final Logger LOG = Logger.getLogger("QuickPollManagerAdapter");

	private final File pollDocument;
	private final boolean resubmit;
	private StudentQPDocController wnd;
	private JFrame window;

	public QuickPollManagerAdapter(File pollDocument, boolean resubmit) {
		this.pollDocument = pollDocument;
		this.resubmit = resubmit;
	}

	/**
	 * Opens the poll document and the quick poll window; on the event thread.
	 */
	public void open() {
		Application app = Application.getINSTANCE();
		NspireApplication nspire = (NspireApplication) app.getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		Document doc = nspire.openDocumentInStudentQuickPollMode(pollDocument);
		// When the document does not open, no window is made and wnd stays null.
		if (doc == null) {
			LOG.warning("Quick poll document " + pollDocument.getName() + " did not open");
			return;
		}
		// Kept for closing and for the execution context id.
		wnd = (StudentQPDocController) doc.getWnd();
		SubmitResponseAction submit = new SubmitResponseAction(app, "action.submitResponse");
		submit.setQPHandler(this);
		window = new JFrame(MessageUtils.lookupMessage("quickpoll.document.tab.ttl"));
		window.setName("quickPollWindow");
		window.getContentPane().add(new JButton(submit));
		// The student cannot close this window; only closeQuickPoll disposes it.
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// the student goes on typing in the poll document
		window.setAutoRequestFocus(false);
		window.pack();
		window.setLocationRelativeTo(app.getMainFrame());
		window.setVisible(true);
	}

	public void submitted() {
		LOG.info("Answer to the poll " + pollDocument.getName() + " submitted");
	}

	public int getQPExecutionContextID() {
		// Only valid after open succeeded; before that wnd is null.
		return wnd.getExecContext().getId();
	}

	public boolean getResubmit() {
		return resubmit;
	}

	/**
	 * Closes the poll document, with no question to the student, and the quick poll window.
	 */
	public void closeQuickPoll() {
		// Runs on the event thread, like open, so it sees what an open queued earlier has set.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (wnd != null) {
					wnd.setIsStudentQPAutoClosing(true);
					wnd.close();
				}
				if (window != null) {
					window.dispose();
				}
			}
		});
	}
}
