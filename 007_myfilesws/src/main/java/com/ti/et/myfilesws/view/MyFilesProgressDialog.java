package com.ti.et.myfilesws.view;

import com.ti.eps.pxconnect.gui.MyUserInfoAndPrompt;
import com.ti.eps.pxconnect.gui.util.IUserInfoAndPrompt;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.IStatus;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Frame;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Abstract class to define the common interface that the different operations
 * that use a progress and completion dialog have to follow.
 *
 */
public abstract class MyFilesProgressDialog implements IProgressObserver {
	public enum DialogType{
		DELETE_DIALOG,
		COPY_DIALOG,
		OPEN_DIALOG,
		SEARCH_DIALOG,
		MOVE_DIALOG;
	}
	public enum DialogSettings{
		RESOURCE_MANAGEMENT,
		PARENT_FRAME,
		DEST_FOLDER,
		SRC_FILES,
		PROMPT_HELPER;
	}

	public enum DialogEvent {
		ERROR_OCCURRED;
	}

	/**
	 * OPEN_DIALOG has no implementation here, so it falls through to default and returns null.
	 */
	public static MyFilesProgressDialog getMyFilesProgressDialog(DialogType type) {
		switch (type) {
		case COPY_DIALOG:
			return new CopyProgressDialog();
		case DELETE_DIALOG:
			return new DeleteProgressDialog();
		case SEARCH_DIALOG:
			return new SearchProgressDialog();
		case MOVE_DIALOG:
			return new MoveProgressDialog();
		default:
			return null;
		}
	}

	//OWN OBJECTS
	protected ProgressDialog progressDialog;

	/**
	 * A default adapter is in place so that lookups work even before configure() is called.
	 */
	public IResourceManagement resMgmt = new ResourceManagementPXAdapter();

	protected IUserInfoAndPrompt infoAndPrompt; //Prompts errors

	protected boolean showFileNames;
	protected boolean isIndeterminate;
	protected boolean showParentFolder;
	protected IFile currentSrcFile;
	protected int itemsDone;
	protected int itemsInTotal;
	protected Frame parentFrame;

	private HashSet<DialogEventListener> listeners = new HashSet<DialogEventListener>();
	private boolean errorOcurred = false;
	final static Logger LOGGER = Logger.getLogger(MyFilesProgressDialog.class.getName());
	private IStatus status;

	public MyFilesProgressDialog() {

		}


	public void configure(EnumMap<DialogSettings,Object> configurationMap) {

		IResourceManagement res = (IResourceManagement) configurationMap.get(DialogSettings.RESOURCE_MANAGEMENT);
		Frame frame = (Frame) configurationMap.get(DialogSettings.PARENT_FRAME);
		IUserInfoAndPrompt promptHelper = (IUserInfoAndPrompt) configurationMap.get(DialogSettings.PROMPT_HELPER);

		// A missing resource manager is replaced with a new default adapter.
		resMgmt = res != null ? res : new ResourceManagementPXAdapter();
		parentFrame = frame != null ? frame : null;
		// The given prompt helper is used if present. Otherwise a new MyUserInfoAndPrompt is
		// built on the parent frame if it is a JFrame, or on null.
		infoAndPrompt = promptHelper != null ?
				promptHelper :
					new MyUserInfoAndPrompt(parentFrame instanceof JFrame ? (JFrame)parentFrame : null);
	}


	/**
	 * Returns whether the action has been cancelled or not.
	 *
	 * @return whether the action has been cancelled or not
	 */
	public boolean hasBeenCanceled() {
		// This needs init() to have created progressDialog first, or it throws
		// NullPointerException.
		return progressDialog.hasBeenCanceled();
	}

	/**
	 * @param file - file that caused the Error
	 * @param error - Error notification
	 */
	public void reportError(IFile file, IStatus error) {

		// The error is shown to the user and listeners are notified before the status and error
		// flag are stored.
		infoAndPrompt.displayError(resMgmt.lookupMessage(error.getError()));
		notifyListeners(DialogEvent.ERROR_OCCURRED, error);
		status = error;
		LOGGER.log(Level.FINE,"resMgmt.lookupMessage(error.getError()");
		errorOcurred = true;
	}

	/**
	 * @param percentage - Possible implementation for percentage if needed
	 */
	public void setPercentage(int percentage) {
		// A total of 0 is replaced with 1 to avoid division by zero.
		itemsInTotal = itemsInTotal != 0 ? itemsInTotal : 1;
		// Integer math blends finished items with progress on the current one. For example, 3 of
		// 10 done at 50% gives 300/10 + 50/10 = 30 + 5 = 35.
		progressDialog.setProgress(((itemsDone * 100)/itemsInTotal) + (percentage / itemsInTotal));
	}

	/**
	 * @param current - Count of files that have been dealt with.
	 *      Finished, skipped, cancelled, or something went wrong ;-)
	 * @param total - Total of files to deal with.
	 */
	public void setOverallCompletionCount(int current, int total) {
		itemsDone = current;
		itemsInTotal = total;
	}
	/**
	 * @return the title of the dialog
	 */
	protected abstract String getTitle();
	/**
	 * @return the message of the dialog
	 */
	protected abstract String getMessage();
	/**
	 * @return the type of the dialog
	 */
	protected abstract DialogType getType();

	/**
	 * Initializes the ProgressDialog and the CompletionFeedbackDialog, if
	 * appropriated depending on the concreted implementations.
	 */
	public abstract void init();

	/**
	 * Stops the progress.
	 */
	public abstract void stop();

	public void setCurrentFile(IFile srcFile) {
		currentSrcFile = srcFile;
		setCurrentFileOnTrasferInfoOnDialog();
	}

	protected void setCurrentFileOnTrasferInfoOnDialog() {
		// The dialog is updated later on the event dispatch thread, so progress callbacks can come
		// from a worker thread. Title and message are read at run time, not at the time of the
		// call.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressDialog.setTitle(getTitle());
				progressDialog.setMessage(getMessage());
				progressDialog.setIndeterminate(isIndeterminate);
			}
		});
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(Frame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * @return <code>true</code> if dialog is visible, <code>false</code></br>
	 * 			otherwise</br>
	 */
	public boolean isVisible() {
		// Safe to call before init(): it returns false while no dialog exists.
		return progressDialog != null && progressDialog.isVisible();
	}

	public static interface DialogEventListener {

		void errorOccurred(IStatus error);

	}

	public void addListener(DialogEventListener listener) {
		listeners.add(listener);
	}
	public void removeListener(DialogEventListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListeners(DialogEvent event, IStatus error) {
		// Iteration is over a plain HashSet, so listener order is unspecified, and adding or
		// removing a listener during a callback throws ConcurrentModificationException.
		for (DialogEventListener l : listeners) {
			switch (event) {
			case ERROR_OCCURRED:
				l.errorOccurred(error);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * For programmatic use of this dialog. In which the caller needs to know if the operation was successful or not,
	 * this can be used to ask that.
	 */
	public boolean isErrorOcurred() {
		return errorOcurred;
	}

	public IStatus getStatus() {
		return status;
	}

	public void setStatus(IStatus status) {
		this.status = status;
	}



}
