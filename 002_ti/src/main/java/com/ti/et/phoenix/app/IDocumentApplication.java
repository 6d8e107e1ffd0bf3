/*
 * Extends the application contract with document handling: opening files singly or from an array
 * of URL strings, tracking open documents and their DocController windows, and moving between
 * windows by name. Windows can be looked up by file, by name or by an integer execution-context
 * id. A current GrContext is set and read back through a paired setter and getter.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.app.controller.DocViewerManager;
import com.ti.et.phoenix.app.controller.OpenedDocumentsManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.NspireKeyboardManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentRecentManager;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.GrContext;

import java.io.File;
import java.util.Vector;

public interface IDocumentApplication extends IApplication{
	public boolean getAppDocMode();
	/**
	 * Returns a boolean; the four-argument overload below adds quick-poll, preview and
	 * starting-view options.
	 */
	public boolean openDocument(File file);
	/**
	 * studentQP opens the file in a student quick poll window, preview in a preview window;
	 * docDesktopView is the desktop view the new window starts in.
	 */
	public boolean openDocument(File file, boolean studentQP, boolean preview, int docDesktopView);
	public void openDocuments(String[] urls);
	public IDocFocusManager focusManager();
	public ADocumentActionManager actionManager();
	public NspireKeyboardManager getNspireKeyboardManager();
	public DocViewerManager getDocViewerManager();	
	public void removeDocument(Document doc);
	public void removeWindow(DocController arController);
	public void addDocument(Document doc);
	public void addWindow(DocController window	);
	public Document getDocumentForFile(File file);
	public DocController getNspireWindowForFile(File file);
	/**
	 * The window list is exposed as a Vector, and setWindows takes a whole Vector in return.
	 */
	public Vector<DocController> getWindows();
	public void setWindows(Vector<DocController> nspireWindows);
	/**
	 * Both neighbours are passed and returned as window names, which getWindowFromName maps back
	 * to a DocController.
	 */
	public String getPrevWindow(String windowName);
	public String getNextWindow(String windowName);
	public DocController getWindowFromName(String windowName);
	public int getWindowCount();
	public int getDocumentCount();	
	public void saveAppDocModeToPrefFile(DocController localArController);
	public DocController getNspireWndFromExecContextId(int id);
	public double getHandheldScalingValue();
	public double getNormalBoldnessValue();
	
	public DocumentRecentManager getDocumentRecentManager();
	public void setCurrentDocContext(GrContext context);
	public GrContext getCurrentDocContext();
	public void setEnableAllDocsExceptActive(boolean enable);
	public OpenedDocumentsManager getOpenedDocumentsManager();
	public boolean isFileOpen(File file);
}
