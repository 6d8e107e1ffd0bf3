package com.ti.et.nspirews.actions.controller;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.awt.event.ActionEvent;

public class UndoAction extends NspireAbstractAction {
	private static final long serialVersionUID = -5645562483522734660L;

	public UndoAction(NspireApplication app, String text) {
		super(app, text);
	}

	public void actionPerformed(ActionEvent ae) {
	     ApplWrapper.dismissPopupsInHandheld(mWnd.getExecContext().getId());
        // Undo runs only when the native side reports CMD_UNDO as available for this context.
        if (ApplWrapper.IsCommandAvailable(mWnd.getExecContext().getId(), CommandClass.CMD_UNDO, 0) != 0) {
       		if (mWnd.getDocumentMode().isDeviceMode()) {
               // In device mode, so send the undo event to the handheld.
				ApplWrapper.ProcessEvent(mWnd.getExecContext().getId(), new EventClass(EventClass.EV_UNDO, 0, 2, (int) System.currentTimeMillis()));
        	} else {
        		DoCommand(CommandClass.CMD_UNDO, 0);
	    	}
        	// Unlike redo, the publish view is refreshed only when undo was available.
        	if ( mWnd.isPublishView() )
	        {
     	       mWnd.getPublishViewPanel().getPagePanel().repaint();
        	   mWnd.getPublishViewPanel().getPagePanel().revalidate();
        	   PublishViewWrapper.enableUndoRedoCmds();
           	   PublishViewUtilities.setAllowUpdateToolBarFlag(false);
           	}
           	// Unlike redo, the tree selection is kept and focus is not moved.
           	if ( mDoc.getCardStackViewer() != null )
            {
                // Refresh the card stack viewer's menu state.
                mDoc.getCardStackViewer().updateMenuState();
            }
        }
	}
}
