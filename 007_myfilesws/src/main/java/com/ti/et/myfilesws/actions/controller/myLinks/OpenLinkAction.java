/*
 * Opens the selected link by delegating to MyLinksTable.doOpenSelected. actionPerformed first
 * makes the current pane's table the focused component, because isOpenLinkEnabled decides from
 * whatever has focus and the call that follows reads focus again. The table decides whether
 * opening is allowed. This class adds false when no focus manager exists or the focused component
 * is not a links table, and then the action does nothing.
 */
package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class OpenLinkAction extends MyFilesBaseAbstractAction {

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

   public OpenLinkAction(IResourceManagement resourceManagement, String resourceKey,
                            MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Opens the selected link.
    * 
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());

      // If this is skipped, nothing is opened and no message is shown.
      if (this.isOpenLinkEnabled()) {
         MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            ((MyLinksTable) comp).doOpenSelected();
         }
      }
   }

   public boolean isOpenLinkEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            return ((MyLinksTable) comp).isOpenLinkEnabled();
         }
      }
      // Reached for a null focus manager or a focused component of another type.
      return false;
   }
}
