package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.document.actions.controller.view.MouseOverComponent;
import com.ti.et.document.actions.controller.window.ActivateOpenedDocumentAction;
import com.ti.et.document.actions.controller.window.MoreDocumentsAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerAdapter;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsEvent;
import com.ti.et.phoenix.document.controller.DocumentSavedAsListenerInterface;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JSeparator;

/**
 * This class is in charge of adding and updating the items associated with the opened documents
 * to the main menu of the containing application.
 */
public class OpenedDocumentsManager extends DocumentListenerAdapter implements
		DocumentSavedAsListenerInterface {

	/** Key of the separator in the HashMap of menu items of opened documents */
	private static final String OPEN_DOCS_MENU_SEPARATOR = "OpenDocsMenuSeparator";

	/** menu item key for displaying the docs list. */
	private static final String MORE_DOCUMENTS_INDICATOR = "menuMoreDocuments";

	/**
	 * Longer document file names are truncated to this many characters before being shown in the
	 * menu.
	 */
	public static final int MAX_FILE_NAME_LENGTH = 64;

	/**
	 * Counts every map entry, the separator included, so fewer than this many documents get their
	 * own item before the "more documents" item takes over.
	 */
	public static final int MAX_FILE_NUMBER = 10;
  
	/**
	 * Hashmap containing the currently visible menu options associated with the opened docs.<br>
	 * key: doc name | doc menu item
	 */
	private HashMap<String, Object> menuItemMapOpenDocs;

	/**
	 * This interface provides access to the environment (getters to the app, Menus)
	 * in which this class is used.
	 */
	private IOpenedDocumentsAdapter appAdapter;

	
	/**
	 * Constructor
	 * @param appAdapter the IOpenedDocumentsAdapter implemented by the app.
	 */
	public OpenedDocumentsManager(IOpenedDocumentsAdapter appAdapter) {
		this.appAdapter = appAdapter;
		menuItemMapOpenDocs = new HashMap<String, Object>();
		registerListeners();
	}


	/**
	 * returns the application Focus manager
	 **/
	private IDocFocusManager getFocusManager()
	{
		return appAdapter.getFocusManager();
	}

	/**
	 * returns the application
	 **/
	private ADocumentApplication getApp()
	{
		return appAdapter.getApp();
	}


	/**
	 * register the listeners.
	 */
	private void registerListeners()
	{
		if (getFocusManager() != null)
		{
			if (getFocusManager().getDocumentListenerIterator() != null)
				getFocusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
			if (getFocusManager().getDocumentSavedAsListenerIterator() != null)
				getFocusManager().getDocumentSavedAsListenerIterator().addDocumentSavedAsListenerInterface(this);
		}
	}


	/**
	 * unregister the listeners
	 */
	public void unregisterListeners()
	{
		if (getFocusManager() != null)
		{
			if (getFocusManager().getDocumentListenerIterator() != null)
				getFocusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
			if (getFocusManager().getDocumentSavedAsListenerIterator() != null)
				getFocusManager().getDocumentSavedAsListenerIterator().removeDocumentSavedAsListenerInterface(this);
		}
	}

	
	/** Finds the Window Menu.  */
	private JTIMenu getWindowMenu() {
		return appAdapter.getWindowMenu();
	}


	/**
	 * Add the document name to the menu, so that the user could choose
	 * to make the corresponding document become active
	 * @param wnd
	 */
	public void addOpenedDocumentMenuItem(DocController wnd) {

		// Do not list more than MAX_FILE_NUMBER files
		if (menuItemMapOpenDocs.size() >= MAX_FILE_NUMBER) {
			// Only one "more documents" item is ever created, however many extra documents arrive
			// once the list is full.
			if (menuItemMapOpenDocs.get(MORE_DOCUMENTS_INDICATOR) == null) {
				JCheckBoxMenuItem moreWnds = new JCheckBoxMenuItem(new MoreDocumentsAction(getApp(), appAdapter.getMoreDocumentsActionKey()));
				moreWnds.setName(MORE_DOCUMENTS_INDICATOR);
				menuItemMapOpenDocs.put(MORE_DOCUMENTS_INDICATOR, moreWnds);
				getWindowMenu().add(moreWnds);
				updateSelection();
			}
			return;
		}

		// Shorten the name
		String docName = getNameToDisplay(wnd);
		String docPath = getPathForTooltip(wnd);

		// The separator is added only with the first entry, so it sits once between the other
		// Window menu items and the document list.
		if (menuItemMapOpenDocs.size() == 0) {
			JSeparator separator = new JSeparator();
			menuItemMapOpenDocs.put(OPEN_DOCS_MENU_SEPARATOR, separator);
			getWindowMenu().add(separator);
		}

		// Create the window menu item
		int number = menuItemMapOpenDocs.size();
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(
				new ActivateOpenedDocumentAction(getApp(),	this));
		menuItem.addMouseListener(new MouseOverComponent());
		menuItem.setText(number + "  " + docName);
		menuItem.setName(wnd.getName());
		// Set the menu tool tip
		menuItem.setToolTipText(docPath);

		//	Make the menu item's mnemonic the ordinal value of the first character of the label
		String numberText = "" + number;
		// Only the first digit is used, so item 1 and a later item 10 would share the same
		// mnemonic key.
		char mnemonicChar = numberText.charAt(0);

		menuItem.setMnemonic(mnemonicChar);
		getWindowMenu().add(menuItem);
		// The "openWnd:" prefix keeps document keys apart from the separator and "more documents"
		// keys in the same map.
		menuItemMapOpenDocs.put("openWnd:" + wnd.getName(), menuItem);

		updateSelection();
	}

	/**
	 * this method returns the name of the document associated with the Application Controller <code>wnd</code>
	 * @param wnd the ApplicationController associated with a document
	 * @return the name of the document displayed in the opened window menu
	 */
	public String getNameToDisplay(DocController wnd)
	{
		// A student quick poll shows a fixed localized title instead of a file name, and a
		// controller without a document gets the adapter's placeholder name.
		String docName = "";
		if (wnd.getDocument() != null)
			if (wnd.isStudentQP ()) {
				docName = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			} else {
				docName = Filename.truncateAndDisplayFileName(wnd.getDocument().getDocumentFileName(), MAX_FILE_NAME_LENGTH);
			}
		else
			docName = appAdapter.getNullDocumentNameToDisplay();

		return docName;
	}

	/**
	 * this method returns the path of the document associated with the Application Controller <code>wnd</code>
	 * @param wnd the ApplicationController associated with a document
	 * @return the path of the document displayed as the tooltip of its menu item
	 */
	public String getPathForTooltip(DocController wnd)
	{
		// Follows the same three cases as getNameToDisplay, but returns the full file path rather
		// than a truncated name.
		String docPath = "";
		if (wnd.getDocument() != null)
			if (wnd.isStudentQP ()) {
				docPath = MessageUtils.lookupMessage("quickpoll.document.tab.ttl");
			} else {
				docPath = wnd.getDocument().getFilePath();
			}
		else
			docPath = appAdapter.getNullDocumentTooltipToDisplay();

		return docPath;
	}


	/**
	 * Updates the checkbox menu item associated with the visible document in the window menu
	 */
	public void updateSelection() {
		// With no current controller, every item is left unchecked.
		DocController currWnd = getFocusManager().getCurrentDocController();
		boolean foundSelected = false;
		Set<String> keys = menuItemMapOpenDocs.keySet();
		for (String key : keys) {
			JComponent item = (JComponent)menuItemMapOpenDocs.get(key);
			if (item instanceof JCheckBoxMenuItem) {
				// The separator is skipped because it is not a checkbox; items are matched by the
				// component name set from the controller's name.
				if (currWnd != null && item.getName().equals(currWnd.getName())) {
					((JCheckBoxMenuItem) item).setSelected(true);
					foundSelected = true;
				} else {
					((JCheckBoxMenuItem) item).setSelected(false);
				}
			}
		}
		// When the focused document has no item of its own, it must be among the overflow
		// documents, so the "more documents" item is checked instead.
		if (!foundSelected && currWnd != null) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem)menuItemMapOpenDocs.get(MORE_DOCUMENTS_INDICATOR);
			if (item != null) {
				item.setSelected(true);
			}			
		}
	}

	
	/**
	 * removes the numbered items (doc names) from the menu and insert them again.
	 * (this is necessary when a document is closed)
	 */
	public void updateOpenedDocumentsMenuItems() {
		updateOpenedDocumentsMenuItems(getWindowMenu());
	}

	/**
	 * removes the numbered items (doc names) from the menu and insert them again.
	 * (this is necessary when a document is closed)
	 */
	public void updateOpenedDocumentsMenuItems(JTIMenu windowMenu) {
		Set<String> keys = menuItemMapOpenDocs.keySet();
		for (String key : keys) {
			JComponent item = (JComponent)menuItemMapOpenDocs.get(key);
			// The whole map is rebuilt rather than patched, so the numbering stays contiguous
			// after a document is closed, renamed or reordered.
			windowMenu.remove(item);
		}
		menuItemMapOpenDocs.clear();
		// Re-adding goes through addOpenedDocumentMenuItem, so the separator, the numbering and
		// the overflow limit are all applied again in window order.
		Vector<DocController> wnds = getApp().getWindows();
		for (DocController tmpWnd : wnds) {
			addOpenedDocumentMenuItem(tmpWnd);
		}
	}


	@Override
	public void documentChanged(DocumentChangedEvent e)
	{
		updateSelection();
		// The selection is applied again at the end of the rebuild, so calling updateSelection
		// first only affects the items that are about to be discarded.
		updateOpenedDocumentsMenuItems();
	}

	@Override
	public void documentClosed(DocumentClosedEvent e)
	{
		DocController wnd = getFocusManager().getCurrentDocController();
		// Document-dependent menus are turned off when no windows remain, or when a focused
		// controller stays open while keeping its document component.
		if ((getApp().getWindowCount() == 0) || ((wnd != null) && e.keepingDocComp()))
		{
			appAdapter.updateDocumentDependentMenus( false );
		}
		updateOpenedDocumentsMenuItems();
	}

	@Override
	public void documentOpened(DocumentOpenedEvent e)
	{
		DocController wnd = getFocusManager().getCurrentDocController();
		// We cannot consider the document dependent menus enabled
		// only based on the number of opened windows
		// as there might be no document associated with any of them
		if ((getApp().getWindowCount() > 0) && (wnd != null) && (wnd.getDocument() != null))
		{
			appAdapter.updateDocumentDependentMenus( true );
		}
		updateOpenedDocumentsMenuItems();
	}

	public void documentSavedAs(DocumentSavedAsEvent e)
	{
		updateOpenedDocumentsMenuItems();
	}
}
