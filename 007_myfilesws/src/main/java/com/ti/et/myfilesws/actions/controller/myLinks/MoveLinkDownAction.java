/*
 * Moves the selected link one place down in the links table by delegating to MyLinksTable.
 * actionPerformed sets focus to the current pane's table before anything else, because
 * isMoveLinkDownEnabled decides from the focused component and the later lookup reads it again.
 * The table itself decides whether the move is allowed. This class only returns false when no
 * focus manager exists or the focused component is not a MyLinksTable, and in that case nothing
 * happens.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class MoveLinkDownAction extends MyFilesBaseAbstractAction {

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

   public MoveLinkDownAction(IResourceManagement resourceManagement, String resourceKey,
                              MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Moves the selected link down.
    * 
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());

      // The check comes before the cast below; a false result turns the click into a no-op with no
      // message to the user.
      if (this.isMoveLinkDownEnabled()) {
         MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            ((MyLinksTable) comp).doMoveLinkDown();
         }
      }
   }

   public boolean isMoveLinkDownEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            return ((MyLinksTable) comp).isMoveLinkDownEnabled();
         }
      }
      return false;
   }
}
