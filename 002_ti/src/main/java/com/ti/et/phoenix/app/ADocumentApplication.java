package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.StudentQPDocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.DocProperty;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * Base of the delegates that hold documents. Keeps the list of document windows and of
 * documents, finds them by file, window name or execution context id, and opens documents into
 * new windows of the active document viewer.
 */
public abstract class ADocumentApplication extends AbstractApplication implements IDocumentApplication {

	private static final Logger LOG = Logger.getLogger("ADocumentApplication");

	/** Number of widget slots of a page that can hold a question. */
	private static final int QUESTION_SLOTS = 4;

	/**
	 * Windows and documents are kept in separate lists. addWindow and addDocument ignore
	 * duplicates.
	 */
	protected Vector<DocController> mWindows = new Vector<DocController>();
	protected Vector<Document> mDocuments = new Vector<Document>();

	/** Scale of the handheld view, kept up to date from the status bar. */
	protected double mHandheldScale = 1.0;
	/** Boldness of the normal view, kept up to date from the status bar. */
	protected double mBoldnessValue = 1.0;

	private GrContext mCurrentDocContext;

	public IDocFocusManager focusManager() {
		// The focus manager must be an IDocFocusManager, or this cast throws ClassCastException.
		return (IDocFocusManager) getFocusManager();
	}

	public ADocumentActionManager actionManager() {
		return (ADocumentActionManager) getActionManager();
	}

	public boolean openDocument(File file) {
		return openDocument(file, Document.DEFAULT_VIEW);
	}

	/**
	 * Opens the file (a new untitled document when null) in the given desktop view.
	 */
	public boolean openDocument(File file, int docDesktopView) {
		return openDocument(file, false, false, docDesktopView);
	}

	public boolean openDocument(File file, boolean studentQP, boolean preview, int docDesktopView) {
		return openDocument(file, studentQP, preview, false, docDesktopView);
	}

	public boolean openDocument(File file, boolean studentQP, boolean preview, boolean readOnly, int docDesktopView) {
		return openDocument(file, studentQP, preview, readOnly, false, docDesktopView, null);
	}

	/**
	 * Opens the file (a new untitled document when null) in a new window, adds the window to the
	 * active document viewer and makes it current. A file that is already open only activates its
	 * window. Returns false when the document cannot be opened.
	 */
	public boolean openDocument(File file, boolean studentQP, boolean preview, boolean readOnly, boolean review,
			int docDesktopView, ImageIcon icon) {
		// An already open file gets no new window. Preview, read-only, review and view arguments
		// are then ignored.
		if (file != null) {
			DocController open = getNspireWindowForFile(file);
			if (open != null) {
				open.activate();
				getDocViewerManager().setActiveDocument(open.getName());
				return true;
			}
		}
		DocController wnd = studentQP ? new StudentQPDocController(this, icon) : new DocController(this, preview, icon);
		if (docDesktopView != Document.DEFAULT_VIEW) {
			wnd.getDocumentDesktopView().setCurrentDocDesktopView(docDesktopView);
		}
		wnd.setCardViewer();
		Document doc = new Document(this, wnd, review);
		try {
			// The extension comes from the message table and is compared without regard to case.
			if (file != null && file.getName().toLowerCase().endsWith(
					"." + MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext").toLowerCase())) {
				// a page layout document: its pages and the engine's document inside one file
				doc.initDocWithTnspFile(file);
			} else {
				doc.initDocWithFile(file, true, preview, readOnly, docDesktopView);
			}
		} catch (BadDocumentException e) {
			LOG.log(Level.SEVERE, "Could not open document " + file, e);
			wnd.cleanUp();
			return false;
		}
		// Windows and documents are recorded only after the document has loaded.
		addWindow(wnd);
		addDocument(doc);
		wnd.setDocument(doc);
		// A preview window is neither put in the viewer nor made the active document. It is still
		// in mWindows and counts in getWindowCount.
		if (!preview) {
			getDocViewerManager().getActiveDocViewer().addDocWnd(wnd);
		}
		wnd.activate();
		if (!preview) {
			getDocViewerManager().setActiveDocument(wnd.getName());
		}
		wnd.open();
		return true;
	}

	public void openDocuments(String[] urls) {
		for (String url : urls) {
			openDocument(new File(url));
		}
	}

	/**
	 * Opens a new untitled document and names it.
	 */
	public void openBlankDocumentWithName(String name) {
		// The new untitled document is taken to be the current one. It keeps the parent folder of
		// its default file and takes the given name as it stands.
		if (openDocument(null)) {
			Document doc = focusManager().getCurrentDocController().getDocument();
			doc.setDocumentFile(new File(doc.getDocumentFile().getParentFile(), name));
			getParentApp().updateTitle();
		}
	}

	/**
	 * Opens the file in a window that is not shown in any viewer and not added to the window
	 * list; the caller closes it with closeViewlessDoc.
	 */
	public DocController openViewlessDoc(File file) throws BadDocumentException {
		// This window is kept in neither list, so getDocumentForFile and getWindowCount never see
		// it.
		DocController wnd = new DocController(this, true);
		wnd.setCardViewer();
		Document doc = new Document(this, wnd, false);
		wnd.setDocument(doc);
		doc.initDocWithFile(file, true, true);
		return wnd;
	}

	/**
	 * True when one of the question widget slots of the page holds a question widget.
	 */
	public boolean isQuestionInPage(int execContext, int problemNumber, int cardNumber) {
		int overallCardIndex = DocProperty.getOverallCardIndex(execContext, problemNumber, cardNumber);
		// Slots are numbered 1 through QUESTION_SLOTS inclusive.
		for (int i = 1; i <= QUESTION_SLOTS; i++) {
			if (ApplWrapper.getC1WidgetGuid(execContext, overallCardIndex, i) != null) {
				return true;
			}
		}
		return false;
	}

	public void removeDocument(Document doc) {
		mDocuments.remove(doc);
	}

	public void removeWindow(DocController window) {
		mWindows.remove(window);
	}

	public void addDocument(Document doc) {
		if (!mDocuments.contains(doc)) {
			mDocuments.add(doc);
		}
	}

	public void addWindow(DocController window) {
		if (!mWindows.contains(window)) {
			mWindows.add(window);
		}
	}

	public Document getDocumentForFile(File file) {
		if (file == null) {
			return null;
		}
		for (Document doc : mDocuments) {
			// Documents without a file are skipped. Absolute paths are compared, not canonical
			// ones, so two spellings of the same file do not match.
			if (doc.getDocumentFile() != null && doc.getDocumentFile().getAbsoluteFile().equals(file.getAbsoluteFile())) {
				return doc;
			}
		}
		return null;
	}

	public DocController getNspireWindowForFile(File file) {
		Document doc = getDocumentForFile(file);
		return doc == null ? null : doc.getWnd();
	}

	public boolean isFileOpen(File file) {
		return getDocumentForFile(file) != null;
	}

	public Vector<DocController> getWindows() {
		// Returns the live list, not a copy.
		return mWindows;
	}

	public void setWindows(Vector<DocController> windows) {
		// The given vector itself becomes the window list.
		mWindows = windows;
	}

	/**
	 * The name of the window before the named one, wrapping round to the last; null when the name
	 * is not a window.
	 */
	public String getPrevWindow(String windowName) {
		int i = indexOfWindow(windowName);
		if (i < 0) {
			return null;
		}
		// Size is added before the modulo so the first window wraps to the last. With 3 windows, i
		// = 0 gives (0 - 1 + 3) % 3 = 2.
		return mWindows.get((i - 1 + mWindows.size()) % mWindows.size()).getName();
	}

	/**
	 * The name of the window after the named one, wrapping round to the first; null when the name
	 * is not a window.
	 */
	public String getNextWindow(String windowName) {
		int i = indexOfWindow(windowName);
		if (i < 0) {
			return null;
		}
		// With 3 windows, i = 2 gives (2 + 1) % 3 = 0, the first window.
		return mWindows.get((i + 1) % mWindows.size()).getName();
	}

	private int indexOfWindow(String windowName) {
		for (int i = 0; i < mWindows.size(); i++) {
			// The first window with that name wins.
			if (mWindows.get(i).getName().equals(windowName)) {
				return i;
			}
		}
		return -1;
	}

	public DocController getWindowFromName(String windowName) {
		int i = indexOfWindow(windowName);
		return i < 0 ? null : mWindows.get(i);
	}

	public int getWindowCount() {
		return mWindows.size();
	}

	public int getDocumentCount() {
		return mDocuments.size();
	}

	public DocController getNspireWndFromExecContextId(int id) {
		for (DocController wnd : mWindows) {
			// Windows without an execution context are skipped.
			if (wnd.getExecContext() != null && wnd.getExecContext().getId() == id) {
				return wnd;
			}
		}
		return null;
	}

	public double getHandheldScalingValue() {
		return mHandheldScale;
	}

	public double getNormalBoldnessValue() {
		return mBoldnessValue;
	}

	public void setCurrentDocContext(GrContext context) {
		mCurrentDocContext = context;
	}

	public GrContext getCurrentDocContext() {
		return mCurrentDocContext;
	}
}
