/*
 * Builds a scrollable view of collapsible sections: one for the current problem's library items
 * and one for each native library that has items. It rebuilds the view when the libraries or the
 * active document change. populateLibraries reads counts, labels, help text and function flags
 * from ApplWrapper. It wraps each item in a CatalogLabelItem, stores it in the parent's aElements
 * array and makes it draggable through a separate bare instance that serves as drag listener and
 * Transferable. documentChanged calls refreshLibraries, which reinitializes the native library
 * manager before rebuilding, so the parent gadget must be set before either path runs.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CatalogLibraryGadget extends JideScrollPane implements
		DragGestureListener, DragSourceListener, Transferable,
		DocumentListenerInterface {

	private static final long serialVersionUID = 5513548828646367787L;
	
	private Application mApp;
	private NspireFocusManager mFocusManager;
	/**
	 * Document window whose change events documentChanged ignores; it is set by registerWindow or
	 * by the last change that caused a rebuild.
	 */
	private DocController mWindow = null;

	private final int CURRENT_PROBLEM = 0;

	/**
	 * Module identifier passed unchanged to every item built here.
	 */
	private final int MODULE_ID = 1668574311;

	private JCheckBox selectWizard;

	/**
	 * Source of the last document change that triggered a rebuild; a further event from the same
	 * source is skipped.
	 */
	private Object lastModified = null;

	// Data Flavor
	static final DataFlavor[] supportedFlavors = { null };

	/**
	 * Label item under the current drag, recorded by dragOver and returned by getTransferData; it
	 * is null until dragOver first sees a CatalogLabelItem.
	 */
	CatalogLabelItem object;

	MyLibrariesGadget mParent;

	static {
		try {
			// Built in a static block because this DataFlavor constructor throws a checked
			// exception; if it fails, the trace is printed and the array slot stays null.
			supportedFlavors[0] = new DataFlavor(
					"application/x-java-jvm-local-objectref");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds no sections; populateLibraries creates one of these to act as drag listener and
	 * Transferable for its items.
	 */
	public CatalogLibraryGadget() {

	}

	/**
	 * The wizard checkbox and parent are stored first because populateLibraries hands both to
	 * every item it creates.
	 */
	public CatalogLibraryGadget(JCheckBox aWizard, MyLibrariesGadget aParent) {
		selectWizard = aWizard;
		mParent = aParent;

		populateLibraries();
	}

	/**
	 * The native calls run first so that the counts and labels read by populateLibraries reflect
	 * the refreshed libraries; the parent's path and help box are reset before the view is
	 * replaced.
	 */
	public void refreshLibraries() {
		ApplWrapper.LibsNotifyUtilitiesPanelFocus();
		ApplWrapper.LibsInitLibraryManager();
		ApplWrapper.refreshLibrary();
		mParent.updatePath();
		mParent.updateHelpBox("");
		populateLibraries();
	}

	// Query the native library manager for its items and add them to the GUI
	private void populateLibraries() {

		IResourceManagement resourceMgr = Application.getINSTANCE()
				.getAppDelegateManager().getDelegate(Application.NSPIRE_APP)
				.getResourceManager();

		int tabIndex = 0;
		int totalItems = 0;
		int pasteString, aIndex;

		// Drag gestures go to this separate unpopulated instance, so the dragged-item state is
		// kept apart from the visible pane.
		CatalogLibraryGadget dndListener = new CatalogLibraryGadget();
		DragSource dragSource = new DragSource();

		// Create the panes that hold the Libraries.
		CollapsiblePanes tabRoot = new CollapsiblePanes();

		tabRoot.setBackground(Color.CYAN);
		// Get the number of items for the Current Problem
		int numCurrentProblem = ApplWrapper.LibsGetLibraryItems(0);
		int numLibraries = ApplWrapper.LibsGetNumberLibraries();

		// Add the "Current Problem" Category Title
		CatalogCategory tabCategory = new CatalogCategory(mParent,
				resourceMgr.lookupMessage("utilities.myLibraries.CurrProblem"));
		tabCategory.setStyle(0);
		tabCategory.setFocusable(true);
		try {
			tabCategory.setCollapsed(true);
		} catch (PropertyVetoException e1) {
			e1.printStackTrace();
		}

		JPanel categoryPanel = new JPanel();

		GridLayout grid = new GridLayout(0, 1, 1, 1);

		categoryPanel.setLayout(grid);
		// Counts the filled aElements slots; the library loop grows the array from this count.
		totalItems = numCurrentProblem;

		String auxString;
		String textString;
		int auxIndex;
		String helpString;
		boolean isFunction;
		CatalogLabelItem tabElement;

		if (numCurrentProblem > 0) {

			mParent.aElements = new CatalogLabelItem[numCurrentProblem];

			for (aIndex = 0; aIndex < numCurrentProblem; aIndex++) {
				// Get the string for the label.

				auxString = ApplWrapper.LibsGetLibraryItemLabel(0, aIndex + 1);

				// Only the text before the first newline is shown, so "f(x)\nmore" displays as
				// "f(x)"; with no newline the label is fetched again and used whole.
				auxIndex = auxString.indexOf("\n");

				if (-1 == auxIndex) {
					textString = ApplWrapper.LibsGetLibraryItemLabel(0,
							aIndex + 1);
				} else {

					textString = auxString.substring(0, auxIndex);
				}

				// The paste value is the item's 1-based position within its library.
				pasteString = aIndex + 1;
				isFunction = false;

				// Only a native result of 1 marks the item as a function.
				if (1 == ApplWrapper.LibsGetLibraryItemFunctionN(0, aIndex + 1)) {
					isFunction = true;
				}

				// For current-problem items the element index equals aIndex and the library number
				// is 0.
				tabElement = new CatalogLabelItem(TreeLayoutPanel.TreeType.Libraries,
						textString, pasteString, MODULE_ID, aIndex, 0,
						isFunction, 0, mParent);

				helpString = ApplWrapper.LibsGetLibraryItemHelp(0, aIndex + 1);
				// With no help text, the full label, including any text after a newline, becomes
				// the tooltip.
				if ("".equals(helpString)) {
					tabElement.setToolTipText(ApplWrapper
							.LibsGetLibraryItemLabel(0, aIndex + 1));
				} else {
					tabElement.setToolTipText(helpString);
				}

				tabElement.assignWizard(selectWizard);
				tabElement.addFocusListener(mParent);
				// Only current-problem items get this icon; library items below get none.
				tabElement.setIcon(resourceMgr
						.getImageIcon("utilities.noWizard.icon"));
				mParent.aElements[aIndex] = tabElement;

				// Copy-only drag; the gesture is handled by dndListener, which supplies the
				// dragged item.
				dragSource.createDefaultDragGestureRecognizer(tabElement,
						DnDConstants.ACTION_COPY, dndListener);

				categoryPanel.add(tabElement, aIndex);

			}
		} else {
			// With no current-problem items a gray placeholder is shown and aElements is cleared,
			// so the library loop allocates a fresh array.
			JLabel noContents = new JLabel(" "
					+ resourceMgr.lookupMessage("utilities.myLibraries.NoSymbols"));
			noContents.setPreferredSize(new Dimension(220, 16));
			noContents.setForeground(Color.GRAY);
			categoryPanel.add(noContents);
			mParent.aElements = null;
		}

		tabCategory.add(categoryPanel);

		tabRoot.add(tabCategory, tabIndex++);

		// Add the elements for the Libraries.
		int elementIndex = totalItems;

		if (numLibraries > 0) {
			int numThisLibrary;
			CatalogLabelItem[] tmpArray;
			int libNumber;

			// Libraries are numbered from 1; a library with no items gets no section.
			for (libNumber = 1; libNumber <= numLibraries; libNumber++) {
				// Get the number of symbols for this library.
				numThisLibrary = ApplWrapper.LibsGetLibraryItems(libNumber);

				if (0 < numThisLibrary) {

					if (totalItems > 0) {
						// Growing keeps earlier items: with 3 stored and a library of 2, a 6-slot
						// array receives the 3 copies, totalItems becomes 5 and the new items fill
						// slots 3 and 4.
						tmpArray = new CatalogLabelItem[totalItems
								+ numThisLibrary + 1];
						System.arraycopy(mParent.aElements, 0, tmpArray, 0,
								totalItems);
						mParent.aElements = tmpArray;
						totalItems += numThisLibrary;
					} else {
						// First non-empty source, so the array is sized exactly to this library.
						totalItems = numThisLibrary;
						mParent.aElements = new CatalogLabelItem[totalItems];
					}

					// Add this library's section of the scroll area.
					// Add the Library Title

					tabCategory = new CatalogCategory(mParent,
							ApplWrapper.LibsGetLibraryName(libNumber));
					tabCategory.setStyle(0);

					try {
						tabCategory.setCollapsed(true);
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}

					categoryPanel = new JPanel();
					grid = new GridLayout(0, 1, 1, 1);

					categoryPanel.setLayout(grid);

					// Add the Library Items
					for (aIndex = 0; aIndex < numThisLibrary; aIndex++) {

						// Get the string for the label.
						auxString = ApplWrapper.LibsGetLibraryItemLabel(
								libNumber, aIndex + 1);
						auxIndex = auxString.indexOf("\n");

						if (-1 == auxIndex) {
							textString = auxString;
						} else {
							textString = auxString.substring(0, auxIndex);
						}

						pasteString = aIndex + 1;
						isFunction = false;

						if (1 == ApplWrapper.LibsGetLibraryItemFunctionN(
								libNumber, aIndex + 1)) {
							isFunction = true;
						}

						// These items carry the running elementIndex and their library number
						// rather than the per-library position.
						tabElement = new CatalogLabelItem(TreeLayoutPanel.TreeType.Libraries,
								textString, pasteString, MODULE_ID,
								elementIndex, libNumber, isFunction, 0,
								mParent);

						helpString = ApplWrapper.LibsGetLibraryItemHelp(
								libNumber, aIndex + 1);
						if ("".equals(helpString)) {
							tabElement.setToolTipText(ApplWrapper
									.LibsGetLibraryItemLabel(libNumber,
											aIndex + 1));
						} else {
							tabElement.setToolTipText(helpString);
						}

						tabElement.assignWizard(selectWizard);
						tabElement.addFocusListener(mParent);

						mParent.aElements[elementIndex] = tabElement;

						dragSource.createDefaultDragGestureRecognizer(
								tabElement, DnDConstants.ACTION_COPY, dndListener);

						categoryPanel.add(tabElement, aIndex);
						elementIndex++;

					}// end for aIndex (getting items for this library)

					tabCategory.add(categoryPanel);

					tabRoot.add(tabCategory, tabIndex++);
				} // end if (0 < numThisLibrary).
			} // end for libNumber (for each library).
		} // end if (numLibraries > 0).

		// Number of items placed, which can be less than the length of aElements after it has
		// grown.
		mParent.numElements = elementIndex;
		JPanel librariesPanel = new JPanel();
		tabRoot.addExpansion();
		tabRoot.setBackground(Color.LIGHT_GRAY);
		librariesPanel.add(tabRoot);
		// Replacing the viewport view discards the sections from any earlier build.
		setViewportView(librariesPanel);
		mApp = Application.getINSTANCE();

		// Runs at the end of every build, including each refresh.
		registerForDocumentListenerEvents();

		addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// Entering the pane refreshes the parent's path display.
				mParent.updatePath();
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}
		});
	}

	/**
	 * Adds this pane as a document listener on the focus manager of each delegate application that
	 * handles documents; other delegates are skipped.
	 */
	private void registerForDocumentListenerEvents() {
		Application parent_app = Application.getINSTANCE();
		Set<String> delegate_apps = parent_app.getAppDelegateManager()
				.getAppDelegates();

		for (String tmpName : delegate_apps) {
			IApplication app = parent_app.getAppDelegateManager().getDelegate(
					tmpName);

			if (app instanceof IDocumentApplication) {
				IDocumentApplication doc_app = (IDocumentApplication) app;
				IDocFocusManager mFocusManager = (IDocFocusManager) doc_app
						.getFocusManager();
                                
				mFocusManager.getDocumentListenerIterator()
						.addDocumentListenerInterface(this);

			}
		}
	}
	
	/**
	 * documentChanged then ignores events whose current window is this one.
	 */
	public void registerWindow( DocController aWindow ) {
		mWindow = aWindow;
	}

	@Override
	public void dragGestureRecognized(DragGestureEvent e) {

		// Starts the drag with the default cursor, using this instance as both the Transferable
		// and the drag source listener.
		e.startDrag(null, this, this);

	}

	@Override
	public void dragDropEnd(DragSourceDropEvent arg0) {

	}

	@Override
	public void dragEnter(DragSourceDragEvent arg0) {
	}

	@Override
	public void dragExit(DragSourceEvent arg0) {
	}

	@Override
	public void dragOver(DragSourceDragEvent e) {
		// Records the dragged component so getTransferData can return it; components of other
		// types leave the previous value.
		if (e.getDragSourceContext().getComponent() instanceof CatalogLabelItem) {
			object = (CatalogLabelItem) e.getDragSourceContext()
					.getComponent();

		}

	}

	@Override
	public void dropActionChanged(DragSourceDragEvent arg0) {
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {

		// Only the JVM-local object reference MIME type yields the item; any other flavor gets
		// null rather than an exception.
		if (flavor.isMimeTypeEqual("application/x-java-jvm-local-objectref")) {

			return object;
		}
		return null;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor dataFlavor) {

		return dataFlavor.isMimeTypeEqual("application/x-java-jvm-local-objectref");

	}

	@Override
	public void documentChanged(DocumentChangedEvent e) {

		// Skips repeats: the same source as the last rebuild, or the window already recorded.
		if (lastModified == e.getSource() || mWindow == e.getCurrentNspireWindow())		
			return;

		// Also skips when there is no current window or its card viewer reports first focus
		// gained.
		if ( e.getCurrentNspireWindow() == null || e.getCurrentNspireWindow().getCardViewer().getFirstFocusGained() )
				return;

		
		// Both values are recorded before refreshLibraries, so a later event with the same source
		// or window is stopped by the checks above.
		lastModified = e.getSource();
		mWindow = e.getCurrentNspireWindow();
		refreshLibraries();
		
	}

	@Override
	public void documentClosed(DocumentClosedEvent e) {

	}

	@Override
	public void documentOpened(DocumentOpenedEvent e) {

	}

}
