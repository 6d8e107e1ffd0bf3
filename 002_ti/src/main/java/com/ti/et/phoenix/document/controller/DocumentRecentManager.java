/*
 * Keeps the most recently used document paths, newest first and capped at MAX_FILE_NUMBER, and
 * mirrors them into a recent-documents submenu and user properties. initRecentDocumentsSubMenu
 * loads the list from the properties recentDocument1 onward and remembers the submenu.
 * addToRecentDocumentList and updateRecentDocumentsMenu then edit the list and rebuild that
 * remembered submenu, so init must run first. storeRecentDocuments writes the list back to the
 * properties.
 */
package com.ti.et.phoenix.document.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.document.actions.controller.file.OpenRecentDocumentAction;
import com.ti.et.phoenix.WelcomeScreen.Controller.WelcomeScreenRecentManager;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.utils.ConversionUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.File;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class DocumentRecentManager {
	
	public LinkedList<String> mRecentDocuments = new LinkedList<String>();
	public static final int MAX_FILE_NAME_LENGTH = 64;	
	public static final int MAX_FILE_NUMBER = 9;
	private JTIMenu recentDocumentsSubMenu;
	private OpenRecentDocumentAction openRecentDocumentAction;
	private JTIMenuItem openRecentDocumentItem;
	private IDocumentApplication mApp;
	
	public DocumentRecentManager(IDocumentApplication app){
		mApp = app;
	}
	
	public void initRecentDocumentsSubMenu(JTIMenu menu) {
		String tmp;
		File file;
		boolean docListEmpty = true;
		recentDocumentsSubMenu = menu;
		// Reads slots 1 to 9 and stops at the first missing or "empty" one, so any slot after a
		// gap is ignored; each item's action gets its 1-based slot number.
		for(int i=1; i<=MAX_FILE_NUMBER; i++) {
			tmp = UserPropertyManagement.getUserProperty("recentDocument" + i);
			if (tmp == null || tmp.equals("empty")) {
				break;
			}
			file = new File(tmp);
			openRecentDocumentAction = new OpenRecentDocumentAction(mApp, tmp,i);
			openRecentDocumentItem = new JTIMenuItem(openRecentDocumentAction);
			openRecentDocumentItem.setToolTipText(tmp);
			ImageIcon mIcon = ConversionUtils.getIcon(file);
			openRecentDocumentItem.setIcon(mIcon);
			menu.add(openRecentDocumentItem);
			mRecentDocuments.add(tmp);
			docListEmpty = false;
		}// for
		// The submenu is disabled when no slot held a path.
		recentDocumentsSubMenu.setEnabled(!docListEmpty);
	}
	
   public void addToRecentDocumentList(File recentDocument) {
      if (recentDocument == null)
         return;

      // An existing entry is removed first, so the path moves to the front instead of appearing
      // twice; with nine entries including this path, the removal leaves eight and nothing is
      // dropped.
      if (mRecentDocuments.contains(recentDocument.getAbsolutePath())) {
         removeFileFromList(recentDocument);
      }
      
      if (mRecentDocuments.size() >= MAX_FILE_NUMBER) {
         mRecentDocuments.removeLast();
      }
      
      mRecentDocuments.addFirst(recentDocument.getAbsolutePath());
      updateRecentDocumentsMenu();
   }

	public void removeFileFromList(File fileToRemove) {
		Object[] list = mRecentDocuments.toArray();
		// The position is taken before removal and passed 1-based to sortImages for each match.
		int index = mRecentDocuments.indexOf(fileToRemove.getAbsolutePath());
		for (int i = 0; i < list.length; i++) {
			String path = (String)list[i];
			if (path != null) {
				if (path.equals(fileToRemove.getAbsolutePath())) {
					 mRecentDocuments.remove(path);
					 WelcomeScreenRecentManager.sortImages(index+1);
				}
			}
		}
	}
	
	public void storeRecentDocuments() {
		// Resets slots 2 through 9 to "empty", then writes entry i to slot i+1; with three paths,
		// slots 1 to 3 hold them and slots 4 to 9 read "empty".
		for (int i=1 ; i<MAX_FILE_NUMBER ; i++) {
			UserPropertyManagement.setUserProperty("recentDocument"+(i+1), "empty");
		}
		Object[] list = mRecentDocuments.toArray();
		
		for (int i = 0; i < list.length; i++) {
			UserPropertyManagement.setUserProperty("recentDocument"+(i+1), (String)list[i]);
		}
	}
	
	public void updateRecentDocumentsMenu() {
		String tmp;
		boolean docListEmpty = true;
		File file;
		Object[] list = mRecentDocuments.toArray();
		
		// The submenu is rebuilt from scratch on each call, with slot numbers following the
		// current list order.
		recentDocumentsSubMenu.removeAll();
		for (int i = 0; i < list.length; i++) {
			tmp = (String)list[i];
			file = new File(tmp);
			if (tmp != null) {
				openRecentDocumentAction = new OpenRecentDocumentAction(mApp, tmp,(i+1));
				openRecentDocumentItem = new JTIMenuItem(openRecentDocumentAction);
				openRecentDocumentItem.setToolTipText(tmp);
				ImageIcon mIcon = ConversionUtils.getIcon(file);
				openRecentDocumentItem.setIcon(mIcon);
				recentDocumentsSubMenu.add(openRecentDocumentItem);
				docListEmpty = false;
			}
		}
      recentDocumentsSubMenu.setEnabled(!docListEmpty);
	}
	
	public LinkedList<String> getRecentDocuments() {
		return mRecentDocuments;
	}
}
