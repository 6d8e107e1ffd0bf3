/*
 * Tracks which component and which document controller currently have focus, and owns one listener
 * registry per event kind. Each registry is created once in the constructor and handed out
 * unchanged by its getter, so every panel or controller registering through a getter reaches the
 * same registry. Changing the focused component prompts the Nspire action manager to refresh its
 * editable actions. Making a document controller current also points the emulator window at that
 * document's execution context and graphing context, keeping the emulator in step with the active
 * document. The previous controller is stored separately through setLastDocController and
 * setCurrentDocController never changes it.
 */
package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.app.controller.DocumentViewerListenerIterator;
import com.ti.et.phoenix.app.controller.QuestionInPageIterator;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPickerListenerIterator;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerIterator;
import com.ti.et.phoenix.smartview.controller.KeypadModeListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

import java.util.logging.Logger;

import javax.swing.JComponent;

public class NspireFocusManager implements IDocFocusManager {
	private final static Logger LOG = Logger.getLogger(NspireFocusManager.class.getSimpleName());
	/**
	 * Compared by reference in setCurrentFocusedComponent and may be null.
	 */
	private JComponent mCurrentFocusedComponent;
	private DocController mCurrentNSpireWindow;
	/**
	 * Set only by setLastDocController; nothing in this class derives it from the current
	 * controller.
	 */
	private DocController mLastNSpireWindow;
	private DocumentListenerIterator mDocumentListenerIterator;
	private DocumentModeListenerIterator mDocumentModeListenerIterator;
	private DocumentSavedAsListenerIterator mDocumentSavedAsListenerIterator;
	private KeypadModeListenerIterator mKeypadModeListenerIterator;
	private EmulatorViewListenerIterator mEmulatorViewListenerIterator;
	private StatusBarItemListenerIterator mStatusBarItemListenerIterator;
	private DocumentViewerListenerIterator mDocumentViewerListenerIterator;
	private ColorPickerListenerIterator mColorPickerListenerIterator;
	private NspireApplication mApp;
	private QuestionInPageIterator questionInPageIterator;

	/**
	 * All registries are built here, so every getter returns a non-null object that is never
	 * replaced by this class.
	 */
	public NspireFocusManager(NspireApplication app) {
		mApp = app;
		mDocumentListenerIterator = new DocumentListenerIterator();
		mDocumentModeListenerIterator = new DocumentModeListenerIterator();
		mDocumentSavedAsListenerIterator = new DocumentSavedAsListenerIterator();
		mKeypadModeListenerIterator = new KeypadModeListenerIterator();
		mEmulatorViewListenerIterator = new EmulatorViewListenerIterator();
		mStatusBarItemListenerIterator = new StatusBarItemListenerIterator();
		mDocumentViewerListenerIterator = new DocumentViewerListenerIterator();
		mColorPickerListenerIterator = new ColorPickerListenerIterator();
		questionInPageIterator = new QuestionInPageIterator();
	}

	public DocumentModeListenerIterator getDocumentModeListenerIterator() {
		return mDocumentModeListenerIterator;
	}


	public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
		return mDocumentSavedAsListenerIterator;
	}

	public DocumentListenerIterator getDocumentListenerIterator() {
		return mDocumentListenerIterator;
	}

	public void setCurrentFocusedComponent(JComponent component) {
		// The refresh runs only when a different component reference arrives; passing the same
		// component again only writes the log line.
		if (mCurrentFocusedComponent != component) {
			mCurrentFocusedComponent = component;
			NspireActionManager mActionsManager = (NspireActionManager)mApp.getActionManager();
			// With no action manager the new component is still stored, just without a refresh of
			// the editable actions.
			if(mActionsManager != null){
				mActionsManager.updateEditableActions();
			}
		}
		LOG.finer("SetCurrentFocusedComponent: " + component);
	}

	public JComponent getCurrentFocusedComponent() {
		return mCurrentFocusedComponent;
	}

	public void setCurrentDocController(DocController nspireWindow) {
		mCurrentNSpireWindow = nspireWindow;

		// A null controller is stored as current but leaves the emulator window untouched.
		if (mCurrentNSpireWindow != null) {
			ExecutionContext exec = mCurrentNSpireWindow.getExecContext();
			if (exec != null) {
				// Reference comparison: the emulator is switched only when it is not already using
				// this document's context, so repeated calls for the same document change nothing
				// further.
				if (exec != mApp.getEmulatorWindow().getExecContext()) {
					mApp.getEmulatorWindow().setExecContext(exec);
					GrContext grc = mCurrentNSpireWindow.getCardViewer().getGraphingContext();
					// If the document's card viewer has no graphing context, the emulator takes
					// the new execution context but keeps the graphing context it already had.
					if (grc != null) {
						mApp.getEmulatorWindow().getCardViewer().setGraphingContext(grc);
					}
				}
			}
		}
		LOG.finer("SetCurrentNspireWindow: " + nspireWindow);
	}

	public DocController getCurrentDocController() {
		return mCurrentNSpireWindow;
	}

	public void setLastDocController(DocController nspireWindow) {
		mLastNSpireWindow = nspireWindow;
		LOG.finer("SetLastNspireWindow: " + nspireWindow);
	}

	public DocController getLastDocController() {
		return mLastNSpireWindow;
	}

	public KeypadModeListenerIterator getKeypadModeListenerIterator() {
		return mKeypadModeListenerIterator;
	}


	public EmulatorViewListenerIterator getEmulatorViewListenerIterator() {
		return mEmulatorViewListenerIterator;
	}

	public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
		return mStatusBarItemListenerIterator;
	}

	public DocumentViewerListenerIterator getDocumentViewerListenerIterator() {
		return mDocumentViewerListenerIterator;
	}

	public ColorPickerListenerIterator getColorPickerListenerIterator() {
		return mColorPickerListenerIterator;
	}

	public QuestionInPageIterator getQuestionInPageIterator() {
		return questionInPageIterator;
	}
}
