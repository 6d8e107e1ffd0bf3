/*
 * Keeps track of which Swing component currently has focus, and holds four left-panel iterator
 * instances for the perspective. Each iterator is created once, when the manager is built, and its
 * getter returns that same instance on every call, so all callers register with one shared object.
 * Setting focus ignores null and repeated values. All document- and window-related members return
 * null or do nothing.
 */
package com.ti.et.myfilesws.view;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.leftpanel.controller.LeftPanelSelectionIterator;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeModifyNodeIterator;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeRenameNodeIterator;
import com.ti.et.myfilesws.leftpanel.controller.LeftTreeSelectNodeIterator;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerIterator;
import com.ti.et.phoenix.statusBar.controller.StatusBarItemListenerIterator;

import java.util.logging.Logger;

import javax.swing.JComponent;

public class MyFilesFocusManager implements IFocusManager {

	private static final Logger LOG = Logger.getLogger(MyFilesFocusManager.class.getSimpleName());
	/**
	 * Each of these is returned as-is by its getter and never replaced, so listeners added through
	 * any caller reach the same iterator.
	 */
	private LeftPanelSelectionIterator mLeftListenerIterator = new LeftPanelSelectionIterator();
	private LeftTreeSelectNodeIterator mLeftTreeSelectNodeIterator = new LeftTreeSelectNodeIterator();
	private LeftTreeModifyNodeIterator mLeftTreeModifyNodeIterator = new LeftTreeModifyNodeIterator();
	private LeftTreeRenameNodeIterator mLeftTreeRenameNodeIterator = new LeftTreeRenameNodeIterator();
	/**
	 * the current focused component
	 * This is used to determine to run the operation on component MyFiles navigator or Recents Panel etc.
	 */
	private JComponent mCurrentFocusedComponent;

	public MyFilesFocusManager(MyFilesApplication myFilesApplication) {
	}
	
	/**
	 * See {@link IFocusManager#setCurrentFocusedComponent(JComponent)}.
	 *
	 * @param component The component that has the focus
	 */
	@Override
	public void setCurrentFocusedComponent(JComponent component) {
		// A null argument is ignored, so the last real focus holder stays current. Passing the
		// same component again is skipped, so the finer log line appears only when focus actually
		// changes.
		if (component != null && mCurrentFocusedComponent != component) {
			this.mCurrentFocusedComponent = component;
			LOG.finer("SetCurrentFocusedComponent: " + component.toString());
		}
	}
	
	/**
	 * See {@link IFocusManager#getCurrentFocusedComponent()}.
	 */
	@Override
	public JComponent getCurrentFocusedComponent() {
		// Null until the first non-null component has been set.
		return mCurrentFocusedComponent;
	}

	public LeftPanelSelectionIterator getLeftPanelSelectionIterator () {
		return mLeftListenerIterator;
	}

	public LeftTreeSelectNodeIterator getLeftTreeSelectNodeIterator () {
		return mLeftTreeSelectNodeIterator;
	}

	public LeftTreeModifyNodeIterator getLeftTreeModifyNodeIterator() {return mLeftTreeModifyNodeIterator;}

	public LeftTreeRenameNodeIterator getLeftTreeRenameNodeIterator() {return mLeftTreeRenameNodeIterator;}
	
	/**
	 * Always returns null, as do getLastNspireWindow and getStatusBarItemListenerIterator. Callers
	 * must check for null before using the result.
	 */
	public DocController getCurrentNspireWindow() {
		return null;
	}

	/**
	 * We dont have any document in this Perspective.
	 */
	public DocumentListenerIterator getDocumentListenerIterator() {
		return null;
	}

	/**
	 * We dont have any document in this Perspective.
	 */
	public DocumentSavedAsListenerIterator getDocumentSavedAsListenerIterator() {
		return null;
	}

	public DocController getLastNspireWindow() {
		return null;
	}

	public StatusBarItemListenerIterator getStatusBarItemListenerIterator() {
		return null;
	}

	/**
	 * The argument is ignored, so getCurrentNspireWindow still returns null after this call.
	 */
	public void setCurrentNspireWindow(DocController newNspireWindow) {
	}

	public void setLastNspireWindow(DocController newNspireWindow) {
	}

}
