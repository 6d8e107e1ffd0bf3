/*
 * Moves the selected link to the bottom of the links table. actionPerformed points focus at the
 * current content pane's table, asks isMoveLinkToBottomEnabled whether the move is allowed, then
 * fetches the focused component again and calls doMoveLinkToBottom on it. The enabled method reads
 * the shared focus manager, so the focus must be set first. Whether the move is possible is
 * decided by MyLinksTable. This class supplies false only when the focus manager or a links table
 * is missing.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class MoveLinkToBottomAction extends MyFilesBaseAbstractAction {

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

   public MoveLinkToBottomAction(IResourceManagement resourceManagement, String resourceKey,
                                    MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Moves the selected link to the bottom.
    * 
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());

      if (this.isMoveLinkToBottomEnabled()) {
         MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
         // The enabled check above returns true only when the focused component is a MyLinksTable,
         // and the cast on the next line relies on that.
         if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
            ((MyLinksTable) comp).doMoveLinkToBottom();
         }
      }
   }

   public boolean isMoveLinkToBottomEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            return ((MyLinksTable) comp).isMoveLinkToBottomEnabled();
         }
      }
      // Reached when no focus manager exists or another kind of component has focus.
      return false;
   }
}
