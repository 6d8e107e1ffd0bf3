/*
 * Enters and leaves a native widget swap mode. actionPerformed sends the swap command and sets
 * inSwapMode; cancelAction sends the cancel command only while that flag is set, then clears it.
 * Both run under a wait cursor and hold this object's lock around the command and the flag change.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.CommandClass;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

public class RearrangeWidgetAction extends NspireAbstractAction {
   private static final Logger LOG = Logger.getLogger(RearrangeWidgetAction.class.getSimpleName());
   private static final long serialVersionUID = 1L;

   /**
    * Whether this action is currently engaged in the widget swapping mode
    */
   private boolean inSwapMode = false;

   public RearrangeWidgetAction(ADocumentApplication mApp, String name) {
      super(mApp, name);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // When the modal manager consumes the action, no command is sent and the flag is left
      // unchanged.
      if (NspireModalManager.consumeAction())
        return;

      LOG.finest("Sending CMD_SWAP");
      mApp.getParentApp().setWaitCursor();

      synchronized (this) {
         DoCommand(CommandClass.CMD_SWAP_WIDGET, 0);
         inSwapMode = true;
      }

      mApp.getParentApp().setDefaultCursor();
      mWnd.getCardViewer().requestFocusInWindow();
   }

   /**
    * Cancels this action if it is currently in the swap mode.
    */
   public void cancelAction() {
      // Calling this while not in swap mode does nothing: no command is sent and the cursor is not
      // touched.
      if (isInSwapMode()) {
         LOG.finest("Sending CMD_CANCEL_SWAP");
         mApp.getParentApp().setWaitCursor();

         synchronized (this) {
            DoCommand(CommandClass.CMD_CANCEL_SWAP_WIDGET, 0);
            inSwapMode = false;
         }

         mApp.getParentApp().setDefaultCursor();
      }
   }

   private boolean isInSwapMode() {
      return inSwapMode;
   }
}
