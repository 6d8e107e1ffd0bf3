package com.ti.et.myfilesws.actions.controller.myLinks;

import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.myfilesws.actions.controller.MyFilesBaseAbstractAction;
import com.ti.et.myfilesws.contentpane.myLinks.MyLinksTable;
import com.ti.et.myfilesws.controller.MyFilesMyContentPaneActionsInterface;
import com.ti.et.myfilesws.view.MyFilesFocusManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;

public class AddNewLinkAction extends MyFilesBaseAbstractAction {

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

   public AddNewLinkAction(IResourceManagement resourceManagement, String resourceKey, MyFilesApplication app) {
      super(resourceManagement, resourceKey);
      mApp = app;
      // The cast assumes the application's focus manager is a MyFilesFocusManager; any other type
      // fails here at construction.
      mFocusManager = (MyFilesFocusManager) mApp.getFocusManager();
   }

   /**
    * Adds a new link.
    * 
    */
   @Override
   public void actionPerformed(ActionEvent ae) {
      // Focus the table of the current content pane.
      mFocusManager.setCurrentFocusedComponent(mApp.getContentPaneManager().getCurrentPane().getTreeTable());
      // Reads back the component just set as focused. The cast throws if that table does not
      // implement MyFilesMyContentPaneActionsInterface, so the instanceof below adds only the null
      // check.
      MyFilesMyContentPaneActionsInterface comp = (MyFilesMyContentPaneActionsInterface) mFocusManager.getCurrentFocusedComponent();
      if (null != comp && comp instanceof MyFilesMyContentPaneActionsInterface) {
         // Unlike the other link actions, this asks the component directly, not through
         // isAddLinkEnabled() of this class.
         if (comp.isAddLinkEnabled()) {
            comp.doAddLink();
         }
      }
   }

   /**
    * Reports whether a link can be added for the focused component; false when there is no focus
    * manager or no focused component.
    */
   public boolean isAddLinkEnabled() {
      if (mFocusManager != null) {
         Object comp = mFocusManager.getCurrentFocusedComponent();
         if (null != comp && comp instanceof MyLinksTable) {
            // Only the links table reports here; any other focused component yields false.
            return ((MyLinksTable) comp).isAddLinkEnabled();
         }
      }
      return false;
   }
}
