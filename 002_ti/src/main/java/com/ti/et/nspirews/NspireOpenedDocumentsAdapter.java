/*
 * Supplies the opened-documents controller with nSpire-specific pieces: the application, its focus
 * manager, the Window menu, the message texts shown when there is no document name, and the key of
 * the more-documents action. updateDocumentDependentMenus sets a fixed group of menus and three
 * toolbar controls to one flag together, so the menu bar and the nSpire perspective toolbar stay
 * in the same enabled state.
 */
package com.ti.et.nspirews;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IOpenedDocumentsAdapter;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.utils.MessageUtils;

import java.util.Hashtable;

/**
 * A class that implements the IOpenedDocumentsAdapter for the nSpire
 */
public class NspireOpenedDocumentsAdapter implements IOpenedDocumentsAdapter {
	private NspireApplication mApp;
	/**
	 * Menu keys whose enabled state follows whether a document is open; each one gets the same
	 * flag in updateDocumentDependentMenus.
	 */
	private String[] noDocumentsOpenedMenus = new String[] {"menu.pageLayout", "menu.programEditor", "menu.color"};

	/**
	 * Creates the adapter.
	 * 
	 * @param app  The Application this adapter is associated with.
	 */
	public NspireOpenedDocumentsAdapter(NspireApplication app) {
		mApp = app;
	}

	public IDocFocusManager getFocusManager() {
		// Casts the application's focus manager, so it throws ClassCastException if that object is
		// not an IDocFocusManager.
		return (IDocFocusManager) mApp.getFocusManager();
	}

	public JTIMenu getWindowMenu() {
		return ((NspireMenuBar) mApp.getPerspective().getMenuBar()).getMenu("menu.window");
	}

	public ADocumentApplication getApp() {
		return mApp;
	}

	public String getMoreDocumentsActionKey() {
	    return "action.moreDocumentsAction";
	}

	public String getNullDocumentNameToDisplay() {
		return MessageUtils.lookupMessage("NspireWindow.inDocBrowser.docName");
	}

	public String getNullDocumentTooltipToDisplay() {
		return MessageUtils.lookupMessage("NspireWindow.inDocBrowser.menuItem");
	}

    public void updateDocumentDependentMenus(boolean isEnabled) {
    	// Each key maps to the same boxed flag, so false sends menu.pageLayout, menu.programEditor
    	// and menu.color all as false in one updateMenus call.
    	Hashtable<String, Boolean> menusToUpdate = new Hashtable<String, Boolean>(); 
    	for (String tmpMenuName : noDocumentsOpenedMenus) {
    		menusToUpdate.put(tmpMenuName, isEnabled);
    	}

    	((NspireMenuBar)mApp.getPerspective().getMenuBar()).updateMenus(menusToUpdate);
		
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updateInsertSubMenus(isEnabled);
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updateInsertComboButton(isEnabled);
		((NspireToolBar)mApp.getMainFrame().getPerspectiveManager().getPerspective(Application.NSPIRE_PERSPECTIVE).getToolBar()).updatePageLayoutComboButton(isEnabled);
    }

}
