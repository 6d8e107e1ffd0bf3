/*
 * Deletes the selected link after the user confirms in a Yes/No dialog. actionPerformed moves
 * focus onto the current pane's table. isRemoveLinkEnabled then both decides availability and
 * stores the focused MyLinksTable in a field. The confirmation dialog and the removal both use
 * that stored table, which is null until the first call, so isRemoveLinkEnabled must run before
 * confirmDeleteLink or doRemoveLink.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class RemoveLinkAction extends MyFilesBaseAbstractAction {

   private static final long serialVersionUID = -667771607058764013L;

   private MyFilesApplication mApp;
   private IResourceManagement mResourceManagement;
   private MyFilesFocusManager mFocusManager;
   // Set by isRemoveLinkEnabled().
   private MyLinksTable myLinksTable;

   /**
    * Constructor.
    * 
    * @param resourceManagement resource management instance.
    * @param resourceKey resource key of the action.
    * @param app the application.
    */

   public RemoveLinkAction(IResourceManagement resourceManagement, String resourceKey,
                              MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      // Dialog text comes from the application's resource manager, not from the resourceManagement
      // argument passed to super.
      mResourceManagement = mApp.getResourceManager();
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Action called on delete.
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());

      if (this.isRemoveLinkEnabled()) {
         MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            if (confirmDeleteLink()) {
               // Acts on the table stored by the enabled check above, which is the same focused
               // component unless focus changed in between.
               myLinksTable.doRemoveLink();
            }
         }
      }
   }

   public boolean isRemoveLinkEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            myLinksTable = (MyLinksTable) comp;
            return ((MyLinksTable) comp).isRemoveLinkEnabled();
         }
      }
      return false;
   }
   
   private boolean confirmDeleteLink() {
      Object[] options = { mResourceManagement.lookupMessage("dialog.confirm.YesOption"),
                           mResourceManagement.lookupMessage("dialog.confirm.NoOption")};

      // showOptionDialog returns the index of the chosen option, or -1 if the dialog is closed.
      // Yes sits at index 0, which equals YES_OPTION. For example, clicking No returns 1 and
      // closing returns -1, and both give false.
      int option = JOptionPane.showOptionDialog(myLinksTable.getMyFilesApplication().getMainFrame(), mResourceManagement.lookupMessage("dialog.confirm.delete"), mResourceManagement.lookupMessage("dialog.confirm.title"), JOptionPane.YES_NO_OPTION,
         JOptionPane.WARNING_MESSAGE, null, options, options[0]);

      if (option == JOptionPane.YES_OPTION) {
         return true;
      } else {
         return false;
      }
   }
}
