/*
 * Selects a widget by posting an EV_SELECT_WIDGET event straight to the native event processor for
 * the window's execution context. The event is stamped with the current time in milliseconds, cast
 * to an int.
 */
package com.ti.et.document.actions.controller.edit;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;

import java.awt.event.ActionEvent;

public class SelectWidgetAction extends NspireAbstractAction {
   private static final long serialVersionUID = 1L;

   public SelectWidgetAction(ADocumentApplication app, String name) {
      super(app, name);
   }

   @Override
   public void actionPerformed(ActionEvent ae) {

      // When consumeAction returns true, the event is not sent at all.
      if (NspireModalManager.consumeAction())
        return;
      // Sends a virtual key event (EV_SELECT_WIDGET, flags 2) to the handheld
      ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_SELECT_WIDGET, 0, 2, (int) System.currentTimeMillis()));
   }
}
