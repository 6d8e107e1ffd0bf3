package com.ti.et.myfilesws.actions.controller;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorHandlerEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneErrorListener;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionChangedEvent;
import com.ti.et.myfilesws.contentpane.ContentPaneSelectionListener;
import com.ti.et.myfilesws.leftpanel.nodes.ISelectable;
import com.ti.et.myfilesws.view.IMyFilesPerspectiveWorkingAreaChanged;
import com.ti.et.myfilesws.view.MyFilesPerspective;
import com.ti.et.myfilesws.view.MyFilesWorkingArea;

import java.util.logging.Logger;

/**
 * Base for actions whose enabled state follows the content pane selection of the current working
 * area.
 */
public abstract class ContentPaneSelectionDrivenAction extends MyFilesBaseAbstractAction implements
		IMyFilesPerspectiveWorkingAreaChanged, ContentPaneSelectionListener, ContentPaneErrorListener {

	protected static final Logger LOG = Logger.getLogger(ContentPaneSelectionDrivenAction.class.getSimpleName());

	private ISelectable[] selectedItems;

	private MyFilesApplication mApp;

	/**
	 * Registers with the perspective while still inside the constructor, so a working area change
	 * can reach this object before the subclass constructor has run.
	 */
	protected ContentPaneSelectionDrivenAction(MyFilesApplication app, String resourceKey) {
		super(app.getResourceManager(), resourceKey);
		((MyFilesPerspective) app.getPerspective()).addIMyFilesPerspectiveWorkingAreaChanged(this);
		mApp = app;
	}

	protected MyFilesApplication getMyFilesApplication() {
		return mApp;
	}

	/**
	 * Called in response to a working area changed.
	 * 
	 * @param oldWA
	 *            The old working area.
	 * @param newWA
	 *            The new working area.
	 */
	public void myFilesPerspectiveWorkingAreaChanged(MyFilesWorkingArea oldWA, MyFilesWorkingArea newWA) {
		// Listeners move from the old working area to the new one, so only the active area's
		// selections and errors drive the action; a null on either side is skipped.
		if (null != oldWA) {
			oldWA.getContentPaneManager().removeContentPaneSelectionListener(this);
			oldWA.getContentPaneManager().removeContentPaneErrorListener(this);
		}
		if (null != newWA) {
			newWA.getContentPaneManager().addContentPaneSelectionListener(this);
			newWA.getContentPaneManager().addContentPaneErrorListener(this);
		}
	}

	/**
	 * Informs the owner that the selection has changed. Percolates the update
	 * to the subclass.
	 * 
	 * @param cpsce
	 *            The change.
	 */
	public void contentPaneSelectionChanged(ContentPaneSelectionChangedEvent cpsce) {
		selectedItems = cpsce.getSelectionList();
		updateEnabledState();
	}

	/**
	 * Called when the content pane reports an error. Clears the selection and
	 * percolates the error to the subclass.
	 * 
	 * @param cpsce
	 *            The change.
	 */
	public void contentPaneError(ContentPaneErrorHandlerEvent cpsce) {
		// After an error the selection is null rather than empty, so getSelectedItems callers must
		// handle null.
		selectedItems = null;
		updateEnabledState();
	}

	/**
	 * Subclasses read getSelectedItems here to decide whether to enable themselves.
	 */
	protected abstract void updateEnabledState();

	protected ISelectable[] getSelectedItems() {
		return selectedItems;
	}

}
