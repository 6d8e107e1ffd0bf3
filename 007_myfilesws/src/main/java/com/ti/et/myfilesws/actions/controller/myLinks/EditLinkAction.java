/*
 * Edits the selected entry of the links table by renaming it and then building a links dialog on
 * it. actionPerformed first forces focus onto the current content pane's table, so
 * isEditLinkEnabled, which reads that focus, judges the table rather than whatever had focus
 * before. isEditLinkEnabled returns false for any component that is not a MyLinksTable. Only after
 * that check passes does the action read the focused component again and act on it.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class EditLinkAction extends MyFilesBaseAbstractAction {

   private static final long serialVersionUID = -667771607058764013L;

   private MyFilesApplication mApp;
   private MyFilesFocusManager mFocusManager;

   /**
    * Constructor.
    * 
    * @param resourceManagement resource management instance.
    * @param resourceKey resource key of the action.
    * @param app the application.
    */

   public EditLinkAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Action called on edit.
    * 
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());

      if (this.isEditLinkEnabled()) {
         MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            ((MyLinksTable) comp).rename();
            // Built after rename() with the application, the table and false; the instance is not
            // stored anywhere.
            new MyLinksDialog(mApp, (MyLinksTable) comp, false);
         }
      }
   }

   public boolean isEditLinkEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            return ((MyLinksTable) comp).isEditLinkEnabled();
         }
      }
      // Reached when no focus manager exists or the focused component is not a links table, so the
      // action does nothing.
      return false;
   }
}
